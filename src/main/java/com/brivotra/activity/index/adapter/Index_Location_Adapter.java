/*
 * Feeds a list view with news entries, one row per entry showing its title, view count and an
 * optional thumbnail. getView reuses recycled rows through the PicThemeList holder stored as the
 * view tag and binds the entry at the given position. It also wires each row so a tap closes the
 * index popup and opens the detail web screen for that entry's id.
 */
package com.brivotra.activity.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.activity.index.entity.Index_newslist_bean;
import com.brivotra.activity.index.fragment.IndexFragment;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class Index_Location_Adapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Index_newslist_bean> data;


    /**
     * Keeps the caller's list itself, unlike setData, which stores a copy.
     */
    public Index_Location_Adapter(Context contenxt, ArrayList<Index_newslist_bean> data) {
        SmileyParser.init(contenxt);
        this.mContext = contenxt;
        this.data = data;

    }

    /**
     * Stores a shallow copy, so later changes to the caller's list do not reach the adapter until
     * setData runs again; null becomes an empty list, so getCount returns 0.
     */
    public void setData(ArrayList<Index_newslist_bean> data) {
        if (data != null) {
            this.data = (ArrayList<Index_newslist_bean>) data.clone();
        } else {
            this.data = new ArrayList<Index_newslist_bean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Index_newslist_bean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicThemeList picList = null;
        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // holder back through the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.index_loction_list, null);
            picList = new PicThemeList();
            picList.pic_title = (TextView) convertView.findViewById(R.id.pic_title);
            picList.ppnum = (TextView) convertView.findViewById(R.id.ppnum);
            picList.imgs = (ImageView) convertView.findViewById(R.id.imgs);
            picList.now_bg = (LinearLayout) convertView.findViewById(R.id.now_bg);
            convertView.setTag(picList);
        } else {
            picList = (PicThemeList) convertView.getTag();
        }
        Index_newslist_bean newslist = data.get(position);
        try {
            picList.pic_title.setText(newslist.getTitle());
            picList.ppnum.setText(newslist.getViews() + "  人气");
            // The thumbnail is hidden when StringUtils.isList returns true for the thumb list;
            // otherwise only the first thumbnail is loaded, with the default image as placeholder.
            if (newslist == null || StringUtils.isList(newslist.getThumb())) {
                picList.imgs.setVisibility(View.GONE);
            } else {
                picList.imgs.setVisibility(View.VISIBLE);
                AppApplication.getGameImageLoader().DisplayImage(newslist.getThumb().get(0), picList.imgs, R.drawable.img_default_gc_normal);
            }
            // Id and title are copied into finals at bind time, so the listener opens the entry
            // this row showed when it was bound; rebinding a recycled row replaces the listener.
            final int tid = newslist.getId();
            final String text = newslist.getTitle();
            picList.now_bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    IndexFragment.closePop();
                    Intent intent = new Intent(mContext, Bbs_Detial_Web_Acty.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("name", mContext.getResources().getString(R.string.index_first));
                    intent.putExtra("text", text);
                    mContext.startActivity(intent);
                }

            });
        } catch (Exception e) {
            // Binding errors are only printed, and the row is still returned, possibly partly
            // filled.
            e.printStackTrace();
        }
        return convertView;
    }

    class PicThemeList {
        TextView pic_title;
        TextView ppnum;
        ImageView imgs;
        LinearLayout now_bg;
    }
}
