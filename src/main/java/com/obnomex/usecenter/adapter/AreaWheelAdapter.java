/*
 * Supplies a wheel picker with area names: the areaItems list gives both the row count and each
 * row's text, one row per AreaItem in list order. Only the list-taking constructor fills
 * areaItems; the others leave it null, which the wheel sees as zero rows.
 */
package com.obnomex.usecenter.adapter;

import android.content.Context;

import com.Tools.areaPicker.AreaItem;
import com.Tools.areaPicker.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 用于默认省市区的一些三级联动
 *
 */
public class AreaWheelAdapter extends AbstractWheelTextAdapter {

    // 滚轮的数据
    public ArrayList<AreaItem> areaItems;

    public AreaWheelAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public AreaWheelAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }

    public AreaWheelAdapter(Context context) {
        super(context);
    }

    public AreaWheelAdapter(Context context, ArrayList<AreaItem> areaItems) {
        super(context);
        this.areaItems = areaItems;
    }

    @Override
    public int getItemsCount() {
        return areaItems != null ? areaItems.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return areaItems != null ? areaItems.get(index).getAreaName() : "未知";
    }
}
