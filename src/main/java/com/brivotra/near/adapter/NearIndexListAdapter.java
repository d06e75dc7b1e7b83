/*
 * Adapter for the nearby-people list. setData replaces the rows with a shallow copy of the given
 * list (or an empty list for null) and refreshes. getView then binds avatar, name, distance, time,
 * signature, gender icon and age for each row, hiding the signature or age when empty.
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
 * 附近人的列表适配器
 */
public class NearIndexListAdapter extends BaseAdapter {

    private List<NearPersonListBean> data;
    /**
     * Holds the entry of the row bound most recently; getView reassigns it on every call.
     */
    private NearPersonListBean bean;
    private Context context;

    public NearIndexListAdapter(Context context, List<NearPersonListBean> data) {
        this.data = data;
        this.context = context;
    }

    public void setData(ArrayList<NearPersonListBean> data) {
        if (data != null) {
            // A shallow clone: adding or removing items in the caller's list later does not change
            // the rows until setData is called again.
            this.data = (List<NearPersonListBean>) data.clone();
        } else {
            this.data = new ArrayList<NearPersonListBean>();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Returns 0 when no list was given to the constructor.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        bean = data.get(position);
        if (convertView == null) {
            // Inflated without a parent; the holder is tagged before its views are looked up,
            // which is fine since the same object is filled in.
            convertView = LayoutInflater.from(context).inflate(R.layout.near_nearpeobean, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.pdr_riv_head = (RoundImageView_Yuan) convertView.findViewById(R.id.pdr_riv_head);
            holder.near_username = (TextView) convertView.findViewById(R.id.near_username);
            holder.near_icon = (TextView) convertView.findViewById(R.id.near_icon);
            holder.near_sexbg = (LinearLayout) convertView.findViewById(R.id.near_sexbg);
            holder.near_sexage = (TextView) convertView.findViewById(R.id.near_sexage);
            holder.near_onte = (TextView) convertView.findViewById(R.id.near_onte);
            holder.near_publishtime = (TextView) convertView.findViewById(R.id.near_publishtime);
            holder.near_publishdistance = (TextView) convertView.findViewById(R.id.near_publishdistance);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.pdr_riv_head, R.drawable.default_round_head);
        holder.near_username.setText(bean.getUsername());
        // Whole kilometres are truncated, e.g. "2500" gives "2千米以内" and "999" gives "999米以内"; a
        // non-numeric distance makes parseInt throw NumberFormatException.
        holder.near_publishdistance.setText(Integer.parseInt(bean.getDistance()) >= 1000 ? Integer.parseInt(bean.getDistance()) / 1000 + "千米以内" : bean.getDistance() + "米以内");
        holder.near_publishtime.setText(bean.getDatetime());
        if (StringUtils.isEmpty(bean.getSightml())) {
            holder.near_onte.setVisibility(View.GONE);
        } else {
            holder.near_onte.setVisibility(View.VISIBLE);
            holder.near_onte.setText(bean.getSightml());
        }
        // "0" and "1" pick their own icons; any other value, including null, falls through to the
        // girl icon.
        if("0".equals(bean.getGender())){
            holder.near_icon.setBackgroundResource(R.drawable.sex_baomi);
        }else if("1".equals(bean.getGender())){
            holder.near_icon.setBackgroundResource(R.drawable.sex_boy);
        }else{
            holder.near_icon.setBackgroundResource(R.drawable.sex_girl);
        }
        // Age is hidden when empty, and visibility is reset both ways because rows are recycled.
        if(StringUtils.isEmpty(bean.getAge())){
            holder.near_sexage.setVisibility(View.GONE);
        }else{
            holder.near_sexage.setVisibility(View.VISIBLE);
            holder.near_sexage.setText(bean.getAge());
        }
        return convertView;
    }

    class ViewHolder {
        RoundImageView_Yuan pdr_riv_head;
        TextView near_username,near_icon, near_sexage, near_onte, near_publishtime, near_publishdistance;
        LinearLayout near_sexbg;
    }

}
