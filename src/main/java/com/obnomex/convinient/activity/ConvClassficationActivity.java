/*
 * Shows a category tab strip and a pull-to-refresh list of classification entries, and opens a
 * tapped entry's detail URL in ClearWebViewActivity. getData creates a fresh
 * ConvClassificationInfo for the current category string and page, then hands it to HttpApi with
 * claHandler, tagging "all" requests 0 and others 1. Case 0 of the handler also builds the popup
 * category grid adapter and, through initTabCumnum, the horizontal tab grid. Tab taps, popup taps
 * and header refresh reset page to 1 and clear classificationBeans, while footer refresh
 * increments page so replies append.
 */
package com.obnomex.convinient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.tool.BaseTools;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvClassificationInfo;
import com.obnomex.convinient.adapter.ConvClassCategoryAdapter;
import com.obnomex.convinient.adapter.ConvClassificationAdapter;
import com.obnomex.convinient.adapter.PopClassConvficationAdapter;
import com.obnomex.convinient.beans.ConvClassificationBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ClearWebViewActivity;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class ConvClassficationActivity extends BaseActy implements
		AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ListView conv_class_pullListView;
	private TitleBar titlebar;// 头部
	private PopClassConvficationAdapter gridviewApdater;
	private ConvClassificationInfo clasInfo;// 分类接口
	private ArrayList<ConvClassificationBean> convClass = new ArrayList<ConvClassificationBean>();
	/**
	 * Category key sent with each request, either "all" or a tab position as text; case 1 replies
	 * overwrite it with clasInfo.thisjiaoyi.
	 */
	private String jiaoyiDing;// 所需的参数
	private PullToRefreshView pull;
	/**
	 * Index of the selected category, shared by the tab grid, the popup grid and showGrid.
	 */
	private int position = 0;
	Context context = this;
	private ConvClassificationAdapter claAdapter; // 分类的adapter;
	private ArrayList<ConvClassificationBean> classificationBeans = new ArrayList<ConvClassificationBean>();
	private int page = 1;
	private GridView conv_class_GridView;
	private GridView grid;
	private ConvClassCategoryAdapter adapter;
	private ImageView button_more_columns;
	private int coumnum = 0;
	private HorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	private int skin;// 皮肤
	private RelativeLayout cateRl; // 分类列表布局
	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	private int columnSelectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_classfication); 
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// Each tab is a quarter of the screen width; for example, 1080 px gives 270 px tabs.
		mItemWidth = mScreenWidth / 4;
		setJiaoyiDing("all");
		initView();
		getheadview();
		getData();
		claAdapter = new ConvClassificationAdapter(context);
		conv_class_pullListView.setAdapter(claAdapter);
	}

	private void initTabCumnum() {
		int size = clasInfo.getJiaoyiarray().size();

		if (size > 0) {
			int everyWidth = 100;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;

			// The grid is one row of size columns, each column plus 4 px; for example, 5
			// categories at 270 px give 5 × 274 = 1370 px. Its height is 30 scaled by density,
			// which is 90 px at density 3.
			int gridviewWidth = size * (mItemWidth + 4);
			int width_dp = (int) (everyWidth * density); // 适用所有屏幕和分辨率的计算方式
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, (int) (30 * density)); // 高度分辨率计算方式
			grid.setLayoutParams(params);
			grid.setColumnWidth(mItemWidth);
			grid.setHorizontalSpacing(5);
			grid.setNumColumns(size);

			SkinSettingManager skin = new SkinSettingManager(
					(Activity) context);
			int statuskin = skin.getSkinType();
			adapter = new ConvClassCategoryAdapter(this,
					clasInfo.getJiaoyiarray(), 0, statuskin);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					button_more_columns.setImageResource(R.drawable.cut_out);
					hiddenGrid();
					classificationBeans.clear();
					// Switching tabs restarts paging: the list is cleared and page is reset before
					// getData, so the reply replaces the list instead of appending.
					page = 1;
					adapter.setPosition(position);
					adapter.notifyDataSetChanged();
					if (position == 0) {
						setJiaoyiDing("all");
					} else {
						// Tab positions other than 0 are sent as their index; for example,
						// position 2 requests "2".
						setJiaoyiDing(position + "");
					}
					getData();
					ConvClassficationActivity.this.position = position;
				}
			});

			HttpApi.getInstance().doActionWithMsg(clasInfo, claHandler,
					2);
		}

	}

	Handler claHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// The popup grid adapter exists only after a reply to an "all" request, so
				// showGrid checks it for null until then.
				gridviewApdater = new PopClassConvficationAdapter(context,
						clasInfo.getJiaoyiarray(), position, skin);
				XYLog.i("url", clasInfo.getJiaoyiarray().size() + "----");
				pull.onHeaderRefreshComplete();
				pull.onFooterRefreshComplete();
				if (clasInfo.getClassificationBeans().size() > 0) {
					classificationBeans.addAll(clasInfo
							.getClassificationBeans());
					XYLog.i("url", "msg" + classificationBeans.size());
					claAdapter.setArrayList(classificationBeans);
					claAdapter.notifyDataSetChanged();
					pull.setVisibility(View.VISIBLE);
				} else {
					// An empty page stops further load-more pulls and hides the footer; a pick in
					// the popup grid turns both back on.
					pull.setEnablePullLoadMoreDataStatus(false);
					pull.setFooterViewVisable(false);
				}
				coumnum = clasInfo.getJiaoyiarray().size();
				DialogUtil.getInstance().dismiss();
				// The tabs are rebuilt from this reply's category array each time an "all" request
				// returns.
				initTabCumnum();
			}

				break;
			case 1: {
				pull.onHeaderRefreshComplete();
				pull.onFooterRefreshComplete();
				if (clasInfo.getClassificationBeans().size() > 0) {
					classificationBeans.addAll(clasInfo
							.getClassificationBeans());
					claAdapter.setArrayList(classificationBeans);
					claAdapter.notifyDataSetChanged();
					pull.setVisibility(View.VISIBLE);
				}
				// Adopts the category key reported by the reply, so later page requests use it.
				setJiaoyiDing(clasInfo.thisjiaoyi);
				DialogUtil.getInstance().dismiss();
			}
				break;

			default:
				break;
			}
		}

	};

	private void initView() {

		mColumnHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		grid = (GridView) findViewById(R.id.grid);
		titlebar = (TitleBar) findViewById(R.id.conv_classfication_title);
		titlebar.titleTV.setText("本地房产");
		titlebar.backTV.setOnClickListener(this);

		pull = (PullToRefreshView) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		pull.setEnablePullTorefresh(true);
		pull.setEnablePullLoadMoreDataStatus(true);
		conv_class_pullListView = (ListView) findViewById(R.id.conv_class_pullListView);
		conv_class_pullListView.setOnItemClickListener(this);
		cateRl = (RelativeLayout) findViewById(R.id.conv_classification_category_rl);
		conv_class_GridView = (GridView) findViewById(R.id.conv_class_GridView);

	}

	private void getheadview() {
		conv_class_GridView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						pull.setEnablePullLoadMoreDataStatus(true);
						pull.setFooterViewVisable(true);
						classificationBeans.clear();
						page = 1;
						if (position == 0) {
							setJiaoyiDing("all");
						} else {
							setJiaoyiDing(position + "");
						}
						adapter.setPosition(position);
						adapter.notifyDataSetChanged();
						ConvClassficationActivity.this.position = position;
						getData();
						// Closes the popup after the choice, with the tab grid highlighted at the
						// same position.
						cateRl.setVisibility(View.GONE);
					}
				});
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		button_more_columns.setOnClickListener(this);
	}

	// 隐藏gridView列表
	private void hiddenGrid() {
		button_more_columns.setVisibility(View.VISIBLE);
		button_more_columns.setOnClickListener(this);
		cateRl.setVisibility(View.GONE);
	}

	// 显示gridView列表
	private void showGrid() {
		if (gridviewApdater != null) {
			gridviewApdater.setPosition(position);
		}
		if (conv_class_GridView != null) {
			conv_class_GridView.setAdapter(gridviewApdater);
		}
		if (cateRl != null) {
			cateRl.setVisibility(View.VISIBLE);
		}

	}

	private void getData() {
		DialogUtil.getInstance().getLoadDialog(this).show();// 加载对话框
		// A new Info object is made per request, so its result list holds only this page, which
		// the handler appends to classificationBeans.
		clasInfo = new ConvClassificationInfo(getJiaoyiDing());
		clasInfo.setPage(page);
		// The 0 or 1 passed here matches the claHandler cases; only "all" requests take case 0,
		// which also builds the tab grids.
		if (getJiaoyiDing().equals("all")) {
			HttpApi.getInstance().doActionWithMsg(clasInfo, claHandler,
					0);
		} else {
			HttpApi.getInstance().doActionWithMsg(clasInfo, claHandler,
					1);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Keeps the current category and asks for the next page, whose results the handler
		// appends.
		page += 1;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		classificationBeans.clear();
		// Clears the previous Info's list as well before getData replaces clasInfo with a fresh
		// one for page 1.
		clasInfo.getClassificationBeans().clear();
		page = 1;
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_more_columns:
			XYLog.i("url", "msg");
			// The category panel's visibility decides the toggle, and the icon switches to pack_up
			// when the panel opens and to cut_out when it closes.
			if (cateRl.getVisibility() == View.GONE) {
				button_more_columns.setImageResource(R.drawable.pack_up);
				showGrid();
			} else if (cateRl.getVisibility() == View.VISIBLE) {
				button_more_columns.setImageResource(R.drawable.cut_out);
				hiddenGrid();
			}
			break;
		case R.id.tb_tv_back:
			finish();
			break;
		}

	}

	public String getJiaoyiDing() {
		return jiaoyiDing;
	}

	public void setJiaoyiDing(String jiaoyiDing) {
		this.jiaoyiDing = jiaoyiDing;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores positions past the loaded entries; otherwise it passes type 7, the entry's
		// detail URL and its title to the web view.
		if (position < classificationBeans.size()) {
			Intent intent = new Intent(this, ClearWebViewActivity.class);
			intent.putExtra("type", 7);
			intent.putExtra("URL",
					classificationBeans.get(position)
							.getDetailURL());
			intent.putExtra("title", classificationBeans
					.get(position).getTitle());
			startActivity(intent);
		}

	}

}
