/*
 * Lays out a list of tappable labels in rows that wrap by an estimated width. The constructors
 * scale the padding and margin sizes with Util.dip2px and call initViews, which fills each row
 * until the running width estimate reaches containerWidth, and can stop after the first row. Each
 * label's TextView carries its list index as a tag, and onClick passes that index to an
 * OnLabelClickListener set by the caller.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.obnomex.groupon.item.LabelItem;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends LinearLayout implements View.OnClickListener {


    /**
     * The constructors replace this with the caller's list reference; each entry supplies the
     * label text and a background resource.
     */
    List<LabelItem> items = new ArrayList<LabelItem>();
    /**
     * Collects every label TextView built by initViews, in list order, for getTextViews.
     */
    List<TextView>  textViews = new ArrayList<TextView>();
    private OnLabelClickListener onLabelClickListener;
    private Context mContext;
    private float   containerWidth;                    // 容器的宽度
    private float   containerPaddingLeft;              // 容器的左填充
    private float   containerPaddingRight;             // 容器的右填充
    private float   textViewMarginLeft;                // 标签的左边缘
    private float   textViewMarginRight;               // 标签的右边缘
    private float   textViewPaddingLeft;               // 标签的左填充
    private float   textViewPaddingRight;              // 标签的右填充
    /**
     * Index of the last label added; onClick uses it only when a view's tag is not an Integer.
     */
    private int     position;
    private boolean oneLine = false;                   // 是否显示一行，默认为false


    public LabelView(Context context, AttributeSet attrs, List<LabelItem> items, float containerWidth, float containerPaddingLeft, float containerPaddingRight,
                     float textViewMarginLeft, float textViewMarginRight, float textViewPaddingLeft, float textViewPaddingRight) {
        super(context, attrs);
        this.mContext = context;
        this.items = items;
        setOrientation(VERTICAL);

        // 初始化参数
        this.containerWidth = containerWidth;
        this.containerPaddingLeft = Util.dip2px(mContext, containerPaddingLeft);
        this.containerPaddingRight = Util.dip2px(mContext, containerPaddingRight);
        this.textViewMarginLeft = Util.dip2px(mContext, textViewMarginLeft);
        this.textViewMarginRight = Util.dip2px(mContext, textViewMarginRight);
        this.textViewPaddingLeft = Util.dip2px(mContext, textViewPaddingLeft);
        this.textViewPaddingRight = Util.dip2px(mContext, textViewPaddingRight);

        initViews();
    }

    public LabelView(Context context, List<LabelItem> items, float containerWidth, float containerPaddingLeft, float containerPaddingRight, float textViewMarginLeft,
                     float textViewMarginRight, float textViewPaddingLeft, float textViewPaddingRight, boolean oneLine) {
        super(context);
        this.mContext = context;
        this.items = items;
        this.oneLine = oneLine;
        setOrientation(VERTICAL);

        // 初始化参数
        this.containerWidth = containerWidth;
        this.containerPaddingLeft = Util.dip2px(mContext, containerPaddingLeft);
        this.containerPaddingRight = Util.dip2px(mContext, containerPaddingRight);
        this.textViewMarginLeft = Util.dip2px(mContext, textViewMarginLeft);
        this.textViewMarginRight = Util.dip2px(mContext, textViewMarginRight);
        this.textViewPaddingLeft = Util.dip2px(mContext, textViewPaddingLeft);
        this.textViewPaddingRight = Util.dip2px(mContext, textViewPaddingRight);

        initViews();
    }

    /**
     * 初始化标签的布局
     */
    public void initViews() {
        int i;
        List<LinearLayout> linears = new ArrayList<LinearLayout>();
        i = 0;

        // Each pass of the outer loop starts a new row. The inner loop resumes at the same i, so a
        // label rejected by one row becomes the first label of the next.
        while (i < items.size()) {
            LinearLayout lin = new LinearLayout(mContext);
            float widthIndex = 0;

            // 边缘处理
            widthIndex += containerPaddingLeft;
            widthIndex += containerPaddingRight;
            for (; i < items.size(); i++) {
                widthIndex += textViewMarginLeft;
                widthIndex += textViewMarginRight;
                widthIndex += textViewPaddingLeft;
                widthIndex += textViewPaddingRight;
                // Text width is estimated at 13 per character before conversion, e.g. a
                // four-character label counts as dip2px of 52, whatever the real font size.
                widthIndex += Util.dip2px(mContext, items.get(i).getText().length() * 13);
                // A row's first label is always accepted, even when it alone is wider than the
                // container, which stops the outer loop from spinning on one oversized label.
                // Example with converted sizes: container paddings 20, per-label extras 20, each
                // text 100, containerWidth 300 gives running widths 140, 260 and 380, so the third
                // label starts row two.
                if (widthIndex < containerWidth || lin.getChildCount() == 0) {
                    View view = inflate(mContext, R.layout.item_label, null);
                    TextView tView = (TextView) view.findViewById(R.id.il_tv_label);
                    tView.setText(items.get(i).getText());
                    tView.setBackgroundResource(items.get(i).getBg());
                    // The top and bottom padding reuse the left padding value.
                    tView.setPadding((int) textViewPaddingLeft, (int) textViewPaddingLeft, (int) textViewPaddingRight, (int) textViewPaddingLeft);
                    tView.setTag(i);
                    position = i;
                    textViews.add(tView);
                    tView.setOnClickListener(this);
                    lin.addView(view);
                } else {
                    break;
                }
            }
            linears.add(lin);
            if(oneLine){
                // With oneLine set, any labels that do not fit in the first row are not shown at
                // all.
                break;
            }
        }

        for (LinearLayout linear : linears) {
            addView(linear);
        }
    }

    public OnLabelClickListener getOnLabelClickListener() {
        return onLabelClickListener;
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    /* 是否显示一行
     * @return 默认为false
     */
    public boolean isOneLine() {
        return oneLine;
    }

    /* 设置是否显示一行
     * @param oneLine
     */
    public void setOneLine(boolean oneLine) {
        this.oneLine = oneLine;
    }

    public List<TextView> getTextViews() {
        return textViews;
    }

    public void setTextViews(List<TextView> textViews) {
        this.textViews = textViews;
    }

    @Override
    public void onClick(View v) {
        if (onLabelClickListener != null) {
            // Only visible labels report clicks, and clicks are dropped while no listener is set.
            if (v.getVisibility() == View.VISIBLE) {
                // 标签下标保存在 tag 中
                Object tag = v.getTag();
                onLabelClickListener.onLabelClick(v, tag instanceof Integer ? (Integer) tag : position);
            }
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(View v, int index);
    }

}
