/*
 * Shows a paged list of property listings loaded from the server, with a filter dialog and
 * pull-to-refresh at both ends. The "title" extra picks one of three list endpoints, and for two
 * of them a type value that is handed to the adapter. queryData runs each request on a background
 * thread and posts the result to the main thread through mHandler. bRunning, guarded by lock,
 * makes further calls return at once while a request is running. The filter groups come from the
 * first-page response, and the choices made in the dialog are sent with the next request.
 */
package com.brivotra.fangchan.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.fangchan.adapter.Fangchan_list_adapter;
import com.brivotra.fangchan.entity.FcDialogBean;
import com.brivotra.fangchan.entity.FcItem;
import com.brivotra.fangchan.entity.FcListBean;
import com.brivotra.fangchan.info.FangChan_List_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.MultiRadioGroup;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class FangChan_List_Acty extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private TitleBar titlebar;
	private PullToRefreshView myPull;
	private ListView myListView;
	/**
	 * Filter groups taken from the latest successful page-1 response; ShowPop builds one radio row
	 * block per entry.
	 */
	private ArrayList<FcDialogBean> popList;
	/**
	 * One FcItem per filter group, whose name holds the group id (the MultiRadioGroup tag) and
	 * whose id holds the chosen option id; it is passed into each request.
	 */
	private List<FcItem> selectItem;
	private Fangchan_list_adapter adapter;
	private ArrayList<FcListBean> listdata;
	private NiftyDialogBuilder dialogBuilder;
	private RelativeLayout nodata_layout;

	/**
	 * Set under lock in queryData and cleared in pdClose or when the thread cannot be started;
	 * while it is true, queryData returns without sending.
	 */
	boolean bRunning = false;
	private FangChan_List_Abst myInfo;
	/**
	 * page is the 1-based page sent to the server; index is the row to scroll back to after
	 * loading more; pagecount is the number of rows in the last successful response.
	 */
	private int page = 1, index = 0, pagecount;
	/**
	 * True only for requests started by a pull gesture, so that the result handler ends the pull
	 * animations.
	 */
	private boolean isfresh = false;
	Object lock = new Object();
	private String toUrl, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The skin theme is set before setContentView so that the inflated views pick it up.
		this.setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.fangchan_list_acty);
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		// Registered on the application context; onDestroy unregisters it from the same context.
		AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);

		settitlebar();
		initAll();
	}

	@Override
	protected void onDestroy() {
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void settitlebar() {
		titlebar = (TitleBar) findViewById(R.id.fclist_titlebar);
		String title = getIntent().getStringExtra("title");
		// Only these three titles set toUrl; any other title leaves toUrl and type null.
		if (title.equals("新房")) {
			toUrl = "m=house&a=GetNewList";
		} else if (title.equals("租房")) {
			toUrl = "m=house&a=GetHireList";
			type = "1";
		} else if (title.equals("二手房")) {
			toUrl = "m=house&a=GetSaleList";
			type = "0";
		}
		titlebar.titleTV.setText(title);
		titlebar.rightIM.setVisibility(View.GONE);
		titlebar.rightTV.setVisibility(View.VISIBLE);
		titlebar.setRightText("筛选");
		titlebar.backTV.setVisibility(View.VISIBLE);
		titlebar.rightTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Filter data comes from the last request, so the dialog opens only when that
				// request reported error code 0.
				if (myInfo.erroCode == 0) {
					ShowPop();
				} else {
					toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
				}

			}
		});
		titlebar.leftIM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void ShowPop() {
		// Keeps the previous selection so that Cancel can restore it; the new list is filled while
		// the dialog is built.
		final List<FcItem> lastItem = selectItem;
		selectItem = new ArrayList<>();
		View v = LayoutInflater.from(this).inflate(R.layout.estate_choose_new, null);
		v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogBuilder.dismiss();
			}
		});
		LinearLayout fly = (LinearLayout) v.findViewById(R.id.fly);
		for (int m = 0; m < popList.size(); m++) {
			View v1 = LayoutInflater.from(this).inflate(R.layout.estate_choose_pop_iteam, null);
			// The first group hides its divider view.
			if (m == 0) {
				v1.findViewById(R.id.view).setVisibility(View.GONE);
			}
			TextView title = (TextView) v1.findViewById(R.id.title);
			title.setText(popList.get(m).getName());
			String titlee = popList.get(m).getName();
			MultiRadioGroup gp = (MultiRadioGroup) v1.findViewById(R.id.mGV);
			gp.setTag(popList.get(m).getId());
			for (int i = 0; i < popList.get(m).getItem().size(); i++) {
				// Options go into rows of four, 0–3 in ly1, 4–7 in ly2 and 8–11 in ly3, at column
				// i % 4; for example, i = 6 lands in ly2 child 2. Options from index 12 on are not
				// shown.
				if (i > -1 && i < 4) {
					LinearLayout layout = (LinearLayout) v1.findViewById(R.id.ly1);
					layout.setVisibility(View.VISIBLE);
					RadioButton rb = (RadioButton) layout.getChildAt(i % 4);
					rb.setSingleLine();
					rb.setTag(popList.get(m).getItem().get(i).getId());
					rb.setText(popList.get(m).getItem().get(i).getName());
					// The first option of each group starts checked and is recorded, so selectItem
					// holds exactly one entry per group before the user changes anything.
					if (i == 0) {
						rb.setChecked(true);
						FcItem item = new FcItem();
						item.setId(popList.get(m).getItem().get(i).getId());
						item.setName(gp.getTag().toString());
						selectItem.add(item);
					}
					rb.setVisibility(View.VISIBLE);
				} else if (i > 3 && i < 8) {
					LinearLayout layout = (LinearLayout) v1.findViewById(R.id.ly2);
					layout.setVisibility(View.VISIBLE);
					RadioButton rb = (RadioButton) layout.getChildAt(i % 4);
					rb.setSingleLine();
					rb.setTag(popList.get(m).getItem().get(i).getId());
					rb.setText(popList.get(m).getItem().get(i).getName());
					rb.setVisibility(View.VISIBLE);
				} else if (i > 7 && i < 12) {
					LinearLayout layout = (LinearLayout) v1.findViewById(R.id.ly3);
					layout.setVisibility(View.VISIBLE);
					RadioButton rb = (RadioButton) layout.getChildAt(i % 4);
					rb.setSingleLine();
					rb.setTag(popList.get(m).getItem().get(i).getId());
					rb.setText(popList.get(m).getItem().get(i).getName());
					rb.setVisibility(View.VISIBLE);
				}
			}
			// When the choice changes, it finds the checked button in this group's view and writes
			// its tag into the selectItem entry whose name matches the group tag.
			gp.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
					Log.i("ccc", "id" + checkedId);
					RadioButton rb = (RadioButton) v1.findViewById(group.getCheckedRadioButtonId());
					Log.i("ccc", "id" + rb.getTag());
					Log.i("ccc", "group" + group.getTag());
					for (int i = 0; i < selectItem.size(); i++) {
						if (selectItem.get(i).getName().equals(group.getTag())) {
							selectItem.get(i).setId(rb.getTag().toString());
						}
					}
				}
			});
			fly.addView(v1);
		}
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel puts back the selection from before the dialog opened.
				selectItem = lastItem;
				dialogBuilder.dismiss();
			}
		});
		v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < selectItem.size(); i++) {
					Log.i("ccc", selectItem.get(i).getId() + "," + selectItem.get(i).getName());
				}
				// Confirming restarts from page 1 with an empty list, so the filtered results
				// replace the old ones.
				index = 0;
				page = 1;
				listdata = new ArrayList<FcListBean>();
				queryData();
				dialogBuilder.dismiss();
			}
		});
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(v, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();

	}

	@Override
	public void initView() {
		myPull = (PullToRefreshView) findViewById(R.id.myPull);
		myPull.setOnHeaderRefreshListener(this);
		myPull.setOnFooterRefreshListener(this);
		myListView = (ListView) findViewById(R.id.myListView);
		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying from the empty-state view clears the list but keeps the current page
				// number.
				listdata = new ArrayList<FcListBean>();
				queryData();
			}
		});
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {
		listdata = new ArrayList<FcListBean>();
		queryData();
	}

	@Override
	public void initEvent() {
	}

	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(context).show();
	}

	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * Starts one request for the current page, URL and filter selection. The result is applied on
	 * the main thread.
	 */
	public void queryData() {
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// myInfo is replaced on every request, and page, toUrl and selectItem are read
					// when the thread runs, not when queryData is called.
					myInfo = new FangChan_List_Abst(Integer.toString(page), toUrl, selectItem);
					HttpConnect.postStringRequest_No(myInfo);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();

								if (myInfo.erroCode == 0) {
									nodata_layout.setVisibility(View.GONE);
									// An empty list takes the response list as is; otherwise rows
									// are appended, e.g. 20 rows plus a second page of 20 gives
									// 40.
									if (listdata.size() == 0) {
										listdata = myInfo.getFcListBeans();
									} else {
										listdata.addAll(myInfo.getFcListBeans());
									}
									if (page == 1) {
										popList = new ArrayList<FcDialogBean>();
										popList.addAll(myInfo.getDialogBeans());
									}
									// Drives onFooterRefresh: only a full page of 20 allows
									// loading the next one.
									pagecount = myInfo.getFcListBeans().size();
									Log.i("ccc", "listdata" + listdata.size());
									// A new adapter is set on every success, which resets the
									// scroll position, so setSelection(index) moves back to the
									// first newly loaded row when paging.
									adapter = new Fangchan_list_adapter(context, listdata, type);
									myListView.setAdapter(adapter);
									if (isfresh) {
										if (page > 1) {
											myListView.setSelection(index);
										}
										isfresh = false;
										myPull.onFooterRefreshComplete();
										myPull.onHeaderRefreshComplete();
									}

								} else {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
									nodata_layout.setVisibility(View.VISIBLE);
									if (isfresh) {
										// A failed load-more request steps page back, so the next
										// footer pull asks for the same page again.
										if (page > 1) {
											page--;
										}
										isfresh = false;
										myPull.onFooterRefreshComplete();
										myPull.onHeaderRefreshComplete();
									}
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
			// If the thread cannot be started, the flag is cleared so later requests are not
			// blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			if (intent.getAction().equals("broad_update_skin")) {
				XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				// Applies the current skin resource to the context handed to onReceive.
				context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
			case R.id.nodata_layout:
				listdata = new ArrayList<FcListBean>();
				queryData();
				break;

			default:
				break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 20 rows is treated as a full page. For example, 20 rows causes page 2 to be requested
		// with index at the old list size, while 13 rows shows the last-page toast.
		if (pagecount == 20) {
			page++;
			index = listdata.size();
			isfresh = true;
			queryData();
		} else {
			myPull.onFooterRefreshComplete();
			Toast.makeText(context, "亲，已经是最后一页了！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down restarts from page 1 with an empty list; isfresh makes the handler stop
		// both pull indicators.
		index = 0;
		page = 1;
		listdata = new ArrayList<FcListBean>();
		isfresh = true;
		queryData();
	}
}
