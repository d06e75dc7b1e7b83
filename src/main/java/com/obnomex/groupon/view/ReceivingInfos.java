/*
 * Shows an order's delivery details (recipient, phone, address, delivery method and order note) in
 * a layout inflated once in init. One setParams call fills every field. The four-argument form
 * hides the delivery method line, and setTextSize applies one size to every line.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

public class ReceivingInfos extends LinearLayout {

    private TextView nameTV;
    private TextView phoneTV;
    private TextView addressTV;
    private TextView deliveryStyleTV;
    private TextView orderPostscriptTV;


    public ReceivingInfos(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReceivingInfos(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_receiving_info, this);
        nameTV = (TextView) view.findViewById(R.id.iri_tv_name);
        phoneTV = (TextView) view.findViewById(R.id.iri_tv_phone);
        addressTV = (TextView) view.findViewById(R.id.iri_tv_address);
        deliveryStyleTV = (TextView) view.findViewById(R.id.iri_tv_delivery_style);
        orderPostscriptTV = (TextView) view.findViewById(R.id.iri_tv_postscript);
    }

    /**
     * 统一设置各种属性
     * @param name     收件人
     * @param phone    手机
     * @param address  地址
     * @param delivery 配送方式
     * @param postscript 订单附言
     */
    public void setParams(String name, String phone, String address, String delivery, String postscript) {
        nameTV.setText(name);
        phoneTV.setText(phone);
        addressTV.setText(address);
        // Delivery and note get fixed label prefixes, and Java string concatenation turns a null
        // argument into the text "null" after the label.
        deliveryStyleTV.setText("配送方式: " + delivery);
        orderPostscriptTV.setText("订单附言: " + postscript);

    }

    /**
     * 统一设置各种属性，不显示配送方式
     * @param name     收件人
     * @param phone    手机
     * @param address  地址
     * @param postscript 订单附言
     */
    public void setParams(String name, String phone, String address, String postscript) {
        nameTV.setText(name);
        phoneTV.setText(phone);
        addressTV.setText(address);
        // Nothing here sets this line back to VISIBLE, so a later five-argument call fills in text
        // on a line that stays hidden.
        deliveryStyleTV.setVisibility(GONE);
        orderPostscriptTV.setText("订单附言: " + postscript);
    }

    public void setTextSize() {
        // The single-argument setTextSize takes scaled pixels, so 15 here means 15sp on all five
        // lines.
        nameTV.setTextSize(15);
        phoneTV.setTextSize(15);
        addressTV.setTextSize(15);
        deliveryStyleTV.setTextSize(15);
        orderPostscriptTV.setTextSize(15);

    }

}
