/*
 * Relative layout holding one grey, centred message that says the search found nothing. Both
 * constructors build it in code, so it needs no layout resource and can be used from XML or from
 * code.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 搜索无结果时
 */
public class SearchNoResultView extends RelativeLayout {

	public SearchNoResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SearchNoResultView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		TextView textView = new TextView(context);
		textView.setText("抱歉，没有找到相关的结果");
		textView.setTextColor(Color.GRAY);
		// The size is in scaled pixels, so it follows the user's font-size setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(textView, params);
	}
}
