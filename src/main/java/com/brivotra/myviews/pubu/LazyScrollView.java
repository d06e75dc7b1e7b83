package com.brivotra.myviews.pubu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView of the waterfall: after a touch it tells whether it came to rest at the top, at the bottom or in between,
 * and it reports every scroll change (onAutoScroll).
 */
public class LazyScrollView extends ScrollView {
	private View view;
	private OnScrollListener onScrollListener;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (view == null || onScrollListener == null) {
				return;
			}
			if (view.getMeasuredHeight() - 20 <= getScrollY() + getHeight()) {
				onScrollListener.onBottom();
			} else if (getScrollY() == 0) {
				onScrollListener.onTop();
			} else {
				onScrollListener.onScroll();
			}
		}
	};

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context) {
		super(context);
	}

	/** takes the content (first child) and starts watching the touches */
	public void getView() {
		view = getChildAt(0);
		if (view != null) {
			setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						handler.sendMessageDelayed(handler.obtainMessage(1), 200);
					}
					return false;
				}
			});
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		void onBottom();

		void onTop();

		void onScroll();

		void onAutoScroll(int l, int t, int oldl, int oldt);
	}
}
