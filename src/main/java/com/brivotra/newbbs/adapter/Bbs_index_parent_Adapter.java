/*
 * Backs the category column of the forum index, one text row per category with a divider line on
 * the left and one on the right. The selected row is the static Bbs_index_Fragment.indexPosition,
 * which the board list also reads; tapping a row writes its position there, sends empty message 0
 * through handler_refresh so the owner can reload, and redraws this column to move the highlight.
 */
package com.brivotra.newbbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.newbbs.bean.Bbs_index_Bean;
import com.brivotra.newbbs.fragment.Bbs_index_Fragment;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class Bbs_index_parent_Adapter extends BaseAdapter {

    private ArrayList<Bbs_index_Bean> arraylist_parent;
    private LayoutInflater inflater;
    private Context context;
    private Handler handler_refresh;

    public Bbs_index_parent_Adapter(Context context, ArrayList<Bbs_index_Bean> arraylist_parent,
                                    Handler handler_refresh) {
        this.handler_refresh = handler_refresh;
        this.context = context;
        this.arraylist_parent = arraylist_parent;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a shallow clone, so later changes to the caller's list show here only after another
     * setData; null becomes an empty list.
     */
    public void setData(ArrayList<Bbs_index_Bean> data) {
        if (data != null) {
            arraylist_parent = (ArrayList<Bbs_index_Bean>) data.clone();
        } else {
            arraylist_parent = new ArrayList<Bbs_index_Bean>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arraylist_parent.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist_parent.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bbs_index_parent, null);
            viewHolder = new ViewHolder();
            viewHolder.parent_text = (TextView) convertView.findViewById(R.id.parent_text);
            viewHolder.parent_line_left = convertView.findViewById(R.id.parent_line_left);
            viewHolder.parent_line_right = convertView.findViewById(R.id.parent_line_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Bbs_index_Bean bean_group = arraylist_parent.get(position);
        viewHolder.parent_text.setText(bean_group.getName());
        // The selected row gets title_color text, only the left line and a white background; every
        // other row gets black text, only the right line and a gray background, and both lines are
        // set on each call because views are recycled.
        if (Bbs_index_Fragment.indexPosition == position) {
            viewHolder.parent_text.setTextColor(context.getResources().getColorStateList(R.color.title_color));
            viewHolder.parent_line_left.setVisibility(View.VISIBLE);
            viewHolder.parent_line_right.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.color.bbs_bg_white);
        } else {
            viewHolder.parent_text.setTextColor(context.getResources().getColorStateList(R.color.bbs_text_black));
            viewHolder.parent_line_left.setVisibility(View.GONE);
            viewHolder.parent_line_right.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.color.bbs_bg_gray);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared index is written before the message is sent, so the message's
                // receiver sees the new selection.
                Bbs_index_Fragment.indexPosition = position;
                handler_refresh.sendEmptyMessage(0);
                // Redraws so the old and new selected rows swap styles.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView parent_text;
        View parent_line_left, parent_line_right;
    }
}
