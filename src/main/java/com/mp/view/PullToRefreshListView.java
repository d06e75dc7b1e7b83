/*
 * Extends ListView with a pull-down refresh header and a load-more footer, with the header hidden
 * by a negative top padding equal to its measured height. onScroll records whether the first and
 * last rows are visible. onTouchEvent uses those flags to take one start point per gesture,
 * stretch the footer when pushing up at the bottom, and step the header through DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, with changeHeaderViewByState updating its
 * views. A release past the threshold calls OnRefreshListener, and onRefreshComplete must follow
 * to hide the header. Load-more uses the view tag: onScrollStateChanged calls OnMoreListener when
 * the footer shows and the tag reads has-more, and onMoreComplete resets it.
 */
package com.mp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.mp.drawable.ActionBarDrawable;
import com.mp.utils.Util;

import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "PullToRefreshListView";

	private ActionBarDrawable themeDrawable;

	/**
	 * Header states held in state; state has no initialiser, so it starts at 0, which is
	 * PULL_To_REFRESH.
	 */
	private static final int PULL_To_REFRESH = 0;
	private static final int RELEASE_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	/**
	 * Load-more states live in the view's tag rather than a field; toInt reads them back, and a
	 * null or non-numeric tag counts as LV_STATE_HASMORE.
	 */
	private static final int LV_STATE_ALLMORE = 545;
	private static final int LV_STATE_HASMORE = 546;
	private static final int LV_STATE_MORE_LOADING = 547;
	private LayoutInflater inflater;
	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private ProgressBar footProgressBar;
	private TextView footMoreTV;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecoredWhenLastVisible = false;
	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecoredWhenFirstVisible = false;

	private int headContentWidth;
	RelativeLayout headRLayout;
	/**
	 * Natural header height: the hidden header sits at minus this top padding, and
	 * setShowHeaderView sets it to 0 when the header content is hidden.
	 */
	private int headContentHeight;
	/**
	 * 原始headView顶部内边距
	 */
	private int headContentOriginalTopPadding;

	/**
	 * Extra pull beyond the header height needed before a release refreshes; it is 30 dp in
	 * pixels, for example 60 px at density 2.
	 */
	private float spaceValue;

	/**
	 * 是否滑到最底部
	 */
	private boolean isLastItemVisible = true;
	private boolean isFirstItemVisible = true;
	/**
	 * 底部空白的高度
	 */
	private int bottomSpace = 0;
	/**
	 * 第一个可见元素的唯一,提供给内部interface使用
	 */
	private int firstVisiableIndex = 0;
	private int heightScreen;// 屏幕高度

	/**
	 * Latest scroll state from onScrollStateChanged; entering RELEASE_To_REFRESH requires it to be
	 * SCROLL_STATE_TOUCH_SCROLL.
	 */
	private int currentScrollState;
	private int state;

	/**
	 * Set on entering RELEASE_To_REFRESH so that falling back to PULL_To_REFRESH plays the reverse
	 * arrow rotation once.
	 */
	private boolean isBack;
	/**
	 * Touch Y taken when the first or last row was visible in the current gesture; every drag
	 * distance below is measured from it.
	 */
	private float startY;

	private Context context;
	private boolean showFootView = false, showHeaderView = true;

	private int scrollTop = 1;
	/**
	 * 刷新监听者
	 */
	public OnRefreshListener refreshListener;

	/**
	 * 加载更多监听者
	 */
	public OnMoreListener moreListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化前操作
	 * 
	 * @param c
	 *            content 备用
	 */
	private void init(Context c) {
		// Called from both constructors; the context must be an Activity, because the footer
		// inflater and the display are obtained from it by cast.
		this.context = c;// 获得content对象
		// Both rotations turn the arrow 180 degrees about its centre and keep the end pose: this
		// one for reaching the release point, the reverse one for going back.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);
		// 装配头部
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);

		headRLayout = (RelativeLayout) headView.findViewById(R.id.head_contentLayout);

		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);

		themeDrawable = new ActionBarDrawable(inflater.getContext(), R.drawable.ic_pulltorefresh_arrow);
		arrowImageView.setImageDrawable(themeDrawable);

		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// Read before the padding is overwritten below, so REFRESHING can restore the layout's own
		// top padding.
		headContentOriginalTopPadding = headView.getPaddingTop();
		// The header is not laid out yet, so it is measured by hand to learn the height used to
		// hide it.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		// 初始时将头部完全隐藏在顶部之外
		headView.setPadding(headView.getPaddingLeft(), -1 * headContentHeight,
				headView.getPaddingRight(), headView.getPaddingBottom());
		spaceValue = Util.dip2px(context, 30);
		System.out.println("初始高度：" + headContentHeight);
		System.out.println("初始TopPad：" + headContentOriginalTopPadding);
		System.out.println("初始spaceValue：" + spaceValue);

		// 装配头部与底部
		addHeaderView(headView);
		this.setOnScrollListener(this);
		footView = ((Activity) context).getLayoutInflater().inflate(R.layout.ww_listview_footer, null);
		footMoreTV = (TextView) footView.findViewById(R.id.listview_foot_more);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);

		// The footer starts with its text and progress hidden until setShowFootView(true).
		addFooterView(footView);
		setShowFootView(false);
		setShowHeaderView(true);

		// 获取屏幕高度
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取实例

		heightScreen = display.getHeight(); // 取得屏幕的高
		System.out.println("PullToRefreshListView中：height为：" + heightScreen);
		// Until initBottomSpace runs on a touch, the footer stretch would start from the full
		// screen height.
		bottomSpace = heightScreen;
	}

	/**
	 * 初始化底部remenber值
	 */
	public void initBottomSpace() {
		// Gap between the list's visible bottom and the screen bottom: a 1920 px screen with the
		// list ending at 1800 gives 120, and a list reaching the screen bottom gives 0.
		Rect viewRect = new Rect();
		PullToRefreshListView.this.getGlobalVisibleRect(viewRect);
		System.out.println("PullToRefreshListView中：viewRect.bottom为：" + viewRect.bottom);
		if (viewRect.bottom < heightScreen) {
			bottomSpace = heightScreen - viewRect.bottom;
		} else {
			bottomSpace = 0;
		}
		System.out.println("PullToRefreshListView中：bottomSpace为：" + bottomSpace);
	}

	/**
	 * 是否显示底部hender
	 * 
	 * @param isShow
	 */
	public void setShowFootView(boolean isShow) {
		// Besides visibility, this flag gates the onMore call and whether onMoreComplete updates
		// the tag.
		showFootView = isShow;
		footMoreTV.setVisibility(showFootView ? View.VISIBLE : View.GONE);
		footProgressBar.setVisibility(showFootView ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否显示上啦hender
	 * 
	 * @param b
	 */
	public void setShowHeaderView(boolean b) {
		showHeaderView = b;
		headRLayout.setVisibility(showHeaderView ? View.VISIBLE : View.GONE);
		// With the header content hidden the height becomes 0, so DONE uses zero top padding and
		// the release threshold shrinks to spaceValue; onTouchEvent also withholds onRefresh while
		// it is hidden.
		this.headContentHeight = showHeaderView ? headView.getMeasuredHeight() : 0;
	}

	/**
	 * 底步上啦刷新
	 */
	private View footView;

	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		// 提供给内部使用
		firstVisiableIndex = firstVisiableItem;
		isFirstItemVisible = (firstVisiableItem == 0);
		int visibleLastIndex = firstVisiableItem + visibleItemCount - 1;
		// 当view中的适配器不为空
		Adapter adapter = this.getAdapter();
		if (adapter != null) {
			// The wrapped adapter's count includes header and footer rows, so "last visible" means
			// the footer row is on screen; with no adapter the flag keeps its old value.
			if ((adapter.getCount() - 1) == visibleLastIndex) {// 到最底部
				isLastItemVisible = true;
			} else {
				isLastItemVisible = false;
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
		if (view.getChildCount() > 0) {
			View se = view.getChildAt(0);
			// Top of the first visible child at the latest scroll-state change, returned by
			// getScrollTop.
			scrollTop = se == null ? 0 : se.getTop();
		}
		if (getAdapter().getCount() == 0 || footView == null) {
		} else {
			boolean pull = false;
			try {
				// Loading is considered only when the footer is the last visible row; if
				// getPositionForView throws, pull stays false.
				if (view.getPositionForView(footView) == view.getLastVisiblePosition()) {
					pull = true;
				}
			} catch (Exception e) {
			}
			if (pull) {
				boolean hasMore = toInt(this.getTag()) == LV_STATE_HASMORE;
				if (hasMore) {
					// Moving the tag to loading stops further scroll-state changes from calling
					// onMore again until onMoreComplete sets the tag.
					this.setTag(LV_STATE_MORE_LOADING);

					footMoreTV.setText("加载中...");
					footProgressBar.setVisibility(showFootView ? View.VISIBLE : View.GONE);
					if (moreListener != null && showFootView) {
						moreListener.onMore();
					}
				}

			}
		}
	}

	private int toInt(Object tag) {
		int result = LV_STATE_HASMORE;
		try {
			result = Integer.parseInt(tag.toString());
		} catch (Exception e) {
		}
		return result;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Either flag records the start point and recomputes bottomSpace; when the first and
			// last rows are both visible, the second block records the same Y again.
			if (!isRecoredWhenLastVisible && isLastItemVisible) {
				isRecoredWhenLastVisible = true;
				startY = event.getY();
				// 二次算取点击位置
				initBottomSpace();
			}
			if (!isRecoredWhenFirstVisible && isFirstItemVisible) {
				isRecoredWhenFirstVisible = true;
				startY = event.getY();
				// 二次算取点击位置
				initBottomSpace();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			float tempY = event.getY();
			// Covers drags that began away from the top or bottom: the start point is taken at the
			// first move where that edge is visible.
			if (!isRecoredWhenLastVisible && isLastItemVisible) {
				isRecoredWhenLastVisible = true;
				startY = tempY;
			}
			if (!isRecoredWhenFirstVisible && isFirstItemVisible) {
				isRecoredWhenFirstVisible = true;
				startY = tempY;
				System.out.println("PullToRefreshListView中：startY为：" + startY);
			}

			// 手动实现
			if (isLastItemVisible && isRecoredWhenLastVisible) {
				if (footView != null) {
					// Pushing up stretches the footer by two thirds of the finger distance:
					// bottomSpace 0 and a 30 px push give 20 px, while a downward drag makes it
					// negative.
					int pandding = bottomSpace + (int) ((startY - tempY) / 1.5);
					footView.setPadding(footView.getPaddingLeft(), footView.getPaddingTop(),
							footView.getPaddingRight(), pandding);
				}
			}
			// The header state machine is skipped while refreshing, so a new drag cannot restart
			// it.
			if (isFirstItemVisible && isRecoredWhenFirstVisible && state != REFRESHING) {
				if (state == RELEASE_To_REFRESH) {
					// Keeps the list pinned at the top while the header is being pulled.
					this.setSelection(0);
					// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
					if (((tempY - startY) < headContentHeight + spaceValue) && (tempY - startY) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
					// 一下子推到顶了
					else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_To_REFRESH) {
					// Release threshold: with a 90 px header and spaceValue 60 px, a drag of 150
					// px or more during touch scrolling moves to RELEASE_To_REFRESH; returning to
					// or above startY goes to DONE.
					this.setSelection(0);
					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((tempY - startY) >= headContentHeight + spaceValue && currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();

					}
					// 上推到顶了
					else if ((tempY - startY) <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				}

				// done状态下
				else if (state == DONE) {
					// From DONE, any downward movement past startY restarts the pull.
					if ((tempY - startY) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}

				}
				// 更新headView的size
				if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
					// The header grows by two thirds of the drag: with a 90 px header, a 150 px
					// drag gives -90 + 100 = 10 px, so it is fully shown plus 10 px.
					int paddingTop = (int) (-1 * headContentHeight + (tempY - startY) / 1.5);
					headView.setPadding(headView.getPaddingLeft(), paddingTop, headView.getPaddingRight(),
							headView.getPaddingBottom());
				}

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing while refreshing or idle leaves the header unchanged.
			if (state == REFRESHING || state == DONE) {
			}
			// 在上提刷新头的状态下的up
			else if (state == PULL_To_REFRESH) {
				state = DONE;
				// 松开的时候滑动到最上面头拉的position
				setSelection(0);
				changeHeaderViewByState();
			} else if (state == RELEASE_To_REFRESH) {
				// 刷新的代码写在这里
				if (refreshListener != null && showHeaderView) {// 有滑动监听
					state = REFRESHING;
					changeHeaderViewByState();
					// The header stays in REFRESHING until onRefreshComplete is called.
					refreshListener.onRefresh();
				} else {
					// Without a listener, or with the header content hidden, a release past the
					// threshold snaps back to DONE.
					state = DONE;
					changeHeaderViewByState();
				}
			}
			// isRecored设为false，保证每次touchmove是都记录到起始位置
			if (isLastItemVisible && isRecoredWhenLastVisible) {
				// On release the footer padding returns to 0, not to bottomSpace.
				if (footView != null) {
					footView.setPadding(footView.getPaddingLeft(), footView.getPaddingTop(),
							footView.getPaddingRight(), 0);
				} else {
					this.setPadding(0, 0, 0, 0);
				}
			}
			// Clearing both flags makes the next gesture record a fresh startY.
			isRecoredWhenLastVisible = false;
			isRecoredWhenFirstVisible = false;
			isBack = false;
			break;
		}
		// Every event also reaches ListView, so normal scrolling and clicks keep working alongside
		// the header handling.
		return super.onTouchEvent(event);
	}

	/**
	 * 当状态改变时调用
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);

			tipsTextview.setText(R.string.pull_to_refresh_release_label);
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			if (isBack) {// 是由RELEASE_TO_REFRESH状态转变来的
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextview.setText(R.string.heank);
			break;
		case REFRESHING:

			// Restoring the layout's own top padding shows the whole header while refreshing.
			headView.setPadding(headView.getPaddingLeft(), headContentOriginalTopPadding, headView.getPaddingRight(),
					headView.getPaddingBottom());

			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case DONE:
			// Hides the header again by shifting it up by its full height.
			headView.setPadding(headView.getPaddingLeft(), -1 * headContentHeight, headView.getPaddingRight(),
					headView.getPaddingBottom());

			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			tipsTextview.setText(R.string.heank);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;

	}

	public void setOnMoreListener(OnMoreListener moreListener) {
		this.moreListener = moreListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnMoreListener {
		public void onMore();
	}

	public void onRefreshComplete(final String preTitle) {
		// The label is the prefix followed by the current date in the device locale's format; the
		// header then returns to DONE.
		lastUpdatedTextView.setText(preTitle + new Date().toLocaleString());

		state = DONE;
		changeHeaderViewByState();
	}

	public void onRefreshComplete() {
		onRefreshComplete("最近更新:");
	}

	public void onMoreComplete(boolean hasMore) {
		onMoreComplete(hasMore, "已更新全部内容");
	}

	public void onMoreComplete(boolean hasMore, String lv_state_allmore_text) {
		if (showFootView) {
			// The tag changes only while the footer is shown; otherwise the tag is left as it is
			// and the footer text and progress are hidden.
			setTag(hasMore ? LV_STATE_HASMORE : LV_STATE_ALLMORE);
			footMoreTV.setText(hasMore ? "加载中..." : lv_state_allmore_text);
			footProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		} else {
			footMoreTV.setVisibility(View.GONE);
			footProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		super.addFooterView(v, data, isSelectable);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// Missing layout params default to full width and wrapped height; a positive layout height
		// is measured exactly and anything else is left unconstrained, giving the header's natural
		// height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 得到在listView中底部的空白高度
	 * 
	 * @return
	 */
	public int getBottomSpace() {
		return bottomSpace;
	}

	public void setBottomSpace(int bottomSpace) {
		this.bottomSpace = bottomSpace;
	}

	/**
	 * 得到第一个可见索引的位置,int型，提供给内部interface使用
	 * 
	 * @return
	 */
	public int getFirstVisiableIndex() {
		return firstVisiableIndex;
	}

	/**
	 * Value from the latest onScrollStateChanged; it is 1 before the first scroll-state change.
	 */
	public int getScrollTop() {
		return scrollTop;
	}

}
