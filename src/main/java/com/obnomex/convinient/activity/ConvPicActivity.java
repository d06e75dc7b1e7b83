/*
 * Shows a grid of wallpaper pictures filtered by a selectable category list. onCreate builds the
 * info holders and adapters, wires the views and click listeners, then requests the categories.
 * When that response arrives, categoryGetedHandler picks the first category and requests its first
 * page of pictures, which comes back through picGetedHandler. A category click, a header pull or a
 * footer pull each sets picInfo.categoryID and picInfo.page and sends the same picture request, so
 * page, categoryID and picInfo are state shared across these paths. After each picture response
 * the grid is refreshed and the parallel image and thumbnail URL lists are rebuilt for
 * ConvPicViewerActivity.
 */
package com.obnomex.convinient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvPicCateoryInfo;
import com.obnomex.convinient.Info.ConvPicInfo;
import com.obnomex.convinient.adapter.ConvCategoryAdapter;
import com.obnomex.convinient.adapter.ConvPicAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvPicBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

import java.util.ArrayList;

public class ConvPicActivity extends BaseActy implements
		PullToRefreshView_SX.OnFooterRefreshListener, PullToRefreshView_SX.OnHeaderRefreshListener {
	private RelativeLayout relativeLayout;
	private PullToRefreshView_SX pull;
	private GridView gridView, categoryView;
	private ConvCategoryAdapter categoryAdapter;
	private ConvPicAdapter picAdapter;
	private TitleBar titleBar;
	public TitleBar getTitleBar() {
		return titleBar;
	}

	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}
	
	/**
	 * Current picture page. It is reset to 1 on a category load or header refresh and incremented
	 * on a footer refresh.
	 */
	private int page;
	private ConvPicCateoryInfo cateoryInfo;
	private ConvPicInfo picInfo;
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;
	/**
	 * Category now shown. It is taken from the first category when categories arrive and from each
	 * category click, then copied into picInfo for refresh requests.
	 */
	private String categoryID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_pic);
		// Order matters: initData creates the adapters that initAllViews attaches, and
		// setSelectItem needs the grid views that initAllViews finds.
		initData();
		initAllViews();
		setSelectItem();
		loadData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initData(){
		page = 1;
		cateoryInfo = new ConvPicCateoryInfo();
		picInfo = new ConvPicInfo();
		// Both adapters wrap the info objects' own bean lists, so whatever the HTTP call puts into
		// those lists shows up after notifyDataSetChanged.
		categoryAdapter = new ConvCategoryAdapter(cateoryInfo.categoryBeans, this);
		picAdapter = new ConvPicAdapter(this, picInfo.picBeans);
		imageStrings = new ArrayList<String>();
		thumbImageStrings = new ArrayList<String>();
		
	}
	private void initAllViews(){
		pull = (PullToRefreshView_SX) findViewById(R.id.pull);
		pull.setOnFooterRefreshListener(this);
		pull.setOnHeaderRefreshListener(this);
		loadFailedView = (LoadFailedView) findViewById(R.id.conv_pic_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.conv_pic_loadnodata);
		
		// title
		setTitleBar((TitleBar) findViewById(R.id.conv_pic_title));
		titleBar.titleTV.setText("精品壁纸");
		if(TeamUtils.isWhile()){
			titleBar.setTitleIMRes(R.drawable.bbs_mode_arrow_menu_blue);
		}else{
			titleBar.setTitleIMRes(R.drawable.bbs_mode_arrow_menu);
		}
		titleBar.titleTV.setOnClickListener(this);
		titleBar.titleIM.setOnClickListener(this);
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		
		setGridView((GridView) findViewById(R.id.conv_pic_list));
		getGridView().setAdapter(picAdapter);
		
		setCategoryView((GridView) findViewById(R.id.conv_pic_category));
		getCategoryView().setAdapter(categoryAdapter);

		setRelativeLayout((RelativeLayout) findViewById(R.id.conv_pic_category_rl));
		
		
		
		
	}
	private void setSelectItem() {
		/**
		 * 壁纸浏览
		 */
		getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ConvPicActivity.this,
						ConvPicViewerActivity.class);
				// The viewer gets the clicked position plus both URL lists. resetImagesString
				// rebuilds these lists in picBeans order, so the position indexes the same picture
				// there.
				intent.putExtra("index", position);
				intent.putStringArrayListExtra("images", imageStrings);
				intent.putStringArrayListExtra("thumbImages", thumbImageStrings);
				startActivity(intent);
			}
		});
		getCategoryView().setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every selection and then marks the clicked one, so exactly one category
				// is highlighted after reloadData.
				for(int i = 0; i < getCateoryInfo().categoryBeans.size(); i++){
					ConvCategoryBean bean = getCateoryInfo().categoryBeans.get(i);
					bean.isSelected = false;
				}
				ConvCategoryBean bean = getCateoryInfo().categoryBeans.get(position);
				bean.isSelected = true;
			    loadPicData(bean.categoryID);
			    getCategoryAdapter().reloadData();
			    categoryID = bean.categoryID;
			    // A new adapter over the same picBeans list is attached here. The pictures
			    // requested above arrive later through picGetedHandler.
			    picAdapter = new ConvPicAdapter(context, picInfo.picBeans);
				getGridView().setAdapter(picAdapter);
			    hiddenCategory();
			}
			
		});
		
	}
	/**
	 * Fetches only the categories. Pictures are requested from categoryGetedHandler once the
	 * category list is known.
	 */
	private void loadData(){
		DialogUtil.getInstance().getLoadDialog(this).show();
		HttpApi.getInstance().doActionWithMsg(cateoryInfo, categoryGetedHandler, 0);
	}
	private void loadPicData(String categoryID){
		// Always restarts at page 1 of the given category. Both the first load and category clicks
		// use this path.
		picAdapter.setRef(true);
		DialogUtil.getInstance().getLoadDialog(this).show();
		picInfo.categoryID = categoryID;
		page=1;
		picInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(picInfo, picGetedHandler, 0);
	}
	/**
	 * Runs on the main thread when the category request finishes. If there is at least one
	 * category, the first becomes current and its pictures are loaded. If there are none,
	 * ErrorTreate chooses between the failure view and the no-data view.
	 */
	Handler categoryGetedHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			if (getCateoryInfo().categoryBeans.size() > 0) {
				ConvCategoryBean bean = getCateoryInfo().categoryBeans
						.get(0);
				categoryID = bean.getCategoryID();
				loadPicData(bean.categoryID);
			}else{
				XYLog.i("MainActivity", "msg");
				ErrorTreate();
			}
		}
	};
	/**
	 * Handles every picture response, whether it came from a category change, a header refresh or
	 * a footer refresh. It dismisses the dialog, updates the error views and ends both pull
	 * animations before checking for more data.
	 */
	Handler picGetedHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			XYLog.i("MainActivity", "msg");
			DialogUtil.getInstance().dismiss();
			ErrorTreate();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			
			
			// Loading more is enabled only when hasMoreData is exactly "1". For example, "1" shows
			// the footer and allows another footer pull, while null, "" or "0" hides the footer.
			if (!TextUtils.isEmpty(picInfo.getHasMoreData()) && picInfo.getHasMoreData().equals("1")) {
				pull.setEnablePullLoadMoreDataStatus(true);
				pull.setFooterViewVisable(true);
			}else{
				pull.setEnablePullLoadMoreDataStatus(false);
				pull.setFooterViewVisable(false);
			}
			getPicAdapter().notifyDataSetChanged();
			resetImagesString();
		}
	};
	
	/**
	 * Parallel lists of full image and thumbnail URLs. Index i in each list belongs to picBeans
	 * index i.
	 */
	private ArrayList<String> imageStrings, thumbImageStrings;
	/**
	 * Rebuilds both lists from scratch so they keep the same length and order as picBeans.
	 */
	private void resetImagesString(){
		imageStrings.clear();
		thumbImageStrings.clear();
		for(int i = 0 ; i < getPicInfo().picBeans.size(); i ++){
			ConvPicBean bean = getPicInfo().picBeans.get(i);
			imageStrings.add(bean.image);
			thumbImageStrings.add(bean.thumbUrl);
		}
		
	}
	/**
	 * Shows the category panel and swaps the title arrow icon. hiddenCategory reverses both, and
	 * each picks the blue icon variant when TeamUtils.isWhile() is true.
	 */
	private void showCategory(){
		relativeLayout.setVisibility(View.VISIBLE);
		if(TeamUtils.isWhile()){
			titleBar.setTitleIMRes(R.drawable.bbs_mode_arrow_menu2_blue);
		}else{
			titleBar.setTitleIMRes(R.drawable.bbs_mode_arrow_menu2);
		}
		
	}
	private void hiddenCategory(){
		relativeLayout.setVisibility(View.GONE);
		if(TeamUtils.isWhile()){
			titleBar.setTitleIMRes(R.drawable.bbs_mode_arrow_menu_blue);
		}else{
			titleBar.setTitleIMRes(R.drawable.bbs_mode_arrow_menu);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		XYLog.i("MainActivity", "msg");
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.tb_tv_title:
			// The title text and the arrow icon both toggle the category panel the same way.
			if(relativeLayout.getVisibility() == View.VISIBLE){
				hiddenCategory();
			}else{
				showCategory();
			}
			break;
		case R.id.tb_im_down:
			if(relativeLayout.getVisibility() == View.VISIBLE){
				hiddenCategory();
			}else{
				showCategory();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * The two request results are combined with bitwise OR, so the code is 0 only when both are 0.
	 * For example, "0" and "2" give 2, which shows the failed view. Both requestResult strings
	 * must parse as integers. On success, the no-data view appears if either list is empty.
	 */
	private void ErrorTreate() {
		int code1 = Integer.parseInt(cateoryInfo.requestResult);
		int code2 = Integer.parseInt(picInfo.requestResult);
		int code = code1 | code2;
		switch (code) {
		case 0:
			loadFailedView.setVisibility(View.GONE);
			loadNODataView.setVisibility(View.GONE);
			if (cateoryInfo.categoryBeans.size() == 0 || picInfo.picBeans.size() == 0) {
				loadNODataView.setVisibility(View.VISIBLE);
			}
			break;

		default:
			loadFailedView.setVisibility(View.VISIBLE);
			loadNODataView.setVisibility(View.GONE);
			break;
		}
	}
	
	public GridView getGridView() {
		return gridView;
	}
	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}
	public GridView getCategoryView() {
		return categoryView;
	}
	public void setCategoryView(GridView categoryView) {
		this.categoryView = categoryView;
	}
	public RelativeLayout getRelativeLayout() {
		return relativeLayout;
	}
	public void setRelativeLayout(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
	}
	public ConvCategoryAdapter getCategoryAdapter() {
		return categoryAdapter;
	}
	public void setCategoryAdapter(ConvCategoryAdapter categoryAdapter) {
		this.categoryAdapter = categoryAdapter;
	}
	public ConvPicAdapter getPicAdapter() {
		return picAdapter;
	}
	public void setPicAdapter(ConvPicAdapter picAdapter) {
		this.picAdapter = picAdapter;
	}
	public ConvPicCateoryInfo getCateoryInfo() {
		return cateoryInfo;
	}
	public void setCateoryInfo(ConvPicCateoryInfo cateoryInfo) {
		this.cateoryInfo = cateoryInfo;
	}
	public ConvPicInfo getPicInfo() {
		return picInfo;
	}
	public void setPicInfo(ConvPicInfo picInfo) {
		this.picInfo = picInfo;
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
	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		picAdapter.setRef(true);
		page ++;
		picInfo.categoryID = categoryID;
		picInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(picInfo, picGetedHandler, 0);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		picAdapter.setRef(true);
		picInfo.categoryID = categoryID;
		page = 1;
		picInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(picInfo, picGetedHandler, 0);
	}
	
	
	

}
