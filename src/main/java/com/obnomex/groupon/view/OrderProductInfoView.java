/*
 * Shows one ordered product: a thumbnail, name, up to four optional attribute lines, quantity and
 * total price, all from a layout inflated in init. The attribute lines start hidden. hasAttr1 to
 * hasAttr4, or hasAttrs for all four at once, either show a line with its text or hide it.
 * setInfos fills the remaining fields and loads the thumbnail through a per-view ImageLoader.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.cyvimex.linquanbbs.R;

public class OrderProductInfoView extends RelativeLayout {

    private ImageView iconIV;
    private TextView  nameTV;
    private TextView  attr1TV;
    private TextView  attr2TV;
    private TextView  attr3TV;
    private TextView  attr4TV;
    private TextView  numTV;
    private TextView  priceTV;

    private ImageLoader imageLoader;

    public OrderProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderProductInfoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors call this, so the child views and the image loader exist before any setter
     * runs.
     */
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_product_info, this);

        iconIV = (ImageView) view.findViewById(R.id.iopi_iv_icon);
        nameTV = (TextView) view.findViewById(R.id.iopi_tv_name);
        attr1TV = (TextView) view.findViewById(R.id.iopi_tv_attr1);
        attr2TV = (TextView) view.findViewById(R.id.iopi_tv_attr2);
        attr3TV = (TextView) view.findViewById(R.id.iopi_tv_attr3);
        attr4TV = (TextView) view.findViewById(R.id.iopi_tv_attr4);
        numTV = (TextView) view.findViewById(R.id.iopi_tv_num);
        priceTV = (TextView) view.findViewById(R.id.iopi_tv_price);

        //  默认不显示
        attr1TV.setVisibility(View.GONE);
        attr2TV.setVisibility(View.GONE);
        attr3TV.setVisibility(View.GONE);
        attr4TV.setVisibility(View.GONE);

        // Each view instance creates its own ImageLoader, which only setInfos uses.
        imageLoader = new ImageLoader();
    }

    // hasAttr1,  是否显示属性1
    // attr1,  属性1的值
    public void hasAttr1(boolean boo, String attr1) {
        // Text is written only when the line is shown; hiding it leaves the old text in the view.
        if (boo) {
            attr1TV.setVisibility(View.VISIBLE);
            attr1TV.setText(attr1);
        } else {
            attr1TV.setVisibility(View.GONE);
        }
    }

    public void hasAttr2(boolean boo, String attr2) {
        if (boo) {
            attr2TV.setVisibility(View.VISIBLE);
            attr2TV.setText(attr2);
        } else {
            attr2TV.setVisibility(View.GONE);
        }
    }

    public void hasAttr3(boolean boo, String attr3) {
        if (boo) {
            attr3TV.setVisibility(View.VISIBLE);
            attr3TV.setText(attr3);
        } else {
            attr3TV.setVisibility(View.GONE);
        }
    }

    public void hasAttr4(boolean boo, String attr4) {
        if (boo) {
            attr4TV.setVisibility(View.VISIBLE);
            attr4TV.setText(attr4);
        } else {
            attr4TV.setVisibility(View.GONE);
        }
    }

    // 一次填写属性
    public void hasAttrs(boolean hasAttr1, String attr1, boolean hasAttr2, String attr2, boolean hasAttr3, String attr3, boolean hasAttr4, String attr4) {
        // Each flag pairs with the string after it; a false flag hides that line and its string is
        // ignored.
        hasAttr1(hasAttr1, attr1);
        hasAttr2(hasAttr2, attr2);
        hasAttr3(hasAttr3, attr3);
        hasAttr4(hasAttr4, attr4);
    }

    /**
     * 为产品信息的各个属性赋值
     *
     * @param icon     缩略图url
     * @param name     产品名称
     * @param num      产品数量
     * @param price    产品价格
     */
    public void setInfos(String icon, String name, String num, String price) {
        // The url is passed along with a default drawable resource; an empty or null icon string
        // goes to the loader unchanged.
        imageLoader.DisplayImage(icon, iconIV, R.drawable.img_default_classification);
        // A null or empty name becomes an empty string.
        nameTV.setText(TextUtils.isEmpty(name) ? "" : name);
        // Quantity and price get fixed Chinese prefixes for quantity and total price only when
        // they are non-empty, e.g. num "2" shows 数量：2, while null or "" leaves the view blank.
        numTV.setText(!TextUtils.isEmpty(num) ? "数量：" + num : "");
        priceTV.setText(!TextUtils.isEmpty(price) ? "总价：￥" + price : "");
    }


}
