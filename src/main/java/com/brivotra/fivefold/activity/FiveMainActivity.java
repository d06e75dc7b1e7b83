/*
 * Runs a card home screen with a card panel whose look depends on login and activation state, a
 * header row of four entry icons, and a paged shop list. initData starts queryDate, whose
 * background request posts back to the main thread. That callback refreshes user state and the
 * list, then chains through initCard into queryCard, which loads the card details and hands them
 * to the adapter. bRunning, guarded by lock, lets only one of these requests run at a time.
 * islogin, isopen and codeUrl decide what queryImg and initCard show, and a broad_update_FIVE
 * broadcast reloads everything from page one.
 */
package com.brivotra.fivefold.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveMainAdapter;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveMainShopInfo;
import com.brivotra.fivefold.entity.FiveUserInfo;
import com.brivotra.fivefold.info.FivecardInfo;
import com.brivotra.fivefold.info.FivemainInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both pull directions of the list. Header pulls are switched off and only finish at
 * once, while footer pulls load the next page of shops.
 */
public class FiveMainActivity extends BaseActivity implements
PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener {
	private ListView myListView;
	private PullToRefreshView_SX pull;
	private FivemainInfo info;// 主页信息
	private List<FiveMainShopInfo> ShopInfos;
	private FiveMainAdapter adapter;
	//card
	private TextView card_name,five_main_login,five_main_open,five_cardname,card_info,code_username;
	private ImageView icon_img,five_code_bg,five_card_h ,code_img;
	private LinearLayout five_name_ly;
	private FrameLayout five_card;
	private RelativeLayout card_name_ly ,card_bg;
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * islogin is set in initView from the stored user's auth and afterwards only set to true by
	 * the broadcast. isopen becomes true once a fetched user has a non-empty code image and is
	 * never cleared in this activity.
	 */
	private boolean islogin = false, isopen = false;
	/**
	 * Stays empty until queryDate's callback finds a code image; queryImg and initPop both load
	 * this URL.
	 */
	private String codeUrl = "";
	//head
	private LinearLayout fiveIcon,jdIcon,funIcon,allIcon;
	private TextView nomsg,five_name;
	/**
	 * Written on queryCard's worker thread and read only inside the callback it posts to
	 * myHandler.
	 */
	private FivecardInfo fivecardInfo;
	private CardInfo cardInfo;
	private FiveUserInfo UserInfo;
	private View HeadView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_main);
		DialogUtil.getInstance().getLoadDialog(FiveMainActivity.this);
		initAll();
	}
	private  FrameLayout main_icon_color ;
	
	/**
	 * Each header icon passes the loaded card under the key ibean. icon2, icon3 and icon4 all open
	 * FiveshopListActivity and differ only in the type extra (1, 2 and 0). Taps before queryCard
	 * has produced a card do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon1:
			if (cardInfo!=null) {
				Intent intent = new Intent(FiveMainActivity.this, FivePreferentialActivity.class);
				Bundle bs = new Bundle();
				bs.putSerializable("ibean", cardInfo);
				intent.putExtras(bs);
				startActivity(intent);
			}
			break;
		case R.id.icon2:
			if (cardInfo!=null) {
				Intent intent1 = new Intent(FiveMainActivity.this, FiveshopListActivity.class);
				Bundle bs1 = new Bundle();
				bs1.putSerializable("ibean", cardInfo);
				intent1.putExtras(bs1);
				intent1.putExtra("type", 1);
				startActivity(intent1);
			}
			break;
		case R.id.icon3:
			if (cardInfo!=null) {
				Intent intent2 = new Intent(FiveMainActivity.this, FiveshopListActivity.class);
				Bundle bs2 = new Bundle();
				bs2.putSerializable("ibean", cardInfo);
				intent2.putExtras(bs2);
				intent2.putExtra("type", 2);
				startActivity(intent2);
			}
			break;
		case R.id.icon4:
			if (cardInfo!=null) {
				Intent intent3 = new Intent(FiveMainActivity.this, FiveshopListActivity.class);
				Bundle bs3 = new Bundle();
				bs3.putSerializable("ibean", cardInfo);
				intent3.putExtras(bs3);
				intent3.putExtra("type", 0);
				startActivity(intent3);
			}
			break;

		}
	}
	/**
	 * Builds the code dialog from the user name, a level badge, the card name and the image at
	 * codeUrl. Level "1" picks code_textbg and any other level picks five_card_show_icon_h.
	 * Tapping anywhere in the content dismisses it, and outside touches do not cancel it.
	 */
	private void initPop() {
		LayoutInflater inflater = LayoutInflater.from(FiveMainActivity.this);
		View view = inflater.inflate(R.layout.five_code_pop, null);
		card_name = (TextView) view.findViewById(R.id.card_name);
		card_name_ly = (RelativeLayout) view.findViewById(R.id.card_name_ly);
		code_username = (TextView) view.findViewById(R.id.code_username);
		card_info = (TextView) view.findViewById(R.id.card_info);
		main_icon_color = (FrameLayout) view.findViewById(R.id.main_icon_color);
		icon_img = (ImageView) view.findViewById(R.id.icon_img);
		code_img = (ImageView) view.findViewById(R.id.code_img);
		if (UserInfo!=null) {
			code_username.setText(UserInfo.getUsername());
			if (UserInfo.getLevel().equals("1")) {
				icon_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_textbg));
			} else {
				icon_img.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.five_card_show_icon_h));
			}
		}
		if (cardInfo!=null) {
			card_name.setText(cardInfo.getName());
		}
		
		TeamUtils.setTextViewText(card_info);
		TeamUtils.setTextViewText(code_username);
		TeamUtils.setTextViewText(card_name);
		
		int stroke_width = 1;
		int roundradius = 15;
		int strokecolor = Color.parseColor("#BBBBBB");
		float[] roundArray = { roundradius, roundradius, roundradius, roundradius, 0, 0, 0, 0 };
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadii(roundArray);
		gd.setStroke(stroke_width, strokecolor);
		main_icon_color.setBackgroundColor(TeamUtils.getBaseColor());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogBuilder.dismiss();
			}
		});
		AppApplication.getGameImageLoader().DisplayImage(codeUrl, code_img,R.drawable.estate_default);
		
		// dialogBuilder is shared with initPop1, so each dismiss listener acts on whichever
		// builder was assigned most recently.
		dialogBuilder = NiftyDialogBuilder.getInstance(FiveMainActivity.this);
		dialogBuilder.setCustomView(view, FiveMainActivity.this,R.drawable.five_codecard_bg).isCancelableOnTouchOutside(false).show();
	}
	/**
	 * Shows a fixed notice dialog whose sure button dismisses it through the shared dialogBuilder.
	 */
	private void initPop1() {
		LayoutInflater inflater = LayoutInflater.from(FiveMainActivity.this);
		View view = inflater.inflate(R.layout.five_diag_bg, null);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogBuilder.dismiss();
			}
		});
		((TextView) view.findViewById(R.id.poptitle)).setText("提示");
		((TextView) view.findViewById(R.id.msg)).setText("激活成功");
		dialogBuilder = NiftyDialogBuilder.getInstance(FiveMainActivity.this);
		dialogBuilder.setCustomView(view, FiveMainActivity.this,R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
	}
	/**
	 * Re-applies the card panel state each time the screen comes back, so islogin or isopen
	 * changes made while away become visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		queryImg();
	}
	@Override
	public void initView() {
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_FIVE");
		registerReceiver(broadcastfive, filter);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("五折卡");
		myTopViewBar.right_txt.setText("商家入口");
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_layout.setVisibility(View.VISIBLE);
		
		myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A non-empty getSauth on the stored user item opens Merchantsback; otherwise the
				// merchant entrance screen opens.
				if (!StringUtils.isEmpty(AppApplication.getsUserItem().getSauth())) {
					Intent intent = new Intent(FiveMainActivity.this,Merchantsback.class);// 商家入口
					startActivity(intent);
				} else {
					Intent intent = new Intent(FiveMainActivity.this,MerchantsEntranceActivity.class);// 商家入口
					startActivity(intent);
				}
			}
		});
		
		nomsg = (TextView) findViewById(R.id.nomsg);
		pull = (PullToRefreshView_SX) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		// With header pulls disabled, onHeaderRefresh only has to close the gesture.
		pull.setEnablePullTorefresh(false);
		myListView = (ListView) findViewById(R.id.myListView);
		
		card_bg = (RelativeLayout)findViewById(R.id.card_bg);
		five_code_bg = (ImageView)findViewById(R.id.five_code_bg);
		five_cardname = (TextView)findViewById(R.id.five_cardname);
		five_name = (TextView)findViewById(R.id.five_name);
		five_name_ly = (LinearLayout)findViewById(R.id.five_name_ly);
		five_card_h = (ImageView)findViewById(R.id.five_card_h);
		
		five_code_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPop();
			}
		});
		
		five_main_login = (TextView)findViewById(R.id.five_main_login);
		five_main_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginActivity.startMine((Activity)context,null);
			}
		});
		five_main_open = (TextView)findViewById(R.id.five_main_open);
		five_main_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (cardInfo!=null) {
					Intent intent = new Intent(FiveMainActivity.this, FiveOpenActivity.class);
					Bundle bs = new Bundle();
					bs.putSerializable("ibean", cardInfo);
					intent.putExtras(bs);
					startActivity(intent);
				}
			}
		});
		
		// Logged in means a stored user item with a non-empty auth; a missing item or empty auth
		// both count as logged out.
		if (AppApplication.getUserItem() != null&& !StringUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
			islogin = true;
		} else {
			islogin = false;
		}
		
		five_card = (FrameLayout)findViewById(R.id.five_card);
		// Three outcomes, all only once a card is loaded. A logged-in, activated user sees the
		// card rights, and a logged-in user without activation goes to the activation screen.
		// Anyone else is sent to login.
		five_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TeamUtils.singleCheck(five_card);
				if (cardInfo!=null) {
					if (islogin) {
						if (isopen) {
							Intent intent = new Intent(FiveMainActivity.this, CardrightsActivity.class);
							Bundle bs = new Bundle();
							bs.putSerializable("ibean", cardInfo);
							intent.putExtras(bs);
							startActivity(intent);
						} else {//未激活 进入激活页
							Intent intent = new Intent(FiveMainActivity.this, FiveOpenActivity.class);
							Bundle bs = new Bundle();
							bs.putSerializable("ibean", cardInfo);
							intent.putExtras(bs);
							startActivity(intent);
						}
					} else {
						LoginActivity.startMine((Activity)context,null);
					}
				}
			}
		});
		
		// initData attaches this header and uses myListView, so initView has to run before
		// initData.
		HeadView = LayoutInflater.from(FiveMainActivity.this).inflate(R.layout.five_main_head, null);
		fiveIcon = (LinearLayout) HeadView.findViewById(R.id.icon1);
		jdIcon = (LinearLayout) HeadView.findViewById(R.id.icon2);
		funIcon = (LinearLayout) HeadView.findViewById(R.id.icon3);
		allIcon = (LinearLayout) HeadView.findViewById(R.id.icon4);
		fiveIcon.setOnClickListener(this);
		jdIcon.setOnClickListener(this);
		funIcon.setOnClickListener(this);
		allIcon.setOnClickListener(this);
		
	}
	@Override
	public void initViewData() {

	}
	@Override
	public void initEvent() {

	}
	@Override
	public void initData() {
		// The adapter starts with the field cardInfo, which is still null here because it is only
		// assigned in queryCard's callback. The card reaches the adapter later through
		// setCardInfo.
		ShopInfos = new ArrayList<FiveMainShopInfo>();
		adapter = new FiveMainAdapter(FiveMainActivity.this, ShopInfos,cardInfo);
		
		// The header goes in before setAdapter, which ListView requires on older Android releases.
		myListView.addHeaderView(HeadView);
		
		myListView.setAdapter(adapter);
		queryDate();
	}
	/**
	 * Maps the two flags to one of three panel states. Activated shows the code image, logged in
	 * but not activated shows the open button, and logged out shows only the login button and
	 * hides the name row.
	 */
	private void queryImg() {
		if (islogin) {
			if (isopen) {
				five_code_bg.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(codeUrl, five_code_bg,R.drawable.estate_default);
				five_main_login.setVisibility(View.GONE);
				five_main_open.setVisibility(View.GONE);
			} else {
				five_code_bg.setVisibility(View.GONE);
				five_main_login.setVisibility(View.GONE);
				five_main_open.setVisibility(View.VISIBLE);
			}
		} else {
			five_name_ly.setVisibility(View.GONE);
			five_code_bg.setVisibility(View.GONE);
			five_main_login.setVisibility(View.VISIBLE);
			five_main_open.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the loading dialog, then fetches the current page on a worker thread. The result is
	 * applied on the main thread: it syncs user data, appends shops, updates the empty message and
	 * chains into initCard.
	 */
	private void queryDate() {
		DialogUtil.getInstance().getLoadDialog(this);
		// If a list or card request is already running, this call returns without fetching, but
		// the loading dialog opened above still stands.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request object carries the page as a string, and the posted callback
					// reads the response back from the same info field.
					info = new FivemainInfo(Integer.toString(page));
					HttpConnect.postStringRequest_No(info);

					// myHandler runs the UI updates on the thread that created it, not on the
					// worker thread.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							// The flag is cleared before initCard runs, so queryCard's own guard
							// lets the card request through.
							synchronized (lock) {
								bRunning = false;
							}
							UserInfo = info.getUserInfo();
							if (UserInfo!=null) {
								// Copies level and code image into the global user item so other
								// screens see the fetched values.
								if (AppApplication.getUserItem()!=null) {
									UserItem userItem = AppApplication.getUserItem();
									userItem.setLevel(UserInfo.getLevel());
									userItem.setCode_image(UserInfo.getCode_image());
									AppApplication.setUserItem(userItem);
								}
								// A non-empty code image is what marks the card as activated; the
								// panel is redrawn at once with the new URL.
								if (!StringUtils.isEmpty(UserInfo.getCode_image())) {
									isopen = true;
									codeUrl = UserInfo.getCode_image();
									queryImg();
								}
							}
							if (!StringUtils.isList(info.getShopInfos())) {
								ShopInfos.addAll(info.getShopInfos());
								// A full page of exactly 10 shops enables loading more. For
								// example, page 1 with 10 shops sets hasNext; if page 2 then
								// returns 4, hasNext stays false and the next footer pull hides
								// the footer.
								if (info.getShopInfos().size() == 10) {
									hasNext = true;
									pull.setFooterViewVisable(true);
									pull.setEnablePullLoadMoreDataStatus(true);
								}
							}
							Log.i("ccc", "ShopInfos=="+ShopInfos.size());
							if (StringUtils.isList(ShopInfos)) {
								nomsg.setVisibility(View.VISIBLE);
							} else {
								nomsg.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							// initCard ends by calling queryCard, so the card details always
							// follow a list load.
							initCard();
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			// Only a failure to create or start the thread lands here; the flag is reset so later
			// requests are not blocked.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	/**
	 * Opens no loading dialog of its own but dismisses the one queryDate opened, so the dialog
	 * covers both the list and the card requests.
	 */
	private void queryCard() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					fivecardInfo = new FivecardInfo();
					HttpConnect.postStringRequest_No(fivecardInfo);

					myHandler.post(new Runnable() {
						@Override
						public void run() {
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							// When both are present, the user's level and end times are copied
							// onto the card so the screens it is passed to receive them.
							cardInfo = fivecardInfo.getCardInfo();
							if (cardInfo!=null&&UserInfo!=null) {
								cardInfo.setLevel(UserInfo.getLevel());
								cardInfo.setEnd_time(UserInfo.getEnd_time());
								cardInfo.setEnd_timestemp(UserInfo.getEnd_timestamp());
							}
							if (cardInfo!=null) {
								initCard2();
							}
							
							// Runs even when no card came back, so the adapter can be handed null.
							adapter.setCardInfo(cardInfo);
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
	 * Shows the user name and a badge for activated, logged-in users. Level "1" picks
	 * five_card_p_n and any other level picks five_card_p_h. Otherwise the name row and badge are
	 * hidden, and queryCard runs in every case.
	 */
	private void initCard() {
		if (UserInfo!=null) {
			five_name.setText(UserInfo.getUsername());
			five_card_h.setVisibility(View.VISIBLE);
			if (islogin && isopen) {
				five_name_ly.setVisibility(View.VISIBLE);
				if (UserInfo.getLevel().equals("1")) {
					five_card_h.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_card_p_n));
				} else {
					five_card_h.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_card_p_h));
				}
			} else {
				five_name_ly.setVisibility(View.GONE);
				five_card_h.setVisibility(View.GONE);
			}
		}
		queryCard();
	}
	/**
	 * Paints the card panel with a 15px rounded outline, a 1px grey stroke and a fill from
	 * cardInfo.getColor. That value must be a string Color.parseColor accepts, such as "#RRGGBB",
	 * or it throws IllegalArgumentException.
	 */
	private void initCard2() {
		int stroke_width = 1;
		int roundradius = 15;
		int strokecolor = Color.parseColor("#" + "BBBBBB");
		int fillcolor = Color.parseColor(cardInfo.getColor());
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillcolor);
		gd.setCornerRadius(roundradius);
		gd.setStroke(stroke_width, strokecolor);

		card_bg.setBackgroundDrawable(gd);
		five_cardname.setText(cardInfo.getName());
	}
	/**
	 * One-based page number; footer pulls increase it and the broadcast resets it to 1.
	 */
	private int page = 1;
	private boolean hasNext = false;
	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		if (hasNext) {
			synchronized (lock) {
				if (bRunning) {
					pull.onFooterRefreshComplete();
					return;
				}
			}
			// hasNext is cleared before the request so a second pull cannot advance page again
			// until a full page arrives.
			hasNext = false;
			page++;
			queryDate();
		} else {
			pull.setFooterViewVisable(false);
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		pull.setHeaderView(false);
		pull.onHeaderRefreshComplete();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onDestroy from failing in that case.
		try {
			unregisterReceiver(broadcastfive);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On broad_update_FIVE, treats the user as logged in, empties the list and reloads from page
	 * 1, which also refreshes user and card data through queryDate's chain.
	 */
	private BroadcastReceiver broadcastfive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_FIVE")) {
				islogin = true;
				page = 1;
				ShopInfos.clear();
				adapter.notifyDataSetChanged();
				queryDate();
			}
		}
	};
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs the
	 * activity, which is where the request callbacks run.
	 */
	private Handler myHandler = new Handler();
}
