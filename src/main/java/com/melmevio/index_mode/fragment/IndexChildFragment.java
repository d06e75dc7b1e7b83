/*
 * Shows the forum home list: a header above a list of news items, threads or both, chosen by
 * TeamUtils.getIndexMode(). The header holds a looping banner pager with its dot indicators and a
 * grid of recommended boards. Header and list content start from data cached on AppApplication.
 * Pull-down and pull-up refreshes then call queryData, which runs the request on a new thread and
 * handles the result through mHandler. news_Abst and thread_Abst carry page number, list and
 * next-page flag across calls, bRunning under lock lets only one load run at a time, and handler2
 * advances the banner every 5000 ms until onDestroy cancels it.
 */
package com.melmevio.index_mode.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.index_mode.adapter.IndexChildAdapter;
import com.melmevio.index_mode.adapter.IndexModeAdapter;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.info.News_Abst;
import com.melmevio.index_mode.info.Thread_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;

import java.util.ArrayList;
import java.util.List;

public class IndexChildFragment extends BaseNewFragment implements 
													PullToRefreshView_Auto.OnHeaderRefreshListener,
													PullToRefreshView_Auto.OnFooterRefreshListener {
	private SharedPreferences spf;
	private ListView myListView;
	private View myView;
	private PullToRefreshView_Auto myPullRefresh;
	/**
	 * Request state objects reused across every load: queryData resets their page and list on
	 * refresh and advances them on load-more, and the adapter is handed their lists directly.
	 */
	private News_Abst news_Abst =new News_Abst();
	private Thread_Abst thread_Abst=new Thread_Abst();
	private IndexChildAdapter indexChildAdapter;
	private View headerView = null;
	private GridView banner_grid;
	private View banner_grid_line;
	private FrameLayout gg_frame;
	private LinearLayout gg_layout_all,gg_layout;
	private ViewPager myGGPager;
	private TextView gg_title;
	private LinearLayout ggPager_Icon;
	private ArrayList<ImageView> dictorList;
	/**
	 * Re-read from the "guide_index" preference after each successful load; when true, the guide
	 * broadcast is sent.
	 */
	private boolean isGuide = true;
	private Runnable runnable;
	private GgPage mPageAdapter;

	 /**
	  * Drives banner auto-scroll: message 0 animates the pager one page forward, or jumps to page
	  * 0 without animation when it sits on the last index of the top ad list; exceptions are
	  * printed and swallowed.
	  */
	 private Handler handler2 = new Handler(){
		 public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (AppApplication.getInstance().loading_Cyvimex_Abst!=null&&!StringUtils.isList(AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG())) {
						if (myGGPager.getCurrentItem() == AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG().size()-1) {
							myGGPager.setCurrentItem(0, false);
						}else{
							myGGPager.setCurrentItem(myGGPager.getCurrentItem() + 1);
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	/**
	 * Shared by showGG, updataDot, the page listener and GgPage, whose constructor keeps this same
	 * list, so clearing or refilling it changes what the pager shows.
	 */
	List<AvertBean> data = new ArrayList<AvertBean>();
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView=inflater.inflate(R.layout.indexchild_layout,container,false);
		spf=AppApplication.getInstance().shared;
		initAll();
		// Puts the pull view into its header refresh state right after the views and cached data
		// are set up.
		myPullRefresh.headerRefreshing();
		return myView;
	}
		
	@Override
	public void initView() {
		// Inflated without a parent so it can be passed to addHeaderView below.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.indexchild_top_layout, null);
		
		myErroView=(ErroView) myView.findViewById(R.id.myErroView);
		myListView=(ListView) myView.findViewById(R.id.myListView);
		myPullRefresh=(PullToRefreshView_Auto) myView.findViewById(R.id.myPullRefresh);
		
		initHeaderView();
		initGG();
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		
		indexChildAdapter=new IndexChildAdapter(getActivity());
		indexChildAdapter.setAvertBean(AppApplication.getInstance().loading_Cyvimex_Abst.getIndexlist_GG());
		// The header is added before setAdapter, since older ListView versions reject
		// addHeaderView once an adapter is set.
		myListView.addHeaderView(headerView);
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(indexChildAdapter);
	}
	private void initHeaderView() {
		banner_grid_line = headerView.findViewById(R.id.banner_grid_line);
		gg_layout_all = (LinearLayout)headerView.findViewById(R.id.gg_layout_all);
		gg_layout=(LinearLayout) headerView.findViewById(R.id.gg_layout);
		gg_frame = (FrameLayout) headerView.findViewById(R.id.gg_frame);
		myGGPager=(ViewPager) headerView.findViewById(R.id.myGGPager);
		gg_title=(TextView) headerView.findViewById(R.id.gg_title);
		ggPager_Icon=(LinearLayout) headerView.findViewById(R.id.ggPager_Icon);
		banner_grid=(GridView) headerView.findViewById(R.id.banner_grid);
		// Banner frame height is derived from windowWidth through TeamUtils.getIndex_HH, while the
		// width fills the parent.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, TeamUtils.getIndex_HH(windowWidth));
		gg_frame.setLayoutParams(lp);
	}
	private void initGG(){
		// showGG must run first: showTopCenter4 reads the field data that showGG fills to decide
		// whether to hide the whole ad block.
		showGG();
		showTopCenter4();
	}
	
	/**
	 * Builds the banner from the cached top ad list; when StringUtils.isList is true for that
	 * list, the pager and divider are hidden and the adapter is detached.
	 */
	private void showGG(){
		if (StringUtils.isList(AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG())){
			//隐藏广告区
			gg_layout.setVisibility(View.GONE);
			banner_grid_line.setVisibility(View.GONE);
			mPageAdapter = null;
			myGGPager.setAdapter(mPageAdapter);
			myGGPager.setVisibility(View.GONE);
		}else{
			gg_layout.setVisibility(View.VISIBLE);
			gg_layout_all.setVisibility(View.VISIBLE);
			if(AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG()!=null&&AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG().size()>0){
				myGGPager.setVisibility(View.VISIBLE);
				//搜索广告条显示
				data.clear();
				data.addAll(AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG());
				// Dots are built before the adapter and listener are attached, because
				// onPageSelected indexes into dictorList.
				updataDot();
				mPageAdapter = new GgPage(data);
				myGGPager.setAdapter(mPageAdapter);
				// Every page stays instantiated, so the wrap-around jumps below never need to
				// recreate a page.
				myGGPager.setOffscreenPageLimit(data.size());
				// The list is treated as a loop whose first and last entries are wrap pages, so
				// content starts at index 1. With 5 ads, pages 1 to 3 get dots and pages 0 and 4
				// get none.
				myGGPager.setCurrentItem(1, false);
				myGGPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
					@Override
					public void onPageSelected(int position) {
						int dp31 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,getResources().getDisplayMetrics());
						int dp41 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,getResources().getDisplayMetrics());
						int dp42 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,getResources().getDisplayMetrics());
						 // Dot i-1 belongs to page i; for position 0 or size-1 no index matches,
						 // so every dot is drawn unselected and the title keeps its previous text.
						 for(int i=1;i<data.size()-1;i++){
							 	if(i==position) {
			                		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp41,dp41	);
									lp.leftMargin=dp42;
									dictorList.get(i-1).setLayoutParams(lp);
			                		gg_title.setText(data.get(position).getTitle());
			                		dictorList.get(i-1).setImageResource(R.drawable.index_cicle_selct);
			    					if(TeamUtils.isWhile()) {
			    						dictorList.get(i-1).setBackgroundColor(Color.parseColor("#4FA5F1"));
			    					}else {
			    						dictorList.get(i-1).setBackgroundColor(TeamUtils.getBaseColor());
			    					}
			                	}else {
			                		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp31,dp31	);
									lp.leftMargin=dp42;
									dictorList.get(i-1).setLayoutParams(lp);
			                		dictorList.get(i-1).setImageResource(R.drawable.index_cicle);
			                		dictorList.get(i-1).setBackgroundColor(getResources().getColor(R.color.transparent));
			                	}
							 }
					}
		
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					} 
		
					@Override
					public void onPageScrollStateChanged(int arg0) {
						switch(arg0) {
						case ViewPager.SCROLL_STATE_IDLE:
							// When scrolling settles on a wrap page, jump without animation to its
							// twin: with 5 pages, landing on 4 goes to 1 and landing on 0 goes to
							// 3.
							if(myGGPager.getCurrentItem()==myGGPager.getAdapter().getCount()-1){
								myGGPager.setCurrentItem(1,false);
                            }else if(myGGPager.getCurrentItem()==0){
                            	myGGPager.setCurrentItem(myGGPager.getAdapter().getCount()-2,false);
                            }	
							break;
						}
					}
		
				});
		
				// Auto-scroll starts only with more than 3 entries, that is at least two pages
				// between the wrap pages.
				if(data!=null&&data.size()>3){
					// Sends one advance message, then reschedules itself, so it keeps firing every
					// 5000 ms until onDestroy removes it.
					runnable = new Runnable(){
						@Override
						public void run() {
							handler2.sendEmptyMessage(0);
							handler2.postDelayed(runnable, 5000); 
							}
						};
					handler2.postDelayed(runnable, 5000); 
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if(runnable!=null) {
				// Stops the self-reposting banner runnable so it no longer moves the pager after
				// the fragment is destroyed.
				handler2.removeCallbacks(runnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds one dot per page between the wrap pages. Page 1 gets a 4 dp dot with a colored
	 * background, the others get 3 dp transparent ones, and each has a 4 dp left margin. The title
	 * is set from entry 1, and with 2 or fewer entries no dot is made.
	 */
	public void updataDot(){
		try {
			 dictorList = new ArrayList<ImageView>();  
	         dictorList.clear();
	         ggPager_Icon.removeAllViews();
	         int dp31 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,getResources().getDisplayMetrics());
	         int dp41 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,getResources().getDisplayMetrics());
	         int dp42 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,getResources().getDisplayMetrics());
	         for(int i=1;i<data.size()-1;i++){
	                	ImageView dictor = new ImageView(getActivity());  
	                	dictor.setScaleType(ImageView.ScaleType.FIT_XY);
	                	if(i==1)  {
	                		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp41,dp41	);
							lp.leftMargin=dp42;
							dictor.setLayoutParams(lp);
	                		gg_title.setText(data.get(1).getTitle());
	                		dictor.setImageResource(R.drawable.index_cicle_selct);
	    					if(TeamUtils.isWhile()) {
	    						dictor.setBackgroundColor(Color.parseColor("#4FA5F1"));
	    					}else {
	    						dictor.setBackgroundColor(TeamUtils.getBaseColor());
	    					}
	                	}else {
	                		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp31,dp31	);
							lp.leftMargin=dp42;
							dictor.setLayoutParams(lp);
	                		dictor.setImageResource(R.drawable.index_cicle);
	                		dictor.setBackgroundColor(getResources().getColor(R.color.transparent));
	                	}
	                	ggPager_Icon.addView(dictor);
	                	dictorList.add(dictor);
	                }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pager adapter showing one image per AvertBean that opens it through ADSUtil.adsJump when
	 * tapped; setData stores a clone of the list, or an empty list for null, and refreshes the
	 * pager.
	 */
	public class GgPage extends PagerAdapter {
		private List<AvertBean> data;
		public GgPage(List<AvertBean> data) {
			this.data = data;
		}

		public void setData(List<AvertBean> data) {
			if (data != null) {
				this.data = (ArrayList<AvertBean>) ((ArrayList<AvertBean>) data).clone();
			} else {
				this.data = new ArrayList<AvertBean>();
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With no data, no view is created and null becomes the page key.
			if (data == null || data.size() == 0)
				return null;
			ImageView image = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.image_item, null)
					.findViewById(R.id.viewpager_item_image);
			final AvertBean bean = data.get(position);
			// A null entry still yields an image view, but that view is never added to the
			// container.
			if (bean != null) {
				AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(bean.getImage(), image,
						R.drawable.img_default_gc_normal, 1024);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ADSUtil.adsJump(bean, getActivity());
					}
				});
				((ViewGroup) container).addView(image);
			}
			return image;
		}
	}
	/**
	 * 设置推荐板块的gridview
	 */
	private void showTopCenter4() {
		// Shows the recommended-board grid when the cached hot board list passes the isList check;
		// the local data below shadows the field, while the else branch reads the banner field
		// data.
		if (!StringUtils.isList(AppApplication.getInstance().loading_Cyvimex_Abst.getHotlifemods())) {
			 banner_grid.setVisibility(View.VISIBLE);
			 banner_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			 List<Mods> data = new ArrayList<Mods>();
			 for (int i = 0; i <AppApplication.getInstance(). loading_Cyvimex_Abst.getHotlifemods().size(); i++) {
				 data.add(AppApplication.getInstance().loading_Cyvimex_Abst.getHotlifemods().get(i));
			 }
			 // The adapter starts with an empty list and receives the copied boards through
			 // setData after being attached.
			 IndexModeAdapter myAdapter = new IndexModeAdapter(getActivity(),new ArrayList<Mods>());
			 banner_grid.setAdapter(myAdapter);
			 myAdapter.setData(data);
			 
			 try {
				ListAdapter listAdapter = banner_grid.getAdapter();
				if (listAdapter == null) {
					return;
				}
				
				int col = 4;
				int totalHeight = 0;
				int dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,getResources().getDisplayMetrics());
				// Height is the sum of one measured item per row of 4 columns, so all rows show
				// without the grid scrolling inside the list header: 9 boards measure items 0, 4
				// and 8, giving three rows.
				for (int i = 0, len = listAdapter.getCount(); i < len; i+=col) {
					View listItem = listAdapter.getView(i, null, banner_grid);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				int dp9 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9,getResources().getDisplayMetrics());
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,totalHeight);
				// Adds 5 dp above and 9 dp below the grid.
				lps.setMargins(0, dp5, 0, dp9);
			    banner_grid.setLayoutParams(lps);
			}catch(Exception e) {
				e.printStackTrace();
			}
			 if(!StringUtils.isList(data)) {
				 banner_grid_line.setVisibility(View.VISIBLE);
			 }else {
				 banner_grid_line.setVisibility(View.GONE);
			 }
		} else {
			banner_grid.setVisibility(View.GONE);
			banner_grid_line.setVisibility(View.GONE);
			// With neither boards nor banner ads, the wrapper of the whole ad block is hidden too.
			if(StringUtils.isList(data)) {
				gg_layout_all.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void initData() {
		// Seeds the list from cached data for the current mode: 0 is news only, 1 threads only, 2
		// at most six news items ahead of the threads. Page number starts at 1, and a first batch
		// of 20 or more items enables loading the next page.
		switch (TeamUtils.getIndexMode()) {
		case 0:
			news_Abst.pageNum=1;
			news_Abst.dataClear();
			news_Abst.setNewsList(AppApplication.getInstance().loading_Bbs_Abst.getNewsList());
			if(news_Abst.getNewsList().size() >= 20) {
				news_Abst.isNextPage=true;
			}
			myListView.requestLayout();
			
			indexChildAdapter.setNewsData(news_Abst.getNewsList());
			break;
		case 1:
			thread_Abst.pageNum=1;
			thread_Abst.dataClear();
			thread_Abst.setThreadList(AppApplication.getInstance().loading_Bbs_Abst.getThreadList());
			if(thread_Abst.getThreadList().size() >= 20) {
				thread_Abst.isNextPage=true;
			}
			myListView.requestLayout();
			
			indexChildAdapter.setThreadData(thread_Abst.getThreadList());
			break;
		case 2:
			news_Abst.pageNum=1;
			news_Abst.dataClear();
			// More than 5 news items means only the first 6 are copied: with 8 cached items, items
			// 0 to 5 are kept.
			if(AppApplication.getInstance().loading_Bbs_Abst.getNewsList().size() > 5) {
				List<Newslist_Bean> listb=new ArrayList<Newslist_Bean>();
				for (int i = 0; i < 6; i++) {
					listb.add(AppApplication.getInstance().loading_Bbs_Abst.getNewsList().get(i));
				}
				news_Abst.setNewsList(listb);
			}else {
				news_Abst.setNewsList(AppApplication.getInstance().loading_Bbs_Abst.getNewsList());
			}
			
			thread_Abst.pageNum=1;
			thread_Abst.dataClear();
			thread_Abst.setThreadList(AppApplication.getInstance().loading_Bbs_Abst.getThreadList());
			if(thread_Abst.getThreadList().size() >= 20) {
				thread_Abst.isNextPage=true;
			}
			myListView.requestLayout();
			
			indexChildAdapter.setAllData(news_Abst.getNewsList(), thread_Abst.getThreadList());
			break;

		default:
			break;
		}
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		// The error view's button restores load-more and reloads from the first page.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadMore=true;
				myPullRefresh.headerRefreshing();
				myPullRefresh.closeFootView();
				queryData(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	//-----------------------------------------------------------刷新加载事件
	private boolean loadMore = true;

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// loadMore stays false after a mode reports no next page, until a refresh or retry sets it
		// back.
		if(!loadMore){
			myPullRefresh.onFooterRefreshComplete();
			return ;
		}
		switch (TeamUtils.getIndexMode()) {
		case 0:
			if(!news_Abst.isNextPage){
				loadMore = false;
				myPullRefresh.onFooterRefreshComplete();
				return;
			}
			break;
		case 1:
		// Mode 2 pages only the thread list, so only thread_Abst's flag decides.
		case 2:
			if(!thread_Abst.isNextPage){
				loadMore = false;
				myPullRefresh.onFooterRefreshComplete();
				return;
			}
			break;

		default:
			break;
		}
		queryData(false);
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
	 * 加载数据
	 * 
	 * @param flags
	 *            true删除之前的数据，false不删除
	 */
	public void queryData(boolean flags) {
		// 获取信息，修改运行状态
		synchronized (lock) {
			// Only one load runs at a time; a call made while bRunning is set returns without
			// touching page state.
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// A refresh resets to page 0 and clears the list, so the increment below requests page 1;
		// a load-more steps from the current page, for example from 2 to 3.
		if (flags) {
			loadMore = true;
			switch (TeamUtils.getIndexMode()) {
			case 0:
				news_Abst.pageNum = 0;
				news_Abst.dataClear();
				break;
			case 1:
			case 2:
				thread_Abst.pageNum = 0;
				thread_Abst.dataClear();
				break;
			default:
				break;
			}
		}
		switch (TeamUtils.getIndexMode()) {
		case 0:
			news_Abst.pageNum++;
			break;
		case 1:
		case 2:
			thread_Abst.pageNum++;
			break;
		default:
			break;
		}
		try {
			myErroView.setVisibility(View.GONE);
			// The request runs on a new thread; once postStringRequest returns, result handling is
			// posted to mHandler, which also clears bRunning.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 加载网络数据
					switch (TeamUtils.getIndexMode()) {
					case 0:
						// The request object is added to myAbstList before the request and removed
						// when the result is handled.
						myAbstList.add(news_Abst);
						HttpConnect.postStringRequest(news_Abst);
						break;
					case 1:
					case 2:
						myAbstList.add(thread_Abst);
						HttpConnect.postStringRequest(thread_Abst);
						break;
					default:
						break;
					}
					// 等待网络数据
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								switch (TeamUtils.getIndexMode()) {
								case 0:
									if(!StringUtils.isList(myAbstList)){
										myAbstList.remove(news_Abst);
									}
									break;
								case 1:
								case 2:
									if(!StringUtils.isList(myAbstList)){
										myAbstList.remove(thread_Abst);
									}
									break;
								default:
									break;
								}
								// Both refresh indicators are closed whatever the outcome, before
								// the result is checked.
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(),myErroView);
								switch (TeamUtils.getIndexMode()) {
								case 0:
									// A failed check undoes the page increment so the next load
									// asks for the same page: page 3 failing goes back to 2, and
									// the next pull-up requests 3 again.
									if (!myJsonErro.checkJson_new(news_Abst)) {
										news_Abst.pageNum--;
										return;
									}
									myListView.requestLayout();
									indexChildAdapter.setNewsData(news_Abst.getNewsList());
									break;
								case 1:
								case 2:
									if (!myJsonErro.checkJson_new(thread_Abst)) {
										thread_Abst.pageNum--;
										return;
									}
									myListView.requestLayout();
									indexChildAdapter.setThreadData(thread_Abst.getThreadList());
									break;
								default:
									break;
								}

								// 首页新手指引
								isGuide = spf.getBoolean("guide_index", true);
								if (isGuide) {
									Intent intent = new Intent();
									intent.setAction("BROAD_GUIDE_INDEX");
									getActivity().sendBroadcast(intent);
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}});
				}
			}).start();
		} catch (Exception ex) {
			// Only a failure to start the thread lands here, so bRunning is reset or no later load
			// could run.
			ex.printStackTrace();
			// 获取信息，修改运行状态
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
