package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Thin separator line placed under the web content of a post. */
public class WebLineView extends View {

	/**
	 * Adds no drawing of its own; it shows only what View draws.
	 */
	public WebLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebLineView(Context context) {
		super(context);
	}
}
