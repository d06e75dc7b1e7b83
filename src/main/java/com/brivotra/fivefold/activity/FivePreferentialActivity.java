/*
 * Shows a horizontal strip of dates and a paged list of discounted shops for the selected date. On
 * create, a background thread builds the strip: one "全部" entry, then 30 days starting today. It
 * then messages uiHandler, which attaches the strip adapter and makes the first query. queryDate
 * fetches one page of 10 on a worker thread and applies the result on the main thread via
 * myHandler. The page, date, ishead and hasNext fields tie together date taps, pull-to-refresh and
 * load-more: the first three pick the next request, and hasNext decides whether another page is
 * fetched.
 */
package com.brivotra.fivefold.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveMainAdapter;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.fivefold.entity.ViewFlowData;
import com.brivotra.fivefold.info.FivePreferentialInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.HorizontialListView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FivePreferentialActivity extends BaseActivity implements PullToRefreshView_SX.OnHeaderRefreshListener,
		PullToRefreshView_SX.OnFooterRefreshListener {

	/**
	 * Request object for the latest query; the worker thread fills it and the main-thread callback
	 * reads its result.
	 */
	private FivePreferentialInfo info;
	private HorizontialListView leagueRoundHZListView;
	/**
	 * Strip entries: index 0 is "全部" and indexes 1 to 30 are today onward, so index 1 is always
	 * today.
	 */
	private ArrayList<ViewFlowData> dataList = new ArrayList<ViewFlowData>();
	private int screenWidth;
	private int last_item = -1;
	/**
	 * Selected strip position; starting at 1 highlights today and matches the initial date taken
	 * from dataList.get(1).
	 */
	private int currentPos = 1;
	private LeagueRoundAdapter adapter;
	/**
	 * Set only when a page comes back with exactly 10 items; onFooterRefresh reads and clears it
	 * to decide whether to fetch the next page.
	 */
	private boolean hasNext = false;
	private Handler myHandler = new Handler();
	/**
	 * Date sent with each query, in the form year-month-day without zero padding.
	 */
	private String date = "";
	private int page = 1;
	/**
	 * When true, the next successful response replaces the shop list instead of appending to it.
	 */
	private boolean ishead = false;
	private FiveMainAdapter listadapter;
	private ListView myListView;
	private List<FiveShopMainInfo> fiveShopMainInfos;
	private PullToRefreshView_SX pull;
	private CardInfo cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_p_activity);
		// The card passed in by the caller is handed to the list adapter and set again after each
		// result.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("五折优惠");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		pull = (PullToRefreshView_SX) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		myListView = (ListView) findViewById(R.id.myListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		// Retry from the error view shows the loading dialog and repeats the last query with the
		// current page and date.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().getLoadDialog(FivePreferentialActivity.this).show();
				queryDate();
			}
		});
	}

	@Override
	public void initData() {
		// inData fills dataList on a background thread, so the strip adapter is attached later in
		// uiHandler, not here.
		inData();
		initViews();
		fiveShopMainInfos = new ArrayList<FiveShopMainInfo>();
		listadapter = new FiveMainAdapter(FivePreferentialActivity.this, true, fiveShopMainInfos, true, cardInfo);
		myListView.setAdapter(listadapter);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Runs on the main thread once inData has finished filling dataList, so the adapter never sees
	 * a half-built list; it then starts the first shop query.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapter = new LeagueRoundAdapter(FivePreferentialActivity.this, dataList);
				leagueRoundHZListView.setAdapter(adapter);
				isInitFlag = true;
				queryDate();
				break;
			}
		};
	};

	/**
	 * Builds the date strip off the main thread, then posts message 0 to uiHandler.
	 */
	private void inData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ViewFlowData data;
				data = new ViewFlowData();
				// The EEEE part gives the weekday name, which initDateTime matches against its
				// Chinese weekday table to align the labels.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-EEEE");
				String date = sdf.format(new Date());
				String pickYear = date.split("-")[0];
				String pickMounth = date.split("-")[1];
				String pickDay = date.split("-")[2];
				String Eday = date.split("-")[3];
				data.setMun("全部");
				data.setDay("全部");
				dataList.add(data);
				initDateTime(Integer.parseInt(pickYear), Integer.parseInt(pickMounth), Integer.parseInt(pickDay), Eday);
				Message msg = new Message();
				msg.what = 0;
				uiHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 初始化从今天起30天的日期数据
	 */
	public void initDateTime(int year, int month, int day, String Eday) {
		// 月数为大月
		String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
		// 月数为小月(2月闰年/非闰年另外判断)
		String months_little[] = { "4", "6", "9", "11" };
		// 星期数组
		String days[] = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		// 一2345六日
		String days2[] = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

		int indexEday = 0;
		// Finds today's weekday index; if the formatted name matches no entry, such as under a
		// non-Chinese locale, indexEday stays 0 and labels start at 周一.
		for (int i = 0; i < days2.length; i++) {
			if (days[i].equals(Eday)) {
				indexEday = i;
			}
		}
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 获取本月最大日期
		int monthOfNumber = 28; // 2月
		if (list_big.contains(String.valueOf(month))) {
			monthOfNumber = 31;
		} else if (list_little.contains(String.valueOf(month))) {
			monthOfNumber = 30;
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				monthOfNumber = 29;
			else
				monthOfNumber = 28;
		}

		// Adds 30 days and rolls past the month's end. Example: April 25 with 30 days gives i = 25
		// to 54; i = 31 becomes day 1 of month 5, and December rolls to January of year + 1.
		for (int i = day; i < 30 + day; i++) {
			ViewFlowData data = new ViewFlowData();
			if (i <= monthOfNumber) {
				if (i == day) {
					data.setMun("今天");
				} else {
					data.setMun(Integer.toString(i));
				}
				data.setDate(year + "-" + month + "-" + Integer.toString(i));
			} else {
				data.setMun(Integer.toString(i - monthOfNumber));
				if (month == 12) {

					data.setDate((year + 1) + "-" + 1 + "-" + Integer.toString(i - monthOfNumber));
				} else {
					data.setDate(year + "-" + (month + 1) + "-" + Integer.toString(i - monthOfNumber));
				}
			}

			// The modulo wraps the weekday labels, so the eighth day after a Sunday start shows 周日
			// again.
			data.setDay(days2[indexEday % 7]);
			indexEday += 1;
			dataList.add(data);
		}
		// Index 1 is today's entry, so the first query is for today.
		date = dataList.get(1).getDate();
	}

	static class ViewHolder {
		private TextView five_mounth;
		private TextView five_num;
		private View five_view;
		private LinearLayout five_num_lay;
		private LinearLayout ll;
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// The width is stored for the adapter, which sizes each strip cell to one seventh of the
		// screen.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		leagueRoundHZListView = (HorizontialListView) findViewById(R.id.data_pick);
		leagueRoundHZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps on the already selected date. Otherwise it moves the orange
				// highlight from oldView to the tapped cell, resets to page 1 and sets ishead so
				// the list is replaced.
				if (currentPos != position) {
					currentPos = position;
					page = 1;
					TextView ntv = (TextView) view.findViewById(R.id.five_num);
					View five_view = view.findViewById(R.id.five_view);
					ntv.setTextColor(Color.parseColor("#f79325"));
					five_view.setBackgroundColor(Color.parseColor("#f79325"));
					TextView tv = (TextView) oldView.findViewById(R.id.five_num);
					View ofive_view = oldView.findViewById(R.id.five_view);
					tv.setTextColor(Color.parseColor("#000000"));
					tv.setBackgroundColor(Color.parseColor("#ffffff"));
					ofive_view.setBackgroundColor(Color.parseColor("#ffffff"));
					oldView = view;
					// 刷新名单
					date = dataList.get(position).getDate();
					ishead = true;
					queryDate();
				}
			}
		});
	}

	private View oldView;
	private boolean isInitFlag;
	private int screenHeight;

	/**
	 * Shows the loading dialog, then lets only one request run at a time: if bRunning is already
	 * set, it returns at once and the running request finishes as usual.
	 */
	private void queryDate() {
		DialogUtil.getInstance().getLoadDialog(FivePreferentialActivity.this).show();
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
				@Override
				public void run() {

					info = new FivePreferentialInfo(Integer.toString(page), "10", date);
					HttpConnect.postStringRequest_No(info);
					// UI updates must run on the main thread. The flag is cleared there too, so a
					// new query can start only after this result has been applied.
					myHandler.post(new Runnable() {
						public void run() {
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							JsonErroMsg myJsonErro = new JsonErroMsg(FivePreferentialActivity.this, myErroView);
							// Lists change only when checkJson_new accepts the response; otherwise
							// the shop list is left as it was.
							if (myJsonErro.checkJson_new(info)) {
								if (ishead) {
									fiveShopMainInfos.clear();
									ishead = false;
								}
								if (!StringUtils.isList(info.getFiveShopMainInfos())) {
									fiveShopMainInfos.addAll(info.getFiveShopMainInfos());
									// A full page of 10 is taken to mean more may follow, so
									// load-more is enabled.
									if (info.getFiveShopMainInfos().size() == 10) {
										hasNext = true;
										pull.setFooterViewVisable(true);
										pull.setEnablePullLoadMoreDataStatus(true);
									}
								}
								// If the list is still empty after merging, the error view shows
								// the server message, or "暂无商家" when there is none.
								if (StringUtils.isList(fiveShopMainInfos)) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(StringUtils.isEmpty(info.errMsg)?"暂无商家":info.errMsg);
									listadapter.notifyDataSetChanged();
									listadapter.setCardInfo(cardInfo);
								} else {
									listadapter.notifyDataSetChanged();
									listadapter.setCardInfo(cardInfo);
								}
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

	/**
	 * 本地数据适配器
	 */
	class LeagueRoundAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<ViewFlowData> dataList;
		private ViewHolder holder = null;

		public LeagueRoundAdapter(Context mContext, ArrayList<ViewFlowData> dataList) {
			this.mContext = mContext;
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(R.layout.match_league_round_item, null);
				holder = new ViewHolder();
				holder.ll = (LinearLayout) convertView.findViewById(R.id.match_league_roung_item_ll);
				holder.five_num_lay = (LinearLayout) convertView.findViewById(R.id.five_num_lay);
				holder.five_view = convertView.findViewById(R.id.five_view);
				RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) holder.ll.getLayoutParams();
				// Makes seven cells fill the screen width.
				relativeLayoutParams.width = screenWidth / 7;
				holder.ll.setLayoutParams(relativeLayoutParams);

				holder.five_mounth = (TextView) convertView.findViewById(R.id.five_mounth);
				holder.five_num = (TextView) convertView.findViewById(R.id.five_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewFlowData data = dataList.get(position);
			holder.five_mounth.setText(data.getDay());
			holder.five_num.setText(data.getMun());
			last_item = currentPos;
			holder.five_num.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			holder.five_view.setBackgroundColor(Color.parseColor("#ffffff"));

			// The cell at currentPos is drawn orange and kept as oldView, so the click listener
			// can clear its highlight on the next selection.
			if (last_item == position) {
				oldView = convertView;
				holder.five_num.setTextColor(Color.parseColor("#f79325"));
				holder.five_view.setBackgroundColor(Color.parseColor("#f79325"));
				holder.five_num.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				holder.five_num.setTextColor(Color.parseColor("#000000"));
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currentPos != position) {
						currentPos = position;
						((TextView) v.findViewById(R.id.five_num)).setTextColor(Color.parseColor("#f79325"));
						TextView tv = (TextView) oldView.findViewById(R.id.five_num);
						tv.setTextColor(Color.parseColor("#ffffff"));
					}
				}
			});
			return convertView;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		// Fetches the next page only if the last page was full. Clearing hasNext first keeps a
		// second pull from skipping a page before the response arrives.
		if (hasNext) {
			hasNext = false;
			page = page + 1;
			queryDate();
		} else {
			pull.setFooterViewVisable(false);// 设置底部栏不可见
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);// 设置为没有更多数据
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		// Pulling down reloads page 1 for the current date and marks the result to replace the
		// list.
		page = 1;
		ishead = true;
		pull.setFooterViewVisable(true);// 设置底部栏可见
		pull.setEnablePullLoadMoreDataStatus(true);
		queryDate();
	}

}
