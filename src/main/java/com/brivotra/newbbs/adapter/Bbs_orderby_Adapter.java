/*
 * Backs a list of ordering options shown as text tags, highlighting the one that matches the
 * current selection. setData replaces the options and the selected bean together and then redraws
 * the list.
 */
package com.brivotra.newbbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.newbbs.bean.Bbs_classification_Bean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class Bbs_orderby_Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<Bbs_classification_Bean> arr_order;
    private LayoutInflater inflater;
    private Bbs_classification_Bean nowSelectBean;

    public Bbs_orderby_Adapter(Context context, ArrayList<Bbs_classification_Bean> arr_order, Bbs_classification_Bean nowSelectBean) {
        super();
        this.arr_order = arr_order;
        this.nowSelectBean = nowSelectBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a shallow clone of the options, with null becoming an empty list; a null selection
     * leaves every option unhighlighted.
     */
    public void setData(ArrayList<Bbs_classification_Bean> arr_order, Bbs_classification_Bean nowSelectBean) {
        if (arr_order != null) {
            this.arr_order = (ArrayList<Bbs_classification_Bean>) arr_order.clone();
        } else {
            this.arr_order = new ArrayList<Bbs_classification_Bean>();
        }
        this.nowSelectBean = nowSelectBean;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arr_order.size();
    }

    @Override
    public Bbs_classification_Bean getItem(int position) {
        return arr_order.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell the options apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bbs_orderby_class, null);
            holder = new ViewHolder();
            holder.tx_order = (TextView) convertView.findViewById(R.id.tx_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bbs_classification_Bean bean = getItem(position);

        // An option is selected when both its id and its name equal the held bean's, so an equal
        // bean matches even if it is another object; example: a selection of id 3 and name Hot
        // highlights an option with id 3 and name Hot but not one with id 3 and name New.
        if (nowSelectBean != null && nowSelectBean.getId() == bean.getId() && nowSelectBean.getName().equals(bean.getName())) {
            holder.tx_order.setBackgroundResource(R.drawable.bg_bbs_order_class_select);
            holder.tx_order.setTextColor(context.getResources().getColorStateList(R.color.item_bbs_orderby_textview_select));
        } else {
            holder.tx_order.setBackgroundResource(R.drawable.bg_bbs_order_class);
            holder.tx_order.setTextColor(context.getResources().getColorStateList(R.color.item_bbs_orderby_textview));
        }

        holder.tx_order.setText(bean.getName());

        return convertView;
    }

    class ViewHolder {
        TextView tx_order;
    }
}
