/*
 * Vertical picker that lays adapter items out in an off-screen LinearLayout and draws it shifted
 * so the current item sits in the middle. Drags and flings feed doScroll, which adds up a pixel
 * offset and moves currentItem whenever the offset passes half an item. The Scroller drives flings
 * and the final snap through computeScroll, and justify animates any leftover offset back to zero.
 * Changes of the current item go to the changing listeners, and the start and end of each scroll
 * go to the scrolling listeners.
 */
package com.Tools.areaPicker.wheel;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.Tools.areaPicker.wheel.adapter.WheelViewAdapter;

/**
 * Vertical wheel picker: shows visibleItems items of the adapter around the
 * current one, scrolls with touch/fling and snaps to an item.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	/**
	 * An offset of this many pixels or fewer is cleared without animation.
	 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	private static final int SCROLLING_DURATION = 400;

	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Height of one item, fixed the first time a real item is measured; zero means not known yet.
	 */
	private int itemHeight = 0;
	private Drawable centerDrawable;

	private WheelViewAdapter viewAdapter;
	private LinearLayout itemsLayout;
	/**
	 * Adapter index of the first child of itemsLayout, which may be negative; onDraw compares it
	 * to tell whether the layout is stale.
	 */
	private int firstItem;

	/**
	 * Pixel shift of the items from rest; positive means dragged down.
	 */
	private int scrollingOffset;
	/**
	 * True from the first scroll step until the final snap, so start and finish are each reported
	 * once.
	 */
	private boolean isScrollingPerformed;
	private boolean touching;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private float lastTouchedY;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, new SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling uses the negated velocity and near-unbounded limits, and computeScroll
				// turns its position changes into deltas of opposite sign, so the wheel moves the
				// way the finger did.
				scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				startScrolling();
				invalidate();
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public void setVisibleItems(int count) {
		// Takes effect at the next measure; getItemHeight divides by this value.
		visibleItems = count;
	}

	public void setCenterDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Moving the observer from the old adapter to the new one stops changes in the old adapter
		// from resetting the wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int itemCount = viewAdapter.getItemsCount();
		// Out-of-range indexes are clamped: with 10 items, -3 becomes 0 and 12 becomes 9.
		if (index < 0) {
			index = 0;
		} else if (index >= itemCount) {
			index = itemCount - 1;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Cleared because the offset was relative to the old item; doScroll saves the offset
			// before calling this and sets it again afterwards.
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private void invalidateWheel() {
		itemsLayout = null;
		scrollingOffset = 0;
		// If the list shrank, the current item moves to the last index, or to 0 when the list is
		// empty.
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		// Until an item is measured, the view height is split evenly: a 250 px view with 5 visible
		// items gives 50 px.
		return getHeight() / visibleItems;
	}

	/** Fills itemsLayout with the items around the current one */
	private void buildViewForMeasuring(int width) {
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// the empty items above/below the ends take the height of a real one
			View sample = viewAdapter.getItem(0, null, itemsLayout);
			sample.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			sample.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = sample.getMeasuredHeight();
		}
		// Adds visibleItems / 2 + 1 rows on each side: with 5 visible and current item 7, rows 4
		// to 10 are built.
		int addItems = visibleItems / 2 + 1;
		firstItem = currentItem - addItems;
		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
			View view = null;
			if (viewAdapter != null) {
				if (i >= 0 && i < viewAdapter.getItemsCount()) {
					view = viewAdapter.getItem(i, null, itemsLayout);
				} else {
					// Rows before 0 or past the end take the adapter's empty view, so the first
					// and last items can still reach the centre.
					view = viewAdapter.getEmptyItem(null, itemsLayout);
				}
			}
			// With no adapter, or an adapter without an empty-item resource, the row is a blank
			// view of one item height.
			if (view == null) {
				view = new View(getContext());
				view.setMinimumHeight(itemHeight);
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Measured and laid out at its own size so it can be drawn without being attached to this
		// view.
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		buildViewForMeasuring(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);
		// An exact width wins; otherwise the widest item decides, capped by an AT_MOST limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Without an exact height the view fits visibleItems rows, for example 5 × 48 px = 240
			// px.
			height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// rebuild the items only when the current item or the width changed
		if (itemsLayout == null || firstItem != currentItem - (visibleItems / 2 + 1)
				|| itemsLayout.getMeasuredWidth() != getWidth()) {
			buildViewForMeasuring(getWidth());
		}
		int height = getItemHeight();
		// Example: with item height 50, view height 250 and the current item 3 rows below
		// firstItem, top = 150 + (50 − 250) / 2 = 50, so the item is drawn from y 100 to 150,
		// centred.
		int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
		canvas.save();
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		if (centerDrawable != null) {
			int center = getHeight() / 2;
			int offset = height / 2;
			centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
			centerDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			// Events are consumed even when the wheel is disabled or has no adapter, so the parent
			// does not handle them.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			lastTouchedY = event.getY();
			scroller.forceFinished(true);
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			// lastTouchedY is updated only when the distance is a whole pixel or more, so small
			// moves add up.
			int distance = (int) (event.getY() - lastTouchedY);
			if (distance != 0) {
				lastTouchedY = event.getY();
				doScroll(distance);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		gestureDetector.onTouchEvent(event);
		// When the finger lifts and no fling is running, the wheel snaps at once; otherwise
		// computeScroll snaps when the fling ends.
		if (!touching && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items by delta pixels, changing the current item when needed */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int height = getItemHeight();
		if (height == 0) {
			return;
		}
		int count = scrollingOffset / height;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();
		// The remainder counts as one more item only past half an item: with height 50, offset 80
		// gives count 1, remainder 30 > 25, so two items move.
		int fixPos = scrollingOffset % height;
		if (Math.abs(fixPos) <= height / 2) {
			fixPos = 0;
		}
		// At either end the move is clamped, and count is set to the items actually moved, so the
		// rest stays as an overscroll that justify animates back.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		} else if (pos > 0 && fixPos > 0) {
			pos--;
			count++;
		} else if (pos < itemCount - 1 && fixPos < 0) {
			pos++;
			count--;
		}
		// Saved because setCurrentItem resets scrollingOffset to 0.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		// Keeps only what the moved items did not absorb: 80 − 2 × 50 = −20, leaving the new item
		// 20 px above rest.
		scrollingOffset = offset - count * height;
		if (scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	/** Snaps the wheel to the nearest item */
	private void justify() {
		// Scrolls from 0 to the leftover offset; computeScroll passes the opposite deltas to
		// doScroll until the offset is near zero.
		if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, scrollingOffset, SCROLLING_DURATION);
			invalidate();
		} else {
			scrollingOffset = 0;
			invalidate();
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			// Scroller positions are turned into deltas against the previous position, because
			// doScroll takes relative moves.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				if (!touching) {
					justify();
				}
			} else {
				// Asks for another frame, which calls computeScroll again until the Scroller
				// finishes.
				postInvalidate();
			}
		}
	}
}
