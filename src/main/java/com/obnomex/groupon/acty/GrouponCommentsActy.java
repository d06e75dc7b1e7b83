/*
 * Lists the comments of one product page by page, loading the next page when the list is scrolled
 * to its end. onCreate shows the average score from the "score" extra and sets the product id from
 * the "id" extra before the first request; requestData sends the shared commentListInfo for the
 * current page, and mHandler appends the returned comments to the adapter. The isLoading and
 * hasMore flags keep onScroll from sending another request while one is pending or after the last
 * page.
 */
package com.obnomex.groupon.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.GetCommentListInfo;
import com.obnomex.groupon.item.GrouponCommentItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of a group-buying product, page by page
 */
public class GrouponCommentsActy extends BaseActy implements AbsListView.OnScrollListener {

	private TitleBar titleBar;
	private RatingBar scoreRB;
	private TextView scoreTV;
	private TextView emptyTV;
	private ListView listView;
	private ItemAdapter itemAdapter;

	private GetCommentListInfo commentListInfo = new GetCommentListInfo();
	private final int GET_COMMENT_LIST_OK = 18;
	/**
	 * One-based page number; raised in onScroll just before each further request and never reset.
	 */
	private int page = 1;
	private boolean isLoading = false;
	/**
	 * Cleared when a page comes back empty or a request fails; after that onScroll requests no
	 * more pages.
	 */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_comments);
		findViews();
		float score = getIntent().getFloatExtra("score", 0);
		scoreRB.setRating(score);
		scoreTV.setText(score + "分");
		commentListInfo.setId(getIntent().getIntExtra("id", 0));
		requestData();
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.agcs_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("全部评价");
		titleBar.backTV.setOnClickListener(this);
		scoreRB = (RatingBar) findViewById(R.id.agcs_rb_score);
		scoreTV = (TextView) findViewById(R.id.agcs_tv_score);
		emptyTV = (TextView) findViewById(R.id.agcs_tv_empty);
		listView = (ListView) findViewById(R.id.agcs_lv_list);
		itemAdapter = new ItemAdapter(this);
		listView.setAdapter(itemAdapter);
		listView.setOnScrollListener(this);
	}

	private void requestData() {
		// Set before sending because onScroll keeps firing while the list sits at its end; without
		// it the same page would be requested repeatedly.
		isLoading = true;
		commentListInfo.setPage(page);
		DialogUtil.getInstance().getLoadDialog(context).show();
		HttpApi.getInstance().doActionWithMsg(commentListInfo, mHandler, GET_COMMENT_LIST_OK, "GBK");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// next page when the end of the list is reached
		if (!isLoading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: 20 rows, first visible 15 and 5 visible gives 15 + 5 >= 20, so page 1
			// becomes 2. totalItemCount > 0 stops an empty list from starting requests by itself.
			page++;
			requestData();
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_COMMENT_LIST_OK:
					// Cleared before the result is checked so scrolling is not blocked after a
					// reply; on failure hasMore is what stops further pages.
					isLoading = false;
					if ("0".equals(commentListInfo.requestResult())) {
						ArrayList<GrouponCommentItem> list = commentListInfo.getCommentItems();
						if (list.size() == 0) {
							hasMore = false;
						}
						itemAdapter.addItems((List) list);
						itemAdapter.notifyDataSetChanged();
					} else {
						hasMore = false;
						CustomToast.showToast(GrouponCommentsActy.this, commentListInfo.getMessage());
					}
					// Runs after both branches, so the empty label matches the adapter after every
					// reply.
					emptyTV.setVisibility(itemAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
					break;
			}
		};
	};
}
