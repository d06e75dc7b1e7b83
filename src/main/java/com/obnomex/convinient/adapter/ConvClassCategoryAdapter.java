/*
 * Shows category names as plain text rows and highlights one row, chosen by the position field, in
 * the title color. Rows that are not highlighted take the day or night text color, depending on
 * the skin field. The list is used as given, with no null checks.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.convinient.beans.ConvCategoryBean;
import com.cyvimex.linquanbbs.R;

import java.util.List;

/**
 * 便民分类Adapter
 *
 * @packageName com.obnomex.convinient.adapter
 */
public class ConvClassCategoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Index of the highlighted row. A value outside the list's range highlights no row.
     */
    private int position;
    private List<ConvCategoryBean> list;
    /**
     * 0-白天模式  1-夜间模式
     */
    private int skin;

    public ConvClassCategoryAdapter(Context context, List<ConvCategoryBean> list, int position, int skin) {
        super();
        this.context = context;
        this.position = position;
        this.skin = skin;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list, since size() is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhold viewhold;
        if (convertView == null) {
            viewhold = new Viewhold();
            convertView = LayoutInflater.from(context).inflate(R.layout.conv_item, null);
            viewhold.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewhold);
        } else {
            viewhold = (Viewhold) convertView.getTag();
        }
        viewhold.text.setText(list.get(position).getName());
        // Compares the field, not the parameter of the same name. Example: with position 2 and
        // skin 1, row 2 gets title_color and rows 0, 1 and 3 get txt_night_title.
        if (this.position == position) {
            viewhold.text.setTextColor(context.getResources().getColor(R.color.title_color));
        } else if (skin == 0) {
            viewhold.text.setTextColor(context.getResources().getColor(R.color.txt_normal_title));
        } else {
            viewhold.text.setTextColor(context.getResources().getColor(R.color.txt_night_title));
        }
        return convertView;
    }

    class Viewhold {
        TextView text;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only stores the index. The list shows the new highlight after notifyDataSetChanged is
     * called.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
