/*
 * Groups coupons by validity period in an expandable list: each key of couponMap becomes a group
 * whose header shows the key, and the coupons under that key become its children. keys is a
 * positional snapshot of the map's key set built by refresh, and every group lookup goes through
 * it into couponMap. Changes to the map's keys are therefore seen only after refresh is called
 * again.
 */
package com.obnomex.usecenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.usecenter.item.CouponItem;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 我的优惠券中当有效期不同时产生分组
 *
 */
public class CouponListAdapter extends BaseExpandableListAdapter {


    // 所在的界面
    private Activity context;
    private LayoutInflater inflater;

    // 优惠券的数据列表
    private HashMap<String, ArrayList<CouponItem>> couponMap;
    public ArrayList<String> keys = new ArrayList<String>();

    public CouponListAdapter(Context context, HashMap<String, ArrayList<CouponItem>> couponMap) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.couponMap = couponMap;

        // Builds the group list at once so the adapter is usable right after construction.
        refresh();
    }


    /**
     * 根据优惠券数据重建分组（有效期）列表
     *
     */
    public void refresh() {
        // Clearing first keeps repeated calls from duplicating groups.
        keys.clear();
        if (couponMap != null && !couponMap.isEmpty()) {
            // Group order follows HashMap key iteration, so it is not sorted and can change
            // whenever the map changes.
            Set<String> dates = couponMap.keySet();
            Iterator<String> it = dates.iterator();
            while (it.hasNext()) {
                String key = it.next();
                keys.add(key);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return keys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 有效期对应的券的列表的个数
        int childrenCount = 0;
        // Throws IndexOutOfBoundsException if groupPosition lies outside keys; a null key or a
        // missing list counts as zero children.
        String key = keys.get(groupPosition);
        if (key != null) {
            ArrayList<CouponItem> list = couponMap.get(key);
            if (list != null) {
                childrenCount = list.size();
            }
        }
        return childrenCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // 某一有效期的优惠券列表
        ArrayList<CouponItem> list = null;
        String key = keys.get(groupPosition);
        if (key != null) {
            // Null when the key maps to nothing; a group's object is its whole coupon list.
            list = couponMap.get(key);
            if (list != null) {
                return list;
            }
        }
        return list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 某一有效期内的优惠券
        CouponItem item = null;
        String key = keys.get(groupPosition);
        if (key != null) {
            ArrayList<CouponItem> list = couponMap.get(key);
            if (list != null) {
                return list.get(childPosition);
            }
        }
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 2, child 5 gives 2005; ids stay distinct
        // only while every group has fewer than 1000 children.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids derive from positions, which shift whenever refresh reorders or changes the groups.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.gc_down_manager_header, null);
        }

        TextView group_title = (TextView) convertView
                .findViewById(R.id.gc_do_manager_header_left_tv);
        String key = keys.get(groupPosition);
        // A null key is shown as an empty period rather than the text null.
        if (key == null) {
            key = "";
        }
        group_title.setText("有效时间：" + key);

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ic_tv_title);
        // 优惠券的编号
        TextView num = (TextView) convertView.findViewById(R.id.ic_tv_number);
        // 优惠券的密码
        TextView psw = (TextView) convertView.findViewById(R.id.ic_tv_psd);

        // 背景的布局
        RelativeLayout rl_bg = (RelativeLayout) convertView.findViewById(R.id.ic_rl_bg);

        // 具体优惠券的某些属性
        CouponItem item = null;
        String key = keys.get(groupPosition);
        if (key != null) {
            ArrayList<CouponItem> list = couponMap.get(key);
            if (list != null) {
                item = list.get(childPosition);
            }
        }

        if (item != null) {
            title.setText(item.getName());
            num.setText("团购券号码：" + item.getNumber());
            psw.setText("密码：" + item.getPassword());
        } else {
            title.setText("");
            num.setText("团购券号码：");
            psw.setText("密码：");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display coupon details and cannot be selected.
        return false;
    }

}
