package com.brivotra.myviews.xmfpubu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Waterfall list in two columns (the items of the adapter are laid out two per row) with a pull-down header that
 * refreshes (onRefresh) and a footer that loads more when pulled up or clicked (onLoadMore).
 */
public class XListView extends ListView {
	private static final int COLUMNS = 2;
	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private float mLastY = -1;
	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private boolean mPullRefreshing = false;
	private LinearLayout mFooterView;
	private TextView mFooterText;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderHeight = dp(60);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setText("下拉刷新");
		mHeaderView.addView(mHeaderText);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, dp(10), 0, dp(10));
		mFooterText = new TextView(context);
		mFooterText.setText("查看更多");
		mFooterView.addView(mFooterText);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new ColumnAdapter(adapter));
	}

	/** shows / hides the "load more" footer */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterText.setVisibility(View.GONE);
			mFooterView.setPadding(0, 0, 0, 0);
		} else {
			mPullLoading = false;
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setText("查看更多");
			mFooterView.setPadding(0, dp(10), 0, dp(10));
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			mHeaderText.setText("下拉刷新");
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterText.setText("查看更多");
		}
		mFooterView.setPadding(0, mEnablePullLoad ? dp(10) : 0, 0, mEnablePullLoad ? dp(10) : 0);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		int height = mHeaderView.getLayoutParams().height + (int) delta;
		setHeaderHeight(height);
		if (!mPullRefreshing) {
			mHeaderText.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		int bottom = mFooterView.getPaddingBottom() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			mFooterText.setText(bottom > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
		}
		mFooterView.setPadding(0, mFooterView.getPaddingTop(), 0, Math.max(0, bottom));
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getLayoutParams().height > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1 && (mFooterView.getPaddingBottom() > dp(10) || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && mHeaderView.getLayoutParams().height > 0) {
				if (mHeaderView.getLayoutParams().height > mHeaderHeight && !mPullRefreshing) {
					mPullRefreshing = true;
					mHeaderText.setText("正在加载...");
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					setHeaderHeight(0);
				}
			}
			if (getLastVisiblePosition() == getCount() - 1 && mFooterView.getPaddingBottom() > dp(10)) {
				if (mFooterView.getPaddingBottom() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				mFooterView.setPadding(0, mEnablePullLoad ? dp(10) : 0, 0, mEnablePullLoad ? dp(10) : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** Puts the items of the wrapped adapter two by two into the rows of the list. */
	private class ColumnAdapter extends BaseAdapter {
		private ListAdapter mAdapter;

		ColumnAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return (mAdapter.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position * COLUMNS);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			if (convertView instanceof LinearLayout) {
				row = (LinearLayout) convertView;
			} else {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				for (int i = 0; i < COLUMNS; i++) {
					row.addView(new FrameLayout(getContext()),
							new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			for (int i = 0; i < COLUMNS; i++) {
				FrameLayout cell = (FrameLayout) row.getChildAt(i);
				int itemPosition = position * COLUMNS + i;
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				if (itemPosition < mAdapter.getCount()) {
					int type = mAdapter.getItemViewType(itemPosition);
					if (type < 0 || !Integer.valueOf(type).equals(cell.getTag())) {
						old = null;
					}
					cell.setTag(Integer.valueOf(type));
					View item = mAdapter.getView(itemPosition, old, cell);
					if (item != old) {
						cell.removeAllViews();
						cell.addView(item);
					}
					cell.setVisibility(View.VISIBLE);
				} else {
					cell.setVisibility(View.INVISIBLE);
				}
			}
			return row;
		}
	}
}
