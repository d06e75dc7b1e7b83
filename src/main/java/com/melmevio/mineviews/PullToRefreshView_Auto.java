package com.melmevio.mineviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

/**
 * Pull down to refresh / load more at the bottom, around one list (or scroll view). The header sits above the
 * content with a negative top margin, the footer below it; moving the header margin shows either of them.
 * The footer loads automatically as soon as the list is dragged up at its end; subclasses may set
 * {@link #autoLoadMore} to false, then the footer has to be pulled up and released like the header.
 * The app's other pull-to-refresh views (com.pridania.view.PullToRefreshView,
 * com.brivotra.myviews.PullToRefreshView and their subclasses) are this one with their own listener types.
 */
public class PullToRefreshView_Auto extends LinearLayout {

	/**
	 * Header and footer states; PULL_UP_STATE and PULL_DOWN_STATE are only values of mPullState,
	 * which is -1 while no pull is under way.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/** true: load more as soon as the list is dragged up at its end; false: pull the footer up and release */
	protected boolean autoLoadMore = true;
	/**
	 * Screen Y of the last touch, from getRawY.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderTextView;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterTextView;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = -1;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private boolean headerEnable = true;
	private boolean footerVisable = true;
	private boolean loadMoreEnable = true;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView_Auto(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);
		addHeaderView();
	}

	/**
	 * Converts dp to px, rounded to the nearest pixel: dip(50) at density 1.5 is 75.5, which
	 * becomes 75.
	 */
	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	// the text of the header or footer bar, right of its icon
	private TextView addText(LinearLayout bar, String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = dip(10);
		bar.addView(textView, textParams);
		return textView;
	}

	// the footer's text while it is not loading
	private String footerText() {
		return autoLoadMore ? "加载更多" : "上拉加载更多";
	}

