/*
 * Searches forum threads by keyword and shows the results in a pull-to-refresh list. Tapping a row
 * opens a thread detail screen. Pressing Enter or tapping the search icon resets the page and
 * calls queryData. queryData uses the shared bRunning flag to block overlapping requests, fills
 * the single Bbs_search_Abst object on a worker thread and posts it. It then returns to the main
 * thread through mHandler to clear the flag, close the loading dialog and pass the result to
 * getData. Pulling down steps the page back by one, and pulling up steps it forward.
 */
package com.brivotra.newbbs.acty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.adapter.Bbs_theme_Adapter;
import com.brivotra.newbbs.info.Bbs_search_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.cyvimex.linquanbbs.R;

@SuppressLint("ResourceAsColor")
public class Bbs_search_Acty extends BaseActivity{
	
    /**
     * Current result page, never below 1; queryData moves it before each request and initTopText
     * reads it to choose the header labels.
     */
    private  int              page         = 1;
    private  PullToRefreshListView myPullListView;
    /**
     * The one request and response object reused by every query; its theme list backs the adapter
     * and the row click lookup.
     */
    private  Bbs_search_Abst      myAbst;
    private  String          searchText;
    private  String                  auth;
	private Bbs_theme_Adapter        allAdapter;
    
	
	private View     search_view;
	private EditText edit_search;
	private RelativeLayout    image_search;
	private TitleBar         bbs_search_titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
	    setContentView(R.layout.bbs_index_search);
		initAll();
		setClik();
		// Built after the views exist, while searchText and auth are still null and page is 1;
		// search and queryData fill them in later through setters.
		myAbst = new Bbs_search_Abst(searchText,auth,page);
		allAdapter = new Bbs_theme_Adapter(this, myAbst.getThemeList());
		ToolUtils.showInput(context);
				
	}
	@Override
	public void initView() {
		myPullListView = (PullToRefreshListView) findViewById(R.id.myPullListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);	
		search_view       =  findViewById(R.id.search_view);
		edit_search       =  (EditText)findViewById(R.id.edit_search);
		image_search      =  (RelativeLayout)findViewById(R.id.image_search);
		bbs_search_titlebar = (TitleBar) findViewById(R.id.bbs_search_titlebar);
		bbs_search_titlebar.titleTV.setText("搜索帖子");
		bbs_search_titlebar.back_layout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Both ends start enabled; GetDataTask narrows this to the start only once the last page
		// is reached, and queryData widens it back.
		myPullListView.setMode(Mode.BOTH);
		ILoadingLayout startLabels = myPullListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));
		startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));
		startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));
		ILoadingLayout endLabels = myPullListView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel(getResources().getString(R.string.pullLabel_bottom));
		endLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_bottom));
		endLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_bottom));
	}

	@Override
	public void initViewData() {

	
	}
	View.OnKeyListener onKey = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the Enter key is consumed and starts a search; every other key falls through to
			// the EditText's default handling.
			boolean b = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				search();
				b = true;
			}
			return b;
		}
	};
	private void search() {
		searchText = edit_search.getText().toString();
				
		// An empty query is rejected with a toast and sends no request; text of spaces only still
		// counts as a query.
		if (searchText.length() != 0) {
			DialogUtil.getInstance().getLoadDialog(this).show();
			if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				auth = AppApplication.userItem.getAuth();
			}
			hidJP();
			// Reset before queryData(true), which decrements: page 1 becomes 0 and is clamped back
			// to 1, so a new search asks for the first page.
			page = 1;
			queryData(true);
		} else {
			Toast.makeText(this, "亲！搜索内容不能为空！", Toast.LENGTH_SHORT)
					.show();
		}

	}
	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) edit_search.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method to hide only when it is active; this runs on search and in onPause
		// so the keyboard does not stay up.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_search.getApplicationWindowToken(),
					0);

		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		hidJP();
	}
	@Override
	public void initEvent() {
        edit_search.setOnKeyListener(onKey);
        image_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				search();
			}
		});
        bbs_search_titlebar.back_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		myErroView.getMyBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				queryData(true);
			}
		});
		myPullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// When the last response reported no next page, a toast is shown and GetDataTask
				// closes the footer instead of requesting page + 1.
				if (!myAbst.isNextPage) {
					toastMy.toshow(getResources().getString(R.string.lastpage));
					new GetDataTask().execute();
				} else {

					queryData(false);
				}
			}
		});
	}
	
	private void initTopText()
	{

		// Page 1 gets the normal pull-down header texts; any later page gets the _t variants,
		// since pulling down from there loads the previous page.
		if(page<=1)
		{
			ILoadingLayout startLabels = myPullListView
					.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));
		}else
		{
			ILoadingLayout startLabels = myPullListView
					.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top_t));
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top_t));
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top_t));
		}
		
	
	}
	@Override
	public void onClick(View arg0) {
		

	}
	/**
	 * 点击事件
	 */
	private void setClik() {

		myPullListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
					Intent it_viewthread = new Intent(Bbs_search_Acty.this,
							Bbs_Detial_Web_Acty.class);
					// Row positions are one ahead of the theme list because the pull-to-refresh
					// list adds a header row, hence position - 1.
					it_viewthread.putExtra("tid",
							 myAbst.getThemeList().get(position - 1).getTid());
					it_viewthread.putExtra("name",
							 myAbst.getThemeList().get(position - 1).getTypehtml());
					startActivity(it_viewthread);
					
				
			}
		});

	}

	

	
	
	/**
	 * 设置数据源
	 */
	public void getData() {
		// Acts only when the request object exists and StringUtils.isList finds its theme list
		// non-empty; the adapter is set on the list again each time.
		if (myAbst != null && !StringUtils.isList(myAbst.getThemeList())) {
			allAdapter.setData(myAbst.getThemeList());
			myPullListView.setAdapter(allAdapter);
			allAdapter.notifyDataSetChanged();
            // search_view is made visible for any result count other than one; queryData treats a
            // one-entry list as no results.
            if(myAbst.getThemeList().size()!=1)
            {
            	 search_view.setVisibility(View.VISIBLE);
            }

		
		}

		
	}

	public void queryData(boolean flags) {
		// Check and set under lock, so a call made while a request is in flight returns at once;
		// the flag is cleared on the main thread after the reply, or in the catch below.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}

		try {

			myPullListView.setMode(Mode.BOTH);
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			
			// true steps the page back with a floor of 1, false steps it forward: from page 3,
			// pull-down requests page 2 and pull-up requests page 4.
			if (flags == true) {
				--page;
				if (page <= 0) {
					page = 1;
				}
			} else {

				++page;
			}
			initTopText();
			
	
			DialogUtil.getInstance().getLoadDialog(Bbs_search_Acty.this)
			.show();
	

			new Thread(new Runnable() {

				@Override
				public void run() {
			

						{

							myAbstList.add(myAbst);

							myAbst.setPage(page);
							myAbst.setSrchText(searchText);
							myAbst.setCheck();

							// Blocking network call on this worker thread; the response is written
							// into myAbst before the main-thread callback below reads it.
							HttpConnect.postStringRequest(myAbst);

						}

			

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								// The flag is reset first, so a new query can start even if the
								// handling below throws.
								synchronized (lock) {
									bRunning = false;
								}
								myPullListView.onRefreshComplete();
								DialogUtil.getInstance().dismiss();
								if(!StringUtils.isList(myAbstList))
								{
									myAbstList.remove(myAbst);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								
								// Only a response that JsonErroMsg accepts is shown; a one-entry
								// theme list also shows the error view with the server message, or
								// the no-data text when that message is empty.
								if (myJsonErro.checkJson_new(myAbst)) {
									if(myAbst.getThemeList().size()==1)
									{
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);									
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?context.getResources().getString(R.string.search_no_data): myAbst.errMsg);
									}
									
									getData();

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Only waits about 100 ms off the main thread; onPostExecute then closes the
				// footer that the pull-up opened.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			myPullListView.onRefreshComplete();
			// Turns off pull-up after the last page; queryData restores Mode.BOTH on the next
			// request.
			myPullListView.setMode(Mode.PULL_FROM_START);

		}
	}
}
