/*
 * Shows a paged list of merchants that the user can filter by category and by area and can sort,
 * using one drop-down panel (mypop1) shared by the three filter tabs. A tab click records which
 * filter is being edited in checkID and fills ListView1 with that filter's options. Picking an
 * option stores its position in checkType and reloads from page one. queryDate builds the request
 * on a background thread from the page number and the three checkType positions, then on the main
 * thread either replaces or appends rows in fiveShopMainInfos, and shows an empty view when
 * nothing is left. Pull-down reloads page one, and pull-up asks for the next page only when the
 * last page came back full.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveItemAdapter;
import com.brivotra.fivefold.adapter.FiveMainAdapter;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.fivefold.entity.ShopinfoArea;
import com.brivotra.fivefold.info.FiveListMainInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 *
 */
public class FiveshopListActivity extends BaseActivity implements PullToRefreshView_SX.OnHeaderRefreshListener,PullToRefreshView_SX.OnFooterRefreshListener{

	private ListView myListView;

	/**
	 * These values only seed checkType below; later filter choices are kept in checkType, not in
	 * these fields.
	 */
	private  int type=0,typeOrder=0,typ=0;

	private LinearLayout chose_ly;
	
	private LinearLayout classification_ly,rights_ly,order_ly,mypop,mypop1;
	private TextView classification,rights,order,pop,pop1,pop2,pop3;
	private ImageView order_img,rights_img,classification_img;
	private int page=1;
	
	/**
	 * The label and id arrays are parallel: the label at an index is shown to the user and the id
	 * at the same index is sent to the server, e.g. "被赞最多" goes with "praise_num".
	 */
	private String[] classifications={"全部商家","经典美食","休闲娱乐","其他"};
	private String[] classificationsV={"0","1","2","3"};
	private String[] rightsesV={"0","2"};
	private String[] orders={"全部排序","被赞最多","消费最多"};
	private String[] ordersV={"0","praise_num","buy_num"};
	/**
	 * Option lists for the three filter tabs; types and ordersVs are built in initData, while ares
	 * starts empty and is filled from the first response that carries areas.
	 */
	private List<ShopinfoArea> types,ares,ordersVs;

