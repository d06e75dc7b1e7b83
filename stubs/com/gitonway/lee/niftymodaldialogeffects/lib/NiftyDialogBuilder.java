/*
 * Small replacement for NiftyDialogEffects' NiftyDialogBuilder: a dialog as wide as the screen that shows
 * a custom view on a background, optionally entering with an effect.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class NiftyDialogBuilder extends Dialog {

	private static NiftyDialogBuilder instance;
	private FrameLayout container;
	private Effectstype effect;

	private NiftyDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		container = new FrameLayout(context);
		setContentView(container);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** One dialog a context: the same context gets the same dialog back. */
	public static NiftyDialogBuilder getInstance(Context context) {
		if (instance == null || instance.getContext() != context && instance.getOwnerActivity() != context) {
			instance = new NiftyDialogBuilder(context);
		}
		return instance;
	}

	/** Forgets the effect and the custom view of the last use. */
	public void initButton() {
		effect = null;
		container.removeAllViews();
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		effect = type;
		return this;
	}

	public NiftyDialogBuilder setCustomView(View view, Context context, int backgroundRes) {
		container.removeAllViews();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		container.setBackgroundResource(backgroundRes);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	@Override
	public void show() {
		super.show();
		if (effect == Effectstype.RotateBottom) {
			Animation rotate = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
			rotate.setDuration(300);
			container.startAnimation(rotate);
		} else if (effect != null) {
			Animation move = new TranslateAnimation(0, 0, 200, 0);
			move.setDuration(300);
			container.startAnimation(move);
		}
	}
}
