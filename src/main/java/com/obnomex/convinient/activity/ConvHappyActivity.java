/*
 * Shows a paged list fetched over HTTP, with pull-down to reload from page 1 and pull-up to load
 * the next page. onCreate builds the query object and adapter, wires the views, then sends the
 * first request. Each request shows a loading dialog, and its reply arrives on
 * happyDataGetedHandler, which updates the error views, ends both refresh animations, refreshes
 * the adapter and shows or hides paging from hasMoreData. Tapping a row opens a detail screen for
 * a result, and a returned participant count is written back into the tapped bean.
 */
package com.obnomex.convinient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvHappyInfo;
import com.obnomex.convinient.adapter.ConvHappyAdapter;
import com.obnomex.convinient.beans.ConvHappyBean;
import com.obnomex.convinient.util.DialogUtil;
import com.cyvimex.linquanbbs.R;
import com.mp.view.PullToRefreshListView;

public class ConvHappyActivity extends BaseActy implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView listView;
	private ConvHappyInfo happyInfo;
	private ConvHappyAdapter happyAdapter;
	/**
	 * The bean last tapped in the list; onActivityResult writes the updated participant count into
	 * it, so it must be set before a result comes back.
	 */
	private ConvHappyBean curBean;
	private PullToRefreshView pull;

	
	/**
	 * Only seeds the first ConvHappyInfo; later paging changes happyInfo.page, not this field.
	 */
	private int page;
	
	//error views
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;
	
	//header views
	private ImageView backBtn;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_happy);
		// Order matters: initData creates the adapter that getAllView attaches, and the request
		// goes last because its handler uses the pull and error views found in getAllView.
		initData();
		setBack();
		getAllView();
		getAllHappyData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		page = 1;
		setHappyInfo(new ConvHappyInfo(page));
		happyAdapter = new ConvHappyAdapter(this, happyInfo.happyBeans);
	}
	
	private void setBack() {
		backBtn = (ImageView) findViewById(R.id.conv_happy_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void getAllView(){
		pull = (PullToRefreshView) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		
		loadFailedView = (LoadFailedView) findViewById(R.id.conv_happy_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.conv_happy_loadnodata);
		
		listView = (ListView) findViewById(R.id.conv_happy_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes happyInfo.happyBeans directly, the same list the
				// adapter was built with.
				curBean = getHappyInfo().happyBeans.get(position);
				Intent intent = new Intent(ConvHappyActivity.this,ConvHappyDetailActivity.class);
				intent.putExtra("article_url", curBean.articleURL);
				intent.putExtra("article_id", curBean.articleID);
				intent.putExtra("title", curBean.getTitle());
				intent.putExtra("paticipant_num", curBean.paticipantNum);
				// Request code 1 is not checked on return; onActivityResult switches only on the
				// result code.
				startActivityForResult(intent, 1);
			}
		});
		listView.setAdapter(happyAdapter);
	}
	
	private void requestNewData() {
		// A header pull restarts from page 1.
		happyInfo.page = 1;
		getAllHappyData();
	}

	private void requestMoreData() {
		// A footer pull asks for the following page, e.g. page 2 becomes 3, before sending the
		// same query object again.
		happyInfo.page++;
		getAllHappyData();
	}
	
	private void getAllHappyData() {
		
		DialogUtil.getInstance().getLoadDialog(this).show();
		HttpApi.getInstance().doActionWithMsg(happyInfo, happyDataGetedHandler, 0);

	}


	/**
	 * Receives each HTTP reply; it undoes everything getAllHappyData started (dialog, refresh
	 * animations) whatever the result.
	 */
	Handler happyDataGetedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ErrorTreate();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			DialogUtil.getInstance().dismiss();
			happyAdapter.notifyDataSetChanged();
			// Pull-up loading and the footer are enabled only while the last reply reported more
			// data, so the user cannot page past the end.
			if (happyInfo.hasMoreData) {
				pull.setEnablePullLoadMoreDataStatus(true);
				pull.setFooterViewVisable(true);
			} else {
				pull.setEnablePullLoadMoreDataStatus(false);
				pull.setFooterViewVisable(false);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code set by the detail screen, not on the request code.
		switch (resultCode) {
		// result code set by the detail screen when the participant count changed
		case ConvHappyDetailActivity.UPDATE_COMM_NUM:
			String num = data.getStringExtra("paticipantNum");
			// Updates the tapped bean in place, so redrawing the adapter shows the new count
			// without another request.
			curBean.setPaticipantNum(num);
			happyAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	private void ErrorTreate(){
		// The request result is parsed as an integer: 0 means success, any other value shows the
		// failure view, and a non-numeric string throws NumberFormatException here.
		int resultCode = Integer.parseInt(happyInfo.requestResult);
		switch (resultCode) {
		case 0:
			loadFailedView.setVisibility(View.GONE);
			loadNODataView.setVisibility(View.GONE);
			// A successful reply with no beans shows the no-data view instead of an empty list.
			if (happyInfo.happyBeans.size() == 0) {
				loadNODataView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			loadFailedView.setVisibility(View.VISIBLE);
			loadNODataView.setVisibility(View.GONE);
			break;
		}

	}
	
	
	public ListView getListView() {
		return listView;
	}

	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
	}

	public ConvHappyInfo getHappyInfo() {
		return happyInfo;
	}

	public void setHappyInfo(ConvHappyInfo happyInfo) {
		this.happyInfo = happyInfo;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ImageView getBackBtn() {
		return backBtn;
	}

	public void setBackBtn(ImageView backBtn) {
		this.backBtn = backBtn;
	}

	public ConvHappyAdapter getHappyAdapter() {
		return happyAdapter;
	}

	public void setHappyAdapter(ConvHappyAdapter happyAdapter) {
		this.happyAdapter = happyAdapter;
	}

	public LoadFailedView getLoadFailedView() {
		return loadFailedView;
	}

	public void setLoadFailedView(LoadFailedView loadFailedView) {
		this.loadFailedView = loadFailedView;
	}

	public LoadNODataView getLoadNODataView() {
		return loadNODataView;
	}

	public void setLoadNODataView(LoadNODataView loadNODataView) {
		this.loadNODataView = loadNODataView;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		requestMoreData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestNewData();
	}

}