	private ListView ListView1;
	private FiveItemAdapter adapter;
	private TextView checkView;//记录检测的view
	private View ap_view;
	/**
	 * Indexes checkType: 0 is the category tab, 1 the area tab, 2 the sort tab.
	 */
	private int checkID=0;
	/**
	 * Holds the chosen position in types, ares and ordersVs, in that order; it starts as {0,0,0}
	 * because the three int fields are still 0 when the array is built.
	 */
	private int[] checkType = { type, typ, typeOrder };
	private PullToRefreshView_SX pull;
	private Handler myHandler = new Handler();
	private FiveListMainInfo info;
	private FiveMainAdapter listadapter;
	private List<FiveShopMainInfo> fiveShopMainInfos;
	/**
	 * hasNext means the last page was full so a pull-up may load more; ishead means the next
	 * successful response replaces the list instead of appending to it.
	 */
	private boolean hasNext=false,ishead=false;
	private CardInfo cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_shop_list);
		// The "type" extra becomes the starting category position and is used directly as an index
		// into classifications in initView, so it must be 0 to 3.
		checkType[0]=getIntent().getIntExtra("type", 0);
		cardInfo=(CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open filter panel; the activity is finished only when the panel
			// is already hidden.
			if (mypop1.getVisibility() == View.VISIBLE) {
				mypop1.setVisibility(View.GONE);
			} else {
				this.finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initData() {
		types=new ArrayList<ShopinfoArea>();
		ares=new ArrayList<ShopinfoArea>();
		ordersVs=new ArrayList<ShopinfoArea>();
		for(int i=0;i<classifications.length;i++){
			ShopinfoArea item=new ShopinfoArea();
			item.setArea_name(classifications[i]);
			item.setId(classificationsV[i]);
			types.add(item);
		}
		for(int i=0;i<orders.length;i++){
			ShopinfoArea item=new ShopinfoArea();
			item.setArea_name(orders[i]);
			item.setId(ordersV[i]);
			ordersVs.add(item);
		}
		fiveShopMainInfos=new ArrayList<FiveShopMainInfo>();
		// The adapter is bound to the fiveShopMainInfos list itself, so clearing or adding to that
		// list and then calling notifyDataSetChanged updates the screen.
		listadapter=new FiveMainAdapter(this, true, fiveShopMainInfos,false,cardInfo);
		myListView.setAdapter(listadapter);
		// The first load must come after types and ordersVs are filled, because queryDate indexes
		// into them.
		queryDate();
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("商家列表");
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		
		pull = (PullToRefreshView_SX) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);

		myListView = (ListView) findViewById(R.id.myListView);
		ListView1 = (ListView) findViewById(R.id.ListView1);
		ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				adapter.getItem(arg2);
				// The clicked position becomes the choice for the tab named by checkID, which the
				// tab click set just before opening the panel.
				checkType[checkID]=arg2;
				// Picking the "全部" entry of the area list puts the tab label back to "区域/商圈"; any
				// other option shows its own name on the tab.
				if(adapter.getItem(arg2).getArea_name().equals("全部")){
					checkView.setText("区域/商圈");
				}else{
					checkView.setText(adapter.getItem(arg2).getArea_name());
				}
				mypop1.setVisibility(View.GONE);
				// Setting ishead and page 1 makes the coming response replace the current rows
				// with the first page of the new filter.
				ishead=true;
				page=1;
				queryDate();
			}
		});

		classification = (TextView) findViewById(R.id.classification);
		classification.setText(classifications[checkType[0]]);
		rights = (TextView) findViewById(R.id.rights);
		order = (TextView) findViewById(R.id.order);

		classification_ly = (LinearLayout) findViewById(R.id.classification_ly);
		rights_ly = (LinearLayout) findViewById(R.id.rights_ly);
		order_ly = (LinearLayout) findViewById(R.id.order_ly);

		classification_img = (ImageView) findViewById(R.id.classification_img);
		rights_img = (ImageView) findViewById(R.id.rights_img);
		order_img = (ImageView) findViewById(R.id.order_img);

		classification_ly.setOnClickListener(this);
		rights_ly.setOnClickListener(this);
		order_ly.setOnClickListener(this);

		myErroView = (ErroView) findViewById(R.id.myErroView);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry from the error view repeats the last query with the current page and
				// filters.
				DialogUtil.getInstance().getLoadDialog(FiveshopListActivity.this).show();
				queryDate();
			}
		});
		
		initPop();
	}

	private void initPop() {
		mypop=(LinearLayout) findViewById(R.id.mypop);
		mypop1=(LinearLayout) findViewById(R.id.mypop1);
		ap_view=findViewById(R.id.ap_view);
		
		pop=(TextView) findViewById(R.id.pop);
		pop1=(TextView) findViewById(R.id.pop1);
		pop2=(TextView) findViewById(R.id.pop2);
		pop3=(TextView) findViewById(R.id.pop3);
		pop.setOnClickListener(this);
		pop1.setOnClickListener(this);
		pop2.setOnClickListener(this);
		pop3.setOnClickListener(this);
		ap_view.setOnClickListener(this);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.classification_ly:
			// Each tab follows the same pattern: when the panel is hidden it highlights this tab,
			// resets the other two, points checkView and checkID at this tab and shows its
			// options; when the panel is open the click closes it through ap_view.
			if (mypop1.getVisibility() == View.GONE) {
				classification.setTextColor(TeamUtils.getBaseColor());
				classification_img.setImageResource(R.drawable.five_arror_up);
				classification_img.setBackgroundColor(TeamUtils.getBaseColor());

				rights.setTextColor(getResources().getColor(
						R.color.five_item_title_1));
				rights_img.setImageResource(R.drawable.five_arror);
				rights_img.setBackgroundColor(getResources().getColor(
						R.color.white));

				order.setTextColor(getResources().getColor(
						R.color.five_item_title_1));
				order_img.setImageResource(R.drawable.five_arror);
				order_img.setBackgroundColor(getResources().getColor(
						R.color.white));
				
				checkView=classification;
				checkID=0;
				mypop1.setVisibility(View.VISIBLE);
				adapter=new FiveItemAdapter(context, types,classification.getText().toString());
				ListView1.setAdapter(adapter);
			} else {
				ap_view.performClick();
			}
			break;
		case R.id.rights_ly:
			if (mypop1.getVisibility() == View.GONE) {
				rights.setTextColor(TeamUtils.getBaseColor());
				rights_img.setImageResource(R.drawable.five_arror_up);
				rights_img.setBackgroundColor(TeamUtils.getBaseColor());

				order.setTextColor(getResources().getColor(
						R.color.five_item_title_1));
				order_img.setImageResource(R.drawable.five_arror);
				order_img.setBackgroundColor(getResources().getColor(
						R.color.white));

				classification.setTextColor(getResources().getColor(
						R.color.five_item_title_1));
				classification_img.setImageResource(R.drawable.five_arror);
				classification_img.setBackgroundColor(getResources().getColor(
						R.color.white));
				
				checkID=1;
				checkView=rights;
				// Before any response has supplied areas, ares is empty and this panel shows no
				// options.
				adapter=new FiveItemAdapter(context, ares,rights.getText().toString());
				ListView1.setAdapter(adapter);
				mypop1.setVisibility(View.VISIBLE);
			} else {
				ap_view.performClick();
			}
			break;
		case R.id.order_ly:
			if (mypop1.getVisibility() == View.GONE) {
				order.setTextColor(TeamUtils.getBaseColor());
				order_img.setImageResource(R.drawable.five_arror_up);
				order_img.setBackgroundColor(TeamUtils.getBaseColor());

				rights.setTextColor(getResources().getColor(
						R.color.five_item_title_1));
				rights_img.setImageResource(R.drawable.five_arror);
				rights_img.setBackgroundColor(getResources().getColor(
						R.color.white));

				classification.setTextColor(getResources().getColor(
						R.color.five_item_title_1));
				classification_img.setImageResource(R.drawable.five_arror);
				classification_img.setBackgroundColor(getResources().getColor(
						R.color.white));
				checkID=2;
				checkView=order;
				adapter=new FiveItemAdapter(context, ordersVs,order.getText().toString());
				ListView1.setAdapter(adapter);
				
				mypop1.setVisibility(View.VISIBLE);
				// This break sits inside the if, so when the panel was already open the code runs
				// ap_view.performClick and then falls through into the ap_view case, resetting the
				// tabs a second time.
				break;
			} else {
				ap_view.performClick();
			}
		// Resets all three tabs to their idle look and hides the panel; it serves both as the
		// backdrop click and as the close path for the tabs.
		case R.id.ap_view:
			order.setTextColor(getResources().getColor(
					R.color.five_item_title_1));
			order_img.setImageResource(R.drawable.five_arror);
			order_img.setBackgroundColor(getResources().getColor(
					R.color.white));

			rights.setTextColor(getResources()
					.getColor(R.color.five_item_title_1));
			rights_img.setImageResource(R.drawable.five_arror);
			rights_img.setBackgroundColor(getResources().getColor(
					R.color.white));

			classification.setTextColor(getResources().getColor(
					R.color.five_item_title_1));
			classification_img.setImageResource(R.drawable.five_arror);
			classification_img.setBackgroundColor(getResources().getColor(
					R.color.white));
			mypop1.setVisibility(View.GONE);
			break;
		}

	}

	private void queryDate() {
		// The loading dialog is shown before the running check, so a call that returns early below
		// still shows it.
		DialogUtil.getInstance().getLoadDialog(FiveshopListActivity.this).show();
		// lock and bRunning allow one request at a time; a call made while a request is in flight
		// returns here without querying.
		synchronized (this.lock) {
			if (this.bRunning) {
				return;
			}
			this.bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// While ares is still empty, ares.get(checkType[1]) throws, and the catch
					// builds the same request with area id "0". For example, on the first load
					// checkType[1] is 0 and ares has size 0, so IndexOutOfBoundsException sends
					// area "0".
					try{
						info = new FiveListMainInfo(
								Integer.toString(page),
								"10",ordersVs.get(checkType[2]).getId(),
								types.get(checkType[0]).getId(),
								"0",ares.get(checkType[1]).getId()
								);
					}catch(Exception e){
						info = new FiveListMainInfo(
								Integer.toString(page),
								"10",ordersVs.get(checkType[2]).getId(),
								types.get(checkType[0]).getId(),
								"0","0"
								);
						e.printStackTrace();
					}
					// The request runs on this worker thread, and its results are read from info
					// afterwards on the main thread.
					HttpConnect.postStringRequest_No(info);
					// myHandler was created on the main thread with the activity, so the posted
					// block can touch views.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							// bRunning is cleared before the response is handled, so the next
							// refresh can start even if handling the result fails.
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							JsonErroMsg myJsonErro = new JsonErroMsg(
									FiveshopListActivity.this, myErroView);
							// When checkJson_new rejects the response, the list and the area
							// options stay as they were.
							if (myJsonErro.checkJson_new(info)) {
								if(ishead){
									ishead=false;
									fiveShopMainInfos.clear();
								}
								// isList acts as the empty test here (its true branch at the
								// no-data check shows the empty view). Areas are copied only once,
								// when the local list is still empty and the response has some;
								// the first entry is renamed "全部" but keeps its id.
								if(!(StringUtils.isList(info.getAres()))&&StringUtils.isList(ares)){
									ares=new ArrayList<ShopinfoArea>();
									ares.addAll(info.getAres());
									ShopinfoArea nn=new ShopinfoArea();
									nn.setArea_name("全部");
									nn.setId(ares.get(0).getId());
									ares.set(0, nn);
								}
								if (!(StringUtils.isList(info.getFiveShopMainInfos()))) {
									fiveShopMainInfos.addAll(info.getFiveShopMainInfos());
									// Only a page of exactly 10 shops, the requested page size,
									// allows another page. For example, 10 rows let the next
									// pull-up ask for page+1, while 7 rows make the next pull-up
									// turn load-more off.
									if(info.getFiveShopMainInfos().size()==10){
										hasNext=true;
									}
								}
								// An empty list after merging shows the error view with the server
								// message, or "暂无商家" when the message is empty.
								if (StringUtils.isList(fiveShopMainInfos)) {// 暂时无数据
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView
											.getText1()
											.setText(
													StringUtils
															.isEmpty(info.errMsg) ? "暂无商家" : info.errMsg);
									listadapter.notifyDataSetChanged();
									listadapter.setCardInfo(cardInfo);
								} else {// 有数据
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
			synchronized (this.lock) {
				this.bRunning = false;
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		if(hasNext){
			// hasNext is consumed before the request so a second pull-up before the response
			// cannot skip a page; only another full page sets it again.
			hasNext=false;
			page++;
			queryDate();
		}else{
			pull.setFooterViewVisable(false);
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		// Pull-down turns the footer and load-more back on, since onFooterRefresh turns them off
		// after the last page.
		page=1;
		ishead=true;
		pull.setFooterViewVisable(true);
		pull.setEnablePullLoadMoreDataStatus(true);
		queryDate();
		
	}

}
