/*
 * Shows a forum index screen: a parent list of sections on one side and, beside it, the child
 * boards of the selected section. getData sends the request on a worker thread and posts the
 * result handling through mHandler, which ends in initUI binding both adapters. The adapters
 * report back through two handlers: handler_refresh rebinds the child list to the group at
 * indexPosition, and handler_focus inserts, removes or re-flags followed boards. The public static
 * fields indexPosition, myfocusNum and recommendNum are shared state that the handlers and other
 * classes read or write.
 */
package com.brivotra.newbbs.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.acty.Bbs_search_Acty;
import com.brivotra.newbbs.adapter.Bbs_index_children_Adapter;
import com.brivotra.newbbs.adapter.Bbs_index_parent_Adapter;
import com.brivotra.newbbs.bean.Bbs_index_Bean;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.brivotra.newbbs.info.Bbs_index_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Bbs_index_Fragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Scratch buffer used by dataInsert to hold the old contents of group 0 while the new entry is
	 * put first.
	 */
	private List<Bbs_index_children_Bean> arraylist_children_temp;
	private ArrayList<Bbs_index_Bean> arraylist_parent;
	/**
	 * One inner list of boards per group; the child list shows the group at index indexPosition.
	 */
	private ArrayList<List<Bbs_index_children_Bean>> arraylist_children;
	private View myView;
	private ListView list_parent, list_children;
	private Bbs_index_parent_Adapter parentAdapter;
	private Bbs_index_children_Adapter childrenAdapter;
	public static Boolean isFocus;
	public static int myfocusNum = 0; // 个人收藏数量
	public static int recommendNum = 0; // 推荐收藏数量
	/**
	 * Read at dispatch time by initUI and both handlers, so whatever value was set before a
	 * refresh decides which group is shown; 0 selects group 0 with setIsItemGone(false).
	 */
	public static int indexPosition = 0; // 判断当前点击那个位置
	public static View focusView;
	private Bbs_index_Abst bbs_index_info;
	private TitleBar mytitlebar;
	/**
	 * Empty list given to the children adapter so it exists before any response arrives; initUI
	 * later replaces its data.
	 */
	private List<Bbs_index_children_Bean> children_source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.bbs_index_fragment, container, false);

		initView();
		// The loading dialog shown here is dismissed in getData's posted callback, whether the
		// response is good or bad.
		DialogUtil.getInstance().getLoadDialog(getActivity()).show();
		initAll();
		settitlebar();
		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter flter = new IntentFilter();
		flter.addAction("broad_update_skin");

		MobclickAgent.onPageStart("论坛");

		// Applies the current skin's theme on every resume, so a skin changed elsewhere takes
		// effect on return.
		myActivity.setTheme(new SkinSettingManager(myActivity)
				.getCurrentSkinRes());

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("论坛");
	}

	private void initView() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		list_parent = (ListView) myView.findViewById(R.id.list_parent);
		list_children = (ListView) myView.findViewById(R.id.list_children);
	}

	public void settitlebar() {
		// 初始化标题栏
		mytitlebar = (TitleBar) myView.findViewById(R.id.bbs_index_titlebar);
		mytitlebar.titleTV.setText(getResources().getString(
				R.string.index_second));
		mytitlebar.backTV.setVisibility(View.GONE);
		mytitlebar.back_layout.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.VISIBLE);
		mytitlebar.rightIM.setImageResource(R.drawable.gc_searchbtn);
		mytitlebar.rightIM.setOnClickListener(this);
	}

	@Override
	public void initEvent() {
		// The error view's button retries the request; the running flag in getData stops a second
		// request while one is still pending.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	// 初始化数据
	@Override
	public void initData() {
		arraylist_parent = new ArrayList<Bbs_index_Bean>(); // 父item
		arraylist_children = new ArrayList<List<Bbs_index_children_Bean>>(); // 子item+子listview
		arraylist_children_temp = new ArrayList<Bbs_index_children_Bean>();
		children_source = new ArrayList<Bbs_index_children_Bean>();
		bbs_index_info = new Bbs_index_Abst();
		// Adapters are built around empty lists and the two handlers here, so initUI only has to
		// swap their data.
		parentAdapter = new Bbs_index_parent_Adapter(myActivity,
				arraylist_parent, handler_refresh);
		childrenAdapter = new Bbs_index_children_Adapter(myActivity,
				children_source, handler_focus);
		getData();
	}

	public void getData() {

		// Only one request runs at a time: a call while bRunning is true returns at once, and the
		// flag is cleared in the posted callback or when starting the thread throws.
		synchronized (lock) {
			if (bRunning == true)
				return;
			bRunning = true;
		}

		try {

			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();

			new Thread(new Runnable() {

				@Override
				public void run() {

					// The request object is kept in myAbstList while the call is pending; the
					// callback may remove it again.
					myAbstList.add(bbs_index_info);
					// 发送请求获取数据
					HttpConnect.postStringRequest(bbs_index_info);

					// Everything that touches views runs through mHandler instead of on this
					// worker thread.
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							try {

								// The flag is cleared before any view work, so an exception
								// further down still leaves getData callable for a retry.
								synchronized (lock) {
									bRunning = false;
								}

								DialogUtil.getInstance().dismiss();

								// 对view视图进行处理
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(bbs_index_info);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								// Only when checkJson_new accepts the response is the error view
								// considered and initUI run.
								if (myJsonErro.checkJson_new(bbs_index_info)) {

									// 如果解析的数据有误，则显示错误页面
									if (StringUtils.isList(bbs_index_info.getParentList())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										// Shows the server's errMsg, or error_msg_5 when that
										// message is empty.
										myErroView
												.getText1()
												.setText(
														StringUtils.isEmpty(bbs_index_info.errMsg) ? myActivity
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: bbs_index_info.errMsg);
									}

									// 初始化解析好的数据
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
			// Reached if starting the thread fails; resetting the flag keeps later calls to
			// getData from being ignored.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	public void initUI() {

		// From here the fields hold the lists from bbs_index_info, so the edits made by
		// handler_focus act on those lists.
		arraylist_parent = bbs_index_info.getParentList();
		arraylist_children = bbs_index_info.getChildrenList();
		myfocusNum = bbs_index_info.getMyfocusNum();
		recommendNum = bbs_index_info.getRecommendNum();

		if (getActivity() == null) {
			// 初始化适配器
			parentAdapter.setData(arraylist_parent);
			list_parent.setAdapter(parentAdapter);
			list_parent.setDivider(null);
			// Children are bound only when there is at least one group; indexPosition must then be
			// a valid index, e.g. 2 needs three or more groups.
			if (bbs_index_info.getChildrenList().size() != 0) {
				// 让第一个Item变的和其他Item的不一样
				if (indexPosition == 0) {
					childrenAdapter.setIsItemGone(false);
					childrenAdapter.setData(arraylist_children
							.get(indexPosition));
				} else {
					childrenAdapter.setIsItemGone(true);
					childrenAdapter.setData(arraylist_children
							.get(indexPosition));
				}
				// 初始化适配器
				list_children.setAdapter(childrenAdapter);
				list_children.setDivider(null);
			}
		} else {
			// 初始化适配器
			parentAdapter.setData(arraylist_parent);
			list_parent.setAdapter(parentAdapter);
			list_parent.setDivider(null);
			if (bbs_index_info.getChildrenList().size() != 0) {
				if (indexPosition == 0) {
					childrenAdapter.setIsItemGone(false);
					childrenAdapter.setData(arraylist_children
							.get(indexPosition));
				} else {
					childrenAdapter.setIsItemGone(true);
					childrenAdapter.setData(arraylist_children
							.get(indexPosition));
				}
				// 初始化适配器
				list_children.setAdapter(childrenAdapter);
				list_children.setDivider(null);
			}
		}
	}

	/**
	 * Passed to the parent adapter; it ignores the message content and rebinds the child list to
	 * the group at indexPosition.
	 */
	Handler handler_refresh = new Handler() {
		public void dispatchMessage(android.os.Message msg) {

			if (bbs_index_info.getChildrenList().size() != 0) {

				// 让第一个Item变的和其他Item的不一样
				if (indexPosition == 0) {
					childrenAdapter.setIsItemGone(false);
					// 更新数据
					childrenAdapter.setData(arraylist_children
							.get(indexPosition));
				} else {
					childrenAdapter.setIsItemGone(true);
					// 更新数据
					childrenAdapter.setData(arraylist_children
							.get(indexPosition));
				}
				list_children.setAdapter(childrenAdapter);
				list_children.setDivider(null);
			}
		};
	};

	// 关注后Item的刷新
	public void focusRefesh(int fid, int isfocus) {
		// Every group is searched, since one board can appear in several groups, and each match
		// gets the new flag.
		for (int i = 0; i < arraylist_children.size(); i++) {
			for (int j = 0; j < arraylist_children.get(i).size(); j++) {
				if (fid == arraylist_children.get(i).get(j).getFid()) {
					arraylist_children.get(i).get(j).setFocus(isfocus);
				}
			}
		}
	}

	/**
	 * Puts a followed copy of the board at the front of group 0. Example: group 0 [A,X,C] with C
	 * inserted gives [C,A,X,C].
	 */
	public void dataInsert(Bbs_index_children_Bean bean_children) {
		// Only fid, name, todayposts and icon are copied; any other field of the copy keeps its
		// default.
		Bbs_index_children_Bean bean_children_temp = new Bbs_index_children_Bean();
		arraylist_children_temp.clear();
		for (int z = 0; z < arraylist_children.get(0).size(); z++) {
			arraylist_children_temp.add(arraylist_children.get(0).get(z));
		}
		arraylist_children.get(0).clear();
		bean_children_temp.setFid(bean_children.getFid());
		bean_children_temp.setName(bean_children.getName());
		bean_children_temp.setTodayposts(bean_children.getTodayposts());
		bean_children_temp.setIcon(bean_children.getIcon());
		bean_children_temp.setFocus(1);
		arraylist_children.get(0).add(bean_children_temp);
		for (int y = 0; y < arraylist_children_temp.size(); y++) {
			arraylist_children.get(0).add(arraylist_children_temp.get(y));
		}

		// From index myfocusNum onward, entries with the same fid as the new first entry get focus
		// 1. With myfocusNum 1 in the example above, the C at index 3 is flagged.
		for (int k = myfocusNum; k < arraylist_children.get(0).size(); k++) {

			if (arraylist_children.get(0).get(0).getFid() == arraylist_children
					.get(0).get(k).getFid()) {
				arraylist_children.get(0).get(k).setFocus(1);
			}
		}
	}

	// 取消关注时，删除收藏栏中对应的Item
	public void deleteItem(int fid) {

		// Removes the first entry in group 0 with this fid. Example: [C,A,X,C] becomes [A,X,C].
		for (int i = 0; i < arraylist_children.get(0).size(); i++) {
			if (arraylist_children.get(0).get(i).getFid() == fid) {
				arraylist_children.get(0).remove(i);
				break;
			}
		}
		// A later entry with the same fid stays in the list but gets focus 0, e.g. the C now at
		// index 2.
		for (int l = 0; l < arraylist_children.get(0).size(); l++) {

			if (arraylist_children.get(0).get(l).getFid() == fid) {
				arraylist_children.get(0).get(l).setFocus(0);
				break;
			}
		}
	}

	

	

	/**
	 * Passed to the children adapter: what 0 removes the board with fid arg1, what 1 inserts the
	 * board at position arg1 of the shown group (a position, not a fid), and what 2 sets focus
	 * flag arg2 on fid arg1.
	 */
	Handler handler_focus = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				deleteItem(msg.arg1);
				
				break;
			case 1:
				dataInsert(arraylist_children.get(indexPosition).get(msg.arg1));
				
				break;
			case 2:
				focusRefesh(msg.arg1, msg.arg2);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.tb_im_right:
			// The search icon in the title bar opens the forum search screen.
			Intent searchIntent = new Intent(getActivity(), Bbs_search_Acty.class);
			startActivity(searchIntent);
			break;

		default:
			break;
		}

	}

	 @Override
	  public void setMenuVisibility(boolean menuVisible) {
	         super.setMenuVisibility(menuVisible);
	   // getView is null before onCreateView, so calls that early only reach the superclass; after
	   // that the root view's visibility follows menuVisible.
	   if (this.getView() != null) {
	       this.getView().setVisibility(menuVisible? View.VISIBLE:View.GONE);
	         }
	  }

}
