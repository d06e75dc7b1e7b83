/*
 * Shows recommended ringtones as a category grid in a collapsible panel above a pull-to-refresh
 * list of the rings in the selected category. Each resume fetches the categories on a worker
 * thread. The UI-thread callback makes the first category current and calls queryData(true) to
 * load page one. Header pulls reload page one, and footer pulls fetch the next page while
 * isNextPage is set. getCategory and queryData share the bRunning flag under lock, so only one
 * request runs at a time and a call made while one is in flight is dropped. Selection and preview
 * state live on the beans, and the shared MPMediaPlayer is stopped whenever that state is reset.
 */
package com.obnomex.convinient.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Tools.MediaTool.MPMediaPlayer;
import com.obnomex.BaseActy;
import com.obnomex.convinient.adapter.ConvCategoryAdapter;
import com.obnomex.convinient.adapter.ConvRingListAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.view.ToolSearchBar;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.info.RingCategoryInfo_Abst;
import com.melmevio.find_mode.info.RingInfo_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

/**铃声推荐
 */
@SuppressLint("HandlerLeak") public class ConvRingActivity extends BaseActy implements PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener
{
	/**
	 * Its header and footer pulls drive onHeaderRefresh and onFooterRefresh, and queryData's
	 * callback ends both indicators when a page request returns.
	 */
	private PullToRefreshView_Auto myPullRefresh;// 重写下拉刷新
	/**
	 * Hidden before each request and shown when a response reports no data; its button retries
	 * from getCategory.
	 */
	private ErroView myErroView;//网络异常
	private ToolSearchBar gc_main_srearch;//搜索条
	/**标题栏*/
	private TopTitleView titleBar;
	/**栏目gridview*/
	private GridView categoryView;
	/**ListView*/
	private ListView listView;
	/**栏目Adapter*/
	private ConvCategoryAdapter categoryAdapter;
	/**列表Adapter*/
	private ConvRingListAdapter ringListAdapter;
	/**栏目的布局*/
	private RelativeLayout relativeLayout;
	/**栏目Abst*/
	private RingCategoryInfo_Abst categoryInfo = new RingCategoryInfo_Abst();
	/**主要数据Abst*/
	private RingInfo_Abst myAbst = new RingInfo_Abst();
	/**栏目ID*/
	private String categoryID;
	
	 /**
	  * Called from onStart and paired with stopReceiver in onStop, so the list reacts to
	  * BROADCAST_RECEIVE intents only between those two callbacks and each registration is undone
	  * once.
	  */
	 private void startReceiver() 
	 {
	        if(receiver != null)
	        {
	        	System.out.println("铃声---------启动广播接收了");
		    	IntentFilter filter = new IntentFilter();
	    		filter.addAction("BROADCAST_RECEIVE");//广播，同步界面显示!
		    	registerReceiver(receiver, filter);
	        }
    }
    private void stopReceiver() 
    {
 	        if(receiver != null)
		    {
	        	System.out.println("铃声---------停止广播接收了");
      	    	unregisterReceiver(receiver);
		    }
     }
    
	/**
	 * Redraws the ring list when the intent's type extra is 1 or 9; any other type, or a missing
	 * extra (read as -1), is ignored. Only the adapter is refreshed here, and the beans themselves
	 * are not changed.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent != null && intent.getAction().equals("BROADCAST_RECEIVE"))
			{
				int type = intent.getIntExtra("type", -1);
				switch (type)
				{
			        case 1:
			        	ringListAdapter.notifyDataSetChanged();
						break;
						
					case 9:
			        	ringListAdapter.notifyDataSetChanged();
						break;

				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_ring);

		// The list adapter is created before setAllViews because setAllViews attaches it to the
		// ListView; it is built over myAbst's data list.
		initData();
		setAllViews();
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		// The error view's button restarts the whole load from the category request.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getCategory();
			}
		});
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Stops any ringtone preview so playback does not continue after the screen is gone.
		MPMediaPlayer.getInstance().finish();
	}
	
	//广播接收!
	@Override
	protected void onStart() 
	{
		super.onStart();
		startReceiver();
	}
	/**退出广播*/
	public void onStop()
	{
		super.onStop();
		stopReceiver();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on the first show and on every return, for example from the manager or search
		// screen, so categories and page one are fetched again each time.
		getCategory();
	}
	
	private void initData()
	{
		setRingListAdapter(new ConvRingListAdapter(this, myAbst.getDataList()));
	}

