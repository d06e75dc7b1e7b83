/*
 * Shows the user's messages in a paged pull-to-refresh list: a tap opens the message details, and
 * a long press reveals a delete button on that item. A non-empty tag means delete mode is on for
 * curMessageItem; the touch listener, item clicks, view clicks and the back key all leave delete
 * mode before doing anything else. One handler serves both the list fetch (0x12) and the delete
 * request (0x13), telling them apart by msg.what. curPage moves forward only after a page that
 * returned items, and a header refresh clears the adapter and starts again from page 1.
 */
package com.obnomex.usecenter.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.DeleteMessageInfo;
import com.obnomex.usecenter.info.GetUserMessageInfo;
import com.obnomex.usecenter.item.MessageItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

public class MyMessageActy extends BaseActy implements AdapterView.OnItemClickListener, ItemAdapter.OnViewClickListener, AdapterView.OnItemLongClickListener
, PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private TitleBar titleBar;
	private PullToRefreshView plist;
	private ListView listView;
	private ItemAdapter itemAdapter;
	private GetUserMessageInfo getUserMessageInfo = new GetUserMessageInfo();
	
	private final int GET_MESSAGE_OK = 0x12;
	/**
	 * The next page to fetch. It goes up only when a page returns items, so it is still 1 if
	 * nothing has loaded since the last reset.
	 */
	private int curPage = 1;
	// 错误的视图
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;
	
	private String tag;//判断长按状态,删除按钮是显示还是隐藏
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_mymessage);
		findViews();
		requestData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void findViews(){
		titleBar = (TitleBar)findViewById(R.id.amm_tb_titleBar);
		titleBar.setTitleText("我的消息");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		plist = (PullToRefreshView) findViewById(R.id.amm_prv_pull);
		plist.setOnHeaderRefreshListener(this);
		plist.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.amm_lv_listView);
		itemAdapter = new ItemAdapter(this);
		
		itemAdapter.setOnViewClickListener(this);	
		listView.setAdapter(itemAdapter);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_DOWN, isTouchDown records whether delete mode was on when the finger
				// went down.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					isTouchDown = false;
					isDismissTap = false;
					if(tag != null && !TextUtils.isEmpty(tag)){
						isTouchDown = true;
					}
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					// If delete mode was on at touch-down, lifting the finger leaves it and sets
					// isDismissTap, so the onItemClick that follows ignores this tap instead of
					// opening the item.
					if(isTouchDown && tag != null && !TextUtils.isEmpty(tag)){
						curMessageItem.setDel(false);
						tag = null;
						itemAdapter.notifyDataSetChanged();
						isTouchDown = false;
						isDismissTap = true;
					}
				}
				// Returning false leaves the event unconsumed, so the list still runs its own
				// click and long-click handling.
				return false;
			}
		});
		
		// 错误视图 
		loadFailedView = (LoadFailedView) findViewById(R.id.amm_lfv_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.amm_lnv_loadnodata);
		loadFailedView.setVisibility(View.GONE);
		loadNODataView.setVisibility(View.GONE);
	}
	
	private void requestData() {
		//请求网络获取数据
		if (curPage == 1) {
			DialogUtil.getInstance().getLoadDialog(context).show();
		}
		getUserMessageInfo.setPage(curPage);
		HttpApi.getInstance().doActionWithMsg(getUserMessageInfo, mHandler, GET_MESSAGE_OK);
	}
	
	@Override
	public void onClick(View v) {
		// This override does not call super.onClick; the back view is handled here with finish.
		switch (v.getId()) {
		case R.id.tb_tv_back://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private boolean isTouchDown = false;
	/**
	 * Set by the touch listener and cleared by onItemClick, so it applies to exactly one item
	 * click.
	 */
	private boolean isDismissTap = false;//本次点击仅用于隐藏删除按钮
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for both message codes, including delete replies that never
			// showed one.
			DialogUtil.getInstance().dismiss();
			switch (msg.what) {
			case GET_MESSAGE_OK:
				if("0".equals(getUserMessageInfo.requestResult())) {
					List<MessageItem> list = getUserMessageInfo.getList();
					loadFailedView.setVisibility(View.GONE);
					plist.onHeaderRefreshComplete();
					plist.onFooterRefreshComplete();
					if (list != null && list.size() > 0) {
						// A first page of 20 items appends them, moves curPage to 2 and keeps
						// load-more enabled; 15 items would disable it.
						curPage++;
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						plist.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);
						plist.setEnablePullLoadMoreDataStatus(list.size() >= 20 ? true : false);
						// curPage is 2 only right after the first non-empty page, so footer
						// visibility is set here just once; later pages leave it as it was.
						if (curPage < 3) {
							plist.setFooterViewVisable(list.size() >= 20 ? true : false);
						}
					} else {
						plist.setEnablePullLoadMoreDataStatus(false);
						plist.setFooterViewVisable(false);
						// An empty reply on page 1 swaps the list for the no-data view; an empty
						// later page keeps the loaded items visible.
						plist.setVisibility(curPage == 1 ? (View.GONE) : (View.VISIBLE));
						loadNODataView.setVisibility(curPage == 1 ? (View.VISIBLE) : (View.GONE));
					}
					plist.onHeaderRefreshComplete();
				} else {
					// 请求失败时的逻辑
					plist.onHeaderRefreshComplete();
					plist.setEnablePullLoadMoreDataStatus(false);
					plist.setFooterViewVisable(false);
					// On a failed fetch the whole list is hidden behind the failure view, even if
					// earlier pages were loaded.
					plist.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(getUserMessageInfo.getMessage())) {
						CustomToast.showToast(getApplicationContext(), getUserMessageInfo.getMessage());
					}
				}
				break;
			case DELETE_MESSAGE_OK:
				// On a successful delete, delete mode ends and the row at curPos is removed
				// locally without fetching the list again.
				if ("0".equals(deleteMessageInfo.requestResult())) {
					tag = null;
					isTouchDown = false;
					itemAdapter.remove(curPos);
					itemAdapter.notifyDataSetChanged();
					if (!TextUtils.isEmpty(deleteMessageInfo.getMessage())) {
						CustomToast.showToast(AppApplication.getMyContext(), deleteMessageInfo.getMessage());
					}else {
						CustomToast.showToast(AppApplication.getMyContext(), "删除成功！");
					}
				} else {
					CustomToast.showToast(AppApplication.getMyContext(), deleteMessageInfo.getMessage());
				}
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * The item whose delete flag is toggled; a long press sets it in normal mode, and a tap sets
	 * it before opening the details.
	 */
	private MessageItem curMessageItem;
	@Override
	public void onViewClick(View view, int position) {
		XYLog.i("MyMessageActy", ":::::::onViewClick::::选择了第> "+position+" <个");
		
		XYLog.i("MyMessageActy", "onViewClick:::::::tag::::::::"+tag);
		
		// In delete mode, the delete button sends a request with curMessageItem's msgtoid and
		// remembers the row position; any other view just leaves delete mode.
		if(tag != null && !TextUtils.isEmpty(tag)){
			if (view.getId() == R.id.im_btn_delete) {
				curPos = position;
				String[] str = {String.valueOf(curMessageItem.getMsgtoid())};
				deleteMessageInfo.setDeletepm_deluid(str);
				HttpApi.getInstance().doActionWithMsg(deleteMessageInfo, mHandler, DELETE_MESSAGE_OK);
			} else {
				curMessageItem.setDel(false);
				tag = null;
				itemAdapter.notifyDataSetChanged();
			}
		}else{
			curMessageItem = (MessageItem) itemAdapter.getItem(position);
			MessageItem values = (MessageItem) itemAdapter.getItem(position);
			Intent i = new Intent(this, MessageDetailsActy.class);
			// The item is passed as the "item" extra, which requires MessageItem to be
			// Serializable or Parcelable.
			i.putExtra("item", values);
			startActivity(i);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		XYLog.i("MyMessageActy", ":::::onItemClick::::::选择了第> "+position+" <个");
		XYLog.i("MyMessageActy", "onItemClick:::::::tag::::::::"+tag);
		
		// A tap that only dismissed delete mode is swallowed once; otherwise the tap either leaves
		// delete mode or is handled like a view click.
		if(isDismissTap){
			isDismissTap = false;
		}else if(tag != null && !TextUtils.isEmpty(tag)){
			curMessageItem.setDel(false);
			tag = null;
			itemAdapter.notifyDataSetChanged();
		}else
			onViewClick(view, position);
	}
	
	private int curPos;
	private DeleteMessageInfo deleteMessageInfo = new DeleteMessageInfo();
	private final int DELETE_MESSAGE_OK = 0x13;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		XYLog.i("MyMessageActy", ":::::onItemLongClick::::::选择了第> "+position+" <个");
		
		// curMessageItem is replaced only when tag is null, so a long press made during delete
		// mode acts on the item already marked.
		if(tag == null && TextUtils.isEmpty(tag))
			curMessageItem = (MessageItem)itemAdapter.getItem(position);
		
		// The long press toggles delete mode: leaving it clears the flag, and entering it stores
		// the position as a string (position 4 gives "4") and flags the item.
		if(tag != null && !TextUtils.isEmpty(tag)){
			curMessageItem.setDel(false);
			tag = null;
		}else{
			tag = position + "";
			curMessageItem.setDel(true);
		}
		
		XYLog.i("MyMessageActy", "onItemLongClick:::::::tag::::::::"+tag);
		
		itemAdapter.notifyDataSetChanged();
		// Returning true consumes the long press, so the list does not also deliver an item click
		// for it.
		return true;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			XYLog.i("MyMessageActy", "onKeyDown:::::::tag::::::::"+tag);
			
			// Back first leaves delete mode; only a back press outside delete mode finishes the
			// screen. Returning true keeps super from handling the back key.
			if(tag != null && !TextUtils.isEmpty(tag)){
				curMessageItem.setDel(false);
				tag = null;
				itemAdapter.notifyDataSetChanged();
			} else {
				finish();
			}
			return true;
		default:
			break;
		}
    		
		return super.onKeyDown(keyCode, event); 
    }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// curPage has already been advanced past the last non-empty page, so this fetches the next
		// one.
		requestData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The adapter is cleared first because addItems appends, and the old items would otherwise
		// stay ahead of the new page 1.
		itemAdapter.clear();
		curPage = 1;
		requestData();
	}
}
