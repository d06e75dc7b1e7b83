/*
 * Shows a paged news list for the category id passed in the launching intent, with pull-down
 * reload and pull-up loading of the next page. getnewsData builds a fresh NewsListInfo for the
 * current page and, when past page 1, seeds it with the items already shown, then hands it to
 * HttpApi together with GetListnewsHandler. The handler rebuilds the adapter from that object's
 * list and switches load-more on or off by comparing page with allpage. The refresh callbacks
 * change the shared page field before calling getnewsData, so the request always uses the page
 * they set.
 */
package com.pridania.focus.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pridaLio.HttpApi;
import com.pridania.focus.adapter.NewsListAdapter;
import com.pridania.focus.info.NewsListInfo;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

public class ArticlescrapList extends BaseActy implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private NewsListInfo NewslistInfo;
	private PullToRefreshView pullRlesh;
	private NewsListAdapter newsAdapter;
	private ListView arti_search_pullListView;
	int page = 1;
	private TitleBar ar_article_titlebar;
	private int id;
	private String title;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xml_articlescraplist);
		// A missing "id" extra falls back to category 0.
		this.setId(this.getIntent().getIntExtra("id", 0));
		if (this.getIntent().hasExtra("title")) {
			title = this.getIntent().getStringExtra("title");
		}
		settitlebar();
		pullRlesh = (PullToRefreshView) this.findViewById(R.id.pull);
		arti_search_pullListView = (ListView) this
				.findViewById(R.id.arti_search_pullListView);
		getnewsData(getId());
		pullRlesh.setOnHeaderRefreshListener(this);
		pullRlesh.setOnFooterRefreshListener(this);
		page = 1;
	}

	/**
	 * 标题栏
	 */
	private void settitlebar() {
		ar_article_titlebar = (TitleBar) this.findViewById(R.id.ar_article_titlebar);
		// Default heading, replaced below only when the intent supplied a non-empty title.
		ar_article_titlebar.titleTV.setText("新闻列表");

		if (!TextUtils.isEmpty(title)) {
			ar_article_titlebar.titleTV.setText(title);
		}
		ar_article_titlebar.titleTV.setOnClickListener(this);

		ar_article_titlebar.setDrawableLeftBack();
		ar_article_titlebar.backTV
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArticlescrapList.this.finish();

					}
				});
	}

	private void getnewsData(int categoid) {
		DialogUtil.getInstance().getLoadDialog(context).show();
		// The field is replaced on the next line, so the old object is kept here to carry its
		// items forward; on page 1 they are dropped, which is how a header refresh starts over.
		NewsListInfo shownInfo = NewslistInfo;
		NewslistInfo = new NewsListInfo(page, categoid);
		// Example: on page 2 with 10 items showing, the new object's list begins with those 10. If
		// nothing was loaded before, nothing is carried over.
		if (page > 1 && shownInfo != null) {
			NewslistInfo.getArrayList().addAll(shownInfo.getArrayList());
		}
		HttpApi.getInstance().doActionWithMsg(NewslistInfo, GetListnewsHandler,
				0);

	}

	Handler GetListnewsHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Both refresh indicators and the loading dialog are cleared whatever the result,
				// so an empty reply still ends the spinner.
				pullRlesh.onHeaderRefreshComplete();
				pullRlesh.onFooterRefreshComplete();
				DialogUtil.getInstance().dismiss();
				// An empty list leaves the previous adapter and footer state untouched.
				if (NewslistInfo.getArrayList().size() > 0) {
					newsAdapter = new NewsListAdapter(ArticlescrapList.this,
							NewslistInfo.getArrayList());
					arti_search_pullListView.setAdapter(newsAdapter);
					newsAdapter.notifyDataSetChanged();

					// 判断是否是最后一页
					if (page == NewslistInfo.allpage) {
						pullRlesh.setEnablePullLoadMoreDataStatus(false);
						pullRlesh.setFooterViewVisable(false);
					} else {
						pullRlesh.setEnablePullLoadMoreDataStatus(true);
						pullRlesh.setFooterViewVisable(true);
					}
				}

				break;

			default:
				break;
			}
		}

	};

	public NewsListInfo getNewslistInfo() {
		return NewslistInfo;
	}

	public void setNewslistInfo(NewsListInfo newslistInfo) {
		NewslistInfo = newslistInfo;
	}

	public NewsListAdapter getNewsAdapter() {
		return newsAdapter;
	}

	public void setNewsAdapter(NewsListAdapter newsAdapter) {
		this.newsAdapter = newsAdapter;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the request so getnewsData asks for the next page and keeps
		// the current items.
		++page;
		getnewsData(getId());

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes getnewsData discard the previous items.
		page = 1;
		getnewsData(getId());

	}

}
