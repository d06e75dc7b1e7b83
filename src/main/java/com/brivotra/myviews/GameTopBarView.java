/*
 * Top bar for game screens that inflates game_topbar and reads an optional top_title attribute
 * from the TopBarCommonView styleable. Only the back control gets a listener, and it finishes the
 * hosting activity. The extra areas are public fields; showTwoBtn makes lay_one visible.
 */
package com.brivotra.myviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class GameTopBarView extends LinearLayout implements View.OnClickListener {

	/**
	 * Kept so the back click can finish it as an Activity.
	 */
	public Context context;

	public LinearLayout tv_back; // 关闭
	public TextView top_title; // 主标题

	public FrameLayout lay_one;// 排行榜
	public TextView game_nums;// 有几款游戏玩过

	public LinearLayout lay_two;// 游戏中心
	public TextView txt_two;// 游戏策略

	public GameTopBarView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context, attr);
	}

	@SuppressLint("NewApi")
	public GameTopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		// Inflated without a parent; the size comes from the addView call below.
		View view = LayoutInflater.from(context).inflate(R.layout.game_topbar, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Reads from the same styleable that TopBarCommonView uses.
		TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarCommonView);
		String title_name = localTypedArray.getString(R.styleable.TopBarCommonView_top_title);

		tv_back = (LinearLayout) findViewById(R.id.tv_back);// 关闭
		top_title = (TextView) findViewById(R.id.tv_title); // 主标题
		lay_one = (FrameLayout) findViewById(R.id.lay_one);// 排行榜
		game_nums = (TextView) findViewById(R.id.game_nums);// 有几款游戏玩过
		lay_two = (LinearLayout) findViewById(R.id.lay_two);// 游戏中心
		txt_two = (TextView) findViewById(R.id.txt_two);// 游戏策略

		tv_back.setOnClickListener(this);

		// A missing or empty attribute keeps the layout's default title.
		if (!StringUtils.isEmpty(title_name)) {
			top_title.setText(title_name);
		}
	}

	/**
	 * 展示两个按钮
	 */
	public void showTwoBtn() {

		// Only lay_one is changed; lay_two keeps whatever visibility the layout gives it.
		lay_one.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// The cast works only when the context is an Activity; otherwise the
			// ClassCastException is caught and printed.
			try {
				((Activity) context).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
