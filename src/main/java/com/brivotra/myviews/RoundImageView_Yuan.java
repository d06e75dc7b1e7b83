package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;

/** 圆形 (round) head picture: the same view as com.pridania.appview.RoundImageView */
public class RoundImageView_Yuan extends com.pridania.appview.RoundImageView {

	/**
	 * Only forwards the constructors; the parent class does all the drawing.
	 */
	public RoundImageView_Yuan(Context context) {
		super(context);
	}

	public RoundImageView_Yuan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
