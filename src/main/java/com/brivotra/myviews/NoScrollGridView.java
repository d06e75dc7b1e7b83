package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * MyGridView (all its rows shown, inside a list item) that reports touches on its empty space (no item there),
 * so that a tap between the pictures can act like a tap on the list item.
 */
public class NoScrollGridView extends MyGridView {
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, this behaves like a plain GridView.
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}
		if (!isEnabled()) {
			// A disabled view still swallows touches when it is clickable, as a plain View does.
			return isClickable() || isLongClickable();
		}
		final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
		if (event.getActionMasked() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
			// The grid still gets the UP so its pressed state ends. The return value comes from
			// the listener alone.
			super.onTouchEvent(event);
			return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
		}
		return super.onTouchEvent(event);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	public interface OnTouchInvalidPositionListener {
		/** motionEvent: the action of the touch (ACTION_UP) on a place without item; true if handled */
		boolean onTouchInvalidPosition(int motionEvent);
	}
}
