/*
 * Renders a flat list of AllSectionBean rows, each carrying one ChildSectionBean, as equal-sized
 * blocks of section entries. setData copies the list and an Integer map, sets the block size to
 * the list size divided by BbsAllSectionActy.repeatCount, and refreshes the view. getView finds
 * each row's place in its block with position modulo that size. While
 * BbsAllSectionActy.focusCounts is zero, the first row of every block shows the focus placeholder.
 * Other rows show the child section, plus a block title when the map's values hold that in-block
 * index. The constructor starts with empty collections, so rows come only from setData.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.activity.BbsAllSectionActy;
import com.melmevio.bbs_mode.entity.AllSectionBean;
import com.melmevio.bbs_mode.entity.ChildSectionBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionChooseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AllSectionBean> arrayData;
    private Boolean isFocus;
    /**
     * Only the values matter to getView: each value is an in-block index whose row also shows the
     * block title.
     */
    private HashMap<Integer, Integer> hashMap;
    private ArrayList<AllSectionBean> data_temp = new ArrayList<>();
    /**
     * 模块内部list item 个数，
     */
    private int childSectionSize = 0;

    public SectionChooseAdapter(Context context, ArrayList<AllSectionBean> arrayData, HashMap<Integer, Integer> hashMap) {
        this.arrayData = new ArrayList<>();
        this.hashMap = new HashMap<>();
        this.context = context;
    }

    public void setData(ArrayList<AllSectionBean> threadDate, HashMap<Integer, Integer> hashMap) {
        if (threadDate != null) {
            // ArrayList.clone makes a shallow copy, so later adds or removes on the caller's list
            // do not change the row count behind the adapter's back. When threadDate is non-null,
            // hashMap must be non-null too, or the clone call throws.
            this.arrayData = (ArrayList<AllSectionBean>) threadDate.clone();
            this.hashMap = (HashMap<Integer, Integer>) hashMap.clone();
        } else {
            this.arrayData = new ArrayList<AllSectionBean>();
            this.hashMap = new HashMap<Integer, Integer>();
        }

        // Integer division: for example 12 rows with repeatCount 3 gives blocks of 4. getView's
        // modulo needs this to be above zero, which holds only when the list has at least
        // repeatCount rows.
        childSectionSize = arrayData.size() / BbsAllSectionActy.repeatCount;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return arrayData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arrayData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.choose_section_child_item, null);
            viewHolder = new ViewHold();
            viewHolder.layoutChild = (LinearLayout) convertView
                    .findViewById(R.id.layoutChild);
            viewHolder.layoutTitle = (LinearLayout) convertView
                    .findViewById(R.id.layoutTitle);
            viewHolder.layoutFocus = (RelativeLayout) convertView
                    .findViewById(R.id.layoutFocus);
            viewHolder.textTitle = (TextView) convertView
                    .findViewById(R.id.textTitle);
            viewHolder.iamgeIcon = (ImageView) convertView
                    .findViewById(R.id.iamgeIcon);
            viewHolder.textName = (TextView) convertView
                    .findViewById(R.id.textName);
            viewHolder.textInfo = (TextView) convertView
                    .findViewById(R.id.textInfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }

        final ChildSectionBean bean = arrayData.get(position).getChildSectionBean();

        // focusCounts is a static field read on every bind. With blocks of 4, rows 0, 4 and 8
        // become placeholders, and their child data is not bound.
        if (BbsAllSectionActy.focusCounts == 0 && position % childSectionSize == 0) {// 判断是否是第一个模块内部数据
            viewHolder.layoutFocus.setVisibility(View.VISIBLE);
            viewHolder.layoutChild.setVisibility(View.GONE);
        } else {
            viewHolder.layoutFocus.setVisibility(View.GONE);
            viewHolder.layoutChild.setVisibility(View.VISIBLE);
            viewHolder.textName.setText(bean.getName());
            viewHolder.textInfo.setText("今日新帖：" + bean.getTodayposts());
            AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(), viewHolder.iamgeIcon, 0);

            // containsValue scans every map value. With blocks of 4, row 9 has in-block index 1,
            // so it shows a title if any value equals 1. The same offsets therefore get titles in
            // every block.
            if (hashMap.containsValue(position % childSectionSize)) {
                viewHolder.layoutTitle.setVisibility(View.VISIBLE);
                // The title text comes from the row's own AllSectionBean, not from the map.
                viewHolder.textTitle.setText(arrayData.get(position).getName());
            } else {
                viewHolder.layoutTitle.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Holds the row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHold {
        //-------该module里面的Item-------/
        private LinearLayout layoutChild;

        //-------该module的标题Titile-------/
        private LinearLayout layoutTitle;

        //-------第一个必须的关注模块-------/
        private RelativeLayout layoutFocus;

        //-------Module的标题-------/
        private TextView textTitle;

        private ImageView iamgeIcon;
        private TextView textName;
        private TextView textInfo;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<Integer, Integer> getMap() {
        return hashMap;
    }

    public void setMap(HashMap<Integer, Integer> map) {
        hashMap = map;
    }

    public ArrayList<AllSectionBean> getArrayData() {
        return arrayData;
    }

    /**
     * Replaces the list without copying it, recomputing childSectionSize or notifying the view.
     */
    public void setArrayData(ArrayList<AllSectionBean> arrayData) {
        this.arrayData = arrayData;
    }

}
