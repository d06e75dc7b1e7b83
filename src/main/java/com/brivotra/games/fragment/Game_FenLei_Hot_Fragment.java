/*
 * Shows one page at a time of a game category's list, with each row's download state, and keeps
 * the visible rows in step with download and install events. queryData runs the request on a
 * background thread, fills each entry's size, progress, status and speed from the local download
 * records, then posts to the UI thread to update the adapter or show the error view. Download
 * broadcasts are received between a successful load or a later resume and the next pause, and
 * package broadcasts between start and destroy. Both kinds of broadcast are passed to gameUstils,
 * which is built over this fragment's adapter and list view.
 */
package com.brivotra.games.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_Fenlei_ListActivity;
import com.brivotra.games.adapter.NewArrivalsAdapter;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.info.GameList_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;

/**
 * Pulling the footer loads the next page until the result says there is none; the header pull only
 * ends the refresh at once.
 */
public class Game_FenLei_Hot_Fragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private View myView;
	private ListView myListView;
	private PullToRefreshView myPullRefresh;
	private GameList_Abst myAbst;
	private NewArrivalsAdapter myAdapter;
	public Game_FenLei_Hot_Fragment() {
		super();
	}
	/**
	 * Matches the intent action against four download actions and passes the attached DownBean to
	 * gameUstils with the matching MyThreadUtil code; any other action, or a null intent or
	 * action, is ignored.
	 */
	private BroadcastReceiver downReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null&&intent.getAction()!=null&&intent.getAction().equals("broad_update_file")){
				DownBean updateBean=(DownBean)intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(updateBean,MyThreadUtil.BROAD_UPDATE_FILE_NUM);
			}else if(intent!=null&&intent.getAction()!=null&&intent.getAction().equals("broad_update_file_end")){
				DownBean  endBean=(DownBean)intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean,MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			}else if(intent!=null&&intent.getAction()!=null&&intent.getAction().equals("broad_update_file_error")){
				DownBean  erroBean=(DownBean)intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean,MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			}else if(intent!=null&&intent.getAction()!=null&&intent.getAction().equals("broad_update_file_del")){
				DownBean  endBean=(DownBean)intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean,MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			}
		}
	};
	/**
	 * Package broadcasts carry a "package:" data URI, so the scheme-specific part is the bare
	 * package name that gameUstils matches rows against.
	 */
	private BroadcastReceiver downReceiver2=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName,MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			}else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName,MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_fl_list_fragment, container,false);
		initAll();
		// GameUtils is given myAdapter and myListView as they stand after initAll; both fields are
		// only assigned in initData, so they must be set before this line runs.
		gameUstils=new GameUtils(myActivity, myAdapter, myListView, 0);
		queryData(true);
		return myView;
	}
	/**
	 * False until the first onResume, so that first resume skips registering the download
	 * receiver, which queryData registers after a successful load.
	 */
	private boolean rFlag=false;
	@Override
	public void onResume() {
		super.onResume();
		if(rFlag){
			rigits();
		}
		rFlag=true;
		if(myAdapter!=null){
			myAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Registers downReceiver for the four download actions; onPause unregisters it, and the
	 * try/catch there absorbs the error raised when it was never registered.
	 */
	private void rigits(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		myActivity.registerReceiver(downReceiver,filter);
	}
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter2=new IntentFilter();
		filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Without the "package" data scheme the filter would not match the package added and
		// removed broadcasts, which always carry a data URI.
		filter2.addDataScheme("package");
		myActivity.registerReceiver(downReceiver2,filter2);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			if(downReceiver2!=null){
				myActivity.unregisterReceiver(downReceiver2);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try{
			if(downReceiver!=null){
				myActivity.unregisterReceiver(downReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		myErroView=(ErroView)myView.findViewById(R.id.myErroView);
		myListView=(ListView)myView.findViewById(R.id.myListView);
		myListView.addHeaderView(LayoutInflater.from(myActivity).inflate(R.layout.headtopview, null));
		myPullRefresh=(PullToRefreshView)myView.findViewById(R.id.myPullRefresh);
		// The list state object carries the category id, the type and the page counter that
		// queryData sends with each request.
		myAbst=new GameList_Abst(1,0);
		myAbst.catid=Game_Fenlei_ListActivity.catid;
		myAbst.type=1;
		myAdapter=new NewArrivalsAdapter(myActivity, myAbst.dataList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position 0 is the list header
				if(position>0&&!StringUtils.isList(myAbst.dataList)){
					Intent intent=new Intent(myActivity,Game_Detial_Activity.class);
					// The header shifts positions by one: tapping position 3 opens the entry at
					// dataList index 2.
					intent.putExtra("pid",myAbst.dataList.get(position-1).getId());
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void initEvent() {
		// Header pulling is turned off here, which is why onHeaderRefresh only ends the refresh.
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData(true);
			}
		});
	}
	public void queryData(final boolean flags) {
		// The lock and bRunning flag let only one request run at a time; a call made while one is
		// running is dropped, not queued.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// A full reload resets pageNum to 0, so the increment below always requests page 1; a
		// load-more call only advances from the current page.
		if (flags) {
			DialogUtil.getInstance().gameLoadDialog(myActivity).show();
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable(){
				@Override
				public void run() {
					// The request blocks this worker thread and fills myAbst in place, so the UI
					// thread must not read it until the post below.
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					if (!StringUtils.isList(myAbst.dataList)) {
						for(int i=0;i<myAbst.dataList.size();i++){
							try{
								// Each entry's download record is looked up by package name; a
								// failed lookup or copy affects only that entry, and the loop
								// moves on.
								DownBean bean=db.down_Query_Bean2(myAbst.dataList.get(i).getPackagename());
								myAbst.dataList.get(i).setAllsize(bean.getAllsize());
								myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
								myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
								myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
							}catch(Exception e){e.printStackTrace();}
						}
					}
					// UI work is posted to mHandler because views may only be touched on the main
					// thread.
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// bRunning is cleared first so that a later exception in this
									// block cannot leave the fragment refusing every new request.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if(!StringUtils.isList(myAbstList)){
									myAbstList.remove(myAbst);
								}
								myPullRefresh.setVisibility(View.VISIBLE);
								if (flags) {
									myPullRefresh.onHeaderRefreshComplete();
								}else {
									myPullRefresh.onFooterRefreshComplete();
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
								// isList reports no items, so a good response with an empty list
								// shows the error view with the server's message or a stock
								// string.
								if (myJsonErro.checkJson_new(myAbst)) {
									if(StringUtils.isList(myAbst.dataList)){
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? myActivity.getResources().getString(R.string.error_msg_5):myAbst.errMsg);
									}
									myAdapter.setData(myAbst.dataList);
									// The download receiver is registered again after each
									// successful load, so progress broadcasts can update the rows
									// just shown.
									rigits();
								} else if (!flags) {
									// A failed load-more rolls the counter back: page 2 requested
									// moves pageNum from 1 to 2, the failure returns it to 1, and
									// the next footer pull asks for page 2 again.
									myAbst.pageNum--;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		myPullRefresh.onHeaderRefreshComplete();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When no next page exists, load-more is turned off, so further footer pulls do not reach
		// queryData.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}
	/**
	 * Updates the adapter's data for the bean, then redraws only the matching on-screen row, so
	 * the whole list is not rebuilt on each progress tick.
	 */
	private void updateSingleRow(DownBean bean,final int typeNum) {
		if (null != bean) {
			try {
				if(myAdapter!=null){
					myAdapter.updateData(bean, typeNum);
				}
				if (null != myListView) {
					// ListView child indexes count from the first visible row, so the row at
					// position 7 with 5 first visible is child 2.
					int start = myListView.getFirstVisiblePosition();
					for (int i=start, j=myListView.getLastVisiblePosition();i<=j;i++){
						// The header row returns null here, since it was added without data, so it
						// is skipped before the cast.
						if(myListView.getItemAtPosition(i) != null){
							FindCommonBean ibean=(FindCommonBean)myListView.getItemAtPosition(i);
							if(bean.getTaid().equals(ibean.getId())){
								View view = myListView.getChildAt(i - start);
								if(view!=null){
									switch(typeNum){
										case MyThreadUtil.BROAD_UPDATE_FILE_NUM:{
											if(ibean.isDownFlag()){
												LinearLayout level_layout=(LinearLayout)view.findViewById(R.id.level_layout);
												if(level_layout!=null){
													level_layout.setVisibility(View.VISIBLE);
												}
												TextView game_info=(TextView)view.findViewById(R.id.game_info);
												if(game_info!=null){
													game_info.setVisibility(View.GONE);
												}
												ProgressBar index_level = (ProgressBar) view.findViewById(R.id.index_level);
												TextView game_banfen=(TextView)view.findViewById(R.id.game_banfen);
												TextView game_sudu = (TextView) view.findViewById(R.id.game_sudu);
												if (index_level != null) {
													// Sizes are parsed as ints; a non-numeric value
													// throws and is caught by the outer handler, leaving
													// the row partly updated.
													index_level.setMax(Integer.parseInt(bean.getAllsize()));
													index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
													game_banfen.setText(ContentData.changeSize(bean.getNowsieze())+"MB/"+ContentData.changeSize(bean.getAllsize())+"MB");
													game_sudu.setVisibility(View.VISIBLE);
													game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
												}
											}
											return;
										}
										case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM:{
											//进度条隐藏时,文字重新显示
											TextView game_down_btn = (TextView) view.findViewById(R.id.game_down_btn);
											if (null != game_down_btn) {
												game_down_btn.setText("安装");
												game_down_btn.setTextColor(myActivity.getResources().getColor(R.color.white));
												game_down_btn.setBackgroundResource(R.drawable.game_btn_selector_green);
											}
											LinearLayout level_layout=(LinearLayout)view.findViewById(R.id.level_layout);
											if(level_layout!=null){
												level_layout.setVisibility(View.GONE);
											}
											TextView game_info=(TextView)view.findViewById(R.id.game_info);
											if(game_info!=null){
												game_info.setVisibility(View.VISIBLE);
											}
											return;
										}
										// A failed download hides the speed text and turns the
										// button into a gray resume button.
										case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM:{
											TextView game_down_btn = (TextView) view.findViewById(R.id.game_down_btn);
											TextView game_sudu = (TextView) view.findViewById(R.id.game_sudu);
											if(game_sudu!=null){
												game_sudu.setVisibility(View.GONE);
											}
											if (null != game_down_btn) {
												game_down_btn.setText("继续");
												game_down_btn.setTextColor(myActivity.getResources().getColor(R.color.game_text_black));
												game_down_btn.setBackgroundResource(R.drawable.game_btn_gray_yuan);
											}
											return;
										}
									}
								}
								// Only the first row whose id matches is updated; any other code,
								// such as delete, changes only the adapter's data.
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
