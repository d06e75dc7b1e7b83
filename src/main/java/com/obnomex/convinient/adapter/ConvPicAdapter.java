/*
 * Supplies one ImageView per ConvPicBean for a grid, sized from the screen width and the grid's
 * column count. Each thumbnail loads through ImageLoader with a default picture. The ImageView tag
 * remembers the URL last requested for that view, so rebinding the same picture skips the reload
 * unless ref is set.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.beans.ConvPicBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * Grid of wallpaper thumbnails
 */
public class ConvPicAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ConvPicBean> picBeans;
    private ImageLoader imageLoader;
    // true: reload every thumbnail, the list has been (re)loaded
    private boolean ref;

    public ConvPicAdapter(Context context, ArrayList<ConvPicBean> picBeans) {
        super();
        this.context = context;
        this.picBeans = picBeans;
        this.imageLoader = new ImageLoader();
    }

    public void setRef(boolean ref) {
        this.ref = ref;
    }

    @Override
    public int getCount() {
        // picBeans is the caller's list, held by reference; a null list shows no cells.
        return picBeans != null ? picBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return picBeans != null ? picBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            int columns = 3;
            if (parent instanceof GridView && ((GridView) parent).getNumColumns() > 0) {
                columns = ((GridView) parent).getNumColumns();
            }
            // The size is set only on new views. On a 1080px-wide screen with 3 columns, a cell is
            // 360 wide and 540 high. Columns stay at 3 when the parent is not a GridView or
            // reports no positive count.
            int width = context.getResources().getDisplayMetrics().widthPixels / columns;
            imageView = new ImageView(context);
            // portrait wallpapers: height 3/2 of the width
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width * 3 / 2));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        String thumbUrl = picBeans.get(position).thumbUrl;
        if (ref || thumbUrl == null || !thumbUrl.equals(imageView.getTag())) {
            imageView.setTag(thumbUrl);
            imageLoader.DisplayImage(thumbUrl, imageView, R.drawable.img_default_happy);
        }
        return imageView;
    }

}
