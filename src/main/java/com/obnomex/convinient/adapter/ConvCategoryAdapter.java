/*
 * Renders a list of category beans as single text rows whose look follows each bean's isSelected
 * flag. Selection is stored in the beans rather than in the adapter: a caller flips isSelected and
 * then calls reloadData so the list asks getView for every row again. Each bind builds two
 * rounded, bordered white backgrounds and uses the one that matches the row's state. Selected rows
 * take their border color from TeamUtils.getBaseColor(), and the other rows use the
 * sort_item_stroke color.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

import java.util.ArrayList;

/**
 * 二级分类列表
 *
 * @packageName com.obnomex.convinient.adapter
 */
public class ConvCategoryAdapter extends BaseAdapter {

    private ArrayList<ConvCategoryBean> categoryBeans;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Both values go straight into GradientDrawable, which reads stroke width and corner radius as
     * pixels.
     */
    int strokeWidth = 1; // 边框宽度
    int roundRadius = 5; // 圆角半径

    public ConvCategoryAdapter(ArrayList<ConvCategoryBean> categoryBeans,
                               Context context) {
        super();
        this.categoryBeans = categoryBeans;
        this.inflater = LayoutInflater.from(context);

        this.context = context;

    }

    /**
     * Asks the attached list to rebind every visible row. Changing isSelected or swapping the list
     * does not trigger a redraw by itself, so this call is needed after either.
     */
    public void reloadData() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not reached while the list is null.
        return categoryBeans != null ? categoryBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null, and a position outside the list throws IndexOutOfBoundsException
        // from ArrayList.get.
        return categoryBeans != null ? categoryBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Inflates the layout once for each new row and caches its TextView in the tag, so
        // recycled rows reuse the holder instead of searching the view tree again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conv_category_item2, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.conv_category_item2_name);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Fresh drawables are made on each bind, so no two rows share a background instance. Both
        // drawables use a white fill and differ only in border color.
        GradientDrawable pressGd = new GradientDrawable();
        pressGd.setCornerRadius(roundRadius);
        pressGd.setStroke(strokeWidth, TeamUtils.getBaseColor());
        pressGd.setColor(context.getResources().getColor(R.color.bg_white));
        GradientDrawable unpressGd = new GradientDrawable();
        unpressGd.setCornerRadius(roundRadius);
        unpressGd.setStroke(strokeWidth, context.getResources().getColor(R.color.sort_item_stroke));
        unpressGd.setColor(context.getResources().getColor(R.color.bg_white));

        ConvCategoryBean bean = categoryBeans.get(position);
        XYLog.i("url", bean.getCategoryName() + "------------");
        viewHolder.nameTextView.setText(bean.categoryName);
        // Both branches set the background and the selected state, so a recycled row carries none
        // of its previous item's look.
        if (bean.isSelected) {
            TeamUtils.setTextViewText(viewHolder.nameTextView);
            viewHolder.nameTextView.setBackgroundDrawable(pressGd);
            viewHolder.nameTextView.setSelected(true);
        } else {
            viewHolder.nameTextView.setTextColor(context.getResources()
                    .getColor(R.color.txt_normal_title));
            viewHolder.nameTextView.setSelected(false);
            viewHolder.nameTextView.setBackgroundDrawable(unpressGd);
        }

        return convertView;
    }

    public ArrayList<ConvCategoryBean> getCategoryBeans() {
        return categoryBeans;
    }

    /**
     * Replaces the list reference without notifying the view. Call reloadData afterwards for the
     * change to show.
     */
    public void setCategoryBeans(ArrayList<ConvCategoryBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    class ViewHolder {
        TextView nameTextView;

    }

}
