/*
 * Declares only the two standard constructors, so it behaves exactly like its superclass of the
 * same name.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;

/** 圆形图片: the same view as com.pridania.appview.RoundImageView */
public class RoundImageView extends com.pridania.appview.RoundImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
