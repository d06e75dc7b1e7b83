/*
 * Shows a paged, pull-to-refresh list of group-buy products that can be narrowed by a two-level
 * catalog filter and one of five sort orders, and opens a detail screen when a product is tapped.
 * Each request goes through HttpApi with a message code, and every reply lands in mHandler, which
 * dismisses the loading dialog and then updates the product list, the filter panel or the empty
 * and failure views according to that code. The catalog flag, keyword, sort flag and page number
 * are fields shared by the request method, the refresh listeners and the filter click handlers,
 * and every filter or sort change resets page to 1 before a new request. findViews must run before
 * initData and the first request, since both use the views and adapters it creates.
 */
package com.obnomex.groupon.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.view.PullToRefreshView;
import com.pridania.view.PullToRefreshView.OnFooterRefreshListener;
import com.pridania.view.PullToRefreshView.OnHeaderRefreshListener;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.GetCatalogListInfo;
import com.obnomex.groupon.info.GetProductListInfo;
import com.obnomex.groupon.item.GrouponFilterChildItem;
import com.obnomex.groupon.item.GrouponFilterItem;
import com.obnomex.groupon.item.GrouponProdectItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class GrouponIndexActy extends BaseActy implements
		OnItemClickListener {
	private final String TAG = "GrouponIndexActy";

	/**
	 * Set in onCreate to the most recently created screen; nothing in this class sets it back to
	 * null.
	 */
	public static GrouponIndexActy instance = null;

	private View view;
	private PullToRefreshView pullToRefreshView;

	private ListView pListView, class1LV, class2LV, sortLV;
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;

	private ItemAdapter itemAdapter, class1ItemAdapter, class2ItemAdapter, sortItemAdapter;
	private TitleBar titleBar;
	private LinearLayout filterLL;
	private TextView allClassTV, sortTV;
	private ImageView allClassIV, sortIV;
	
	/**
	 * sortStr and sortFlag are parallel arrays read by the same index: tapping sort row 3 shows
	 * 价格最高 and sends "price-desc", while row 0 sends an empty sort flag.
	 */
	private String[] sortStr = {"默认", "销量最高", "最新更新", "价格最高", "价格最低"};
	private String[] sortFlag = {"", "sells", "recent", "price-desc", "price-asc"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_index);
		instance = this;
		findViews();
		initData();
		// The first request uses page 1 and whatever catalog flag initData took from the intent.
		requestProductsData(param_catalog_flag, param_kw, param_sort);
	}

	private void initData() {
		// getStringExtra returns null when the extra is absent, so the "" default is replaced by
		// null in that case.
		param_catalog_flag = getIntent().getStringExtra("catalog_flag");
		name_catalog_flag = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name_catalog_flag)) {
			allClassTV.setText(name_catalog_flag);
		}
	}

	private GetProductListInfo getProductListInfo = new GetProductListInfo();
	/**
	 * The three message codes (18, 19, 22) are how mHandler tells replies apart, so they must stay
	 * distinct.
	 */
	private final int GET_PRODUCTS_OK = 18;
	/**
	 * page is the next page to fetch; it starts at 1 and is advanced only after a successful,
	 * non-empty product reply.
	 */
	private int page = 1;
	/**
	 * A reply with fewer than perPage items is treated as the last page.
	 */
	private int perPage = 20;

	private String param_catalog_flag = "";
	private String name_catalog_flag = "";
	private String param_kw = "";
	private String param_sort = "";

	/**
	 * Shows the loading dialog that mHandler dismisses on any reply; on page 1 it empties the
	 * current list first, so a refresh or a new filter replaces the items instead of appending to
	 * them.
	 */
	private void requestProductsData(String catalog_flag, String kw, String sort) {
		DialogUtil.getInstance().getLoadDialog(context).show();
		getProductListInfo.setPage(page);
		if (1 == page) {
			if (itemAdapter != null && itemAdapter.getCount() > 0) {
				itemAdapter.clear();
			}
		}
		getProductListInfo.setCatalog_flag(catalog_flag);
		getProductListInfo.setKw(kw);
		getProductListInfo.setSort(sort);
		// The call is asynchronous: the reply comes back as GET_PRODUCTS_OK, and the handler reads
		// the result from this same getProductListInfo object.
		HttpApi.getInstance().doActionWithMsg(getProductListInfo, mHandler, GET_PRODUCTS_OK, "GBK");
	}

	private GetCatalogListInfo getCatalogListInfo = new GetCatalogListInfo();
	private final int GET_FILTER_OK = 19;
	private final int GET_FILTER_SECOND_OK = 22;

	/**
	 * Empties the level-one list first so a reloaded catalog does not sit after stale entries.
	 */
	public void requestFiliterData() {
		class1ItemAdapter.clear();
		HttpApi.getInstance().doActionWithMsg(getCatalogListInfo, mHandler, GET_FILTER_OK, "GBK");
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, including GET_FILTER_SECOND_OK, which is
			// posted locally without a dialog being shown.
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PRODUCTS_OK:
				// A product reply closes the filter panel and empties all three filter lists, so
				// the next tap on the class header finds the level-one list empty and requests the
				// catalog again.
				filterLL.setVisibility(View.GONE);
				if(class1ItemAdapter.getCount() > 0){
					class1ItemAdapter.clear();
				}
				if(class2ItemAdapter.getCount() > 0){
					class2ItemAdapter.clear();
				}
				if(sortItemAdapter.getCount() > 0){
					sortItemAdapter.clear();
				}
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
				// A result of "0" means success; any other value shows the failure view plus the
				// server message, if there is one.
				if ("0".equals(getProductListInfo.requestResult())) {
					loadFailedView.setVisibility(View.GONE);
					List<GrouponProdectItem> list = getProductListInfo.getList();
					if (list != null && list.size() > 0) {
						if (page == 1) {
							pListView.setSelection(0);
						}
						itemAdapter.addItems((List) list);
						itemAdapter.notifyDataSetChanged();
						pListView.setVisibility(View.VISIBLE);
						// For example, a reply of 20 items keeps load-more enabled with the footer
						// shown, while 7 items disables it and hides the footer.
						if (list.size() < perPage) {
							pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							pullToRefreshView.setFooterViewVisable(false);
						} else {
							pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
							pullToRefreshView.setFooterViewVisable(true);
						}
						pullToRefreshView.setEnablePullLoadMoreDataStatus(list.size() >= perPage);
						// Because page moves only here, a failed or empty load-more asks for the
						// same page next time.
						page++;
					} else {
						// An empty first page shows the no-data view; an empty later page only
						// means the end was reached, so the list stays visible.
						pListView.setVisibility(1 == page ? View.GONE : View.VISIBLE);
						loadNODataView.setVisibility(1 == page ? View.VISIBLE : View.GONE);
					}
				} else {
					pListView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
					loadNODataView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(getProductListInfo.getMessage())) {
						CustomToast.showToast(GrouponIndexActy.this, getProductListInfo.getMessage());
					}
				}
				break;
			case GET_FILTER_OK:
				// On success the panel shows both class lists and hides the sort list; class2 and
				// the sort adapter are emptied so no earlier selection lingers.
				if ("0".equals(getCatalogListInfo.requestResult())) {
					filterLL.setVisibility(View.VISIBLE);
					class1LV.setVisibility(View.VISIBLE);
					class2LV.setVisibility(View.VISIBLE);
					//sort
					sortLV.setVisibility(View.GONE);
					
					List<GrouponFilterItem> list = getCatalogListInfo.getList();
					class1ItemAdapter.addItems((List)list);
					class1ItemAdapter.notifyDataSetChanged();
					if(class2ItemAdapter.getCount() > 0){
						class2ItemAdapter.clear();
					}
					if(sortItemAdapter.getCount() > 0){
						sortItemAdapter.clear();
					}
				} else {
					if (!TextUtils.isEmpty(getCatalogListInfo.getMessage())) {
						CustomToast.showToast(getApplicationContext(), getCatalogListInfo.getMessage());
					} else {
						CustomToast.showToast(getApplicationContext(), "加载出错啦！");
					}
				}
				break;
			// Posted by a level-one click; curGrouponFilterItem must already hold the tapped item,
			// since its children fill the second list.
			case GET_FILTER_SECOND_OK:
				if(class2ItemAdapter.getCount() > 0){
					class2ItemAdapter.clear();
				}
				class2ItemAdapter.addItems((List)curGrouponFilterItem.getChild_list());
				class2ItemAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.agi_tb_titleBar);
		titleBar.setTitleText("本地团购");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		titleBar.rightIM.setVisibility(View.VISIBLE);
		titleBar.rightIM.setOnClickListener(this);

		filterLL = (LinearLayout) findViewById(R.id.agi_ll_filter);
		filterLL.setVisibility(View.GONE);
		allClassTV = (TextView) findViewById(R.id.agi_tv_allClass);
		allClassIV = (ImageView) findViewById(R.id.agi_iv_arrow_class);
		sortTV = (TextView) findViewById(R.id.agi_tv_sortStyle);
		sortIV = (ImageView) findViewById(R.id.agi_iv_arrow_sort);
		initPop();
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.agi_pull);
		// Load-more starts enabled with the footer hidden; the first product reply then sets both
		// from the page size.
		pullToRefreshView.setFooterViewVisable(false);
		pullToRefreshView.setEnablePullTorefresh(true);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		pullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Load-more reuses the current filters and the page that was already advanced by
				// the last reply.
				requestProductsData(param_catalog_flag, param_kw, param_sort);
			}
		});

		pullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting page to 1 makes requestProductsData clear the list, so a pull from the
				// top reloads from scratch.
				page = 1;
				requestProductsData(param_catalog_flag, param_kw, param_sort);
			}
		});

		pListView = (ListView) findViewById(R.id.agi_plv_listview);
		pListView.setVisibility(View.GONE);
		pListView.setOnItemClickListener(this);
		itemAdapter = new ItemAdapter(this);
		pListView.setAdapter(itemAdapter);

		loadFailedView = (LoadFailedView) findViewById(R.id.agi_lfv_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.agi_lnv_loadnodata);
		loadFailedView.setVisibility(View.GONE);
		loadNODataView.setVisibility(View.GONE);
		
		findViewById(R.id.agi_rl_allClass).setOnClickListener(this);
		findViewById(R.id.agi_rl_sortStyle).setOnClickListener(this);
		findViewById(R.id.agi_iv_retract).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The level-one and level-two items last tapped; the handler reads curGrouponFilterItem when
	 * filling the second list.
	 */
	private GrouponFilterItem curGrouponFilterItem = null;
	private GrouponFilterChildItem curGrouponFilterChildItem = null;
	@Override
	public void onClick(View v) {
		// The class and sort headers act as toggles, and tapping one clears the other's flag so
		// only one panel counts as open.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.agi_rl_allClass:
			sortChecked = false;
			// isClass is simply the inverse of filterChecked: the first tap opens the panel,
			// loading the catalog only when the level-one list is empty, and the next tap closes
			// it.
			boolean isClass = !filterChecked ? true : false;
			if (isClass) {
				showParamView(true);
				if(class1ItemAdapter.getCount() < 1){
					requestFiliterData();
				}
			} else {
				showParamView(false);
			}
			filterChecked = isClass;
			break;
		case R.id.agi_rl_sortStyle:
			filterChecked = false;
			boolean isSort = !sortChecked ? true : false;
			if(isSort){
				// Opening the sort panel hides and empties both class lists and gives sortLV a new
				// ArrayAdapter of the sortStr labels, in the same order as sortFlag.
				showSortParamView(true);
				filterLL.setVisibility(View.VISIBLE);
				sortLV.setVisibility(View.VISIBLE);
				class1LV.setVisibility(View.GONE);
				class2LV.setVisibility(View.GONE);
				if(class1ItemAdapter.getCount() > 0){
					class1ItemAdapter.clear();
				}
				if(class2ItemAdapter.getCount() > 0){
					class2ItemAdapter.clear();
				}
				List<String> list = new ArrayList<String>();
				for(int i = 0 ; i < sortStr.length; i++){
					list.add(sortStr[i]);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_filter_sort, R.id.ifs_tv_sort, list);
				sortLV.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				filterLL.setVisibility(View.GONE);
				if(sortItemAdapter != null && sortItemAdapter.getCount() > 0){
					sortItemAdapter.clear();
				}
				showSortParamView(false);
			}
			sortChecked = isSort;
			break;
		case R.id.agi_iv_retract:
			// The retract button closes the panel and resets both toggle flags and both header
			// styles.
			sortChecked = false;
			filterChecked = false;
			filterLL.setVisibility(View.GONE);
			showParamView(false);
			showSortParamView(false);
			break;
		case R.id.tb_im_right:
			// The search screen is opened with type 1.
			startActivity(new Intent(this, SearchActy.class).putExtra("type", 1));
			break;
		default:
			break;
		}
	}
	
	private boolean filterChecked = false;
	private boolean sortChecked = false;
	/**
	 * Wires the three filter lists found in the activity layout, each with its own adapter and
	 * click handler that writes the shared filter fields and starts a page-1 request.
	 */
	private void initPop() {
		view = LayoutInflater.from(this).inflate(R.layout.view_groupon_filter, null);
		
		class1LV = (ListView) findViewById(R.id.agi_lv_class1);
		class1LV.setVisibility(View.GONE);
		class1ItemAdapter = new ItemAdapter(this);
		class1LV.setAdapter(class1ItemAdapter);
		class1LV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				XYLog.i(TAG, "position::::::::::::" + position);
				curGrouponFilterItem = (GrouponFilterItem)class1ItemAdapter.getItem(position);
				// An item with children opens the second level instead of filtering; an item
				// without children applies its own flag at once.
				if(curGrouponFilterItem.getChild_list() != null && curGrouponFilterItem.getChild_list().size() > 0){
					mHandler.sendEmptyMessage(GET_FILTER_SECOND_OK);
				}else{
					page = 1;
					// Picking a catalog clears the keyword but keeps the current sort flag.
					param_catalog_flag = curGrouponFilterItem.getFlag();
					param_kw = "";
					requestProductsData(param_catalog_flag, param_kw, param_sort);
					allClassTV.setText(curGrouponFilterItem.getName());
					showParamView(false);
				}
			}
		});
		
		class2LV = (ListView) findViewById(R.id.agi_lv_class2);
		class2LV.setVisibility(View.GONE);
		class2ItemAdapter = new ItemAdapter(this);
		class2LV.setAdapter(class2ItemAdapter);
		class2LV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				XYLog.i(TAG, "position::::::::::::" + position);
				// Picking a child applies its flag, clears the keyword and shows the child's name
				// in the class header.
				curGrouponFilterChildItem = (GrouponFilterChildItem)class2ItemAdapter.getItem(position);
				if(curGrouponFilterChildItem != null){
					page = 1;
					param_catalog_flag = curGrouponFilterChildItem.getFlag();
					param_kw = "";
					requestProductsData(param_catalog_flag, param_kw, param_sort);
					allClassTV.setText(curGrouponFilterChildItem.getName());
					showParamView(false);
				}
			}
		});
		
		sortLV = (ListView) findViewById(R.id.agi_lv_sort);
		sortLV.setVisibility(View.GONE);
		sortItemAdapter = new ItemAdapter(this);
		sortLV.setAdapter(sortItemAdapter);
		sortLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				XYLog.i(TAG, "position::::::::::::" + position);
				page = 1;
				param_kw = "";
				// The row position indexes sortFlag directly; the current catalog flag is kept.
				param_sort = sortFlag[position];
				requestProductsData(param_catalog_flag, param_kw, param_sort);
				sortTV.setText(sortStr[position]);
				showParamView(false);
			}
		});
	}
	
	/**
	 * The plain colour depends on the skin type: 0 uses the normal content colour, anything else
	 * the night colour. true highlights the class header with the title colour and an up arrow,
	 * while false hides the panel, empties both class lists and resets both headers to plain with
	 * down arrows.
	 */
	private void showParamView(boolean isClass){
		SkinSettingManager skinSettingManager = new SkinSettingManager(this);
		int skinType = skinSettingManager.getSkinType();
		int otherColor = 0 == skinType ? getResources().getColor(R.color.txt_normal_content) : getResources().getColor(R.color.txt_night_content);
		if(isClass){
			changeState(getResources().getColor(R.color.title_color), R.drawable.img_arrows_top, otherColor, R.drawable.img_arrows_bottom);
		}else{
			filterLL.setVisibility(View.GONE);
			if(class1ItemAdapter != null && class1ItemAdapter.getCount() > 0){
				class1ItemAdapter.clear();
			}
			if(class2ItemAdapter != null && class2ItemAdapter.getCount() > 0){
				class2ItemAdapter.clear();
			}
			changeState(otherColor, R.drawable.img_arrows_bottom, otherColor, R.drawable.img_arrows_bottom);
		}
	}
	
	/**
	 * Mirror of showParamView for the sort header: true highlights sort and leaves class plain,
	 * while false closes the panel exactly as showParamView(false) does.
	 */
	private void showSortParamView(boolean isClass){
		SkinSettingManager skinSettingManager = new SkinSettingManager(this);
		int skinType = skinSettingManager.getSkinType();
		int otherColor = 0 == skinType ? getResources().getColor(R.color.txt_normal_content) : getResources().getColor(R.color.txt_night_content);
		if(isClass){
			changeState(otherColor, R.drawable.img_arrows_bottom, getResources().getColor(R.color.title_color), R.drawable.img_arrows_top);
		}else{
			filterLL.setVisibility(View.GONE);
			if(class1ItemAdapter != null && class1ItemAdapter.getCount() > 0){
				class1ItemAdapter.clear();
			}
			if(class2ItemAdapter != null && class2ItemAdapter.getCount() > 0){
				class2ItemAdapter.clear();
			}
			changeState(otherColor, R.drawable.img_arrows_bottom, otherColor, R.drawable.img_arrows_bottom);
		}
	}
	
	/**
	 * Also hides the failure and no-data views whenever the header state changes.
	 */
	private void changeState(int class_color, int class_icon, int sort_color, int sort_icon){
		loadFailedView.setVisibility(View.GONE);
		loadNODataView.setVisibility(View.GONE);
		allClassTV.setTextColor(class_color);
		allClassIV.setImageResource(class_icon);
		sortTV.setTextColor(sort_color);
		sortIV.setImageResource(sort_icon);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		XYLog.i(TAG, "position:::::::::" + position);
		// Integer.parseInt throws NumberFormatException when the product id is not a decimal
		// integer.
		GrouponProdectItem curItem = (GrouponProdectItem) itemAdapter.getItem(position);
		Intent intent = new Intent(this, GrouponDetailsActy.class);
		intent.putExtra("id", Integer.parseInt(curItem.getId()));
		startActivity(intent);
	}
}
