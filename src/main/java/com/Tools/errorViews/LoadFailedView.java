/*
 * Compound view that inflates the load_failed_view layout into itself and exposes its message text
 * and reload area as public fields, so callers can set the text and attach a click listener.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

public class LoadFailedView extends RelativeLayout{
	
	public TextView errText;
	public RelativeLayout reload;
	
	public LoadFailedView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initView(context);
	}
	
	public LoadFailedView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initView(context);
	}
	
	public LoadFailedView(Context context) {
	    super(context);
	    initView(context);

	}
	
	/**
	 * Every constructor calls this, so errText and reload are set however the view is created;
	 * findViewById leaves a field null if the layout lacks that id.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.load_failed_view, this);
	    errText = (TextView) findViewById(R.id.load_failed_failed);
	    reload = (RelativeLayout) findViewById(R.id.reload);
	}
}
