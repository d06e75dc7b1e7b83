/*
 * Shows a scrollable "find" screen: a header of shortcut buttons and paged grids built from data
 * cached on AppApplication, above a paged list of entries fetched from the network. queryData
 * loads pages on a background thread into the shared Finde_Index_Abst, merges local download
 * records into the rows, then hands the result to the adapter on the main thread. Two broadcast
 * receivers keep rows in step with download progress and with apps being installed or removed,
 * both routed through GameUtils.updateSingleRow. The whole remote section is gated by the
 * SHARED_MengYou preference, which defaults to "1" (shown).
 */
package com.melmevio.find_mode.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Mods;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.activity.Find_App_detial_Acty;
import com.melmevio.find_mode.activity.Find_DownManagerActy;
import com.melmevio.find_mode.activity.Find_FenLie_Acty;
import com.melmevio.find_mode.activity.Find_List_Common_Activity;
import com.melmevio.find_mode.activity.Find_Search_Acty;
import com.melmevio.find_mode.activity.Find_ZTDetail_Activity;
import com.melmevio.find_mode.activity.Find_ZhuanTiActivity;
import com.melmevio.find_mode.adapter.FindGameIndexAdapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.info.Finde_Index_Abst;
import com.melmevio.index_mode.adapter.IndexModeAdapter;
import com.melmevio.mineviews.PullToRefreshView_Auto;

import java.util.ArrayList;
import java.util.List;

public class FindModeFragment extends BaseNewFragment implements PullToRefreshView_Auto.OnHeaderRefreshListener,PullToRefreshView_Auto.OnFooterRefreshListener {
	private FindGameIndexAdapter myAdapter;
	private ListView myListView;
	private View myView;
	private PullToRefreshView_Auto myPullRefresh;
	/**
	 * Request object and result holder in one: queryData sets pageNum, the worker thread fills
	 * dataList and isNextPage, and the item-click and receiver code read dataList afterwards.
	 */
	private Finde_Index_Abst myAbst;
	private View headerView = null;
	
	/**
	 * Grid top and bottom margins in pixels, converted from 5dp and 10dp in onCreateView and used
	 * by getGridView.
	 */
	private int pageMargin,pageMargin2;
	
