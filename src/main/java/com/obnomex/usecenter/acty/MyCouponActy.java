/*
 * Shows the user's group-buy coupons in an expandable list, filtered by one of four status tabs
 * and paged by pull-to-refresh. One MyCouponInfo carries both the request parameters (page,
 * status) and the reply (couponMap, count), and the adapter is built over its couponMap. Each tab
 * click or pull sets page and status, then requestData shows a load dialog and hands info and
 * mHandler to HttpApi. handleMessage then updates the load-more state, refreshes and expands the
 * list, and ErrorTreat picks which of the list, failure view and empty view is shown.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.adapter.CouponListAdapter;
import com.obnomex.usecenter.info.MyCouponInfo;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

public class MyCouponActy extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	
	private TitleBar titleBar;
	// 错误的视图
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;
	
	private PullToRefreshView pull;
	private ExpandableListView listView;
	// 团购券列表[分为四类]
	private MyCouponInfo info;
	private CouponListAdapter mAdapter;
	
	/** 0:待使用 1：已使用 2:已过期 3:已废弃*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_mycoupon);
		// initData must run before findViews, because findViews passes mAdapter to
		// listView.setAdapter and would otherwise pass null.
		initData();
		findViews();
		requestData();
	}
	
	private void initData(){
		info = new MyCouponInfo();
		mAdapter = new CouponListAdapter(this, info.couponMap);
	}
	
	private void findViews(){
		titleBar = (TitleBar)findViewById(R.id.amc_tb_titleBar);
		titleBar.titleTV.setText("我的团购券");
		titleBar.backTV.setOnClickListener(this);
		
		//空视图设置
		loadFailedView = (LoadFailedView) findViewById(R.id.amc_rb_coupon_failed);
		loadNODataView = (LoadNODataView) findViewById(R.id.amc_rb_coupon_nodata);
		loadNODataView.bigTitleTv.setText("还没有数据哟~");
		loadNODataView.smallTitleTv.setText("快去团购一个吧~");
		
		pull = (PullToRefreshView)findViewById(R.id.coupon_pull);
		pull.setVisibility(View.VISIBLE);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		pull.setEnablePullTorefresh(true);
		pull.setEnablePullLoadMoreDataStatus(true);
		
		listView = (ExpandableListView)findViewById(R.id.coupon_list);
		listView.setAdapter(mAdapter);
		
		((RadioButton)findViewById(R.id.amc_rb_coupon_expired)).setOnClickListener(this);
		((RadioButton)findViewById(R.id.amc_rb_coupon_obsolete)).setOnClickListener(this);
		((RadioButton)findViewById(R.id.amc_rb_coupon_unused)).setOnClickListener(this);
		((RadioButton)findViewById(R.id.amc_rb_coupon_used)).setOnClickListener(this);
	}

	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			// A count below 10 turns off pulling for more; for example, count 7 disables the
			// footer pull and count 10 keeps it enabled.
			if(info.count < 10)
				pull.setEnablePullLoadMoreDataStatus(false);
			else
				pull.setEnablePullLoadMoreDataStatus(true);
			// refresh is called before notifyDataSetChanged, so the adapter's keys reflect the new
			// couponMap before the list redraws.
			mAdapter.refresh();
			mAdapter.notifyDataSetChanged();
			
			// Expands every group so coupons show without tapping; the loop bound is keys.size()
			// after the refresh above.
			for(int i=0;i<mAdapter.keys.size();i++){
				listView.expandGroup(i);
			}
			
			// Both completions are called because one handler serves header and footer pulls alike
			// and cannot tell which one started the request.
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			ErrorTreat();
		};
	};
	
	private void requestData(){
		DialogUtil.getInstance().getLoadDialog(context).show();
		// The handler does not check msg.what, so the code 10 passed here only tags the message.
		HttpApi.getInstance().doActionWithMsg(info, mHandler, 10, "GBK");
	};
	
	private void ErrorTreat(){
		// requestResult must be a numeric string, since parseInt throws NumberFormatException on
		// anything else.
		int result = Integer.parseInt(info.requestResult());
		switch (result) {
		case 0:
			if(info.couponMap.size() > 0){				
				pull.setVisibility(View.VISIBLE);
				loadFailedView.setVisibility(View.GONE);
				loadNODataView.setVisibility(View.GONE);
			}else {//请求成功，但没有数据
				pull.setVisibility(View.GONE);
				loadFailedView.setVisibility(View.GONE);
				loadNODataView.setVisibility(View.VISIBLE);
				// Status 0 is the unused tab; for the other tabs the empty view hides the hint
				// line that suggests buying.
				if(info.status != 0)//非待使用状态下不提示去团购
					loadNODataView.smallTitleTv.setVisibility(View.GONE);
				else
					loadNODataView.smallTitleTv.setVisibility(View.VISIBLE);
			}
			break;
		// Results 1 and 2 both show the failure view in place of the list.
		case 1:
		case 2:
			pull.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.VISIBLE);
			loadNODataView.setVisibility(View.GONE);
			break;

		// Any other result code leaves the visibility of all three views as it was.
		default:
			break;
		}
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.amc_rb_coupon_unused://0
			// Each tab restarts at page 1 with the status code given in the comment on that case
			// label.
			info.page = 1;
			info.status = 0;
			requestData();
			break;
		case R.id.amc_rb_coupon_used://1
			info.page = 1;
			info.status = 1;
			requestData();
			break;
		case R.id.amc_rb_coupon_expired://2
			info.page = 1;
			info.status = 2;
			requestData();
			break;
		case R.id.amc_rb_coupon_obsolete://3
			info.page = 1;
			info.status = 3;
			requestData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer pull asks for the next page and keeps the current status tab.
		info.page = info.page+1;
		requestData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header pull reloads the current tab from page 1.
		info.page = 1;
		requestData();
	}
}
