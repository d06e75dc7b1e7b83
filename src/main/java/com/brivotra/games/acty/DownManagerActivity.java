/*
 * Download manager screen that shows two lists: in-progress downloads (dataList_Go, adapter mode
 * 0) and finished downloads (dataList_End, adapter mode 1). onCreate creates the lists and
 * adapters, then queryData loads both lists from the database on a worker thread and refreshes
 * each record. Back on the UI thread it either shows the empty view or fills the adapters and
 * registers downReceiver. downReceiver turns progress, end, error and delete broadcasts into row
 * patches or moves between lists, while downReceiver2 lives from onStart to onDestroy and tracks
 * package installs and removals. initAdapter is the shared redraw step that recounts the headers
 * and resizes both lists.
 */
package com.brivotra.games.acty;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.games.adapter.DownManagerAdapter;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.DownBean;

import java.util.ArrayList;

/*
 * 
 * 
 * 下载管理
 * 
 */
public class DownManagerActivity extends BaseActivity
{
	// 布局组件
	private ListView myGoList, myEndList;
	/**
	 * Built with modes 0 and 1 in initData; each later receives its current list through setData
	 * in initAdapter.
	 */
	private DownManagerAdapter myAdapter_Go, myAdapter_end;

	// 工具类
	private GameUtils gameUstils;
	/**
	 * queryData replaces these lists and updates their items on its worker thread; every other
	 * change happens on the UI thread, in the receivers, add, del and the clear action.
	 */
	private ArrayList<DownBean> dataList_Go, dataList_End;

	private TextView goNums, endNums;
	private TextView clearBtn;

