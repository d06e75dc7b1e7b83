/*
 * Reusable top bar that inflates topbar_fragment, applies optional top_title and top_title_btn
 * attributes, and routes clicks. The back and left buttons finish the hosting activity, and the
 * submit text forwards to a CallBackForView set through setCallBackForView. The right, share and
 * send areas are only looked up and exposed as public fields for callers to show and wire.
 */
package com.brivotra.myviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.infoustils.CallBackForView;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class TopBarCommonView extends LinearLayout implements View.OnClickListener {

	public Context context;
	public TextView top_title, tv_submit, left_btn;
	public CallBackForView myCallBackForView;
	public LinearLayout tv_right, tv_send, tv_right_share, tv_back;

	/**
	 * May be called any time after construction; onClick reads the field at click time.
	 */
	public void setCallBackForView(CallBackForView myCallBackForView) {
		this.myCallBackForView = myCallBackForView;
	}

	public TopBarCommonView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context, attr);
	}

	@SuppressLint("NewApi")
	public TopBarCommonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.topbar_fragment, null);
		// Inflated without a parent; the size comes from this addView call.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		TypedArray localTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TopBarCommonView);
		String title_name = localTypedArray.getString(R.styleable.TopBarCommonView_top_title);
		String btn_name = localTypedArray.getString(R.styleable.TopBarCommonView_top_title_btn);

		tv_back = (LinearLayout) findViewById(R.id.tv_back);
		tv_right = (LinearLayout) findViewById(R.id.tv_right);
		tv_right_share = (LinearLayout) findViewById(R.id.tv_right_share);
		top_title = (TextView) findViewById(R.id.tv_title);
		left_btn = (TextView) findViewById(R.id.left_btn);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_send = (LinearLayout) findViewById(R.id.tv_send);

		// Only these three views get this listener; the right, share and send areas need their
		// own.
		left_btn.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);

		if (!StringUtils.isEmpty(title_name)) {
			top_title.setText(title_name);
		}
		// A missing or empty attribute keeps the layout's default submit text.
		if (!StringUtils.isEmpty(btn_name)) {
			tv_submit.setText(btn_name);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_btn:
		// Both ids finish the context, cast unguarded, so a non-Activity context throws here.
		case R.id.tv_back:
			((Activity) context).finish();
			break;
		case R.id.tv_submit:

			// With no callback set, a submit click does nothing.
			if (myCallBackForView != null) {
				myCallBackForView.submit_click();
			}
			break;
		default:
			break;
		}

	}

}
