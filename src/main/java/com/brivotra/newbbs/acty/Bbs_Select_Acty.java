/*
 * Forum board picker that shows parent groups on the left and the child boards of the selected
 * group on the right. initData creates the adapters and calls getData, which runs the request on a
 * background thread and posts the result back through mHandler to dismiss the loading dialog and
 * fill both lists in initUI. The adapters report back through two handlers: handler_refresh
 * redraws the child list for the static indexPosition, and handler_focus edits group 0 (insert,
 * delete) or the focus flag on a board. indexPosition, myfocusNum and recommendNum are static, so
 * they are shared with any other code reading them.
 */
package com.brivotra.newbbs.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.adapter.Bbs_Select_Adapter;
import com.brivotra.newbbs.adapter.Bbs_father_select_Adapter;
import com.brivotra.newbbs.bean.Bbs_index_Bean;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.brivotra.newbbs.info.Bbs_index_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class Bbs_Select_Acty extends BaseActivity implements View.OnClickListener {
	private TitleBar mytitlebar;
	private ListView list_children;
	private ListView list_parent;
	private List<Bbs_index_children_Bean> children_source;
	private ArrayList<List<Bbs_index_children_Bean>> arraylist_children;
	private List<Bbs_index_children_Bean> arraylist_children_temp;
	private ArrayList<Bbs_index_Bean> arraylist_parent;
	private Bbs_father_select_Adapter parentAdapter;
	private Bbs_Select_Adapter childrenAdapter;
	private Bbs_index_Abst bbs_index_info;
	public static View focusView;
	public static Boolean isFocus;
	/**
	 * Copied from each response in initUI; dataInsert uses myfocusNum as the first index it scans
	 * in group 0.
	 */
	public static int myfocusNum = 0, recommendNum = 0;
	/**
	 * Selects which child list is shown, read by initUI and handler_refresh; group 0 is drawn with
	 * setIsItemGone(false) and every other group with true.
	 */
	public static int indexPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_index_fragment);
		// Static value, so it is reset here to start on group 0 instead of whatever an earlier
		// instance left behind.
		Bbs_Select_Acty.indexPosition = 0;
		initView();
		// The dialog is dismissed in the callback that getData posts back.
		DialogUtil.getInstance().getLoadDialog(context).show();
		initAll();
		settitlebar();

	}

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		list_parent = (ListView) findViewById(R.id.list_parent);
		list_children = (ListView) findViewById(R.id.list_children);
	}

	public void settitlebar() {
		mytitlebar = (TitleBar) findViewById(R.id.bbs_index_titlebar);
		mytitlebar.titleTV.setText("论坛选择");
		mytitlebar.backTV.setVisibility(View.VISIBLE);
		mytitlebar.back_layout.setVisibility(View.VISIBLE);
		mytitlebar.rightIM.setVisibility(View.GONE);
		mytitlebar.back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void initEvent() {
		// The retry button calls getData again; the bRunning guard ignores taps while a request is
		// still pending.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});
	}

	@Override
	public void initData() {
		arraylist_parent = new ArrayList<Bbs_index_Bean>();
		arraylist_children = new ArrayList<List<Bbs_index_children_Bean>>();
		arraylist_children_temp = new ArrayList<Bbs_index_children_Bean>();
		children_source = new ArrayList<Bbs_index_children_Bean>();
		bbs_index_info = new Bbs_index_Abst();
		// Each adapter receives a handler so that it can send selection and focus messages back to
		// this activity.
		parentAdapter = new Bbs_father_select_Adapter(context, arraylist_parent, handler_refresh);
		childrenAdapter = new Bbs_Select_Adapter(context, children_source, handler_focus);
		getData();
	}

	public void getData() {
		// bRunning is checked and set under lock so that only one request runs at a time.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				public void run() {
					// Registered in myAbstList while the request is in flight; the posted callback
					// can remove it.
					myAbstList.add(bbs_index_info);
					HttpConnect.postStringRequest(bbs_index_info);
					// The response is handled on mHandler's thread because it touches views.
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									// Cleared first so that an exception later in the callback
									// still allows a retry.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!(StringUtils.isList(myAbstList))) {
									myAbstList.remove(bbs_index_info);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(bbs_index_info)) {
									// 获取数据成功
									if (StringUtils.isList(bbs_index_info.getParentList())) {

										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1()
												.setText(StringUtils.isEmpty(bbs_index_info.errMsg)
														? context.getResources().getString(R.string.error_msg_5)
														: bbs_index_info.errMsg);
									}
									// Runs whenever checkJson_new accepts the response, whether or
									// not the error view was shown just above.
									initUI();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (final Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	@Override
	public void initViewData() {
	}

	public void initUI() {
		// The fields now point at the lists returned by bbs_index_info, so handler_focus edits act
		// on those same lists.
		arraylist_parent = bbs_index_info.getParentList();
		arraylist_children = bbs_index_info.getChildrenList();
		myfocusNum = bbs_index_info.getMyfocusNum();
		recommendNum = bbs_index_info.getRecommendNum();
		if (context == null) {
			parentAdapter.setData(arraylist_parent);
			list_parent.setAdapter(parentAdapter);
			list_parent.setDivider(null);
			// An empty children list leaves the right pane unset; otherwise get(indexPosition)
			// expects the index to be within range.
			if (bbs_index_info.getChildrenList().size() != 0) {
				if (Bbs_Select_Acty.indexPosition == 0) {
					childrenAdapter.setIsItemGone(false);
					childrenAdapter.setData(arraylist_children.get(Bbs_Select_Acty.indexPosition));
				} else {
					childrenAdapter.setIsItemGone(true);
					childrenAdapter.setData(arraylist_children.get(Bbs_Select_Acty.indexPosition));
				}
				list_children.setAdapter(childrenAdapter);
				list_children.setDivider(null);
			}
		} else {
			parentAdapter.setData(arraylist_parent);
			list_parent.setAdapter(parentAdapter);
			list_parent.setDivider(null);
			if (bbs_index_info.getChildrenList().size() != 0) {
				if (Bbs_Select_Acty.indexPosition == 0) {
					childrenAdapter.setIsItemGone(false);
					childrenAdapter.setData(arraylist_children.get(Bbs_Select_Acty.indexPosition));
				} else {
					childrenAdapter.setIsItemGone(true);
					childrenAdapter.setData(arraylist_children.get(Bbs_Select_Acty.indexPosition));
				}
				list_children.setAdapter(childrenAdapter);
				list_children.setDivider(null);
			}
		}
	}

	// listview 刷新展示不同的右侧listview
	Handler handler_refresh = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// The message contents are ignored; only the current static indexPosition decides
			// which group is shown.
			if (bbs_index_info.getChildrenList().size() != 0) {
				if (Bbs_Select_Acty.indexPosition == 0) {
					childrenAdapter.setIsItemGone(false);
					childrenAdapter.setData(arraylist_children.get(Bbs_Select_Acty.indexPosition));
				} else {
					childrenAdapter.setIsItemGone(true);
					childrenAdapter.setData(arraylist_children.get(Bbs_Select_Acty.indexPosition));
				}
				list_children.setAdapter(childrenAdapter);
				list_children.setDivider(null);
			}

		}
	};

	// 针对关注背景大view刷新处理
	Handler handler_focus = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// what 0 deletes the board whose fid is in arg1 from group 0; what 1 inserts item arg1
			// of the shown group at the head of group 0; what 2 sets focus arg2 on every board
			// with fid arg1.
			switch (msg.what) {
			case 0:
				deleteItem(msg.arg1);
				break;
			case 1:
				dataInsert(arraylist_children.get(Bbs_Select_Acty.indexPosition).get(msg.arg1));
				break;
			case 2:
				focusRefesh(msg.arg1, msg.arg2);
				break;
			default:
				break;
			}

		}
	};

	// 刷新我的关注显示
	public void focusRefesh(int fid, int type) {
		// Every group is scanned, because the same fid can appear in group 0 and in its own
		// category.
		for (int i = 0; i < arraylist_children.size(); i++) {
			for (int j = 0; j < arraylist_children.get(i).size(); j++) {
				if (fid == arraylist_children.get(i).get(j).getFid()) {
					arraylist_children.get(i).get(j).setFocus(type);
				}

			}
		}

	}

	// 在我的关注开头插入item数据
	public void dataInsert(Bbs_index_children_Bean bean_children) {
		// A new bean is filled from the source, so the inserted entry is a separate object from
		// the one in the shown group.
		Bbs_index_children_Bean bean_children_temp = new Bbs_index_children_Bean();
		// Group 0 is copied, cleared, given the new head, then refilled, which is an insert at the
		// front; e.g. [A, B] plus C gives [C, A, B].
		arraylist_children_temp.clear();
		for (int i = 0; i < arraylist_children.get(0).size(); i++) {
			arraylist_children_temp.add(arraylist_children.get(0).get(i));

		}
		arraylist_children.get(0).clear();

		bean_children_temp.setFid(bean_children.getFid());
		bean_children_temp.setName(bean_children.getName());
		bean_children_temp.setTodayposts(bean_children.getTodayposts());
		bean_children_temp.setIcon(bean_children.getIcon());
		bean_children_temp.setFocus(1);
		arraylist_children.get(0).add(bean_children_temp);
		for (int i = 0; i < arraylist_children_temp.size(); i++) {
			arraylist_children.get(0).add(arraylist_children_temp.get(i));

		}

		// From index myfocusNum to the end of group 0, entries with the same fid as the new head
		// are set to focus 1.
		for (int i = Bbs_Select_Acty.myfocusNum; i < arraylist_children.get(0).size(); i++) {
			if (arraylist_children.get(0).get(0).getFid() == arraylist_children.get(0).get(i).getFid()) {
				arraylist_children.get(0).get(i).setFocus(1);
			}

		}

	}

	// 删除item数据
	public void deleteItem(int fid) {
		// Only the first matching entry is removed.
		for (int i = 0; i < arraylist_children.get(0).size(); i++) {
			if (arraylist_children.get(0).get(i).getFid() == fid) {
				arraylist_children.get(0).remove(i);
				break;
			}

		}
		// After the removal, the next remaining entry with the same fid, if any, has its focus
		// cleared; e.g. [X, A, X2] with X deleted gives [A, X2], and X2 gets focus 0.
		for (int i = 0; i < arraylist_children.get(0).size(); i++) {
			if (arraylist_children.get(0).get(i).getFid() == fid) {
				arraylist_children.get(0).get(i).setFocus(0);
				break;
			}

		}

	}

	/**
	 * Present only to satisfy View.OnClickListener; back navigation is handled by the listener set
	 * in settitlebar.
	 */
	@Override
	public void onClick(View v) {

	}
}