	/**
	 * Each download broadcast carries the affected DownBean as the serializable extra "type_bean".
	 * Progress and error broadcasts patch a visible row through updateSingleRow_Go, end moves the
	 * bean to the finished list through add, and delete removes it through del.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file"))
			{
				/*
				 * 正在进行的条目，通知修改进度和状态
				 */
				DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
				updateSingleRow_Go(updateBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
			}
			else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_end"))
			{
				/*
				 * 已完成的条目
				 */
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				add(endBean);
			}
			else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_error"))
			{
				/*
				 * 错误或者暂停的条目
				 */
				DownBean erroBean = (DownBean) intent.getSerializableExtra("type_bean");
				updateSingleRow_Go(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			}
			else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_del"))
			{
				/*
				 * 要删除的条目
				 */
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				del(endBean);
			}
			else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
			{
				// 系统安装成功
				String packageName = intent.getData().getSchemeSpecificPart();

				if (!StringUtils.isList(dataList_End))
				{
					for (int i = 0; i < dataList_End.size(); i++)
					{
						if (dataList_End.get(i).getPackagename().equals(packageName))
						{
							// Only the first finished item with that package name gets status 2.
							// The removal branch sets 1, the same value add gives a newly finished
							// download. The lists are redrawn even when no item matched.
							dataList_End.get(i).setDownType(2);
							break;
						}
					}
				}
				initAdapter();
			}
			else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED"))
			{
				// 系统卸载成功
				String packageName = intent.getData().getSchemeSpecificPart();

				if (!StringUtils.isList(dataList_End))
				{
					for (int i = 0; i < dataList_End.size(); i++)
					{
						if (dataList_End.get(i).getPackagename().equals(packageName))
						{
							dataList_End.get(i).setDownType(1);
							break;
						}
					}
				}
				initAdapter();
			}
		}
	};

	/**
	 * Registered in onStart and unregistered in onDestroy, so install and removal events still
	 * update finished items while the screen is paused. Unlike downReceiver, it redraws only when
	 * a package name matches.
	 */
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
			{
				// 系统安装成功
				String packageName = intent.getData().getSchemeSpecificPart();

				if (!StringUtils.isList(dataList_End))
				{
					for (int i = 0; i < dataList_End.size(); i++)
					{
						if (dataList_End.get(i).getPackagename().equals(packageName))
						{
							dataList_End.get(i).setDownType(2);
							initAdapter();
							break;
						}
					}
				}
			}
			else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED"))
			{
				// 系统卸载成功
				String packageName = intent.getData().getSchemeSpecificPart();

				if (!StringUtils.isList(dataList_End))
				{
					for (int i = 0; i < dataList_End.size(); i++)
					{
						if (dataList_End.get(i).getPackagename().equals(packageName))
						{
							dataList_End.get(i).setDownType(1);
							initAdapter();
							break;
						}
					}
				}
			}
		}
	};

	/**
	 * Removes the first in-progress entry whose taid matches; the bean need not be in that list.
	 * The bean is then set to status 1, appended to the finished list, and both lists are redrawn.
	 * A null bean is ignored.
	 */
	private void add(DownBean endBean)
	{
		if (endBean != null)
		{
			if (!StringUtils.isList(dataList_Go))
			{
				for (int i = 0; i < dataList_Go.size(); i++)
				{
					if (dataList_Go.get(i).getTaid().equals(endBean.getTaid()))
					{
						dataList_Go.remove(i);
						break;
					}
				}
			}
			endBean.setDownType(1);
			dataList_End.add(endBean);
			initAdapter();
		}
	}

	/**
	 * Searches each list independently and removes the first entry with a matching taid, so a bean
	 * present in only one list is still cleared from it. A null bean is ignored; otherwise
	 * initAdapter refreshes the counts afterwards.
	 */
	private void del(DownBean endBean)
	{
		if (endBean != null)
		{
			if (!StringUtils.isList(dataList_Go))
			{
				for (int i = 0; i < dataList_Go.size(); i++)
				{
					if (dataList_Go.get(i).getTaid().equals(endBean.getTaid()))
					{
						dataList_Go.remove(i);
						break;
					}
				}
			}

			if (!StringUtils.isList(dataList_End))
			{
				for (int i = 0; i < dataList_End.size(); i++)
				{
					if (dataList_End.get(i).getTaid().equals(endBean.getTaid()))
					{
						dataList_End.remove(i);
						break;
					}
				}
			}
			initAdapter();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downmanager_acty);
		// The lists must exist before initAll because initData hands them to the adapters.
		// queryData later assigns new lists, and those reach the adapters only through
		// initAdapter.
		dataList_Go = new ArrayList<DownBean>();
		dataList_Go.clear();
		dataList_End = new ArrayList<DownBean>();
		dataList_End.clear();
		gameUstils = new GameUtils(context);
		initAll();
		// true shows the loading dialog while the first query runs.
		queryData(true);
	}

	/**
	 * Registers downReceiver for the four download actions. It is called after queryData finds
	 * records, and again on every resume after the first, because onPause unregisters it.
	 */
	private void rigits()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		registerReceiver(downReceiver, filter);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		registerReceiver(downReceiver2, filter);
	}

	/**
	 * Stays false until the first onResume has run, so that first resume leaves registration to
	 * queryData's success path. Later resumes re-register after onPause has removed the receiver.
	 */
	private boolean rFlag = false;

	@Override
	protected void onResume()
	{
		super.onResume();
		if (rFlag)
		{
			rigits();
		}
		rFlag = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, for example when the first query found no records and rigits never ran. The
		// catch keeps onPause from failing in that case.
		try
		{
			if (downReceiver != null)
				unregisterReceiver(downReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onStart; the catch covers unregisterReceiver throwing
		// when downReceiver2 is not registered.
		try
		{
			if (downReceiver2 != null)
				unregisterReceiver(downReceiver2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: views must be found before initData attaches adapters to the ListViews, and
	 * clearBtn must exist before initEvent sets its listener.
	 */
	@Override
	public void initAll()
	{
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	public void initView()
	{
		myGoList = (ListView) findViewById(R.id.myGoList);
		myEndList = (ListView) findViewById(R.id.myEndList);

		myErroView = (ErroView) findViewById(R.id.myErroView);
		goNums = (TextView) findViewById(R.id.goNums);
		endNums = (TextView) findViewById(R.id.endNums);
		clearBtn = (TextView) findViewById(R.id.clearBtn);
	}

	@Override
	public void initData()
	{
		// Adapters start over the empty lists, so both ListViews have adapters before any query
		// result or broadcast arrives.
		myAdapter_Go = new DownManagerAdapter(context, dataList_Go, 0);
		myGoList.setAdapter(myAdapter_Go);

		myAdapter_end = new DownManagerAdapter(context, dataList_End, 1);
		myEndList.setAdapter(myAdapter_end);
	}

	@Override
	public void initViewData()
	{

	}

	@Override
	public void initEvent()
	{
		clearBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When isList reports the finished list as empty, only a toast is shown and no
				// dialog opens.
				if (StringUtils.isList(dataList_End))
				{
					toastMy.toCentershow("亲！您还没有下载好的应用哦!");
				}
				else
				{
					Game_DelApk_Dialog myDialog = new Game_DelApk_Dialog(context, R.style.dialog);
					myDialog.setMyContent("确定删除所有下载记录吗?");
					myDialog.setCallBackDialog(new CallBackDialog()
					{
						@Override
						public void yes_btn(String msg)
						{

							// The dialog passes "1" to delete files as well; any other value,
							// including null, gives false.
							final boolean delFile = "1".equals(msg) ? true : false;

							pd = new ProgressDialog(context);
							pd.setMessage("清楚已下载记录中,请稍后... ...");
							pd.setCancelable(false);
							pd.show();
							// The worker thread walks a copy, so the UI-thread clear below and any
							// receiver changes cannot alter the list while it is being iterated.
							final ArrayList<DownBean> delList = new ArrayList<DownBean>(dataList_End);

							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									if (!StringUtils.isList(delList))
									{
										for (DownBean ibean : delList)
										{
											// Deletion runs on this background thread, and every
											// item in the copy is passed to delGame with the same
											// delFile choice.
											gameUstils.delGame(ibean, delFile);
										}
									}
									// Back on the UI thread, the progress dialog is closed, the
									// finished list is emptied and its header reset to zero.
									// checkData then shows the empty view if the in-progress
									// adapter is empty too.
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (pd != null)
											{
												pd.cancel();
											}
											dataList_End.clear();
											endNums.setText("已下载(0)");
											myAdapter_end.setData(dataList_End);
											checkData();
										}
									});
								}
							}).start();
						}

						@Override
						public void no_btn(String msg)
						{

						}
					});
				}
			}
		});
	}

	/*
	 * 
	 * 修改指定条目的进度
	 */
	private void updateSingleRow_Go(DownBean bean, int typeNum)
	{
		// The adapter data is updated first so that later rebinds show the new state. The visible
		// row is then patched in place instead of redrawing the whole list.
		if (bean != null)
		{
			try
			{
				if (myAdapter_Go != null)
				{
					myAdapter_Go.updateData(bean, typeNum);
				}

				// 更新进度
				if (myGoList != null)
				{
					// Only positions from first to last visible have child views. getChildAt takes
					// the offset from the first visible position; for example, item 12 with first
					// visible item 10 is child 2.
					int start = myGoList.getFirstVisiblePosition();
					int j = myGoList.getLastVisiblePosition();
					for (int i = start; i <= j; i++)
					{
						if (myGoList.getItemAtPosition(i) == null)
							continue;

						DownBean ibean = (DownBean) myGoList.getItemAtPosition(i);
						if (bean.getTaid().equals(ibean.getTaid()))
						{
							View view = myGoList.getChildAt(i - start);
							if (view != null)
							{
								switch (typeNum)
								{
								case MyThreadUtil.BROAD_UPDATE_FILE_NUM:
									// 正在下载，更新进度
									LinearLayout level_layout = (LinearLayout) view.findViewById(R.id.level_layout);
									if (level_layout != null)
										level_layout.setVisibility(View.VISIBLE);
									TextView game_info = (TextView) view.findViewById(R.id.game_info);
									if (game_info != null)
										game_info.setVisibility(View.GONE);

									ProgressBar index_level = (ProgressBar) view.findViewById(R.id.index_level);
									TextView game_banfen = (TextView) view.findViewById(R.id.game_banfen);
									TextView game_sudu = (TextView) view.findViewById(R.id.game_sudu);
									if (index_level != null)
									{
										// The sizes are integer counts stored as strings: the
										// total becomes the bar's max and the current count its
										// progress. A non-numeric value makes parseInt throw, and
										// the outer catch then skips the rest of the update.
										index_level.setMax(Integer.parseInt(bean.getAllsize()));
										index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
										game_banfen.setText(ContentData.changeSize(bean.getNowsieze()) + "MB/"
												+ ContentData.changeSize(bean.getAllsize()) + "MB");
										game_sudu.setVisibility(View.VISIBLE);
										game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
									}
									break;

								case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM:
									// 下载完成，显示安装按钮
									TextView game_down_btn2 = (TextView) view.findViewById(R.id.game_down_btn);
									if (game_down_btn2 != null)
									{
										game_down_btn2.setText("安装");
										game_down_btn2.setTextColor(context.getResources().getColor(R.color.white));
										game_down_btn2.setBackgroundResource(R.drawable.game_btn_selector_green);
									}

									LinearLayout level_layout2 = (LinearLayout) view.findViewById(R.id.level_layout);
									if (level_layout2 != null)
										level_layout2.setVisibility(View.GONE);
									TextView game_info2 = (TextView) view.findViewById(R.id.game_info);
									if (game_info2 != null)
										game_info2.setVisibility(View.VISIBLE);
									break;

								// Error and pause look the same: the speed text is hidden and the
								// button reads 继续 in gray.
								case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM:
									// 错误或者暂停
									TextView game_down_btn = (TextView) view.findViewById(R.id.game_down_btn);
									TextView game_sudu2 = (TextView) view.findViewById(R.id.game_sudu);
									if (game_sudu2 != null)
										game_sudu2.setVisibility(View.GONE);

									if (game_down_btn != null)
									{
										game_down_btn.setText("继续");
										game_down_btn.setTextColor(context.getResources()
												.getColor(R.color.game_text_black));
										game_down_btn.setBackgroundResource(R.drawable.game_btn_gray_yuan);
									}
									break;
								}
							}
							// Stops after the first visible row with a matching taid.
							break;
						}
					}
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The lock and bRunning make an overlapping call return at once. bRunning is cleared on the UI
	 * thread after results are applied, or in the catch if starting the thread fails.
	 */
	private void queryData(boolean flag)
	{
		synchronized (lock)
		{
			if (bRunning)
				return;
			bRunning = true;
		}

		if (flag)
		{
			DialogUtil.getInstance().gameLoadDialog(context).show();
		}

		try
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// 从数据库查询一次最新的数据
					dataList_Go = db.down_GetBad();
					dataList_End = db.down_GetWell();

					/*
					 * 更新状态---Go
					 */
					if (!StringUtils.isList(dataList_Go))
					{
						for (int i = 0; i < dataList_Go.size(); i++)
						{
							try
							{
								DownBean bean = db.down_Query_Bean2(dataList_Go.get(i).getPackagename());
								dataList_Go.get(i).setAllsize(bean.getAllsize());
								dataList_Go.get(i).setNowsieze(bean.getNowsieze());
								// The status comes from getAppStatus applied to the bean just
								// queried, not from the value returned by the list query.
								dataList_Go.get(i).setDownType(gameUstils.getAppStatus(bean));
								dataList_Go.get(i).setDownloadSpeed(bean.getDownloadSpeed());
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					/*
					 * 更新状态---End
					 */
					if (!StringUtils.isList(dataList_End))
					{
						for (int i = 0; i < dataList_End.size(); i++)
						{
							try
							{
								DownBean bean = db.down_Query_Bean2(dataList_End.get(i).getPackagename());
								dataList_End.get(i).setAllsize(bean.getAllsize());
								dataList_End.get(i).setNowsieze(bean.getNowsieze());

								dataList_End.get(i).setDownType(gameUstils.getAppStatus(bean));
								dataList_End.get(i).setDownloadSpeed(bean.getDownloadSpeed());
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							synchronized (lock)
							{
								bRunning = false;
							}

							// When both lists are empty, the empty view is shown and rigits is not
							// called. In that case download broadcasts are only received after a
							// later resume registers the receiver.
							if (StringUtils.isList(dataList_Go) && StringUtils.isList(dataList_End))
							{
								myErroView.setVisibility(View.VISIBLE);
								myErroView.showGif(4);
								myErroView.getText1().setText("还没有下载记录");
								myErroView.getText2().setVisibility(View.VISIBLE);
								myErroView.getText2().setText("快去找好玩的游戏下载吧！");
								DialogUtil.getInstance().dismiss();
							}
							else
							{
								// 加载Adapter
								initAdapter();
								DialogUtil.getInstance().dismiss();
								rigits();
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

	/*
	 * 
	 * 判断显示状态
	 */
	public void checkData()
	{
		// Reads the adapters' lists rather than the fields and shows the empty view only when both
		// are empty. This method never hides the empty view again.
		if (StringUtils.isList(myAdapter_Go.getDataList()) && StringUtils.isList(myAdapter_end.getDataList()))
		{
			myErroView.setVisibility(View.VISIBLE);
			myErroView.showGif(4);
			myErroView.getText1().setText("还没有下载记录");
			myErroView.getText2().setVisibility(View.VISIBLE);
			myErroView.getText2().setText("快去找好玩的游戏下载吧！");
		}
	}

	/**
	 * Shared redraw step. It sets the header counts (for example, 进行中(3) for three in-progress
	 * items), hands the current lists to the adapters, and runs setListViewHeightBasedOnChildren
	 * on each ListView after its data changes.
	 */
	private void initAdapter()
	{
		if (!StringUtils.isList(dataList_Go))
		{
			goNums.setText("进行中(" + dataList_Go.size() + ")");
		}
		else
		{
			goNums.setText("进行中(0)");
		}
		myAdapter_Go.setData(dataList_Go);
		GameUtils.setListViewHeightBasedOnChildren(myGoList);

		if (!StringUtils.isList(dataList_End))
		{
			endNums.setText("已下载(" + dataList_End.size() + ")");
		}
		else
		{
			endNums.setText("已下载(0)");
		}
		myAdapter_end.setData(dataList_End);
		GameUtils.setListViewHeightBasedOnChildren(myEndList);
	}

	/**
	 * Left empty because the only click handling on this screen is the anonymous listener on
	 * clearBtn.
	 */
	@Override
	public void onClick(View view)
	{

	}
}
