/*
 * Lists events in a pull-to-refresh list whose header holds a grid of link items, and opens a
 * detail screen when either is tapped. Data comes from myAbst: queryData fills it on a worker
 * thread through HttpConnect.postStringRequest_No. On mHandler it then gives the list to
 * HuoDongAdapter and shows or hides the grid based on the link list. Loading starts as soon as the
 * view is created, and the shared lock with bRunning allows one request at a time. Reaching the
 * last page or a failed response turns off footer loading until a header refresh turns it back on.
 */
package com.melmevio.index_mode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.huodong.HDGridAdapter;
import com.brivotra.huodong.HuoDongAdapter;
import com.brivotra.huodong.HuoDongBean;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.huodong.HuoDongInfo_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.mineviews.PullToRefreshView_Auto;

public class HuodongFragment extends BaseNewFragment
		implements
			PullToRefreshView_Auto.OnHeaderRefreshListener,
			PullToRefreshView_Auto.OnFooterRefreshListener {
	private ListView myListView;
	private PullToRefreshView_Auto myPullRefresh;
	private HuoDongAdapter myAdapter;
	private HuoDongInfo_Abst myAbst;
	private HuoDongBean bean;
	private NoScrollGridView gview;
	private HDGridAdapter gridAdapter;
	private LinearLayout gview_ff;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_huodong, container, false);
		initAll();
		// Loads page one as soon as the view exists; queryData relies on myAbst, the views and the
		// listeners that initView and initData set up.
		queryData(true);
		return myView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void initView() {
		myPullRefresh = (PullToRefreshView_Auto) myView
				.findViewById(R.id.huoDong_pullRefresh);
		myErroView = (ErroView) myView.findViewById(R.id.huoDong_erroView);
		myListView = (ListView) myView.findViewById(R.id.huoDong_listView);
		View viewpager = LayoutInflater.from(myActivity).inflate(R.layout.huodong_head, null);
		// This header shifts every list position by one, which the list's item click handler
		// corrects for.
		myListView.addHeaderView(viewpager);
		gview = (NoScrollGridView) viewpager.findViewById(R.id.gview);
		gview_ff = (LinearLayout) viewpager.findViewById(R.id.gview_ff);
	}

	@Override
	public void initData() {
		// Uses myPullRefresh, gview and myListView found in initView, so initView has to run
		// first.
		myPullRefresh.setHeaderView(true);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myPullRefresh.setFooterViewVisable(true);
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);
		bean = new HuoDongBean();
		myAbst = new HuoDongInfo_Abst();
		// Both adapters get myAbst's lists at construction. Afterwards queryData calls setData on
		// the list adapter but only changes the grid's visibility and height.
		myAdapter = new HuoDongAdapter(myActivity, myAbst.getList());

		myListView.setAdapter(myAdapter);
		gridAdapter = new HDGridAdapter(myActivity,myAbst.getLinklist());
		gview.setAdapter(gridAdapter);
		myPullRefresh.setChildView(myListView);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myPullRefresh.headerRefreshing();
				myPullRefresh.closeFootView();
				queryData(true);
			}
		});

		myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position 0 is the list header
						if (position > 0 && position <= myAbst.getList().size()) {
							// A tap at position 3 reads getList().get(2); positions beyond the
							// list's size are ignored.
							bean = myAbst.getList().get(position - 1);
							// Type "2" opens HuoDongInfoActivity with the event's link, id, name
							// and over flag. Any other type opens the post detail screen by tid
							// with a fixed title.
							if ("2".equals(bean.getType())) {
								Intent intent = new Intent(getActivity(),HuoDongInfoActivity.class);
								intent.putExtra("tid", bean.getTid());
								intent.putExtra("type", bean.getType());
								intent.putExtra("link", bean.getEventlink());
								intent.putExtra("eventid",bean.getEventid());
								intent.putExtra("shareTitile", bean.getName());
								intent.putExtra("isover", bean.getIsover());
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(), BbsPostDetailActy.class);
								intent.putExtra("tid", bean.getTid());
								intent.putExtra("name", "活动详情");
								startActivity(intent);
							}
						}
					}
				});
		
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Grid positions need no offset because the grid sits inside the header itself;
				// the shared bean field is reused as scratch.
				bean = myAbst.getLinklist().get(position);
				// Grid type "3" opens the same event screen but always passes type "2". Type "4"
				// opens the post detail, and any other type does nothing.
				if ("3".equals(bean.getType())) {
					Intent intent = new Intent(myActivity,HuoDongInfoActivity.class);
					intent.putExtra("tid", bean.getTid());
					intent.putExtra("type", "2");
					intent.putExtra("link", bean.getEventlink());
					intent.putExtra("eventid",bean.getEventid());
					intent.putExtra("shareTitile", bean.getName());
					intent.putExtra("isover", bean.getIsover());
					startActivity(intent);
				} else if ("4".equals(bean.getType())) {
					Intent intent = new Intent(myActivity,BbsPostDetailActy.class);
					intent.putExtra("tid", bean.getTid());
					intent.putExtra("name", "活动详情");
					startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// On the last page the footer is hidden and pull-to-load is switched off. No further
		// footer pulls reach queryData until onHeaderRefresh turns them back on.
		if (!myAbst.isNextPage) {
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			myPullRefresh.setFooterViewVisable(true);
			myPullRefresh.setEnablePullLoadMoreDataStatus(true);
			queryData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void queryData(boolean flags) {
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		// A refresh resets to page 1 and clears myAbst; a footer load moves from, say, page 2 to
		// 3.
		if (flags) {
			myAbst.pageNum = 0;
			myAbst.dataClear();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Added from the worker thread; the result handler removes it again when
					// StringUtils.isList(myAbstList) is false.
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest_No(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), myErroView);
								// A failed check turns off further footer loading, and pageNum
								// keeps its increment rather than being rolled back.
								if(!myJsonErro.checkJson_new(myAbst)) {
									myPullRefresh.setFooterViewVisable(false);
									myPullRefresh.onFooterRefreshComplete();
									myPullRefresh.setEnablePullLoadMoreDataStatus(false);
								} else if (StringUtils
										.isList(myAbst.getList())) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(
											StringUtils.isEmpty(myAbst.errMsg)? getActivity()
													.getResources()
													.getString(
															R.string.error_msg_5):myAbst.errMsg);
								} else {
									myAdapter.setData(myAbst
											.getList());
									if(StringUtils.isList(myAbst.getLinklist())) {
										gview.setVisibility(View.GONE);
									} else {
										gview.setVisibility(View.VISIBLE);
										// Once the grid is visible, its height is recomputed from
										// its children.
										GameUtils.setListViewHeightBasedOnChildren(gview);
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
			// Clears the flag if starting the thread throws, so later refreshes are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
