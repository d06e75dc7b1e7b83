/*
 * Compound view for an empty result set: it inflates load_nodata_view into itself and exposes the
 * layout's two text views, so callers can set a title and a subtitle.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

/**
 * 集合为空时
 */
public class LoadNODataView extends RelativeLayout{
	/**
	 * 大标题
	 */
	public TextView bigTitleTv;
	/**
	 * 小标题
	 */
	public TextView smallTitleTv;
	public LoadNODataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadNODataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadNODataView(Context context) {
		super(context);
		initView(context);

	}

	/**
	 * Called by every constructor, so both fields are looked up right after inflation, whichever
	 * constructor the layout inflater or code uses.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.load_nodata_view, this);
		bigTitleTv = (TextView) findViewById(R.id.load_nodata_nodata);
		smallTitleTv = (TextView) findViewById(R.id.load_nodata_frefresh);
	}

}
