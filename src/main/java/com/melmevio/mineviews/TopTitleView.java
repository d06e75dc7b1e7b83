/*
 * Builds a reusable title bar by inflating R.layout.toptitle_layout into this LinearLayout and
 * exposing each inflated child as a public field, so screens can show, hide or relabel them
 * directly. These children are the back button, the title, the right-side buttons and texts, and
 * two search bars. Both constructors run initView, which looks up every child, routes the back
 * layout's clicks to this view, picks one of two color schemes from TeamUtils.isWhile(), and
 * applies the top_title XML attribute when present. Clicking the back layout finishes the hosting
 * Activity.
 */
package com.melmevio.mineviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

public class TopTitleView extends LinearLayout implements View.OnClickListener {
	public FrameLayout bg_top;
	public TextView top_title, top_title_menu, neighbor_text;
	public LinearLayout back_layout;// 返回layout
	public LinearLayout left_text_layout;
	public LinearLayout right_layout;
	public RelativeLayout right_btn_layout, right_btn2_layout, right_txt_layout;// 图片按钮,右边第二个按钮，文字按钮。
	public TextView left_text;
	public TextView back_txt, right_txt;// 返回图标文字
	public ImageView left_gg;// 更多图标
	/**
	 * Context the view was created with; onClick casts it to Activity to close the screen, and if
	 * it is not an Activity the cast throws and the exception is only printed.
	 */
	public Context context;
	public View bottom_line;// 底部线
	public TextView right_btn, right_btn2;// 右边按钮
	
	
	public EditText search_txt;
	// 搜索相关
	public LinearLayout search_result;// 原title容器
	public LinearLayout search_index;// 搜索layout
	public View search_del;// 清空图标

	// 首页搜索
	public LinearLayout search_bbs;// 搜索layout
	public TextView search_bbs_icon;// 左边搜索图标
	public TextView search_bbs_text;// 中间搜索文字
	public EditText search_bbs_edit;// 搜索关键字输入框
	public RelativeLayout search_bbs_btn;// 右边搜索btn

	public TopTitleView(Context context, AttributeSet attr) {
		super(context, attr);
		this.initView(context, attr);
	}

	public TopTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		// Inflating with a null parent drops the root's own layout params, so addView below gives
		// the inflated tree MATCH_PARENT in both directions instead.
		View view = LayoutInflater.from(context).inflate(R.layout.toptitle_layout, null);
		this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Reads the TopBarCommonView styleable so a layout XML can set the title text through the
		// top_title attribute; getString returns null when the attribute is absent.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarCommonView);
		String title_name = typedArray.getString(R.styleable.TopBarCommonView_top_title);
		// Every lookup below searches the tree added just above, so it must run after addView; an
		// id missing from toptitle_layout leaves its field null, and the listener and color calls
		// further down would then throw.
		bottom_line = findViewById(R.id.bottom_line);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		left_text_layout = (LinearLayout) findViewById(R.id.left_text_layout);
		left_text = (TextView) findViewById(R.id.left_text);
		neighbor_text = (TextView) findViewById(R.id.neighbor_text);
		right_layout = (LinearLayout) findViewById(R.id.right_layout);
		right_btn = (TextView) findViewById(R.id.right_btn);
		right_btn2 = (TextView) findViewById(R.id.right_btn2);
		right_btn_layout = (RelativeLayout) findViewById(R.id.right_btn_layout);
		right_btn2_layout = (RelativeLayout) findViewById(R.id.right_btn2_layout);
		right_txt_layout = (RelativeLayout) findViewById(R.id.right_txt_layout);
		left_gg = (ImageView) findViewById(R.id.left_gg);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title_menu = (TextView) findViewById(R.id.top_title_menu);
		back_txt = (TextView) findViewById(R.id.back_txt);
		right_txt = (TextView) findViewById(R.id.right_txt);
		bg_top = (FrameLayout) findViewById(R.id.bg_top);
		//搜索首页title相关
		search_result = (LinearLayout) findViewById(R.id.search_result);
		search_index = (LinearLayout) findViewById(R.id.search_index);
		search_del = findViewById(R.id.search_del);
		search_txt = (EditText) findViewById(R.id.search_txt);
		

		//搜索帖子页title相关
		search_bbs = (LinearLayout) findViewById(R.id.search_bbs);
		search_bbs_icon = (TextView) findViewById(R.id.search_bbs_icon);
		search_bbs_text = (TextView) findViewById(R.id.search_bbs_text);
		search_bbs_edit = (EditText) findViewById(R.id.search_bbs_edit);

		search_bbs_btn = (RelativeLayout) findViewById(R.id.search_bbs_btn);

		
		// Only the back layout is routed to this view's onClick; every other button gets its
		// listener from the screen that owns the bar.
		back_layout.setOnClickListener(this);
		// With isWhile() true: visible bottom line, font_2 title and back text, blue accents, bg_3
		// background and the blue back icon; otherwise no line, white text everywhere and
		// TeamUtils.getBaseColor() as the background.
		if (TeamUtils.isWhile()) {
			bottom_line.setVisibility(View.VISIBLE);
			top_title.setTextColor(getResources().getColor(R.color.font_2));
			neighbor_text.setTextColor(getResources().getColor(R.color.blue_color));
			right_txt.setTextColor(getResources().getColor(R.color.blue_color));
			left_text.setTextColor(getResources().getColor(R.color.blue_color));
			search_bbs_text.setTextColor(getResources().getColor(R.color.blue_color));
			bg_top.setBackgroundColor(getResources().getColor(R.color.bg_3));
			back_txt.setBackgroundResource(R.drawable.top_back_blue);
			back_txt.setTextColor(getResources().getColor(R.color.font_2));
		} else {
			bottom_line.setVisibility(View.GONE);
			neighbor_text.setTextColor(getResources().getColor(R.color.white));
			top_title.setTextColor(getResources().getColor(R.color.white));
			right_txt.setTextColor(getResources().getColor(R.color.white));
			left_text.setTextColor(getResources().getColor(R.color.white));
			search_bbs_text.setTextColor(getResources().getColor(R.color.white));
			bg_top.setBackgroundColor(TeamUtils.getBaseColor());
			back_txt.setBackgroundResource(R.drawable.top_back);
			back_txt.setTextColor(getResources().getColor(R.color.white));
		}
		// Without a top_title attribute the title keeps whatever text toptitle_layout gives it.
		if (StringUtils.isEmpty(title_name)) {
			// 标题为空
		} else {
			top_title.setText(title_name);
		}

	}

	/**
	 * 显示btn_img button
	 * 
	 * @param rId
	 */
	public void setRight_btn_Img(int rId) {
		// Shows right_btn and uses the drawable resource rId as its background; right_btn_layout's
		// visibility is left as it is.
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setBackgroundResource(rId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the back layout is handled here; every other clicked id falls through the switch
		// and does nothing.
		case R.id.back_layout:
			// 返回
			try {
				((Activity) context).finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
