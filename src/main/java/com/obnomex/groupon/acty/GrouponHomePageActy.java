/*
 * Activity for a local group-buying home page: a header with two ad blocks and a paged category
 * grid, above a paged product list. On creation it shows a load dialog and requests the center
 * data; the handler, on a "0" result, shows the pull-to-refresh view and requests the first
 * product page. When page 1 succeeds, the header is bound from the center data, and each non-empty
 * page is then appended to the list. The page counter, the list adapter and the two info objects
 * are shared between the request methods, the handler, bindViews and the click handlers.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.adapter.GrouponCatalogAdapter;
import com.obnomex.groupon.info.GetProductListInfo;
import com.obnomex.groupon.info.GetTuanCenterInfo;
import com.obnomex.groupon.item.GrouponProdectItem;
import com.obnomex.usecenter.view.TitleBar;
import com.lidroid.xutils.BitmapUtils;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

/**
 * 本地团购
 */
public class GrouponHomePageActy extends BaseActy implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = "GrouponHomePageActy";
	private TitleBar titleBar;
	private PullToRefreshView pullToRefreshView;
	private ListView pListView;
	private LoadNODataView loadNODataView;
	private LoadFailedView loadFailedView;
	private LinearLayout topAdRL;
	private LinearLayout cenAdRL;
	private ViewPager viewPager;
	private LinearLayout flipLL;//分页标识布局
	private ImageView selectedIV, unSelectedIV;//选中和没选中的圆点

	/**
	 * Serves as both the center request and its parsed result; the handler checks requestResult on
	 * it, and bindViews and onClick read its ad and category getters later.
	 */
	private GetTuanCenterInfo getTuanCenterInfo = new GetTuanCenterInfo();

	/**
	 * Used as msg.what, so it must differ from GET_PRODUCTS_OK for the handler's switch to tell
	 * the two replies apart.
	 */
	private final int GET_CENTER_INFO_OK = 18;
	
	private GetProductListInfo getProductListInfo = new GetProductListInfo();
	private final int GET_PRODUCTS_OK = 19;
	/**
	 * Next page to request. It starts at 1, a pull-down resets it to 1, and it only increases
	 * after a non-empty page is appended; for example, after the first page of 20 items it becomes
	 * 2.
	 */
	private int page = 1;//翻页标记
	/**
	 * Created in findViews and set on pListView; the handler appends each page to it and
	 * onItemClick reads from it.
	 */
	private ItemAdapter itemAdapter;//商品列表数据适配器

	//广告图片控件
	private ImageView leftIV;//左侧图片
	private ImageView rightTopIV;//右侧上面图片
	private ImageView centerButtomIV;//中间底部图片
	private ImageView rightButtomIV;//右侧下面图片

	private ImageView leftTopIV;//第二行左侧上面图片
	private ImageView leftButtomIV;//第二行左侧底部图片
	private ImageView cenCenterButtomIV;//中间底部图片
	private ImageView rightIV;//第二行右侧图片

	private BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_homepage);
		// Must be assigned before any reply reaches bindViews, which uses it to load every ad
		// image.
		bitmapUtils = BitmapUtilsHelp.getImage(this);
		// Views and the adapter must exist before the request starts, because the handler touches
		// pullToRefreshView and itemAdapter when the reply arrives.
		findViews();
		//请求首页数据
		requestHomepageData();
	}

	//请求首页数据
	private void requestHomepageData() {
		DialogUtil.getInstance().getLoadDialog(context).show();
		// The reply comes back to mHandler as GET_CENTER_INFO_OK, with "GBK" passed as the charset
		// argument.
		HttpApi.getInstance().doActionWithMsg(getTuanCenterInfo,mHandler,GET_CENTER_INFO_OK,"GBK");
	}

	private void requestProductsData() {
		DialogUtil.getInstance().getLoadDialog(context).show();
		getProductListInfo.setPage(page);
		// A page-1 request, from the first load or a pull-down, empties the list at once, before
		// the reply arrives, so the new results replace the old ones instead of following them.
		if(1 == page){
			if(itemAdapter != null && itemAdapter.getCount() > 0){
				itemAdapter.clear();
			}	
		}
		// Catalog, keyword and sort are reset to empty strings on every request from this screen.
		getProductListInfo.setCatalog_flag("");
		getProductListInfo.setKw("");
		getProductListInfo.setSort("");
		
		HttpApi.getInstance().doActionWithMsg(getProductListInfo,mHandler,GET_PRODUCTS_OK,"GBK");
	}
	

	/**
	 * Receives both replies on the main thread and dismisses the load dialog first, whatever the
	 * message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CENTER_INFO_OK:
				// Only a result of "0" counts as success; the product list is requested only after
				// the center data succeeds, so that bindViews has data to read.
				if("0".equals(getTuanCenterInfo.requestResult())) {
					XYLog.i(TAG,"lalalalalalalalalalalalala");
					pullToRefreshView.setVisibility(View.VISIBLE);
					//请求商品列表
					requestProductsData();
				}else {
					// On any other result the list area is hidden and the failure view shown, if
					// the layout has one.
					pullToRefreshView.setVisibility(View.GONE);
					if(loadFailedView != null) {
						loadFailedView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case GET_PRODUCTS_OK:
				// Both refresh indicators are stopped, whichever gesture started the request, and
				// even if the request failed.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
				if("0".equals(getProductListInfo.requestResult())) {

					// The header is rebound only with the first page, so a pull-down refreshes the
					// ads and categories, but loading more pages does not.
					if(page == 1){
						//绑定数据
						bindViews();
					}

					List<GrouponProdectItem> list = getProductListInfo.getList();
					// A null or empty page leaves page, the list and the footer state unchanged,
					// so the next pull-up asks for the same page again.
					if(list != null && list.size()>0){
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						pListView.setVisibility(View.VISIBLE);
						//有更多数据则可以上拉刷新
						if(list.size() < 20){
							// Fewer than 20 items is taken as the last page: 12 items turns off
							// pull-up and hides the footer, while 20 items keeps both on.
							pullToRefreshView.setEnablePullLoadMoreDataStatus(false);//上拉状态
							pullToRefreshView.setFooterViewVisable(false);
						}else{
							pullToRefreshView.setEnablePullLoadMoreDataStatus(true);//上拉状态
							pullToRefreshView.setFooterViewVisable(true);
						}
						// Makes the same 20-item decision as the branch above, so the load-more
						// state ends up the same.
						pullToRefreshView.setEnablePullLoadMoreDataStatus(null==list || list.size()<20?false : true);
						// Incremented only after the page is appended, so the next footer refresh
						// asks for the page after this one.
						page++;
					}
				}
				break;
				
			default:
				break;
			}
		};
	};

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.agh_tb_titleBar);
		titleBar.setTitleText("本地团购");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.agh_pull);
		loadFailedView = (LoadFailedView) findViewById(R.id.agh_lfv_loadfailed);
		// The footer starts hidden and is shown only after a full page of 20 arrives.
		pullToRefreshView.setFooterViewVisable(false);
		pullToRefreshView.setEnablePullTorefresh(true);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Requests the current value of page, which the handler has already moved past the
				// last page it loaded.
				requestProductsData();
			}
		});
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting to 1 makes requestProductsData clear the list and the handler rebind
				// the header.
				page = 1;
				requestProductsData();
			}
		});

		//用于显示商品列表搜索结果
		pListView = (ListView) findViewById(R.id.agh_plv_list);
		pListView.setOnItemClickListener(this);
		itemAdapter = new ItemAdapter(this);

		// The header is inflated without a parent and then attached to the list as its header
		// view.
		View headView = LayoutInflater.from(this).inflate(R.layout.head_groupon_homepage, null);
		topAdRL = (LinearLayout) headView.findViewById(R.id.hgh_rl_ad_top);
		// Both ad blocks stay hidden until bindViews finds a usable image for their key slot.
		topAdRL.setVisibility(View.GONE);
		cenAdRL = (LinearLayout) headView.findViewById(R.id.hgh_rl_ad_center);
		cenAdRL.setVisibility(View.GONE);
		viewPager = (ViewPager) headView.findViewById(R.id.hgh_vp_category);
		flipLL = (LinearLayout) headView.findViewById(R.id.hgh_ll_flip);
		selectedIV = (ImageView) headView.findViewById(R.id.hgh_iv_page_selected);
		unSelectedIV = (ImageView) headView.findViewById(R.id.hgh_iv_page_unselected);
		
		leftIV= (ImageView) headView.findViewById(R.id.hgh_iv_left);
		rightTopIV= (ImageView) headView.findViewById(R.id.hgh_iv_right_top);
		centerButtomIV= (ImageView) headView.findViewById(R.id.hgh_iv_bottom_center);
		rightButtomIV= (ImageView) headView.findViewById(R.id.hgh_iv_bottom_right);

		leftTopIV= (ImageView) headView.findViewById(R.id.hgh_iv_left_top);
		leftButtomIV= (ImageView) headView.findViewById(R.id.hgh_iv_left_bottom);
		cenCenterButtomIV= (ImageView) headView.findViewById(R.id.hgh_iv_bottom_center_bottom);
		rightIV= (ImageView) headView.findViewById(R.id.hgh_iv_right);
		
		// The guard adds the header only once, and it is added before setAdapter, which older
		// platform versions require.
		if(pListView.getHeaderViewsCount() == 0) {
			pListView.addHeaderView(headView);
		}
		pListView.setAdapter(itemAdapter);

		
		// All eight ad views share onClick, which picks the ad to open by view id.
		leftIV.setOnClickListener(this);
		rightTopIV.setOnClickListener(this);
		centerButtomIV.setOnClickListener(this);
		rightButtomIV.setOnClickListener(this);

		leftTopIV.setOnClickListener(this);
		leftButtomIV.setOnClickListener(this);
		cenCenterButtomIV.setOnClickListener(this);
		rightIV.setOnClickListener(this);

	}

	/**
	 * Fills the header from getTuanCenterInfo; called from the handler only after both replies for
	 * page 1 have succeeded.
	 */
	private void bindViews() {
		// A slot is filled only when its ad is non-null and has a non-empty image. Its background
		// is "#" plus bgcolor, and Color.parseColor throws IllegalArgumentException if that string
		// is not a valid color.
		if(getTuanCenterInfo.getAdTopLeft() != null  && !TextUtils.isEmpty(getTuanCenterInfo.getAdTopLeft().getImage())) {
			// Only the top-left slot makes the top block visible; the other three top slots fill
			// their views without changing its visibility.
			topAdRL.setVisibility(View.VISIBLE);
			bitmapUtils.display(leftIV, getTuanCenterInfo.getAdTopLeft().getImage());
			leftIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdTopLeft().getBgcolor()));
		}
		if(getTuanCenterInfo.getAdTopRightTop() != null  && !TextUtils.isEmpty(getTuanCenterInfo.getAdTopRightTop().getImage())) {
			bitmapUtils.display(rightTopIV, getTuanCenterInfo.getAdTopRightTop().getImage());
			rightTopIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdTopRightTop().getBgcolor()));
		}
		if(getTuanCenterInfo.getAdTopCenterButtom() != null && !TextUtils.isEmpty(getTuanCenterInfo.getAdTopCenterButtom().getImage())) {
			bitmapUtils.display(centerButtomIV, getTuanCenterInfo.getAdTopCenterButtom().getImage());
			centerButtomIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdTopCenterButtom().getBgcolor()));
		}
		if(getTuanCenterInfo.getAdTopRightButtom() != null  && !TextUtils.isEmpty(getTuanCenterInfo.getAdTopRightButtom().getImage())) {
			bitmapUtils.display(rightButtomIV, getTuanCenterInfo.getAdTopRightButtom().getImage());
			rightButtomIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdTopRightButtom().getBgcolor()));
		}
		if(getTuanCenterInfo.getAdCenterRight() != null  && !TextUtils.isEmpty(getTuanCenterInfo.getAdCenterRight().getImage())) {
			// Likewise, only the center-right slot makes the center block visible.
			cenAdRL.setVisibility(View.VISIBLE);
			bitmapUtils.display(rightIV, getTuanCenterInfo.getAdCenterRight().getImage());
			rightIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdCenterRight().getBgcolor()));

		}
		if(getTuanCenterInfo.getAdCenterLeftTop() != null  && !TextUtils.isEmpty(getTuanCenterInfo.getAdCenterLeftTop().getImage())) {
			bitmapUtils.display(leftTopIV, getTuanCenterInfo.getAdCenterLeftTop().getImage());
			leftTopIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdCenterLeftTop().getBgcolor()));
		}
		if(getTuanCenterInfo.getAdCenterLeftButtom() != null && !TextUtils.isEmpty(getTuanCenterInfo.getAdCenterLeftButtom().getImage())) {
			bitmapUtils.display(leftButtomIV, getTuanCenterInfo.getAdCenterLeftButtom().getImage());
			leftButtomIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdCenterLeftButtom().getBgcolor()));
		}
		if(getTuanCenterInfo.getAdCenterCenterButtom() != null  && !TextUtils.isEmpty(getTuanCenterInfo.getAdCenterCenterButtom().getImage())) {
			bitmapUtils.display(cenCenterButtomIV, getTuanCenterInfo.getAdCenterCenterButtom().getImage());
			cenCenterButtomIV.setBackgroundColor(Color.parseColor("#"+ getTuanCenterInfo.getAdCenterCenterButtom().getBgcolor()));
		}


		//分类绑定
		if(getTuanCenterInfo.getCatalogItems() != null  && getTuanCenterInfo.getCatalogItems().size() > 0) {
			//设置分页标识是否显示
			if(getTuanCenterInfo.getCatalogItems().size() <= 8) { //分类不超过8则隐藏
				// The flip indicator is hidden for up to 8 categories; for example, 8 categories
				// hide it and 9 show it.
				flipLL.setVisibility(View.GONE);
			}else {
				flipLL.setVisibility(View.VISIBLE);
			}
			// The adapter receives the same category list that the count checks above use.
			viewPager.setAdapter(new GrouponCatalogAdapter(getTuanCenterInfo.getCatalogItems(),this));

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Returning to the first page uses "< 8" instead of the "<= 8" check above, so
					// with exactly 8 categories the indicator is hidden at first but shown after
					// the user swipes back to page 0.
					if(position == 0) {
						//设置分页标识是否显示
						if(getTuanCenterInfo.getCatalogItems().size() < 8) { //分类小于8则隐藏
							flipLL.setVisibility(View.GONE);
						}else {
							flipLL.setVisibility(View.VISIBLE);
							selectedIV.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
							unSelectedIV.setBackgroundResource(R.drawable.botique_app_theme_dot_normal);
						}
					}else if(position == 1) {
						// Only positions 0 and 1 change the dots; any later page leaves them as
						// they were.
						selectedIV.setBackgroundResource(R.drawable.botique_app_theme_dot_normal);
						unSelectedIV.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// BaseActy's click handler runs first for every click, including the title bar's back view
		// registered in findViews.
		super.onClick(v);
		// Each ad view id maps to the matching ad getter; a null ad makes the tap do nothing.
		switch (v.getId()) {
		case R.id.hgh_iv_left:
			if(getTuanCenterInfo.getAdTopLeft() != null) jump(getTuanCenterInfo.getAdTopLeft().getTarget_type(),getTuanCenterInfo.getAdTopLeft().getTarget_data(),getTuanCenterInfo.getAdTopLeft().getText());
			break;
		case R.id.hgh_iv_right_top:
			if(getTuanCenterInfo.getAdTopRightTop() != null) jump(getTuanCenterInfo.getAdTopRightTop().getTarget_type(),getTuanCenterInfo.getAdTopRightTop().getTarget_data(),getTuanCenterInfo.getAdTopRightTop().getText());
			break;
		case R.id.hgh_iv_bottom_center:
			if(getTuanCenterInfo.getAdTopCenterButtom() != null) jump(getTuanCenterInfo.getAdTopCenterButtom().getTarget_type(),getTuanCenterInfo.getAdTopCenterButtom().getTarget_data(),getTuanCenterInfo.getAdTopCenterButtom().getText());
			break;
		case R.id.hgh_iv_bottom_right:
			if(getTuanCenterInfo.getAdTopRightButtom() != null) jump(getTuanCenterInfo.getAdTopRightButtom().getTarget_type(),getTuanCenterInfo.getAdTopRightButtom().getTarget_data(),getTuanCenterInfo.getAdTopRightButtom().getText());
			break;
		case R.id.hgh_iv_left_top:
			if(getTuanCenterInfo.getAdCenterLeftTop() != null) jump(getTuanCenterInfo.getAdCenterLeftTop().getTarget_type(),getTuanCenterInfo.getAdCenterLeftTop().getTarget_data(),getTuanCenterInfo.getAdCenterLeftTop().getText());
			break;
		case R.id.hgh_iv_left_bottom:
			if(getTuanCenterInfo.getAdCenterLeftButtom() != null) jump(getTuanCenterInfo.getAdCenterLeftButtom().getTarget_type(),getTuanCenterInfo.getAdCenterLeftButtom().getTarget_data(),getTuanCenterInfo.getAdCenterLeftButtom().getText());
			break;
		case R.id.hgh_iv_bottom_center_bottom:
			if(getTuanCenterInfo.getAdCenterCenterButtom() != null) jump(getTuanCenterInfo.getAdCenterCenterButtom().getTarget_type(),getTuanCenterInfo.getAdCenterCenterButtom().getTarget_data(),getTuanCenterInfo.getAdCenterCenterButtom().getText());
			break;
		case R.id.hgh_iv_right:
			if(getTuanCenterInfo.getAdCenterRight() != null) jump(getTuanCenterInfo.getAdCenterRight().getTarget_type(),getTuanCenterInfo.getAdCenterRight().getTarget_data(),getTuanCenterInfo.getAdCenterRight().getText());
			break;
		default:
			break;
		}
	}
	
	//页面跳转
	private void jump(String type,String data,String text) {
		// A type of "info" opens the detail screen with data parsed as an int id, which throws
		// NumberFormatException if data is not numeric. A type of "list" opens the list screen
		// with data as catalog_flag and text as name. Any other type starts nothing.
		Intent intent = null;
		if("info".equals(type)){ //商品详情
			intent = new Intent(this,GrouponDetailsActy.class);
			intent.putExtra("id", Integer.parseInt(data));
		}else if("list".equals(type)){//商品列表
			intent = new Intent(this,GrouponIndexActy.class);
			intent.putExtra("catalog_flag", data);
			intent.putExtra("name", text);
		}
		if(intent != null){
			startActivity(intent);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		XYLog.i(TAG,"position:::::::::"+position);
		// Taps on the header view are ignored; its position is below getHeaderViewsCount.
		if(position < pListView.getHeaderViewsCount()) return;
		// Subtracting 1 accounts for the single header added in findViews, so list position 1 maps
		// to adapter item 0.
		GrouponProdectItem curItem = (GrouponProdectItem) itemAdapter.getItem(position-1);
		Intent intent = new Intent(this,GrouponDetailsActy.class);
		// The item id is parsed to an int for the detail screen, and a non-numeric id would throw
		// NumberFormatException.
		intent.putExtra("id", Integer.parseInt(curItem.getId()));
		startActivity(intent);
	}
}
