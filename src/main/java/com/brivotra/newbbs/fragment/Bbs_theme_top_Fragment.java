/*
 * Shows one forum's thread list a page at a time inside a pull-to-refresh list, and lets the user
 * open a thread by tapping it. queryData moves the page counter, sends the request held in myAbst
 * on a worker thread, then returns to the main thread to check the reply and call initUI. initUI
 * handles the reply's error code, picks the text or picture adapter, and records pageOld. The host
 * activity sends broadcasts that jump to a page, rebuild the bottom pager or redraw the list for
 * ads, and initUI itself sends the ad broadcast. The lock and bRunning flag allow only one request
 * at a time.
 */
package com.brivotra.newbbs.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.newbbs.adapter.Bbs_pic_Adapter;
import com.brivotra.newbbs.adapter.Bbs_theme_Adapter;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.newbbs.info.Bbs_top_Abst;
import com.brivotra.newbbs.util.Bbs_shot_Util;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class Bbs_theme_top_Fragment extends BaseFragment {

	protected View myView;
	public Bbs_top_Abst myAbst;
	private Bbs_theme_Adapter myAdapter;
	private Bbs_pic_Adapter picAdapter;
	private PullToRefreshListView myPullListView;
	private String bbs_password = "";
	private int page = 2, fid;
	private Boolean isFirstOpen = true;
	private boolean adOpenReceived = false;
	/**
	 * Registered only between onResume and onPause, so broadcasts sent while the fragment is
	 * paused are missed.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_fragment_page_top")) {
				// queryData always moves page by one before it sends, so page is nudged one step
				// the other way first and the request lands on the requested page. The direction
				// also picks the animation. With pageOld 3 and a request for 2: page becomes 3,
				// queryData(true) turns it back to 2, and the down animation plays. A request for
				// 5 gives 4, then queryData(false) sends page 5 with the up animation.
				page = intent.getIntExtra("bbs_page_value_top", 0);
				if (pageOld >= page) {
					page = page + 1;
					queryData(true);
				} else {
					page = page - 1;
					queryData(false);
				}
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_bottom_init_top")) {
				initBottm();
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_ad_close")) {
				initUI();
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_ad_open")) {
				// initUI sends bbs_ad_open itself when ads exist. The flag stops that send while
				// handling the same broadcast, which would otherwise loop forever.
				adOpenReceived = true;
				initUI();
				adOpenReceived = false;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.bbs_theme_fragment, container, false);
		// The forum id comes from the host activity's intent, with 0 when the extra is missing. It
		// is also part of the key for the saved password.
		fid = getActivity().getIntent().getIntExtra("fid", 0);
		initAll();
		// setClik uses myPullListView, so the view lookups above have to run before it.
		setClik();

		// page starts at 2, so the first queryData(true) decrements it to 1 and loads the first
		// page.
		myAbst = new Bbs_top_Abst(page, fid, bbs_password);
		myAdapter = new Bbs_theme_Adapter(myActivity, new ArrayList<Bbs_theme_Bean>());
		picAdapter = new Bbs_pic_Adapter(myActivity, new ArrayList<Bbs_theme_Bean>());
		// handler_anim is handed to the screenshot helper, and any message sent to it hides the
		// overlay image.
		shotUtil = new Bbs_shot_Util(handler_anim);
		queryData(true);
		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("bbs_fragment_page_top");
		filter.addAction("bbs_bottom_init_top");
		filter.addAction("bbs_ad_open");
		filter.addAction("bbs_ad_close");
		myActivity.registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that is not registered throws, so the exception is caught
			// and only printed.
			myActivity.unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageView imag_shot;
	private Bbs_shot_Util shotUtil;

	@Override
	public void initData() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myPullListView = (PullToRefreshListView) myView.findViewById(R.id.myPullListView);
		imag_shot = (ImageView) myView.findViewById(R.id.imag_shot);
		// BOTH lets the user pull down for the previous page and pull up for the next one.
		// GetDataTask narrows this to PULL_FROM_START on the last page, and queryData resets it.
		myPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));// 刷新时
		startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = myPullListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.pullLabel_bottom));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_bottom));// 刷新时
		endLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_bottom));// 上拉达到一定距离时，显示的提示
	}

	@Override
	public void initEvent() {
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData(true);
			}
		});
		myPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				queryData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// On the last page no request is made. GetDataTask only ends the spinner after a
				// short delay, so the pull gesture finishes visibly.
				if (!myAbst.isNextPage) {
					toastMy.toshow(getResources().getString(R.string.lastpage));
					new GetDataTask().execute();
				} else {
					queryData(false);
				}

			}
		});
	}

	private void setClik() {
		myPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent it_viewthread = new Intent(getActivity(),
						Bbs_Detial_Web_Acty.class);
				it_viewthread.putExtra("bbs_password", bbs_password);
				it_viewthread
						.putExtra(
								"tid",
								myAbst.getThemeList().get(position - 1)
										.getTid());
				it_viewthread
						.putExtra(
								"typetext",
								myAbst.getThemeList().get(position - 1)
										.getTypehtml());
				it_viewthread
						.putExtra(
								"text",
								myAbst.getThemeList().get(position - 1)
										.getSubject());
				it_viewthread
						.putExtra(
								"fid",
								myAbst.getThemeList().get(position - 1)
										.getFid());
				it_viewthread.putExtra("name", getActivity().getIntent().getStringExtra("name"));
				startActivity(it_viewthread);
			}
		});
	}

	/**
	 * Sleeps about 100 ms, then ends the refresh on the main thread. The delay lets the spinner
	 * appear before it is closed.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			myPullListView.onRefreshComplete();
			myPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	private void clearBbs_Password() {
		SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
		// Stores an empty string rather than removing the key, so queryData reads "" and treats
		// the password as unset.
		edt.putString(ContentData.SHARED_BBS_PASSWORD + fid, "");
		edt.commit();
	}

	private void addBbs_Password() {
		// Nothing is saved when the password is empty. This keeps a previously stored password
		// after a request that did not need one.
		if (!StringUtils.isEmpty(bbs_password)) {
			SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
			edt.putString(ContentData.SHARED_BBS_PASSWORD + fid, bbs_password);
			edt.commit();
		}
	}

	private void errorCodeSwitch() {

		// -1 clears the saved password. The dialog is shown only when errMsg is present, and it
		// cannot be cancelled. Closing it finishes the host activity.
		if (-1 == myAbst.errcode) {
			clearBbs_Password();
			if (!StringUtils.isEmpty(myAbst.errMsg)) {
				new AlertDialog.Builder(getActivity()).setTitle("错误提示").setMessage(myAbst.errMsg).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					}
				}).setCancelable(false).show();
			}
		} else if (400 == myAbst.errcode) {// 本地密码错误,输入密码
			// 400: the local password was wrong. The dialog callback stores the typed text in
			// bbs_password and requests page 1 again; declining finishes the activity.
			UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(getActivity(), R.style.dialog);
			ubDialog.setCancelable(false);

			ubDialog.setCallBackDialog(new CallBackDialog() {
				@Override
				public void yes_btn(String msg) {
					bbs_password = msg;
					queryData(true);
				}

				@Override
				public void no_btn(String msg) {
					getActivity().finish();
				}
			});

		} else if (300 == myAbst.errcode) {// 服务器密码错误
			// 300: the server rejected the password. It behaves like 400, but first clears the
			// stored password and shows errMsg, or a fallback text, as a toast.
			clearBbs_Password();
			toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！密码输入错误！" : myAbst.errMsg);
			UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(getActivity(), R.style.dialog);
			ubDialog.setCancelable(false);

			ubDialog.setCallBackDialog(new CallBackDialog() {
				@Override
				public void yes_btn(String msg) {
					bbs_password = msg;
					queryData(true);
				}

				@Override
				public void no_btn(String msg) {
					getActivity().finish();
				}
			});
		} else if (-550 == myAbst.errcode) {
			// -550 hands control to the host activity's gotoSub. Any other code counts as success
			// and saves the password used.
			Bbs_theme_Acty acty = (Bbs_theme_Acty) getActivity();
			acty.gotoSub();
		} else {
			addBbs_Password();
		}
	}

	private void initTopText() {

		// Pages at or below 1 keep the plain pull-down labels. Later pages switch to the _t
		// variants, since pulling down there loads an earlier page.
		if (page <= 1) {
			ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));// 刷新时
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));// 下来达到一定距离时，显示的提示
		} else {
			ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top_t));// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top_t));// 刷新时
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top_t));// 下来达到一定距离时，显示的提示
		}
	}

	/**
	 * flags true steps back one page, clamped at 1; false steps forward. A call made while a
	 * request is running returns at once and does not change page.
	 */
	public void queryData(final boolean flags) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			myPullListView.setMode(PullToRefreshBase.Mode.BOTH);
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			if (flags) {
				page--;
				if (page <= 0) {
					page = 1;
					// Clamping here also resets isFirstOpen, so a pull-down refresh on page 1
					// (page 1 → 0 → 1) reloads without a page-turn animation.
					isFirstOpen = true;
				}
			} else {
				page++;
			}

			initTopText();

			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					if (StringUtils.isEmpty(bbs_password)) {
						// When no password is set yet, the one saved for this forum id is used.
						bbs_password = AppApplication.getInstance().shared.getString(ContentData.SHARED_BBS_PASSWORD + fid, "");
					}
					myAbst.setBbs_password(bbs_password);
					myAbst.setPage(page);
					myAbst.setCheck();
					// The request runs synchronously on this worker thread and fills myAbst. Views
					// are only touched after posting back through mHandler.
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// The flag is cleared first, so a later request can start even
									// if the code below throws.
									bRunning = false;
								}
								myPullListView.onRefreshComplete();
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									// A list of exactly one entry is shown as error type 4, using
									// errMsg or a default message.
									if (myAbst.getThemeList().size() == 1) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4); // 标志哪种错误类型
										myErroView.getText1().setText(
												StringUtils.isEmpty(myAbst.errMsg) ? myActivity
												.getResources()
												.getString(
														R.string.error_msg_5)
														: myAbst.errMsg);
									}
									// flags true plays the down animation (pageAnim(1)); false
									// plays the up animation (pageAnim(0)). Nothing animates on
									// the first load.
									if (!isFirstOpen) {
										if (flags) {
											pageAnim(1);
										} else {
											pageAnim(0);
										}
									}
									initUI();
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

	private void initUI() {
		errorCodeSwitch();
		// imagFlag 0 uses the text adapter and 1 uses the picture adapter. Any other value leaves
		// the current adapter in place, but the error code is still handled and pageOld still
		// updated.
		if (myAbst.getImagFlag() == 0) {
			if (Bbs_theme_Acty.adList.size() != 0) {
				if (!adOpenReceived) {
					Intent adOpen = new Intent();
					adOpen.setAction("bbs_ad_open");
					myActivity.sendBroadcast(adOpen);
				}
				myAdapter.setGuangGao(Bbs_theme_Acty.adList);
			}
			myAdapter.setData(myAbst.getThemeList());
			myPullListView.setAdapter(myAdapter);
		} else if (myAbst.getImagFlag() == 1) {
			if (Bbs_theme_Acty.adList.size() != 0) {
				if (!adOpenReceived) {
					Intent adOpen = new Intent();
					adOpen.setAction("bbs_ad_open");
					myActivity.sendBroadcast(adOpen);
				}
				picAdapter.setGuangGao(Bbs_theme_Acty.adList);
			}
			picAdapter.setData(myAbst.getThemeList());
			myPullListView.setAdapter(picAdapter);
		}
		isFirstOpen = false;
		// pageOld is the last page shown; the page broadcast compares against it to choose a
		// direction.
		pageOld = page;
	}

	// /////////////////////////////////////////////////////底部
	private void initBottm() {
		try {
			((Bbs_theme_Acty) myActivity).pageInit(myAbst.getPage(), myAbst.getPagecount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pageAnim(int flag) {
		((Bbs_theme_Acty) myActivity).initHeight();
		// The previous screenshot is recycled before a new one is taken, so only one bitmap is
		// held at a time.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle(); // 回收图片
			bmp = null;
		}
		shotUtil.setFromX(0);
		shotUtil.setToX(Bbs_theme_Acty.windowWidth);
		// Captures the strip between the top bar and the bottom bar: it starts below the status
		// bar and top view, and the height is the window minus the bottom view, status bar and top
		// view.
		shotUtil.setFromY(Bbs_theme_Acty.statusHeight + Bbs_theme_Acty.topViewHeight);
		shotUtil.setToY(Bbs_theme_Acty.windowHeight - Bbs_theme_Acty.buttomViewHeight - Bbs_theme_Acty.statusHeight - Bbs_theme_Acty.topViewHeight);
		bmp = shotUtil.getBitmap(myActivity);
		imag_shot.setVisibility(View.VISIBLE);
		imag_shot.setImageBitmap(bmp);
		// flag 0 plays the up animation and any other value plays the down animation, over a still
		// image of the old page.
		if (flag == 0) {
			imag_shot.startAnimation(shotUtil.getUpAnim());
		} else {
			imag_shot.startAnimation(shotUtil.getDownAnim());
		}
	}

	private Bitmap bmp;
	Handler handler_anim = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			imag_shot.setVisibility(View.GONE);
		}

	};
	private int pageOld;
}
