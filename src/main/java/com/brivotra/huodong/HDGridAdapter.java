/*
 * Grid adapter that binds each HuoDongBean's icon and name into a huodong_item_new cell and reuses
 * cells through a tagged ViewHolder. The list passed to the constructor is kept by reference,
 * while setData stores a shallow copy and refreshes the grid.
 */
package com.brivotra.huodong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class HDGridAdapter extends BaseAdapter {
    private Context context;
    private HuoDongBean bean;
    /**
     * Each adapter creates its own ImageLoader, whereas HuoDongAdapter uses the application-wide
     * one.
     */
    private ImageLoader imageLoader = new ImageLoader();
    private ArrayList<HuoDongBean> data;

    public HDGridAdapter(Context context, ArrayList<HuoDongBean> data) {
        this.data = data;
        this.context = context;
    }

    public void setData(ArrayList<HuoDongBean> data) {
        if (data != null) {
            // clone copies only the list, so the beans are shared with the caller. Later adds or
            // removals on the caller's list do not reach the grid, and a null argument becomes an
            // empty list.
            this.data = (ArrayList<HuoDongBean>) data.clone();
        } else {
            this.data = new ArrayList<HuoDongBean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The constructor may receive null, as HuoDongActivity passes it, so a missing list counts
        // as zero cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // When the lookup throws, for a bad index or null data, the boxed position is returned in
        // place of a bean.
        Object object = position;
        try {
            object = data.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        bean = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.huodong_item_new, null);
            holder = new ViewHolder();
            holder.huodong_img = (ImageView) convertView.findViewById(R.id.conv_modelitem_image);
            holder.huodong_title = (TextView) convertView.findViewById(R.id.conv_modelitem_title);
            // The tag carries the holder, so a recycled cell skips the findViewById lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader.DisplayImage(bean.getIcon(), holder.huodong_img,
                R.drawable.img_default_focus);
        holder.huodong_title.setText(bean.getName());
        return convertView;
    }

    class ViewHolder {
        private ImageView huodong_img;
        private TextView huodong_title;
    }

}
