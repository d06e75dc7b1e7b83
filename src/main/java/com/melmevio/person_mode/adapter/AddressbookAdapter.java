/*
 * Shows contacts as rows with avatar, username, a distance text, a gender icon and an age label.
 * The list comes from the constructor or from setData, which copies it and refreshes the view.
 * getView binds one NearPersonListBean per row, reusing child views through a ViewHolder stored in
 * the tag.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Title: AddressbookAdapter.java
 * @Description: 通讯录
 */

public class AddressbookAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null when the constructor is given null; getCount treats that as zero rows.
     */
    private List<NearPersonListBean> data;
    private NearPersonListBean bean;

    public AddressbookAdapter(Context mContext, List<NearPersonListBean> pdata) {
        data = pdata;
        context = mContext;
    }

    /**
     * A non-null list is cloned, which is a shallow copy: later adds or removes on the caller's
     * list don't change the adapter, but the beans are shared. Null becomes an empty list so
     * getCount and getView still work.
     */
    public void setData(ArrayList<NearPersonListBean> pdata) {
        if (null != pdata) {
            data = (List<NearPersonListBean>) pdata.clone();
        } else {
            data = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Read before the view is prepared; the field only holds the bean for the row being bound.
        bean = data.get(position);
        ViewHolder holder = null;
        if (v == null) {

            // Inflated with no parent, so the item layout's root layout params aren't applied from
            // a parent.
            v = LayoutInflater.from(context).inflate(R.layout.addressbook_item, null);
            holder = new ViewHolder();
            holder.pdr_riv_head = (RoundImageView_Yuan) v.findViewById(R.id.pdr_riv_head);
            holder.near_username = (TextView) v.findViewById(R.id.near_username);
            holder.near_icon = (TextView) v.findViewById(R.id.near_icon);
            holder.near_sexbg = (LinearLayout) v.findViewById(R.id.near_sexbg);
            holder.near_sexage = (TextView) v.findViewById(R.id.near_sexage);
            holder.near_onte = (TextView) v.findViewById(R.id.near_onte);
            holder.near_publishtime = (TextView) v.findViewById(R.id.near_publishtime);
            holder.near_publishdistance = (TextView) v.findViewById(R.id.near_publishdistance);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // 开始填充数据
        AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.pdr_riv_head,
                R.drawable.default_round_head);
        holder.near_username.setText(bean.getUsername());
        holder.near_publishdistance.setText(bean.getSightml());

        // Gender "0" and "1" pick their own icons; anything else, including null or an unknown
        // code such as "2", falls through to the girl icon.
        if ("0".equals(bean.getGender())) {
            holder.near_icon.setBackgroundResource(R.drawable.sex_baomi);
        } else if ("1".equals(bean.getGender())) {
            holder.near_icon.setBackgroundResource(R.drawable.sex_boy);
        } else {// GIRL
            holder.near_icon.setBackgroundResource(R.drawable.sex_girl);
        }
        // An empty age hides the label; the visible branch sets it back, since recycled rows may
        // have hidden it.
        if (StringUtils.isEmpty(bean.getAge())) {
            holder.near_sexage.setVisibility(View.GONE);
        } else {
            holder.near_sexage.setVisibility(View.VISIBLE);
            holder.near_sexage.setText(bean.getAge());
        }

        return v;
    }

    class ViewHolder {
        private RoundImageView_Yuan pdr_riv_head;
        private TextView near_username, near_onte, near_publishtime, near_publishdistance;
        private TextView near_icon, near_sexage;
        private LinearLayout near_sexbg;
    }
}
