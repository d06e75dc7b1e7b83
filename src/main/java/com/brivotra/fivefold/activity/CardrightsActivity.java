/*
 * Shows a card's benefits screen with three swipeable tabs: the card's status, a paged consumption
 * record, and a purchase record. A radio-button strip and a sliding indicator under it mirror the
 * ViewPager, and each direction drives the other. Each list is fetched on a worker thread and
 * applied on the main thread through a Handler. Both fetches share BaseActivity's lock and
 * bRunning flag, so only one request is in flight at a time. Static buyDay, end_time and
 * end_timestamp carry the card's expiry across activities, and onResume updates the status tab
 * from them.
 */
package com.brivotra.fivefold.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.HeaderBean;
import com.brivotra.fivefold.adapter.FiveCardAdapter;
import com.brivotra.fivefold.adapter.FiveCardbuyAdapter;
import com.brivotra.fivefold.entity.BuyCardInfo;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.info.CardrightbuyCardInfo;
import com.brivotra.fivefold.info.CardrightbuyInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @模块功能描述  : 我的权益Activity
 */
public class CardrightsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	private ImageView mImageView;
	private float mCurrentCheckedRadioLeft;
	/**
	 * Consumed by onResume when nonzero, then reset to 0. A value of -1 means "show the stored
	 * expiry unchanged"; any other value is a number of days added to the expiry.
	 */
	public static int buyDay = 0;
	public List<HeaderBean> dataList;
	private String[] titles = { "卡片权益", "消费记录", "购卡记录" };

	private ViewPager mViewPager;
	private List<View> mViews;

	private CardInfo cardInfo;
	private CardrightbuyInfo info;
	private List<CardBuyInfo> buyInfos = new ArrayList<CardBuyInfo>();
	private int screenWidth;
	private View headView;
	private TextView card_cast, card_agreement, open_info, open_info_h, open_type_h, open_type_n, open_type_thime;
	private String cast;
	public static String end_time, end_timestamp;
	private TextView sure;
	private View cardView;
	private int[] iDs;
	private View consView;
	private PullToRefreshView_SX consPull, buyPull;
	private ListView consListView, buyListView;
	private FiveCardAdapter adapter;
	private boolean erroFlag = false;
	private View buyView;
	private FiveCardbuyAdapter buyadapter;
	/**
	 * Holds the checked radio id, which saveID makes equal to the tab index.
	 */
	private int CURRENTPAGE = 0;
	private String start_time = "";
	/**
	 * One-based page of the consumption list. A header pull resets it to 1 and a footer pull
	 * advances it.
	 */
	private int page = 1;
	private List<BuyCardInfo> buyInfocs;
	private CardrightbuyCardInfo cardInfo2;
	private Handler myHandler = new Handler();
	/**
	 * Set by a header pull so the next consumption response replaces the list instead of appending
	 * to it.
	 */
	private boolean ishead = false;
	/**
	 * True only after a consumption page came back with exactly 10 records, meaning another page
	 * may exist.
	 */
	private boolean hasNext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_card_rights);
		// The caller must pass a CardInfo under "ibean"; every later step reads it.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		end_timestamp = cardInfo.getEnd_timestemp();
		end_time = cardInfo.getEnd_time();
		// Level "1" appears to mean not yet opened, so only an opened card starts from its current
		// expiry.
		if (!cardInfo.getLevel().equals("1")) {
			start_time = end_time;
		}
		initAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sure:
			Intent intent1 = new Intent(CardrightsActivity.this, FiveBuyActivity.class);
			Bundle bs = new Bundle();
			bs.putSerializable("ibean", cardInfo);
			intent1.putExtras(bs);
			startActivity(intent1);
			break;

		case R.id.card_agreement:
			Intent intent = new Intent(CardrightsActivity.this, FiveAgreementActivity.class);
			intent.putExtra("text", cardInfo.getRules());
			intent.putExtra("title", "使用规则");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: buyDay 30 on an opened card whose end_timestamp is in seconds gives the expiry
		// plus 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, shown in the status text.
		if (buyDay != 0) {
			Date date;
			if (cardInfo.getLevel().equals("1")) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				start_time = formatter.format(curDate);
				date = new Date(System.currentTimeMillis() + buyDay * 24 * 3600 * 1000);
			} else {
				String endDate;
				// Here the card keeps its existing expiry, so the text reuses end_time instead of
				// a computed date.
				if (buyDay == -1) {
					date = new Date(Long.parseLong(end_timestamp) * 1000);
					cardInfo.setLevel("2");
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					endDate = formatter.format(date);
					open_type_thime.setText("（有效期至" + end_time + "）");
					// Clearing before queryData1 keeps stale purchase rows off screen until the
					// new response replaces the list and adapter.
					buyInfocs.clear();
					queryData1();
				} else {
					date = new Date(Long.parseLong(end_timestamp) * 1000 + buyDay * 24L * 3600 * 1000);
					cardInfo.setLevel("2");
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					endDate = formatter.format(date);
					open_type_thime.setText("（有效期至" + endDate + "）");
					buyInfocs.clear();
					queryData1();
				}
			}
			buyadapter.notifyDataSetChanged();
			open_type_h.setText("已开通");
			// Reset so that returning to this screen again does not apply the same purchase twice.
			buyDay = 0;
		}
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("卡片权益");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mViewPager = (ViewPager) findViewById(R.id.recentMsg_viewPager);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mRadioGroup.setOnCheckedChangeListener(this);

		mImageView = (ImageView) findViewById(R.id.img1);
		RelativeLayout.LayoutParams relativeLayoutParams = (android.widget.RelativeLayout.LayoutParams) mImageView
				.getLayoutParams();
		// Each tab is a third of the screen, so the indicator width matches one radio button set
		// in initViewPager.
		relativeLayoutParams.width = screenWidth / 3;
		mImageView.setLayoutParams(relativeLayoutParams);

		if (TeamUtils.isWhile()) {
			mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
		} else {
			mImageView.setBackgroundColor(TeamUtils.getBaseColor());
		}

		dataList = new ArrayList<HeaderBean>();
		mViews = new ArrayList<View>();
		// Must be assigned before initViewPager, because checking the first radio button there
		// runs onCheckedChanged and setCurrentItem, which both touch myErroView.
		myErroView = (ErroView) findViewById(R.id.myErroView);
		initViewPager();
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
		// The ListViews used here are created in initViewPager, so initView has to run first.
		buyInfos = new ArrayList<CardBuyInfo>();
		adapter = new FiveCardAdapter(CardrightsActivity.this, buyInfos, false);
		consListView.setAdapter(adapter);

		buyInfocs = new ArrayList<BuyCardInfo>();
		buyadapter = new FiveCardbuyAdapter(CardrightsActivity.this, buyInfocs);
		buyListView.setAdapter(buyadapter);

		queryData();

	}

	private void queryData() {
		// If a request is already running the call is dropped, not queued; the flag is cleared on
		// the main thread once the response is handled.
		synchronized (lock) {
			if (bRunning == true) // 正在请求数据，避免重复请求
			{
				return;
			}
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					info = new CardrightbuyInfo(Integer.toString(page));
					HttpConnect.postStringRequest_No(info);
					// myHandler was created on the main thread, so this block may touch views.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							consPull.onHeaderRefreshComplete();
							consPull.onFooterRefreshComplete();
							synchronized (lock) {
								// Cleared before queryData1 may be called below, otherwise that
								// call would see the flag still set and return.
								bRunning = false;
							}
							// Error feedback is shown only off the status tab, because the error
							// view overlays the list pages.
							if (mViewPager.getCurrentItem() != 0) {
								JsonErroMsg myJsonErro = new JsonErroMsg(CardrightsActivity.this, myErroView);
								if (!myJsonErro.checkJson_new(info)) {
									return;
								}
							}

							DialogUtil.getInstance().dismiss();

							// A header refresh discards old rows. Any other load also refreshes
							// the purchase tab.
							if (ishead) {
								buyInfos.clear();
								ishead = false;
							} else {
								queryData1();
							}

							if (info.erroCode == 0) {
								if (!StringUtils.isList(info.getBuyInfos())) {
									buyInfos.addAll(info.getBuyInfos());
								}

								cast = info.getSave_money();
								// 10 is taken as the page size: a full page enables one more
								// footer load. A shorter page leaves hasNext false, and the next
								// footer pull hides the footer.
								if (info.getBuyInfos().size() == 10) {
									hasNext = true;
								}

								if (!StringUtils.isEmpty(cast)) {
									SpannableString replyString = new SpannableString("累计节省" + cast + "元");
									// "累计节省" is four characters, so the span covers only the
									// amount. For example, cast "12.5" colors indices 4 to 8 red.
									replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 4, 4 + cast.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									card_cast.setText(replyString);
								}

							}
							if (!StringUtils.isList(buyInfos)) {
								adapter.notifyDataSetChanged();
							}

						}
					});
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	/**
	 * Loads the whole purchase record in one request, with no paging, and swaps in a fresh adapter
	 * on the returned list.
	 */
	private void queryData1() {
		synchronized (lock) {
			if (bRunning == true) // 正在请求数据，避免重复请求
			{
				return;
			}
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {

					cardInfo2 = new CardrightbuyCardInfo();
					HttpConnect.postStringRequest_No(cardInfo2);
					myHandler.post(new Runnable() {
						@Override
						public void run() {

							// The purchase page has pulling disabled, so only the consumption
							// view's refresh state is reset here.
							consPull.onHeaderRefreshComplete();
							consPull.onFooterRefreshComplete();
							synchronized (lock) {
								bRunning = false;
							}
							if (mViewPager.getCurrentItem() != 0) {
								JsonErroMsg myJsonErro = new JsonErroMsg(CardrightsActivity.this, myErroView);
								if (!myJsonErro.checkJson_new(cardInfo2)) {
									return;
								}
							}

							DialogUtil.getInstance().dismiss();
							if (cardInfo2.erroCode == 0) {
								// The field is replaced by the response's list, so the list
								// cleared in onResume is no longer the one the adapter shows.
								buyInfocs = cardInfo2.getBuyInfos();

								// Used here as the empty-list test: with no purchases, the error
								// view shows error_msg_5 instead of a list.
								if (StringUtils.isList(buyInfocs)) {
									
									if (mViewPager.getCurrentItem() != 0) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(getResources().getString(R.string.error_msg_5));
									}
									
								} else {
									buyadapter = new FiveCardbuyAdapter(CardrightsActivity.this, buyInfocs);
									buyListView.setAdapter(buyadapter);
								}
							}
						}
					});
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	/**
	 * The ids 0, 1 and 2 equal the tab positions. onCheckedChanged and setCurrentItem rely on
	 * that, treating a checked id as a page index.
	 */
	private void saveID() {
		iDs = new int[3];
		for (int i = 0; i < 3; i++) {
			iDs[i] = i;
		}
	}

	/**
	 * Builds the three tab headers in tab order. The first is marked selected to match the radio
	 * button checked by default.
	 */
	private void testData() {
		dataList.clear();
			HeaderBean ibean = new HeaderBean();
			ibean.setName("卡片权益");
			ibean.setTypeid("-100");
			ibean.setSelectFlag(true);
			dataList.add(ibean);

			ibean = new HeaderBean();
			ibean.setName("消费记录");
			ibean.setTypeid("-99");
			dataList.add(ibean);

		ibean = new HeaderBean();
		ibean.setName("购卡记录");
		ibean.setTypeid("-1000");
		dataList.add(ibean);
	}

	private void initViewPager() {
		saveID();
		testData();
		for (int J = 0; J < 3; J++) {
			RadioButton childlayout = (RadioButton) View.inflate(this, R.layout.dl_selfpunish_illegal_base_radio_button, null);
			childlayout.setId(iDs[J]);
			childlayout.setText(dataList.get(J).getName());
			childlayout.setTextColor(TeamUtils.createColorStateList(getResources().getColor(R.color.wfx_photo_text), TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
			
			childlayout.setWidth(screenWidth / 3);
			mRadioGroup.addView(childlayout);
		}
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);//默认选中第0 个
		// The checked-change listener is already attached, so this runs onCheckedChanged for tab 0
		// before the pager has an adapter.
		rb.setChecked(true);

		LayoutInflater inflater = LayoutInflater.from(this);
		headView = inflater.inflate(R.layout.five_headview, null);
		card_cast = (TextView) headView.findViewById(R.id.card_cast);
		cardView = inflater.inflate(R.layout.five_cardview, null);
		consView = inflater.inflate(R.layout.five_buy_listview, null);
		buyView = inflater.inflate(R.layout.five_buy_listview, null);
		sure = (TextView) cardView.findViewById(R.id.sure);
		sure.setOnClickListener(this);
		sure.setBackgroundDrawable(TeamUtils.createShape(1,15, Color.parseColor("#ffffff"), TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
		sure.setTextColor(context.getResources().getColor(R.color.white));
		
		open_type_thime = (TextView) cardView.findViewById(R.id.open_type_thime);
		open_type_h = (TextView) cardView.findViewById(R.id.open_type_h);
		open_type_n = (TextView) cardView.findViewById(R.id.open_type_n);
		open_type_n.setTextColor(TeamUtils.getBaseColor());
		// Level "1" shows "not opened" with no expiry. Any other level shows "opened" with the
		// stored end_time.
		if (cardInfo.getLevel().equals("1")) {
			open_type_h.setText("未开通");
			open_type_thime.setText("");
		} else {
			open_type_h.setTextColor(TeamUtils.getBaseColor());
			open_type_thime.setText("（有效期至" + end_time + "）");
			open_type_h.setText("已开通");
		}
		open_info = (TextView) cardView.findViewById(R.id.open_info);
		open_info_h = (TextView) cardView.findViewById(R.id.open_info_h);
		open_info.setText(cardInfo.getLevel1_des());
		open_info_h.setText(cardInfo.getLevel2_des());
		card_agreement = (TextView) cardView.findViewById(R.id.card_agreement);
		card_agreement.setOnClickListener(this);

		consPull = (PullToRefreshView_SX) consView.findViewById(R.id.pull);
		consListView = (ListView) consView.findViewById(R.id.myListView);
		buyPull = (PullToRefreshView_SX) buyView.findViewById(R.id.pull);
		// The purchase list is loaded in one request, so both pull gestures are turned off on it.
		buyPull.setEnablePullTorefresh(false);
		buyPull.setEnablePullLoadMoreDataStatus(false);
		buyListView = (ListView) buyView.findViewById(R.id.myListView);

		consPull.setOnHeaderRefreshListener(new PullToRefreshView_SX.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView_SX view) {
				// Restarts paging from the first page and re-enables load-more, which an earlier
				// short page may have disabled.
				page = 1;
				ishead = true;
				consPull.setFooterViewVisable(true);
				consPull.setEnablePullLoadMoreDataStatus(true);
				queryData();
			}
		});

		consPull.setOnFooterRefreshListener(new PullToRefreshView_SX.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView_SX view) {
				// hasNext is consumed before the request, so a second footer pull during the load
				// does not skip a page.
				if (hasNext) {
					hasNext = false;
					page++;
					queryData();
				} else {
					consPull.setFooterViewVisable(false);
					consPull.onFooterRefreshComplete();
					consPull.setEnablePullLoadMoreDataStatus(false);
				}
			}
		});

		// The add order fixes the page index of each view: status 0, consumption 1, purchases 2.
		mViews.add(cardView);
		mViews.add(consView);
		mViews.add(buyView);
		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
		// Seeds the indicator's start position for the first tab animation.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
	}

	/**
	 * ViewPager适配器
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter {
		public List<View> mViews;

		public RecentMsgPagerAdapter(List<View> mListViews) {
			mViews = mListViews;
		}

		@Override
		public int getCount() {
			return mViews != null ? mViews.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("ccc", "position==" + position);

			// The pages are fixed views kept in the list, so the same instance is re-added
			// whenever the pager recreates a page.
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the right match.
			return view == object;
		}

	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Routes swipes through the radio group, so swiping and tapping share one path in
		// onCheckedChanged. Setting the pager to its current item there does not re-fire this
		// callback.
		mRadioGroup.getChildAt(position).performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		TranslateAnimation translateAnimation;
		AnimationSet animationSet = new AnimationSet(true);

		if(erroFlag){
			myErroView.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < dataList.size(); i++) {
			if (checkedId == iDs[i]) {
				myTopViewBar.top_title.setText(titles[i]);
				CURRENTPAGE = checkedId;
				// Slides the indicator from its last left edge to i thirds of the screen. For
				// example, on a 1080-pixel screen, tab 2 moves it to 720.
				translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, (screenWidth / 3) * i, 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				// Keeps the indicator at its end position after the animation. The view itself
				// never moves.
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);// 动画持续时间300毫秒
				mImageView.startAnimation(animationSet);// 利用ImageView显示动画效果
				mViewPager.setCurrentItem(i);
				setCurrentItem(checkedId);
			}
		}
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);// 更新当前横条距离左边的距离
		// Scrolls the strip so the checked tab sits the rdo2 dimension in from the left.
		mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2)), 0);
	}

	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("ddd", "px==" + (int) (dipValue * scale + 0.5f));
		// Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at density
		// 3 gives 30.5, which becomes 30.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Returns the checked button's left offset, in thirds of the screen width, or 0 when none is
	 * checked.
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
		int count = mRadioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			RadioButton childrb = (RadioButton) mRadioGroup.getChildAt(i);
			if (childrb.getId() == iDs[i]) {
				if (childrb.isChecked()) {
					return (screenWidth / 3) * i;
				}
			}
		}
		return 0f;
	}

	/**
	 * position is a tab index. Tab 0 has no list, so it only hides the error view.
	 */
	private void setCurrentItem(int position) {
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();
		switch (position) {
		case 1:
			// The retry button reloads whichever list is on screen, so it is rebound on every tab
			// switch.
			myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogUtil.getInstance().getLoadDialog(CardrightsActivity.this).show();
					queryData();
				}
			});

			// Loads on first visit only. After that, reloading is left to pulls or to onResume.
			if (StringUtils.isList(buyInfos)) {
				queryData();
			}

			break;
		case 2:
			myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogUtil.getInstance().getLoadDialog(CardrightsActivity.this).show();
					queryData1();
				}
			});

			if (StringUtils.isList(buyInfocs)) {
				queryData1();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics so the next instance does not inherit a pending purchase or another
		// card's expiry.
		buyDay = 0;
		end_time = null;
		end_timestamp = null;
	}

}