	/**
	 * 初始化布局
	 */
	private void setAllViews()
	{
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
		titleBar = (TopTitleView)findViewById(R.id.conv_ring_title);
		
		titleBar.top_title_menu.setVisibility(View.VISIBLE);
		
		// TeamUtils.isWhile picks between the blue and the default drawable, and the same choice
		// is repeated for every themed icon in this class.
		if (TeamUtils.isWhile())
			titleBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu_blue);
		else
			titleBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu);
		
		titleBar.top_title.setText("铃声推荐");
		titleBar.back_layout.setVisibility(View.VISIBLE);
		
		titleBar.right_btn.setVisibility(View.VISIBLE);
		titleBar.right_btn2.setVisibility(View.VISIBLE);
		if (TeamUtils.isWhile())
		{
			titleBar.right_btn.setBackgroundResource(R.drawable.ring_title_down_blue);
			titleBar.right_btn2.setBackgroundResource(R.drawable.ring_title_search_blue);
		}
		else
		{
			titleBar.right_btn.setBackgroundResource(R.drawable.ring_title_down);
			titleBar.right_btn2.setBackgroundResource(R.drawable.ring_title_search);
		}

		// The title and both right buttons route to this activity's onClick.
		titleBar.top_title.setOnClickListener(this);
		titleBar.right_btn.setOnClickListener(this);
		titleBar.right_btn2.setOnClickListener(this);
		
		categoryView = (GridView)findViewById(R.id.conv_ring_category);
		categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A category tap clears every category's isSelected flag, marks the tapped one,
				// redraws the grid, makes its ID current, closes the panel and reloads the list
				// from page 1.
				for(int i=0;i<categoryInfo.categoryBeans.size();i++)
				{
					ConvCategoryBean bean = categoryInfo.categoryBeans.get(i);
					bean.isSelected = false;
				}
				ConvCategoryBean bean = categoryInfo.categoryBeans.get(position);
				bean.isSelected = true;
				getCategoryAdapter().reloadData();
				categoryID = bean.categoryID;
				hiddenCategory();
				queryData(true);
			}});
		
		listView = (ListView)findViewById(R.id.conv_ring_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// A ring tap resets selection and playback status on every loaded ring and stops
				// the shared player before marking the tapped ring, so at most one row is selected
				// and nothing from the previous row keeps playing.
				for(int i=0;i<myAbst.getDataList().size();i++)
				{
					ConvRingBean bean = myAbst.getDataList().get(i);
					bean.isSelected = false;
					bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
				}
				MPMediaPlayer.getInstance().finish();
				
				ConvRingBean bean = myAbst.getDataList().get(position);
				
				bean.isSelected = true;
				ringListAdapter.notifyDataSetChanged();
			}});
		getListView().setAdapter(getRingListAdapter());
		
		relativeLayout = (RelativeLayout)findViewById(R.id.conv_ring_category_rl);
	}

	// 栏目请求
	public void getCategory()
	{
		synchronized (lock)
		{
			// If a category or page request is already in flight, this call returns without
			// showing a dialog or starting a thread.
			if (bRunning)
				return;
			bRunning = true;
		}
		DialogUtil.getInstance().getLoadDialog(context).show();
		categoryInfo.setCheck();
		try
		{
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// The network call runs on a background thread, and its result is handled in a
			// Runnable posted to mHandler, so every view update in the callback happens on the
			// handler's thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
						// The request object is added to myAbstList for the duration of the call,
						// and the callback removes it again.
						myAbstList.add(categoryInfo);
						HttpConnect.postStringRequest(categoryInfo);
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// The flag is released first so that the queryData(true) call
									// at the end of this callback is not rejected by its own
									// guard.
									synchronized (lock)
									{
										bRunning = false;
									}
									if (!StringUtils.isList(myAbstList))
										myAbstList.remove(categoryInfo);
									
									JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
									
									// When the response check fails, only the dialog is dismissed;
									// the flag is already released, so a later resume or retry can
									// start again.
									if(!myJsonErro.checkJson_new(categoryInfo))//返回错误机制
									{
											DialogUtil.getInstance().dismiss();
											return;
									}
									
									if (StringUtils.isList(categoryInfo.categoryBeans))
									{
										DialogUtil.getInstance().dismiss();
										// 错误code
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										// The message comes from myAbst.errMsg, falling back to
										// the error_msg_5 string resource when that is empty.
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? "" + context.getResources().getString(R.string.error_msg_5): ""+  myAbst.errMsg);
									}
									setCategoryAdapter(new ConvCategoryAdapter(categoryInfo.categoryBeans, ConvRingActivity.this));
									getCategoryView().setAdapter(getCategoryAdapter());
									// The first category becomes the current one and is copied
									// into the list request before page one is loaded.
									ConvCategoryBean bean = categoryInfo.categoryBeans.get(0);
									categoryID = bean.categoryID;
									myAbst.categoryID = categoryID;
									queryData(true);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

						});

				}
			}).start();
		}
		catch (Exception ex)
		{
			// Reached only if starting the request fails on this thread; the flag is released so
			// later calls are not blocked.
			ex.printStackTrace();
			synchronized (lock)
			{
				bRunning = false;
			}
		}
	}

	/**
	 * Rebuilds the category grid from categoryInfo and, when there is at least one category, makes
	 * the first one current for the list request.
	 */
	Handler setCategoryHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			setCategoryAdapter(new ConvCategoryAdapter(categoryInfo.categoryBeans, ConvRingActivity.this));
			getCategoryView().setAdapter(getCategoryAdapter());
			if(categoryInfo.categoryBeans.size()>0)
			{
				ConvCategoryBean bean = categoryInfo.categoryBeans.get(0);
				categoryID = bean.categoryID;
				myAbst.categoryID = categoryID;
			}
		}
	};

	// 请求
	public void queryData(boolean flags)
	{
		synchronized (lock)
		{
			// Same guard as getCategory, so a pull or tap made during any request is dropped.
			if (bRunning)
			{
				return;
			}
			bRunning = true;
		}
		// With flags true, pageNum is reset to 0 and raised to 1 below, giving a fresh first page.
		// With false, it moves from the current page to the next, for example from 1 to 2. A
		// dropped call leaves pageNum unchanged.
		if (flags)
		{
			DialogUtil.getInstance().getLoadDialog(context).show();
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		// The current category is copied into the request on every call, so each page uses the
		// latest selection.
		myAbst.categoryID = categoryID;
		try
		{
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								synchronized (lock)
								{
									// The flag, the dialog and both refresh indicators are
									// released whatever the outcome, so a failed or empty response
									// still leaves the list usable.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();

								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(myAbst);
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								
								if(myJsonErro.checkJson_new(myAbst))//返回错误机制
								{
									if (StringUtils.isList(myAbst.dataList))
									{
										//错误gif
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? "" + context.getResources().getString(R.string.error_msg_5): ""+  myAbst.errMsg);
									}
									// isFoot is set to false here, while the manager screen sets
									// it to true, and then the response's data list is handed to
									// the adapter.
									getRingListAdapter().isFoot = false;
									getRingListAdapter().setData(myAbst.dataList);
								}

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					});
				}
			}).start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			synchronized (lock)
			{
				bRunning = false;
			}
		}
	}
	//显示栏目，切换箭头图标
	private void showCategory()
	{
		// Opens the category panel and swaps the title arrow to its menu2 drawable; hiddenCategory
		// reverses both steps.
		relativeLayout.setVisibility(View.VISIBLE);
		if (TeamUtils.isWhile())
			titleBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu2_blue);
		else
		    titleBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu2);
	}
	//隐藏栏目，恢复箭头图标
	private void hiddenCategory()
	{
		relativeLayout.setVisibility(View.GONE);
		if (TeamUtils.isWhile())
			titleBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu_blue);
		else
		    titleBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu);
	}
    //重置所有样式以及试听状态
	private void resetAllData()
	{
		// Clears selection and preview status on every loaded ring and stops the shared player.
		// This is the same reset that the list tap performs before it selects a new row.
		for(int i=0;i<myAbst.getDataList().size();i++)
		{
			ConvRingBean bean = myAbst.getDataList().get(i);
			bean.isSelected = false;
			bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
		}
		MPMediaPlayer.getInstance().finish();
		ringListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.top_title:
				// The title text toggles the category panel.
				if(relativeLayout.getVisibility() == View.VISIBLE)
					hiddenCategory();
				else
					showCategory();
				break;
				
			case R.id.right_btn://铃声管理
				// Preview and selection are reset before leaving, so nothing keeps playing while
				// the manager screen is open.
				resetAllData();
				Intent it = new Intent(this,ConvRingManagerActy.class);
				startActivity(it);
				break;
				
			case R.id.right_btn2://搜索
				Intent intent = new Intent(this,ConvRingSearchActivity.class);
				startActivity(intent);
				break;
				
			default:
				break;
		}
	}

	public ListView getListView()
	{
		return listView;
	}

	public void setListView(ListView listView)
	{
		this.listView = listView;
	}

	public GridView getCategoryView()
	{
		return categoryView;
	}

	public void setCategoryView(GridView categoryView)
	{
		this.categoryView = categoryView;
	}

	public ConvCategoryAdapter getCategoryAdapter()
	{
		return categoryAdapter;
	}

	public void setCategoryAdapter(ConvCategoryAdapter categoryAdapter)
	{
		this.categoryAdapter = categoryAdapter;
	}

	public RelativeLayout getRelativeLayout()
	{
		return relativeLayout;
	}

	public void setRelativeLayout(RelativeLayout relativeLayout)
	{
		this.relativeLayout = relativeLayout;
	}

	public ConvRingListAdapter getRingListAdapter()
	{
		return ringListAdapter;
	}

	public void setRingListAdapter(ConvRingListAdapter ringListAdapter)
	{
		this.ringListAdapter = ringListAdapter;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view)
	{
		// The header indicator is cleared at once and the list reloads from page 1; if a request
		// is already running, queryData drops this one.
		myPullRefresh.onHeaderRefreshComplete();
		myAbst.categoryID = categoryID;
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view)
	{
		// When the last response reported no further page, the footer indicator is simply ended.
		// Otherwise the next page is requested without resetting pageNum.
		if (!myAbst.isNextPage)
			myPullRefresh.onFooterRefreshComplete();
		else
		{
			myAbst.categoryID = categoryID;
			queryData(false);
		}
	}
}
