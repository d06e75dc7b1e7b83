/*
 * Shows a list of SectionDingBean entries, each as a single line of its subject. setThreadData
 * copies the list (null becomes empty) and refreshes. Tapping a row opens BbsPostDetailActy with
 * that entry's tid and a fixed page title.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.entity.SectionDingBean;

import java.util.ArrayList;

public class SectionDingAdapter extends BaseAdapter {
    private ArrayList<SectionDingBean> arrayDing = new ArrayList<SectionDingBean>();
    private Context context;

    public SectionDingAdapter(Context context) {
        this.context = context;
    }

    public void setThreadData(ArrayList<SectionDingBean> threadDate) {
        if (threadDate != null) {
            // Shallow copy, so the caller's later list changes do not alter the rows shown until
            // setThreadData runs again.
            this.arrayDing = (ArrayList<SectionDingBean>) threadDate.clone();
        } else {
            this.arrayDing = new ArrayList<SectionDingBean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayDing.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arrayDing.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.section_ding_item, null);
            viewHolder = new ViewHold();

            viewHolder.textDing = (TextView) convertView.findViewById(R.id.textDing);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        viewHolder.textDing.setText(arrayDing.get(position).getSubject());

        final View finalConvertView = convertView;
        // The listener is set again on every bind, so a recycled row always opens the entry at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(finalConvertView);
                Intent intent = new Intent();
                intent.setClass(context, BbsPostDetailActy.class);
                // arrayDing is read when the tap happens, not at bind time. If setThreadData has
                // replaced the list since then, the position indexes the new list.
                intent.putExtra("tid", arrayDing.get(position).getTid());
                // The "name" extra carries the page title "帖子详情" (post details).
                intent.putExtra("name", "帖子详情");
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    class ViewHold {
        TextView textDing;
    }
}