	private void addHeaderView() {
		LinearLayout header = new LinearLayout(getContext());
		header.setGravity(Gravity.CENTER);
		FrameLayout iconLayout = new FrameLayout(getContext());
		mHeaderImageView = new ImageView(getContext());
		mHeaderImageView.setImageResource(R.drawable.default_ptr_flip);
		iconLayout.addView(mHeaderImageView, new FrameLayout.LayoutParams(dip(24), dip(24), Gravity.CENTER));
		mHeaderProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mHeaderProgressBar.setVisibility(View.GONE);
		iconLayout.addView(mHeaderProgressBar, new FrameLayout.LayoutParams(dip(24), dip(24), Gravity.CENTER));
		header.addView(iconLayout, new LinearLayout.LayoutParams(dip(30), dip(30)));
		mHeaderTextView = addText(header, "下拉刷新");
		mHeaderView = header;
		// The header rests with a top margin of minus its height, out of sight above the content.
		mHeaderViewHeight = dip(60);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	private void addFooterView() {
		LinearLayout footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		mFooterProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mFooterProgressBar.setVisibility(View.GONE);
		footer.addView(mFooterProgressBar, new LinearLayout.LayoutParams(dip(24), dip(24)));
		mFooterTextView = addText(footer, footerText());
		mFooterView = footer;
		mFooterViewHeight = dip(50);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		mFooterView.setVisibility(footerVisable ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here, after inflation, so the footer comes after the XML children and lies below
		// the list.
		addFooterView();
		// Only the first AdapterView or ScrollView child is taken, and only if setChildView has
		// not set one.
		if (mAdapterView == null && mScrollView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (view instanceof AdapterView<?>) {
					mAdapterView = (AdapterView<?>) view;
					break;
				}
				if (view instanceof ScrollView) {
					mScrollView = (ScrollView) view;
					break;
				}
			}
		}
	}

	/**
	 * The list (or scroll view) whose position decides when a pull starts
	 */
	public void setChildView(View view) {
		// Both are cleared so only one drives the pull; any other view leaves neither, and no pull
		// ever starts.
		mAdapterView = null;
		mScrollView = null;
		if (view instanceof AdapterView<?>) {
			mAdapterView = (AdapterView<?>) view;
		} else if (view instanceof ScrollView) {
			mScrollView = (ScrollView) view;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Moves within the touch slop never start a pull.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				if (mPullState == PULL_UP_STATE && autoLoadMore) {
					// load more at once, the list keeps its touch
					footerRefreshing();
					return false;
				}
				// Taking the gesture sends the rest of it to onTouchEvent; mLastMotionY still
				// holds the down position, so the first move there counts the whole distance since
				// the down.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is per move, since mLastMotionY is updated after each move.
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE && !autoLoadMore) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN_STATE && mHeaderState != REFRESHING) {
				// A header fully shown (margin 0 or more) on release starts the refresh; otherwise
				// it slides back out of sight.
				if (getHeaderTopMargin() >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE && !autoLoadMore && mFooterState != REFRESHING) {
				// The footer counts as fully shown when the margin reaches minus both heights: 60
				// dp and 50 dp give -110 dp.
				if (-getHeaderTopMargin() >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			// The next gesture has to start a pull again through isRefreshViewScroll.
			mPullState = -1;
			break;
		default:
			break;
		}
		// Always consumed, so the rest of a taken gesture stays with this view.
		return true;
	}

	/**
	 * Whether a move of deltaY starts a pull (down at the top, up at the end); sets the pull direction
	 */
	public boolean isRefreshViewScroll(int deltaY) {
		// No new pull starts while either a refresh or a load is running.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > 0) {
				if (!headerEnable) {
					return false;
				}
				// getChildAt counts only the visible children; with none the list is empty, and it
				// may always be pulled down.
				View child = mAdapterView.getChildAt(0);
				if (child == null) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				if (mAdapterView.getFirstVisiblePosition() == 0
						&& Math.abs(child.getTop() - mAdapterView.getPaddingTop()) <= 8) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				if (!footerVisable || !loadMoreEnable) {
					return false;
				}
				// An empty list never loads more.
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// The end is reached when the last item's bottom is inside the list and the last
				// position is shown; getCount includes any list headers and footers.
				if (lastChild.getBottom() <= mAdapterView.getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			if (deltaY > 0 && headerEnable && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && footerVisable && loadMoreEnable && child != null
					&& child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the header by deltaY while pulling down and flips the arrow at the release point
	 */
	public void headerPrepareToRefresh(int deltaY) {
		// a pull down does not push the header up past its rest place
		if (mHeaderState == REFRESHING || deltaY < 0 && getHeaderTopMargin() <= -mHeaderViewHeight) {
			return;
		}
		int newTopMargin = moveHeader(deltaY);
		// A margin of 0 or more means the header is fully out, so a release now refreshes; the
		// state check keeps the flip from replaying on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开刷新");
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mFlipAnimation);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			if (mHeaderState != PULL_TO_REFRESH) {
				mHeaderImageView.clearAnimation();
				mHeaderImageView.startAnimation(mReverseFlipAnimation);
			}
			mHeaderTextView.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	// moves the footer by deltaY while pulling up (autoLoadMore false)
	private void footerPrepareToRefresh(int deltaY) {
		// a pull up does not bring the header down past its rest place
		if (deltaY > 0 && getHeaderTopMargin() >= -mHeaderViewHeight) {
			return;
		}
		int newTopMargin = moveHeader(deltaY);
		// The footer shows its release text once the margin reaches minus both heights.
		if (-newTopMargin >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (-newTopMargin < mHeaderViewHeight + mFooterViewHeight) {
			mFooterTextView.setText(footerText());
			mFooterState = PULL_TO_REFRESH;
		}
	}

	private int moveHeader(int deltaY) {
		// The header follows at 30% of the finger: a 100 px drag moves it 30 px.
		setHeaderTopMargin((int) (getHeaderTopMargin() + deltaY * 0.3f));
		return getHeaderTopMargin();
	}

	/**
	 * Shows the header as refreshing and tells the header listener
	 */
	public void headerRefreshing() {
		// The state is set first, so isRefreshViewScroll blocks new pulls until
		// onHeaderRefreshComplete.
		mHeaderState = REFRESHING;
		// Margin 0 keeps the header fully shown while it refreshes.
		setHeaderTopMargin(0);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Shows the footer as loading and tells the footer listener
	 */
	public void footerRefreshing() {
		// Ignored while either refresh runs, or while the footer is hidden or loading more is off;
		// this also drops repeated triggers from further moves.
		if (mFooterState == REFRESHING || mHeaderState == REFRESHING || !footerVisable || !loadMoreEnable) {
			return;
		}
		mFooterState = REFRESHING;
		// Shifts everything up by both heights so the footer is fully in view: 60 dp + 50 dp gives
		// -110 dp.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Every move of the header goes through here (-header height: hidden, 0: fully shown)
	 */
	public void setHeaderTopMargin(int topMargin) {
		// New layout params request a new layout, so the content and the footer move with the
		// header.
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	public int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	public int getmHeaderViewHeight() {
		return mHeaderViewHeight;
	}

	/**
	 * Until this is called the header stays shown and no pull starts.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
		mHeaderState = PULL_TO_REFRESH;
	}

	public void onFooterRefreshComplete() {
		closeFootView();
	}

	/**
	 * Hides the footer again and ends its loading state
	 */
	public void closeFootView() {
		// While a header refresh is showing, the header margin is left alone.
		if (mHeaderState != REFRESHING) {
			setHeaderTopMargin(-mHeaderViewHeight);
		}
		// The footer is null until onFinishInflate has run.
		if (mFooterView != null) {
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterTextView.setText(footerText());
		}
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * false: no pull down to refresh
	 */
	public void setHeaderView(boolean enable) {
		headerEnable = enable;
	}

	/**
	 * The same as {@link #setHeaderView(boolean)}
	 */
	public void setEnablePullTorefresh(boolean enable) {
		setHeaderView(enable);
	}

	public View getMyListPull_to_refresh_header() {
		return mHeaderView;
	}

	/**
	 * Hiding the footer also stops loading more, since footerVisable is checked before every pull
	 * up.
	 */
	public void setFooterViewVisable(boolean visable) {
		footerVisable = visable;
		if (mFooterView != null) {
			mFooterView.setVisibility(visable ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * false: no more pages, loading more stops
	 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		loadMoreEnable = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView_Auto view);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView_Auto view);
	}
}
