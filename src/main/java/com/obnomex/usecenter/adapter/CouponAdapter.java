/*
 * Shows a flat list of coupons, one row per CouponItem, with name, number and password filled into
 * the item_coupon layout. The list field is read on every count and bind, so changes to it are
 * picked up on the next call.
 */
package com.obnomex.usecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.usecenter.item.CouponItem;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 我的优惠券
 *
 */
public class CouponAdapter extends BaseAdapter {
    // 优惠券数据列表
    public ArrayList<CouponItem> list;
    private LayoutInflater inflater;

    public CouponAdapter(Context context, ArrayList<CouponItem> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CouponItem; callers must read list directly to get
        // the coupon.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is offered for reuse; recycled rows keep their old text
        // until it is overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ic_tv_title);
        // 优惠券的编号
        TextView num = (TextView) convertView.findViewById(R.id.ic_tv_number);
        // 优惠券的密码
        TextView psw = (TextView) convertView.findViewById(R.id.ic_tv_psd);

        // 具体优惠券的某些属性
        CouponItem item = list.get(position);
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

}
