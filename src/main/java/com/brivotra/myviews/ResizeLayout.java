package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** LinearLayout that tells when the soft keyboard opens (its height shrinks) or closes (its height grows). */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener mListener;
	private boolean mKeyboardShown;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	/** keyboardShown: whether the keyboard is shown now; the listener only hears changes of that state */
	public void setOnResizeListener(OnResizeListener l, boolean keyboardShown) {
		mListener = l;
		// The first size change is compared with this state, so it must match the screen at that
		// time.
		mKeyboardShown = keyboardShown;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An old height of 0 is the first layout. An unchanged height means only the width
		// changed.
		if (oldh == 0 || oldh == h) {
			return;
		}
		// Any shrink counts as the keyboard opening, and any growth as closing.
		boolean shown = h < oldh;
		if (shown != mKeyboardShown) {
			mKeyboardShown = shown;
			if (mListener != null) {
				mListener.onchange(shown);
			}
		}
	}

	public interface OnResizeListener {
		void onchange(boolean isShowKeyboard);
	}
}
