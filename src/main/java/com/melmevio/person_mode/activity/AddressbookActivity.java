/*
 * Shows three lists of people in a ViewPager under a RadioGroup tab strip with a sliding
 * underline, all filled from one Addressbook_Abst request. onCreate runs initAll, shows a loading
 * dialog and calls queryData. queryData sends the request on a background thread, then on mHandler
 * fills the three adapters and stores each list in the contacts database. Tabs and pages stay in
 * sync: checking a radio moves the pager and the underline, and selecting a page clicks the
 * matching radio. showErr decides for the current tab whether ErroView covers the list.
 */
package com.melmevio.person_mode.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.AddressbookAdapter;
import com.melmevio.person_mode.info.Addressbook_Abst;

import java.util.ArrayList;
import java.util.List;

public class AddressbookActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private AddressbookAdapter myAdapterf;
	private AddressbookAdapter myAdaptera;
	private AddressbookAdapter myAdapterb;
	private HorizontalScrollView mHorizontalScrollView;
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private ListView typeListView;
	private ListView typeListView1;
	private ListView typeListView2;
	private ImageView mImageView;

	private View typeView;
	private View typeView1;
	private View typeView2;
	/**
	 * Index of the checked tab, 0 to 2, set in onCheckedChanged and read by showErr to choose
	 * which list to test.
	 */
	private int numTypes = 0;
	private List<String> names;
	private List<View> mViews;

	/**
	 * One third of the screen width in pixels; each radio button and the underline are this wide,
	 * so tab i starts at x = i * width.
	 */
	private int width;
	/**
	 * Current x of the underline, used as the start point of the next slide animation.
	 */
	private float mCurrentCheckedRadioLeft;
	private Addressbook_Abst myAbst;
	private int selectID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_lay);
		initAll();
		DialogUtil.getInstance().getLoadDialog(context).show();
		queryData();
	}

	@Override
	public void initView() {
		// One request object serves all three tabs: it is posted by queryData and then holds the
		// three result lists the adapters read.
		myAbst = new Addressbook_Abst(0);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		mViewPager = (ViewPager) findViewById(R.id.recentMsg_viewPager);
		myTopViewBar.left_gg.setVisibility(View.VISIBLE);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		myTopViewBar.top_title.setText("通讯录");
		myErroView = (ErroView) findViewById(R.id.myErroView);

		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mImageView = (ImageView) findViewById(R.id.img1);
		mRadioGroup.setOnCheckedChangeListener(this);
		
		WindowManager wManager = (WindowManager) AppApplication
				.getMyContext().getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px wide display gives width 360, so the underline is 360 by 4 px, pinned
		// to the bottom of its RelativeLayout.
		width = wManager.getDefaultDisplay().getWidth() / 3;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, 4);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mImageView.setLayoutParams(params);
		if (TeamUtils.isWhile()) {
			mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
		}else{
			mImageView.setBackgroundColor(TeamUtils.getBaseColor());
		}
		initViewpage();
		
		// Retry button on the error view shows the loading dialog again and repeats the request.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().getLoadDialog(
						AddressbookActivity.this).show();
				queryData();			
			}			
		});

	}

	private void initRadioname() {
		names = new ArrayList<String>();
		names.add("我关注的人");
		names.add("我的粉丝");
		names.add("黑名单管理");
	}

	/**
	 * names must be filled before initRadio adds one radio per name; the three pages are then
	 * added in the same order, so page i matches radio i.
	 */
	private void initViewpage() {
		initRadioname();
		initRadio();
		mViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		typeView = inflater.inflate(R.layout.wfx_type_listview, null);
		typeListView = (ListView) typeView.findViewById(R.id.typeListView);
		myAdapterf = new AddressbookAdapter(context, myAbst.getDataList());
		typeListView.setAdapter(myAdapterf);
		mViews.add(typeView);
		typeView1 = inflater.inflate(R.layout.wfx_type_listview, null);
		typeListView1 = (ListView) typeView1.findViewById(R.id.typeListView);
		myAdaptera = new AddressbookAdapter(context, myAbst.getDataLista());
		typeListView1.setAdapter(myAdaptera);
		mViews.add(typeView1);

		typeView2 = inflater.inflate(R.layout.wfx_type_listview, null);

		myAdapterb = new AddressbookAdapter(context, myAbst.getDataListb());
		typeListView2 = (ListView) typeView2.findViewById(R.id.typeListView);
		typeListView2.setAdapter(myAdapterb);
		mViews.add(typeView2);
		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
	}

	private void initRadio() {
		for (int i = 0; i < names.size(); i++) {
			try {
				RadioButton layout = (RadioButton) View.inflate(this,
						R.layout.dl_selfpunish_illegal_base_radio_button, null);
				// Each radio's id equals its index; onCheckedChanged and
				// getCurrentCheckedRadioLeft both depend on id == position.
				layout.setId(i);
				layout.setText(names.get(i));
				// Two-color state list: wfx_photo_text, plus an accent that is fixed blue when
				// isWhile() is true and the base color otherwise.
				ColorStateList colorStateList = TeamUtils.createColorStateList(
						getResources().getColor(R.color.wfx_photo_text),
						TeamUtils.isWhile() ? Color.parseColor("#4FA5F1")
								: TeamUtils.getBaseColor());
				layout.setTextColor(colorStateList);
				layout.setWidth(width);
				mRadioGroup.addView(layout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pages are the three prebuilt views: each is added to the container when instantiated and
	 * removed on destroy, and the view itself serves as the page key, compared by identity.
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
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Log.i("ccc", "position==" + position);
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation;
		// checkedId is the tab index because initRadio gave each radio its position as its id.
		numTypes = checkedId;			
		for (int i = 0; i < names.size(); i++) {
			System.out.println("checkedId:" + checkedId + "--iDs[i]:" + i
					+ "PagerCount:" + names.size());
			// Example: going from tab 0 to tab 2 with width 360 slides the underline from x 0 to
			// 720 over 300 ms, and fillAfter keeps it there.
			if (checkedId == i) {
				selectID = checkedId;
				translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, width * i, 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				// setCurrentItem fires onPageSelected, which clicks this radio again; since it is
				// already checked, the group's selection stays the same.
				mViewPager.setCurrentItem(i);
			}
		}
		showErr();
		
		// Recomputed after the check, then the strip scrolls to that left minus the rdo2
		// dimension; for tab 2 with width 360 the target is 720 minus rdo2.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft)
				- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	/**
	 * Returns i * width for the first child that is checked and whose id equals its index, or 0
	 * when none matches.
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
		int count = mRadioGroup.getChildCount();
		for (int i = 0; i < count; ++i) {
			RadioButton childRB = (RadioButton) mRadioGroup.getChildAt(i);
			if (childRB.getId() == i && childRB.isChecked()) {
				return i * width;
			}
		}
		return 0;
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row opens OtherIno_Acty with that person's uid only when StringUtils.isList
				// returns false for this tab's list; the row position indexes the list directly.
				if (!StringUtils.isList(myAbst.getDataList())) {
					Intent i = new Intent(context, OtherIno_Acty.class);
					Bundle bs = new Bundle();
					bs.putSerializable("uid", myAbst.getDataList()
							.get(position).getUid());
					i.putExtras(bs);
					startActivity(i);
				}
			}
		});
		// Same handling for the fans list.
		typeListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!StringUtils.isList(myAbst.getDataLista())) {
					Intent i = new Intent(context, OtherIno_Acty.class);
					Bundle bs = new Bundle();
					bs.putSerializable("uid", myAbst.getDataLista()
							.get(position).getUid());
					i.putExtras(bs);
					startActivity(i);
				}
			}
		});
		// Same handling for the blacklist.
		typeListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!StringUtils.isList(myAbst.getDataListb())) {
					Intent i = new Intent(context, OtherIno_Acty.class);
					Bundle bs = new Bundle();
					bs.putSerializable("uid", myAbst.getDataListb()
							.get(position).getUid());
					i.putExtras(bs);
					startActivity(i);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
	}
	
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/** 查询通讯录列表 */
	public void queryData() {
		// bRunning under lock lets one request run at a time; a call made while one is running
		// returns at once without raising pageNum.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// Each accepted call raises pageNum by one before the request is sent.
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// The HTTP call runs off the calling thread, and every view update is posted back
			// through mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// The flag is cleared and the dialog dismissed before the response
								// is checked, so even a rejected response leaves the screen free
								// to request again.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// Tabs are updated only when checkJson_new accepts the response;
								// each list then goes to its adapter and into the contacts
								// database.
								if (myJsonErro.checkJson_new(myAbst)) {
									showErr();
									if (!StringUtils.isList(myAbst
											.getDataList())) {
										myAdapterf.setData(myAbst
												.getDataList());
										insertCon(myAbst.getDataList());
									}
									if (!StringUtils.isList(myAbst
											.getDataLista())) {
										myAdaptera.setData(myAbst
												.getDataLista());
										insertCon(myAbst.getDataLista());
									}
									if (!StringUtils.isList(myAbst
											.getDataListb())) {
										myAdapterb.setData(myAbst
												.getDataListb());
										insertCon(myAbst.getDataListb());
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
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Picks the list for numTypes. When StringUtils.isList returns true for it, ErroView is shown
	 * with myAbst.errMsg, or error_msg_5 if that message is empty; otherwise ErroView is hidden.
	 * Any other value changes nothing.
	 */
	private void showErr() {
		switch (numTypes) {
		case 0:
			if (StringUtils.isList(myAbst.getDataList())) {
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(4);
				myErroView
						.getText1()
						.setText(
								StringUtils.isEmpty(myAbst.errMsg) ? context
										.getResources().getString(
												R.string.error_msg_5)
										: myAbst.errMsg);
			} else {
				myErroView.setVisibility(View.GONE);
			}
			break;
		case 1:
			if (StringUtils.isList(myAbst.getDataLista())) {
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(4);
				myErroView
						.getText1()
						.setText(
								StringUtils.isEmpty(myAbst.errMsg) ? context
										.getResources().getString(
												R.string.error_msg_5)
										: myAbst.errMsg);
			} else {
				myErroView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (StringUtils.isList(myAbst.getDataListb())) {
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(4);
				myErroView
						.getText1()
						.setText(
								StringUtils.isEmpty(myAbst.errMsg) ? context
										.getResources().getString(
												R.string.error_msg_5)
										: myAbst.errMsg);
			} else {
				myErroView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Maps each person to an ECContacts row, with uid as contact id, avatar stored as the remark,
	 * username as nickname and isfrend set to "1", then inserts all rows in one call. Any
	 * exception, including a null list, is printed and nothing is saved.
	 */
	private void insertCon(List<NearPersonListBean> data) {
		try {
			ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
			for (int i = 0; i < data.size(); i++) {
				ECContacts c = new ECContacts();
				c.setContactid(data.get(i).getUid());
				c.setRemark(data.get(i).getAvatar());
				c.setNickname(data.get(i).getUsername());
				c.setAffectivestatus(data.get(i).getAffectivestatus());
				c.setSightml(data.get(i).getSightml());
				c.setAge(data.get(i).getAge());
				c.setRegdate(data.get(i).getRegdate());
				c.setGender(data.get(i).getGender());
				c.setIsfrend("1");
				contacts.add(c);
			}
			ContactSqlManager.insertContacts(contacts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping to a page clicks its radio, which runs onCheckedChanged to move the underline
		// and refresh showErr.
		mRadioGroup.getChildAt(position).performClick();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Ignores result and runs queryData again.
	 */
	public void jb(String result) {
		queryData();
	}
}
