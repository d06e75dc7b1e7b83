/*
 * Shows one downloadable app's icon, name, size, an optional tip and four check rows in a compound
 * view that inflates its own layout. Both constructors run init, so every child field is filled
 * before any setter is used. Callers can set values through the setters or reach the child views
 * directly through the public fields. The two setAppInfo overloads behave differently: the
 * three-argument one adds a size label and shows or hides the tip, while the four-argument one
 * writes raw text and leaves the tip's visibility alone. setChecked picks an icon for each check
 * row from string flags.
 */
package com.obnomex.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

public class DownloadAppInfos extends LinearLayout {

    /**
     * These fields are public, so callers may change the child views directly; getIcon returns the
     * same ImageView.
     */
    public ImageView appIconIM;
    public TextView appNameTV, appSizeTV, tipTV;
    public TextView check1, check2, check3, check4;


    public DownloadAppInfos(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadAppInfos(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout's children under this view and returns this
     * view, so each findViewById below searches the children just added; a missing id leaves its
     * field null.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View downloadAppInfos = inflater.inflate(R.layout.item_download_app_info, this);
        appIconIM = (ImageView) downloadAppInfos.findViewById(R.id.adai_iv_applicationIcon);
        appNameTV = (TextView) downloadAppInfos.findViewById(R.id.adai_tv_applicationName);
        appSizeTV = (TextView) downloadAppInfos.findViewById(R.id.adai_tv_applicationSize);
        tipTV = (TextView) downloadAppInfos.findViewById(R.id.adai_tv_tip);
        check1 = (TextView) downloadAppInfos.findViewById(R.id.adai_tv_check1);
        check2 = (TextView) downloadAppInfos.findViewById(R.id.adai_tv_check2);
        check3 = (TextView) downloadAppInfos.findViewById(R.id.adai_tv_check3);
        check4 = (TextView) downloadAppInfos.findViewById(R.id.adai_tv_check4);
    }

    public void setIcon(int resId) {
        appIconIM.setImageResource(resId);
    }

    public void setTitle(String title) {
        appNameTV.setText(title);
    }

    public void setSize(String size) {
        appSizeTV.setText(size);
    }

    public void setTip(String tip) {
        tipTV.setText(tip);
    }

    /**
     * Writes all four values exactly as given and does not change tipTV's visibility, so a tip
     * hidden earlier by the three-argument overload stays hidden even when a non-empty tip is
     * passed here.
     */
    public void setAppInfo(int appIcon, String appName, String appSize, String tip) {
        appIconIM.setImageResource(appIcon);
        appNameTV.setText(appName);
        appSizeTV.setText(appSize);
        tipTV.setText(tip);
    }

    /**
     * Leaves the icon untouched and puts a fixed label before the size, so "12M" is shown as that
     * label followed by 12M. An empty or null tip clears the text and removes the row from the
     * layout with GONE.
     */
    public void setAppInfo(String appName, String appSize, String tip) {
        appNameTV.setText(appName);
        appSizeTV.setText("大小：" + appSize);
        if (!TextUtils.isEmpty(tip)) {
            tipTV.setText(tip);
            tipTV.setVisibility(View.VISIBLE);
        } else {
            tipTV.setText("");
            tipTV.setVisibility(View.GONE);
        }

    }

    public ImageView getIcon() {
        return appIconIM;
    }

    /**
     * Each argument equal to "1" gives its row the checked frame, and any other value, null
     * included, gives the unchecked frame.
     */
    public void setChecked(String check1, String check2, String check3, String check4) {
        Drawable frame_check = getResources().getDrawable(R.drawable.frame_check);
        Drawable frame_checked = getResources().getDrawable(R.drawable.frame_checked);
        // setCompoundDrawables draws with the drawable's current bounds, so each one is first
        // sized to its intrinsic width and height; without bounds the left icons would not show.
        frame_check.setBounds(0, 0, frame_check.getIntrinsicWidth(), frame_check.getIntrinsicHeight());
        frame_checked.setBounds(0, 0, frame_checked.getIntrinsicWidth(), frame_checked.getIntrinsicHeight());

        if ("1".equals(check1)) {
            this.check1.setCompoundDrawables(frame_checked,
                    null, null, null);
        } else {
            this.check1.setCompoundDrawables(frame_check,
                    null, null, null);
        }

        if ("1".equals(check2)) {
            this.check2.setCompoundDrawables(frame_checked,
                    null, null, null);
        } else {
            this.check2.setCompoundDrawables(frame_check,
                    null, null, null);
        }

        if ("1".equals(check3)) {
            this.check3.setCompoundDrawables(frame_checked,
                    null, null, null);
        } else {
            this.check3.setCompoundDrawables(frame_check,
                    null, null, null);
        }

        if ("1".equals(check4)) {
            this.check4.setCompoundDrawables(frame_checked,
                    null, null, null);
        } else {
            this.check4.setCompoundDrawables(frame_check,
                    null, null, null);
        }
    }
}