	private LinearLayout mengyou_layout;
	private LinearLayout cyvimex_grid_father ,center_line,bbs_grid_father,more_bbs, bbs_grid_father2;
	private LinearLayout fenlei_layout,xinyou_layout,zhuanti_layout,guanli_layout,find_seach_layout;
	private TextView more_bbs_txt;
	private ImageView more_bbs_txt_2;
	
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.PACKAGE_ADDED");
		filter2.addAction("android.intent.action.PACKAGE_REMOVED");
		filter2.addDataScheme("package");
		// Uses the "package" data scheme because package broadcasts carry the package name as a
		// package: URI; without it the filter would match none of them.
		getActivity().registerReceiver(downReceiver2, filter2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each unregister has its own try so a failure on one still lets the other run;
		// downReceiver is only registered once rigits has run after a successful load.
		try {
			if (downReceiver != null) {  
				getActivity().unregisterReceiver(downReceiver);  
            }  
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (downReceiver2 != null) {  
				getActivity().unregisterReceiver(downReceiver2);  
            }  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.findmode_acty, container, false);
		pageMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics());
		pageMargin2=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());
		
		initAll();
		
		// Receives the adapter and list view; both are assigned in initView, so they are null here
		// unless that has already run.
		gameUstils = new GameUtils(myActivity, myAdapter, myListView,2);
		
		// A missing preference reads as "1", so the remote list shows by default; any other value
		// hides it and turns off both pull gestures.
		if("1".equals(AppApplication.getInstance().shared.getString(ContentData.SHARED_MengYou, "1"))){
			mengyou_layout.setVisibility(View.VISIBLE);
			DialogUtil.getInstance().getLoadDialog(myActivity).show();
			queryData(true);
		}else{
			myPullRefresh.setHeaderView(false);
			myPullRefresh.setFooterViewVisable(false);
			mengyou_layout.setVisibility(View.GONE);
		}
		
		return myView;
	}

	@Override
	public void initView() {
		// The header must be inflated before initHeaderView and showHeader2, which look up and
		// change its children.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.find_top_layout, null);
		myAbst = new Finde_Index_Abst(0);
		initHeaderView();
		
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) myView.findViewById(R.id.myPullRefresh);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		showHeader2();
		// Added before setAdapter, which older Android versions require for list header views.
		myListView.addHeaderView(headerView);
		
		myAdapter = new FindGameIndexAdapter(getActivity(), new ArrayList<>());

		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(myAdapter);
		
		// Retry reloads from page one, but only while the section is enabled.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(AppApplication.getInstance().shared.getString(ContentData.SHARED_MengYou, "1"))){
					try {
						DialogUtil.getInstance().getLoadDialog(myActivity).show();
						queryData(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void initHeaderView(){
		mengyou_layout=(LinearLayout) headerView.findViewById(R.id.mengyou_layout);
		cyvimex_grid_father=(LinearLayout) headerView.findViewById(R.id.cyvimex_grid_father);
		center_line=(LinearLayout) headerView.findViewById(R.id.center_line);
		bbs_grid_father=(LinearLayout) headerView.findViewById(R.id.bbs_grid_father);
		bbs_grid_father2=(LinearLayout) headerView.findViewById(R.id.bbs_grid_father2);
		more_bbs=(LinearLayout) headerView.findViewById(R.id.more_bbs);
		more_bbs_txt=(TextView) headerView.findViewById(R.id.more_bbs_txt);
		more_bbs_txt_2=(ImageView) headerView.findViewById(R.id.more_bbs_txt_2);
		
		fenlei_layout=(LinearLayout) headerView.findViewById(R.id.fenlei_layout);
		xinyou_layout=(LinearLayout) headerView.findViewById(R.id.xinyou_layout);
		zhuanti_layout=(LinearLayout) headerView.findViewById(R.id.zhuanti_layout);
		guanli_layout=(LinearLayout) headerView.findViewById(R.id.guanli_layout);
		find_seach_layout=(LinearLayout) headerView.findViewById(R.id.find_seach_layout);
		
		// All five shortcuts share the fragment's onClick, which routes on view id.
		fenlei_layout.setOnClickListener(this);
		xinyou_layout.setOnClickListener(this);
		zhuanti_layout.setOnClickListener(this);
		guanli_layout.setOnClickListener(this);
		find_seach_layout.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {

	}
	@Override
	public void initEvent() {
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,long arg3) {
				// The code treats a true StringUtils.isList result as "no data", so clicks go
				// through only when dataList has entries.
				if(myAbst==null || !StringUtils.isList(myAbst.dataList)){
					// position 0 is the list header
					if (i > 0 && (i - 1) != myAbst.dataList.size()) {
						// Flag "2" opens the ZTDetail screen; any other flag opens the app detail
						// screen, both given the row's id.
						if("2".equals(myAbst.dataList.get(i - 1).getFlag())){
							try {
								Intent intent = new Intent(myActivity, Find_ZTDetail_Activity.class);
								intent.putExtra("id",myAbst.dataList.get(i - 1).getId());
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							try {
								Intent intent = new Intent(myActivity, Find_App_detial_Acty.class);
								intent.putExtra("id",myAbst.dataList.get(i - 1).getId());
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				}
			}
		});
	}
	
	/**
	 * Hides every header section first, so each show method reveals only the sections whose cached
	 * lists have data.
	 */
	private void showHeader2(){
		cyvimex_grid_father.setVisibility(View.GONE);
		center_line.setVisibility(View.GONE);
		bbs_grid_father.setVisibility(View.GONE);
		bbs_grid_father2.setVisibility(View.GONE);
		more_bbs.setVisibility(View.GONE);
		
		TeamUtils.setTextViewText(more_bbs_txt);
		TeamUtils.setTextViewBag(more_bbs_txt_2);
		
		showCyvimexMode();
		showBbsMode();
	}
	
	
	/**
	 * Splits the cached recommendations into grids of at most eight; an empty list leaves the
	 * section hidden.
	 */
	private void showCyvimexMode(){
		if(StringUtils.isList(AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods())){
			
		}else{
			cyvimex_grid_father.setVisibility(View.VISIBLE);
			List<Mods> data=new ArrayList<Mods>();
			
			// eight entries per grid page
			int nums = 0;
			// Ceiling division: 19 items give 19 / 8 = 2 with a remainder, so nums = 3, holding
			// items 0 to 7, 8 to 15 and 16 to 18.
			if(AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods().size() % 8 == 0) {
				nums=AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods().size()/8;
			} else{
				nums= (AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods().size()/8)+1;
			}
			// A single page gets the whole list with no divider line; multi-page grids may show
			// one.
			if(nums==1){
				cyvimex_grid_father.addView(getGridView(false,AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods()));
			}else{
				for(int i=0;i<nums;i++){
					data=new ArrayList<Mods>();
					// The end index is capped at the list size so the last, partial page does not
					// run past it.
					int allSize= (i+1)*8;
					if(allSize>AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods().size()){
						allSize=AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods().size();
					}
					for(int j=i*8;j<allSize;j++){
						data.add(AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods().get(j));
					}
					LinearLayout myView=getGridView(true,data);
					cyvimex_grid_father.addView(myView);
				}
			}
		}
	}
	
	/**
	 * Same eight-per-page split for channels, except only the first page is always visible and the
	 * rest go into a collapsible container.
	 */
	private void showBbsMode(){
		if(StringUtils.isList(AppApplication.getInstance().loading_Bbs_Abst.getChannel())){
			
		}else{
			// The divider between sections shows only when the recommendation section above it
			// also has content.
			if(StringUtils.isList(AppApplication.getInstance().loading_Cyvimex_Abst.getRecommend_lifemods())){
				center_line.setVisibility(View.GONE);
			}else{
				center_line.setVisibility(View.VISIBLE);
			}
			bbs_grid_father.setVisibility(View.VISIBLE);
			more_bbs.setVisibility(View.GONE);
			
			// The expand toggle appears only above eight channels; exactly eight gives one page
			// and nothing to expand.
			if(AppApplication.getInstance().loading_Bbs_Abst.getChannel().size()>8){
				more_bbs.setVisibility(View.VISIBLE);
				more_bbs_txt.setText("更多");
				more_bbs_txt_2.setImageResource(R.drawable.find_xia);
				more_bbs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the extra pages, switching the label between "更多" and "收起" and
						// the arrow image to match.
						if(bbs_grid_father2.getVisibility()==View.VISIBLE){
							bbs_grid_father2.setVisibility(View.GONE);
							more_bbs_txt.setText("更多");
							more_bbs_txt_2.setImageResource(R.drawable.find_xia);
						}else{
							bbs_grid_father2.setVisibility(View.VISIBLE);
							more_bbs_txt.setText("收起");
							more_bbs_txt_2.setImageResource(R.drawable.find_shang);
						}
					}
				});
			}
			
			List<Mods> data=new ArrayList<Mods>();
			int nums = 0;
			if(AppApplication.getInstance().loading_Bbs_Abst.getChannel().size() % 8 == 0) {
				nums=AppApplication.getInstance().loading_Bbs_Abst.getChannel().size()/8;
			} else{
				nums= (AppApplication.getInstance().loading_Bbs_Abst.getChannel().size()/8)+1;
			}
			if(nums==1){
				bbs_grid_father.addView(getGridView(false,AppApplication.getInstance().loading_Bbs_Abst.getChannel()));
			}else{
				for(int i=0;i<nums;i++){
					data=new ArrayList<Mods>();
					int allSize= (i+1)*8;
					if(allSize>AppApplication.getInstance().loading_Bbs_Abst.getChannel().size()){
						allSize=AppApplication.getInstance().loading_Bbs_Abst.getChannel().size();
					}
					for(int j=i*8;j<allSize;j++){
						data.add(AppApplication.getInstance().loading_Bbs_Abst.getChannel().get(j));
					}
					LinearLayout myView=getGridView(true,data);
					// Page 0 goes into the always-visible container and later pages into
					// bbs_grid_father2, hidden until the toggle opens it.
					if(i==0)
						bbs_grid_father.addView(myView);
					else
						bbs_grid_father2.addView(myView);
				}
			}
		}
	}
	
	/**
	 * Builds one grid page and gives it a fixed height worked out from its items, so every row
	 * shows inside the list header.
	 */
	private LinearLayout getGridView(boolean showLine,List<Mods> data){
		LinearLayout myView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.find_gridview_layout, null);
		GridView views = (GridView)myView.findViewById(R.id.myGridView);
		View lines=myView.findViewById(R.id.lines);
		if(!StringUtils.isList(data)){
			IndexModeAdapter myAdapter=new IndexModeAdapter(getActivity(),new ArrayList<>());
			views.setAdapter(myAdapter);
			// The adapter is attached before its data is set, so getAdapter below returns it with
			// the new items counted.
			myAdapter.setData(data);
			try {
				// height of one item per row of four
				ListAdapter listAdapter = views.getAdapter();
				int totalHeight = 0;  
				// Measures one item per row of four and adds their heights: 8 items measure items
				// 0 and 4, two rows.
				for (int i = 0; i < listAdapter.getCount(); i+=4) {
					View listItem = listAdapter.getView(i, null, views);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				android.widget.LinearLayout.LayoutParams lps=new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
				lps.setMargins(0, pageMargin, 0, pageMargin2);
				views.setLayoutParams(lps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The divider line shows only on multi-page grids holding more than four items, i.e. a
		// second row.
		if(showLine){
			if(data.size()>4){
				lines.setVisibility(View.VISIBLE);
			}else{
				lines.setVisibility(View.GONE);
			}
		}else{
			lines.setVisibility(View.GONE);
		}
		return myView;
	}

	  @SuppressWarnings("static-access")
	@Override
		public void onFooterRefresh(PullToRefreshView_Auto view) {
			// With no further page the footer animation is ended at once so it does not spin
			// forever.
			if(!myAbst.isNextPage) {
				myPullRefresh.onFooterRefreshComplete();
			} else {
				queryData(false);
			}
		}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			queryData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads page one when flags is true and the next page otherwise; the lock and bRunning drop a
	 * call made while a load is still running.
	 */
	public void queryData(final boolean flags) {

		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}

		if (flags) {
			// Resetting to 0 before the shared increment makes a refresh request page 1.
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Kept in myAbstList while in flight; the main-thread callback removes it.
					myAbstList.add(myAbst);
					// Blocks on the network request, which is why this runs off the main thread
					// and fills myAbst in place.
					HttpConnect.postStringRequest(myAbst);
					if(!StringUtils.isList(myAbst.dataList)){
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							try {
								// Looks up the local download record by package name so each row
								// shows its saved size, progress, status and speed; rows with no
								// record keep the server values.
								DownBean bean=db.down_Query_Bean2(myAbst.dataList.get(i).getPackagename());
								if(bean==null){
									
								}else{
									myAbst.dataList.get(i).setAllsize(bean.getAllsize());
									myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
									myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
									myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// All view work is posted back to the main thread, since views may only be
					// changed there.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared first so a failure later in this callback still lets
									// the next load start.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								@SuppressWarnings("static-access")
								JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
								// Only a response that passes the JSON check replaces the adapter
								// data; otherwise JsonErroMsg handles the error view.
								if (myJsonErro.checkJson_new_NoToastView(myAbst)) {
									myAdapter.setData(myAbst.dataList);
									rigits();
									if (!flags) {
										// After a load-more, scrolls using selectionNum, the row
										// count before this page arrived.
										TeamUtils.showLisvLast(getActivity(), myListView,selectionNum, true,windowHeight);
									}
									// Saved for the next load-more, which uses it to keep its
									// place.
									selectionNum = myAbst.dataList.size();
									}
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Reached only if starting the thread fails, so the flag is reset here instead of in
			// the posted callback.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Handles the app's download broadcasts, each carrying a DownBean under "type_bean", and
	 * passes it to GameUtils with the code for that event.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction()!=null && intent.getAction().equals("broad_update_file")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				// Progress updates are skipped while the list is empty; end and error events are
				// passed on either way.
				if (!StringUtils.isList(myAbst.dataList)) {
					gameUstils.updateSingleRow(updateBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
				}
			} else if (intent != null && intent.getAction()!=null && intent.getAction().equals("broad_update_file_end")) {
				DownBean endBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			} else if (intent != null && intent.getAction()!=null && intent.getAction().equals("broad_update_file_error")) {
				DownBean erroBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			}else if (intent != null && intent.getAction()!=null && intent.getAction().equals("broad_update_file_del")) {
				DownBean endBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				// Clears the download flag on the first row with the deleted package, then stops
				// searching.
				if(!StringUtils.isList(myAbst.dataList)){
					for (int i = 0; i < myAbst.dataList.size(); i++) {
						if(endBean.getPackagename().equals( myAbst.dataList.get(i).getPackagename())){
							myAbst.dataList.get(i).setDownFlag(false);
							break;
						}
					}
				}
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			}
		}
	};
	/**
	 * Turns install and removal broadcasts into row updates keyed by package name.
	 */
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = null;
			if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
				// The scheme-specific part of a package: URI is the bare package name.
				packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			}else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
				packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};

      /**
       * Registers downReceiver for the four download actions; it is called after each successful
       * load.
       */
      private void rigits(){
    	  IntentFilter filter = new IntentFilter();
    	  filter.addAction("broad_update_file");
    	  filter.addAction("broad_update_file_end");
    	  filter.addAction("broad_update_file_error");
    	  filter.addAction("broad_update_file_del");
    	  // From Android 13 the receiver is marked not exported, so only broadcasts from this app
    	  // reach it.
    	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    		  myActivity.registerReceiver(downReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    	  } else {
    		  myActivity.registerReceiver(downReceiver, filter);
    	  }
      }
      
      @Override
   	public void onClick(View view) {
           Intent intent;
   		switch (view.getId()) {
   		case R.id.fenlei_layout:
   			intent = new Intent(getActivity(), Find_FenLie_Acty.class);
   			startActivity(intent);
   			break;
   		case R.id.xinyou_layout:
   			intent = new Intent(getActivity(), Find_List_Common_Activity.class);
   			// The common list screen is told which list to show by flag "3" and gets "新游" as its
   			// title.
   			intent.putExtra("flag", "3");
   			intent.putExtra("title", "新游");
   			startActivity(intent);
   			break;
   		case R.id.zhuanti_layout:
   			intent = new Intent(getActivity(), Find_ZhuanTiActivity.class);
   			startActivity(intent);
   			break;
   		case R.id.guanli_layout:
   			intent = new Intent(getActivity(), Find_DownManagerActy.class);
   			startActivity(intent);
   			break;
   		case R.id.find_seach_layout:
   			intent = new Intent(getActivity(), Find_Search_Acty.class);
   			startActivity(intent);
   			break;
   		default:
   			break;
   		}
   	}

}
