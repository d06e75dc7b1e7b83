/*
 * Shows a directory of web links grouped by category, loading the categories first and then the
 * links of the chosen category page by page. Each request goes through HttpApi.doActionWithMsg
 * with an info object that the request fills and a Handler that processes the result. The category
 * handler builds a strip of clickable names, which share the category grid's click path into
 * getDetailWebInfo, and it loads the first category automatically. detailInfo is reused for every
 * detail request: categoryID and page are set before each call, and page 1 rebuilds the detail
 * adapter while later pages reuse it. ErrorTreate combines both requests' result codes to decide
 * whether the failure view, the no-data view or the list is shown, and tapping a link opens
 * ClearWebViewActivity with its URL and name.
 */
package com.obnomex.convinient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvWebCategoryInfo;
import com.obnomex.convinient.Info.ConvWebDetailInfo;
import com.obnomex.convinient.adapter.ConvCategoryAdapter;
import com.obnomex.convinient.adapter.ConvWebDetailAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvWebDetailBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.activity.ClearWebViewActivity;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ConvWebActivity extends BaseActy implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 界面上要处理的数据对象
	private ConvWebCategoryInfo categoryInfo;
	/**
	 * Single detail request object reused for every category and page; its categoryID and page
	 * fields are changed before each request.
	 */
	private ConvWebDetailInfo detailInfo;

	private GridView detailListView;// 展示详细列表
	private LinearLayout categoryListLayout;// 展示类别名称的view
	private ImageView moreBtnImageView;// 查看更多类别
	private RelativeLayout cateLayout;// categoryview
	private PullToRefreshView pullToRefreshView;
	private GridView cateGridView;// 类别显示用gridview
	/**
	 * Replaced with a new adapter whenever page 1 is loaded.
	 */
	private ConvWebDetailAdapter adapter;

	// 执行和封装了特定功能的对象
	private ConvCategoryAdapter categoryAdapter;// 类别
	/**
	 * Assigned in setAllViews and used by webCategoryGetedHandler, which can only run after
	 * getCategoryData has been called, at the end of onCreate.
	 */
	private LayoutInflater inflater;
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_web);
		// initData must run before setAllViews, because setAllViews gives categoryAdapter to the
		// grid, and the category request is sent last because its handler needs the inflater and
		// the layouts.
		initData();
		setBackFunc();
		setAllViews();
		// 先获取数据
		getCategoryData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initData() {
		categoryInfo = new ConvWebCategoryInfo();
		// The adapter holds categoryInfo.categoryBeans, so the grid shows whatever the category
		// request puts into that list.
		categoryAdapter = new ConvCategoryAdapter(categoryInfo.categoryBeans,
				this);
		detailInfo = new ConvWebDetailInfo("0");
	}

	private void setBackFunc() {
		ImageView backView = (ImageView) findViewById(R.id.conv_web_left_btn);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConvWebActivity.this.finish();
			}
		});
	}

	private void setAllViews() {
		loadFailedView = (LoadFailedView) findViewById(R.id.conv_web_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.conv_web_loadnodata);
		setCategoryListLayout((LinearLayout) findViewById(R.id.conv_web_category_list));
		setDetailListView((GridView) findViewById(R.id.conv_web_detailList));
		inflater = LayoutInflater.from(this);
		// 对详细网址进行点击处理
		detailListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						// Positions past the end of detailBeans are ignored rather than indexed.
						if (getDetailInfo().detailBeans.size() > position) {
							ConvWebDetailBean bean = getDetailInfo().detailBeans
									.get(position);
							Intent intent = new Intent(ConvWebActivity.this,
									ClearWebViewActivity.class);
							intent.putExtra("URL", bean.getWebURL());
							intent.putExtra("type", 2);
							intent.putExtra("title", bean.getWebName());
							startActivity(intent);
						}
					}
				});
		setMoreBtnImageView((ImageView) findViewById(R.id.conv_web_category_morebtn));
		moreBtnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The more button toggles the category panel; showCategory and hiddenCategory also
				// swap its icon.
				if (cateLayout.getVisibility() == View.VISIBLE) {
					hiddenCategory();
				} else {
					showCategory();
				}
			}
		});
		// cateLayout is looked up after the more button's listener is set; this works because the
		// listener reads it only when the button is clicked.
		cateLayout = (RelativeLayout) findViewById(R.id.conv_web_category_rl);
		cateGridView = (GridView) findViewById(R.id.conv_web_category);
		cateGridView.setAdapter(categoryAdapter);
		// 对类别项进行点击处理
		cateGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ConvCategoryBean bean = getCategoryInfo().categoryBeans
								.get(position);
						// Grid items and the names in the strip both call getDetailWebInfo with
						// the category's list index, so both views highlight the same entry.
						getDetailWebInfo(bean.categoryID, position);
					}
				});
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.conv_web_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setEnablePullTorefresh(true);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
	}

	private void showCategory() {
		cateLayout.setVisibility(View.VISIBLE);
		moreBtnImageView.setImageResource(R.drawable.pack_up);
	}

	private void hiddenCategory() {
		cateLayout.setVisibility(View.GONE);
		moreBtnImageView.setImageResource(R.drawable.cut_out);
	}

	private void getCategoryData() {
		DialogUtil.getInstance().getLoadDialog(this).show();
		// The reply is handled in webCategoryGetedHandler.
		HttpApi.getInstance().doActionWithMsg(categoryInfo,
				webCategoryGetedHandler, 0);
	}

	private void getDetailWebInfo(String webCategoryID, int position) {
		DialogUtil.getInstance().getLoadDialog(this).show();
		// The highlight is updated and the panel collapsed before the request goes out, not when
		// its reply arrives.
		treatCategory(position);
		detailInfo.categoryID = webCategoryID;
		// Resetting to page 1 makes detailGetedHandler build a new adapter instead of reusing the
		// one for the previous category.
		detailInfo.page = 1;
		HttpApi.getInstance().doActionWithMsg(detailInfo, detailGetedHandler, 0);
	}

	private void treatCategory(int position) {
		ArrayList<ConvCategoryBean> categorys = getCategoryInfo().categoryBeans;
		for (int i = 0; i < categorys.size(); i++) {
			ConvCategoryBean bean = categorys.get(i);
			// Text views are tagged with their categoryID in webCategoryGetedHandler; a category
			// whose view is not found is skipped, so its isSelected flag is left unchanged.
			TextView textView = (TextView) getCategoryListLayout()
					.findViewWithTag(bean.categoryID);
			if (textView != null) {
				if (i == position) {
					bean.isSelected = true;
					textView.setTextColor(getResources().getColor(
							R.color.title_color));
				} else {
					bean.isSelected = false;
					SkinSettingManager manager = new SkinSettingManager(this);
					// Skin type 0 gets the normal title color for unselected names, and any other
					// type gets the night color.
					int type = manager.getSkinType();
					if (type == 0) {
						textView.setTextColor(getResources().getColor(
								R.color.txt_normal_title));
					} else {
						textView.setTextColor(getResources().getColor(
								R.color.txt_night_title));
					}
				}
			}
		}
		categoryAdapter.notifyDataSetChanged();
		hiddenCategory();
	}

	private void ErrorTreate() {
		// Both result strings are parsed as ints and combined with bitwise OR, so the code is 0
		// only if both are 0: for example "0" and "1" give 1, which shows the failure view.
		int code = Integer.parseInt(categoryInfo.requestResult)
				| Integer.parseInt(detailInfo.requestResult);// 按位进行，可以判断类别与详细列表两个请求是否同时请求失败与成功
		switch (code) {
		case 0:
			loadFailedView.setVisibility(View.GONE);
			loadNODataView.setVisibility(View.GONE);
			pullToRefreshView.setVisibility(View.VISIBLE);
			// Even when both requests succeed, an empty category or detail list shows the no-data
			// view in place of the list.
			if (categoryInfo.categoryBeans.size() == 0
					|| detailInfo.detailBeans.size() == 0) {
				loadNODataView.setVisibility(View.VISIBLE);
				pullToRefreshView.setVisibility(View.GONE);
			}
			break;
		default:
			loadFailedView.setVisibility(View.VISIBLE);
			loadNODataView.setVisibility(View.GONE);
			pullToRefreshView.setVisibility(View.GONE);
			break;
		}
	}

	/************************* get、set 区域 *************************/
	public LinearLayout getCategoryListLayout() {
		return categoryListLayout;
	}

	public void setCategoryListLayout(LinearLayout categoryListLayout) {
		this.categoryListLayout = categoryListLayout;
	}

	public ImageView getMoreBtnImageView() {
		return moreBtnImageView;
	}

	public void setMoreBtnImageView(ImageView moreBtnImageView) {
		this.moreBtnImageView = moreBtnImageView;
	}

	public GridView getDetailListView() {
		return detailListView;
	}

	public void setDetailListView(GridView detailListView) {
		this.detailListView = detailListView;
	}

	public ConvWebCategoryInfo getCategoryInfo() {
		return categoryInfo;
	}

	public void setCategoryInfo(ConvWebCategoryInfo categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	public ConvWebDetailInfo getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(ConvWebDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}

	public RelativeLayout getCateLayout() {
		return cateLayout;
	}

	public void setCateLayout(RelativeLayout cateLayout) {
		this.cateLayout = cateLayout;
	}

	public GridView getCateGridView() {
		return cateGridView;
	}

	public void setCateGridView(GridView cateGridView) {
		this.cateGridView = cateGridView;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ConvCategoryAdapter getCategoryAdapter() {
		return categoryAdapter;
	}

	public void setCategoryAdapter(ConvCategoryAdapter categoryAdapter) {
		this.categoryAdapter = categoryAdapter;
	}

	public Handler getWebCategoryGetedHandler() {
		return webCategoryGetedHandler;
	}

	public void setWebCategoryGetedHandler(Handler webCategoryGetedHandler) {
		this.webCategoryGetedHandler = webCategoryGetedHandler;
	}

	public Handler getDetailGetedHandler() {
		return detailGetedHandler;
	}

	public void setDetailGetedHandler(Handler detailGetedHandler) {
		this.detailGetedHandler = detailGetedHandler;
	}

	public LoadFailedView getLoadFailedView() {
		return loadFailedView;
	}

	public void setLoadFailedView(LoadFailedView loadFailedView) {
		this.loadFailedView = loadFailedView;
	}

	public LoadNODataView getLoadNODataView() {
		return loadNODataView;
	}

	public void setLoadNODataView(LoadNODataView loadNODataView) {
		this.loadNODataView = loadNODataView;
	}

	/************************* handler 区域 *************************/
	Handler webCategoryGetedHandler = new Handler() {
		// Runs on the main thread, because the Handler is created when the activity is, after
		// HttpApi has filled categoryInfo.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			ArrayList<ConvCategoryBean> categoryBeans = getCategoryInfo().categoryBeans;
			// With no categories only the error handling runs; the loop below does nothing and no
			// detail request is made.
			if (categoryBeans.size() == 0) {
				ErrorTreate();
			}
			for (int i = 0; i < categoryBeans.size(); i++) {
				final ConvCategoryBean bean = categoryBeans.get(i);
				View view = inflater.inflate(R.layout.conv_category_item1,
						null);
				TextView categoryName = (TextView) view
						.findViewById(R.id.conv_category_item1_name);
				// The categoryID tag is what treatCategory uses later to find this text view.
				categoryName.setTag(bean.categoryID);
				categoryName.setText(bean.categoryName);
				// 添加类别名称项
				getCategoryListLayout().addView(view);
				// Copied into final locals so the click listener can capture the values for this
				// iteration.
				final String webCategoryID = bean.categoryID;
				final int position = i;
				categoryName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getDetailWebInfo(webCategoryID, position);
					}
				});
				// Only the first category is loaded automatically; with three categories, only
				// index 0 sends a detail request.
				if (i == 0) {
					getDetailWebInfo(webCategoryID, position);
				}
			}
		}
	};
	Handler detailGetedHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ErrorTreate();
			DialogUtil.getInstance().dismiss();
			// A new adapter over detailBeans is made for page 1 or for the first reply of all;
			// later pages keep the existing adapter.
			if (detailInfo.page == 1 || adapter == null) {
				adapter = new ConvWebDetailAdapter(ConvWebActivity.this,
						getDetailInfo().detailBeans);
				getDetailListView().setAdapter(adapter);
			}
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
			// Loading more is turned off when fewer than 10 items come back: a count of 7 disables
			// it, while a count of 10 keeps it enabled.
			if (detailInfo.count < 10) {
				pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			} else {
				pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			}
			// Called in both cases so that data added to detailBeans by a later page is shown.
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		DialogUtil.getInstance().getLoadDialog(this).show();
		// Requests the next page of the current category, for example page 1 to 2;
		// detailGetedHandler then keeps the existing adapter.
		detailInfo.page++;
		HttpApi.getInstance().doActionWithMsg(detailInfo, detailGetedHandler, 0);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		DialogUtil.getInstance().getLoadDialog(this).show();
		// Back to page 1, so the handler rebuilds the adapter from the reloaded detailBeans.
		detailInfo.page = 1;
		HttpApi.getInstance().doActionWithMsg(detailInfo, detailGetedHandler, 0);
	}

}
