/*
 * Adapter for nearby-people search results. setData swaps in a shallow copy of the given list, or
 * an empty list for null, and refreshes. For each non-null entry getView binds avatar, user name,
 * a gender icon with a matching border colour, and the age. A null entry produces no view.
 */
package com.brivotra.near.adapter;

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
 * 附近人搜索结果的适配器
 */
public class NearSearchAdapter extends BaseAdapter {
    private List<NearPersonListBean> data;
    private NearPersonListBean bean;
    private Context context;

    public NearSearchAdapter(Context context, List<NearPersonListBean> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Shallow clone: later changes to the caller's list do not reach the adapter until setData
     * runs again.
     */
    public void setData(ArrayList<NearPersonListBean> data) {
        if (data != null) {
            this.data = (List<NearPersonListBean>) data.clone();
        } else {
            this.data = new ArrayList<NearPersonListBean>();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the nearby list adapter, this returns the entry itself.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=null;
        bean = data.get(position);
        // A null entry makes getView return null instead of a row view.
        if (bean == null) {
            view=null;
        }else {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; holder views are looked up only once, on first
                // inflation.
                convertView = LayoutInflater.from(context).inflate(R.layout.near_searchbean, null);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.pdr_riv_head = (RoundImageView_Yuan) convertView.findViewById(R.id.pdr_riv_head);
                holder.near_username = (TextView) convertView.findViewById(R.id.near_username);
                holder.near_sexbg = (LinearLayout) convertView.findViewById(R.id.near_sexbg);

                holder.near_icon = (TextView) convertView.findViewById(R.id.near_icon);
                holder.near_sexage = (TextView) convertView.findViewById(R.id.near_sexage);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.pdr_riv_head, R.drawable.person_defaultimage);
            holder.near_username.setText(bean.getUsername());
            // Gender "0" uses grey, "1" blue, and any other value, null included, red border with
            // the girl icon.
            if ("0".equals(bean.getGender())) {
                holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_gray);
                holder.near_icon.setBackgroundResource(R.drawable.sex_baomi);
            } else if ("1".equals(bean.getGender())) {
                holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_blue);
                holder.near_icon.setBackgroundResource(R.drawable.sex_boy);
            } else {
                holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_red);
                holder.near_icon.setBackgroundResource(R.drawable.sex_girl);
            }
            // Visibility is set both ways so a recycled row never keeps a previous row's age.
            if (StringUtils.isEmpty(bean.getAge())) {
                holder.near_sexage.setVisibility(View.GONE);
            } else {
                holder.near_sexage.setVisibility(View.VISIBLE);
                holder.near_sexage.setText(bean.getAge());
            }
            view=convertView;
        }
        return view;
    }

    class ViewHolder {
        RoundImageView_Yuan pdr_riv_head;
        TextView near_username, near_sexage, near_icon;
        LinearLayout near_sexbg;
    }

}
