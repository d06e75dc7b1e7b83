/*
 * Is a themed title bar that inflates the titlebar layout into itself and exposes most child views
 * as public fields, including the tq weather views and bottom_line, which this class itself never
 * changes. At construction, TeamUtils.isWhile() picks the colors. When it returns true, the title
 * and background come from fixed resources and the right text gets a fixed parsed color. Otherwise
 * both texts are white on the TeamUtils.getBaseColor() background. Tapping the back area finishes
 * the hosting Activity. The left and right setters switch which view of each pair is visible, so
 * the last call for a side decides what it shows.
 */
package com.obnomex.usecenter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

public class TitleBar extends RelativeLayout {
    public Context mContext;
    /**
     * Private, and colored only once in the constructor, so callers cannot change the bar
     * background afterwards.
     */
    private FrameLayout bg_top;
    public View bottom_line;
    public TextView leftTV, rightTV, titleTV, tq_txt, tq_city;
    public ImageView backTV, leftIM, titleIM, rightIM, rightBtn, tianqi;
    public LinearLayout back_layout;
    public RelativeLayout tq_rlayout;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.titlebar, this);
        this.bg_top = (FrameLayout) findViewById(R.id.bg_top);
        this.bottom_line = findViewById(R.id.bottom_line);
        this.leftTV = (TextView) findViewById(R.id.tb_tv_left);
        this.backTV = (ImageView) findViewById(R.id.tb_tv_back);
        this.tianqi = (ImageView) findViewById(R.id.tianqi);
        this.tq_rlayout = (RelativeLayout) findViewById(R.id.tq_rlayout);
        this.tq_txt = (TextView) findViewById(R.id.tq_txt);
        this.tq_city = (TextView) findViewById(R.id.tq_city);
        this.leftIM = (ImageView) findViewById(R.id.tb_im_left);
        this.rightTV = (TextView) findViewById(R.id.tb_tv_right);
        this.titleTV = (TextView) findViewById(R.id.tb_tv_title);
        this.titleIM = (ImageView) findViewById(R.id.tb_im_down);
        this.rightIM = (ImageView) findViewById(R.id.tb_im_right);
        this.rightBtn = (ImageView) findViewById(R.id.rightBtn);
        this.back_layout = (LinearLayout) findViewById(R.id.back_layout);
        // The theme is read once here; if isWhile() later returns a different value, an existing
        // bar keeps its old colors. setDrawableLeftBack reads it again when called.
        if(TeamUtils.isWhile()){
            titleTV.setTextColor(getResources().getColor(R.color.font_2));
            rightTV.setTextColor(Color.parseColor("#4FA5F1"));
            bg_top.setBackgroundColor(getResources().getColor(R.color.bg_3));
        }else{
            titleTV.setTextColor(getResources().getColor(R.color.white));
            rightTV.setTextColor(getResources().getColor(R.color.white));
            bg_top.setBackgroundColor(TeamUtils.getBaseColor());
        }
        // The context must be an Activity; with any other context the cast throws, the exception
        // is printed, and nothing happens.
        back_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((Activity) mContext).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the back icon to match the theme chosen in the constructor: top_back_blue for the
     * isWhile() case and top_back otherwise.
     */
    public void setDrawableLeftBack() {
        if(TeamUtils.isWhile()){
            this.backTV.setImageDrawable(getResources().getDrawable(R.drawable.top_back_blue));
        }else{
            this.backTV.setImageDrawable(getResources().getDrawable(R.drawable.top_back));
        }
    }

    /**
     * The close and menu icons below are the same under both themes.
     */
    public void setDrawableLeftClose() {
        this.backTV.setImageDrawable(getResources().getDrawable(R.drawable.btn_close));
    }

    public void setDrawableLeftMenu() {
        this.backTV.setImageDrawable(getResources().getDrawable(R.drawable.btn_category_pressed));
    }

    /* 设置标题 */
    public void setTitleText(String txt) {
        this.titleTV.setText(txt);
    }

    public void setBackText(String txt) {

    }

    /* 设置右边文字 */
    public void setRightText(String txt) {
        // Hiding rightIM first keeps only one control visible on the right side.
        this.rightIM.setVisibility(View.GONE);
        this.rightTV.setVisibility(View.VISIBLE);
        this.rightTV.setText(txt);
    }

    public void setLeftBg(int res) {
        this.backTV.setBackgroundResource(res);
    }

    /* 右边按钮背景 */
    public void setRightBg(int res) {
        this.rightTV.setBackgroundResource(res);
    }

    /* 右边按钮显示图片 */
    public void setRightRes(int res) {
        // The icon is shown through rightTV as a right compound drawable, not through rightIM, so
        // rightTV's text and the theme color set in the constructor still apply.
        this.rightIM.setVisibility(View.GONE);
        this.rightTV.setVisibility(View.VISIBLE);
        Drawable drawableClose = getResources().getDrawable(res);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
        // size; otherwise the icon would have empty bounds.
        drawableClose.setBounds(0, 0, drawableClose.getMinimumWidth(), drawableClose.getMinimumHeight());
        this.rightTV.setCompoundDrawables(null, null, drawableClose, null);
    }

    public void setRightIM(int res) {
        this.rightIM.setVisibility(View.VISIBLE);
        this.rightTV.setVisibility(View.GONE);
        this.rightIM.setImageResource(res);
    }

    /**
     * Hiding back_layout also removes the finish-on-tap behavior, and no click handler is attached
     * to leftIM here.
     */
    public void setLeftIM(int res) {
        this.leftIM.setVisibility(View.VISIBLE);
        this.backTV.setVisibility(View.GONE);
        back_layout.setVisibility(GONE);
        this.leftIM.setImageResource(res);
    }

    public void setTitleIMRes(int res) {
        this.titleIM.setImageResource(res);
    }

    /**
     * Like setLeftIM, this hides both the back icon and its tap area, so the left text carries no
     * back action unless a caller adds one.
     */
    public void setLeftText(String leftTv) {
        leftTV.setText(leftTv);
        leftTV.setVisibility(View.VISIBLE);
        backTV.setVisibility(View.GONE);
        back_layout.setVisibility(GONE);
    }

}
