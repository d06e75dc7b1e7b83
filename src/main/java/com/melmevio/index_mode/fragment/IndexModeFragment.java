/*
 * Builds a home screen with a horizontally scrolling tab strip of radio buttons bound to a
 * ViewPager of child fragments, plus a weather panel that drops down under the top bar. The tab
 * list is built first (initViewData fills topNavList), then initGroup creates one radio button and
 * one page per entry, so tab i and page i share an index. The haveRead flag, set in onCreateView,
 * chooses between a short fixed tab set and one extended with reading pages from the application's
 * loaded nav list. Weather is shown from a cached JSON string at creation and refreshed by
 * queryWeather on a worker thread. The panel is toggled by taps and by a broadcast that is only
 * registered between onResume and onPause.
 */
package com.melmevio.index_mode.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.QRCode.CaptureActivity;
import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsChooseSectionActy;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.melmevio.index_mode.info.WeatherDialog_Abst;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class IndexModeFragment extends BaseNewFragment {
    private View myView;
    private TopTitleView myTopBar;
    private LinearLayout index_layout_info, index_layout_bg, index_layout_balnk, index_layout_nomal, index_layout_nodata;
    private TextView index_nodata_refresh, index_weather_value, index_weather_sign, index_weather_size, index_weather_info, index_weather_sunshine, index_weather_wind;
    private ImageView index_weather_icon;
    private RelativeLayout index_layout_post, index_post_bg, index_layout_code, index_code_bg;
    private TextView index_post_icon, index_code_icon;
    private AlphaAnimation alphaAnim_show, alphaAnim_dismiss;
    private TranslateAnimation transAnim_show, transAnim_dismiss;
    private RotateAnimation rotateAnim_wise, rotateAnim_anti;
    /**
     * Drives the right button's icon and rotation; it flips on every weatherDialog call,
     * separately from the panel's actual visibility.
     */
    private boolean isDownFlag = false;
    private RadioGroup myRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImageView;
    /**
     * Left x of the last checked radio button, used as the start point of the indicator's slide
     * animation.
     */
    private float mCurrentCheckedRadioLeft;
    private ViewPager mViewPager;
    /**
     * Base id for the tab radio buttons: button i gets _id + i, so a checked id minus _id is the
     * page index (1002 gives page 2).
     */
    private int _id = 1000;
    private LinearLayout layout;
    /**
     * Tabs in display order; after initGroup, fragments holds exactly one page per entry at the
     * same index.
     */
    private List<Top_nav_bean> topNavList = new ArrayList<Top_nav_bean>();
    private ArrayList<Fragment> fragments = null;
    private PagerAdapter adapter = null;
    /**
     * Base duration in milliseconds for the panel slide and fade; the button rotation takes twice
     * this, 200 ms.
     */
    private int TIMES = 100;
    private LinearLayout titleLayout;
    private WeatherDialog_Abst weatherAbst;
    /**
     * True when the application's loaded top nav list yields extra reading tabs, which also
     * switches tabs from fixed to content widths.
     */
    private boolean haveRead = false;
    private Typeface textType;
    private GradientDrawable gradientDrawable;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.indexmode_acty, container, false);
        // StringUtils.isList returning true for the loaded top nav list selects the short tab set;
        // any other result selects the extended set.
        if (StringUtils.isList(AppApplication.getInstance().loading_Cyvimex_Abst.getTopNavList()))
            haveRead = false;
        else
            haveRead = true;
        initAll();
        initGroup();
        // Must come before any weatherDialog call, since the panel toggle starts the animations
        // built there.
        initAnimation();
        // setLeft and WetherCache use fields assigned in initView and initData (myTopBar, the
        // weather views, textType), so those must already have run.
        setLeft();
        WetherCache();
        return myView;
    }

    @Override
    public void initView() {
        myTopBar = (TopTitleView) myView.findViewById(R.id.myTopBar);
        index_layout_info = (LinearLayout) myView.findViewById(R.id.index_layout_info);
        index_layout_bg = (LinearLayout) myView.findViewById(R.id.index_layout_bg);
        index_layout_balnk = (LinearLayout) myView.findViewById(R.id.index_layout_balnk);
        index_layout_nomal = (LinearLayout) myView.findViewById(R.id.index_layout_nomal);
        index_layout_nodata = (LinearLayout) myView.findViewById(R.id.index_layout_nodata);
        index_nodata_refresh = (TextView) myView.findViewById(R.id.index_nodata_refresh);
        index_weather_value = (TextView) myView.findViewById(R.id.index_weather_value);
        index_weather_sign = (TextView) myView.findViewById(R.id.index_weather_sign);
        index_weather_size = (TextView) myView.findViewById(R.id.index_weather_size);
        index_weather_info = (TextView) myView.findViewById(R.id.index_weather_info);
        index_weather_sunshine = (TextView) myView.findViewById(R.id.index_weather_sunshine);
        index_weather_wind = (TextView) myView.findViewById(R.id.index_weather_wind);
        index_weather_icon = (ImageView) myView.findViewById(R.id.index_weather_icon);
        index_layout_post = (RelativeLayout) myView.findViewById(R.id.index_layout_post);
        index_post_bg = (RelativeLayout) myView.findViewById(R.id.index_post_bg);
        index_layout_code = (RelativeLayout) myView.findViewById(R.id.index_layout_code);
        index_code_bg = (RelativeLayout) myView.findViewById(R.id.index_code_bg);
        index_post_icon = (TextView) myView.findViewById(R.id.index_post_icon);
        index_code_icon = (TextView) myView.findViewById(R.id.index_code_icon);
    }

    @Override
    public void initViewData() {
        // Fills topNavList, which initGroup reads afterwards, so this must run before initGroup.
        if (!haveRead)
            noYuedujuhe();
        else
            haveYuedujuhe();
    }

    private void haveYuedujuhe() {
        // With focus set to "1" there are four fixed tabs with ids 0 to 3, otherwise three with
        // ids 0 to 2; the server tabs follow in both cases.
        if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getFocus())) {
            Top_nav_bean bean = new Top_nav_bean();
            bean.setId("0");
            bean.setName("首页");
            topNavList.add(bean);
            Top_nav_bean bean1 = new Top_nav_bean();
            bean1.setId("1");
            bean1.setName("活动");
            topNavList.add(bean1);
            Top_nav_bean bean2 = new Top_nav_bean();
            bean2.setId("2");
            bean2.setName("关注");
            topNavList.add(bean2);
            Top_nav_bean bean3 = new Top_nav_bean();
            bean3.setId("3");
            bean3.setName("头条");
            topNavList.add(bean3);
            // Copies only id and name of each loaded nav entry into a new bean, so later edits to
            // topNavList leave the application's list unchanged.
            for (int i = 0; i < AppApplication.getInstance().loading_Cyvimex_Abst.getTopNavList().size(); i++) {
                Top_nav_bean bean4 = new Top_nav_bean();
                bean4.setId(AppApplication.getInstance().loading_Cyvimex_Abst.getTopNavList().get(i).getId());
                bean4.setName(AppApplication.getInstance().loading_Cyvimex_Abst.getTopNavList().get(i).getName());
                topNavList.add(bean4);
            }
        } else {
            Top_nav_bean bean = new Top_nav_bean();
            bean.setId("0");
            bean.setName("首页");
            topNavList.add(bean);
            Top_nav_bean bean1 = new Top_nav_bean();
            bean1.setId("1");
            bean1.setName("活动");
            topNavList.add(bean1);
            Top_nav_bean bean2 = new Top_nav_bean();
            bean2.setId("2");
            bean2.setName("头条");
            topNavList.add(bean2);
            for (int i = 0; i < AppApplication.getInstance().loading_Cyvimex_Abst.getTopNavList().size(); i++) {
                Top_nav_bean bean3 = new Top_nav_bean();
                bean3.setId(AppApplication.getInstance().loading_Cyvimex_Abst.getTopNavList().get(i).getId());
                bean3.setName(AppApplication.getInstance().loading_Cyvimex_Abst.getTopNavList().get(i).getName());
                topNavList.add(bean3);
            }
        }
    }

    /**
     * Short tab set: two fixed tabs, plus a third when the focus setting is "1"; no server tabs
     * are appended.
     */
    private void noYuedujuhe() {
        Top_nav_bean bean = new Top_nav_bean();
        bean.setId("0");
        bean.setName("首页");
        topNavList.add(bean);
        Top_nav_bean bean1 = new Top_nav_bean();
        bean1.setId("1");
        bean1.setName("活动");
        topNavList.add(bean1);
        if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getFocus())) {
            Top_nav_bean bean2 = new Top_nav_bean();
            bean2.setId("2");
            bean2.setName("关注");
            topNavList.add(bean2);
        }
    }

    @Override
    public void initData() {
        // One request object is reused for every queryWeather call; the running flag keeps two
        // requests from sharing it at once.
        weatherAbst = new WeatherDialog_Abst();
        // Chooses the blue icon variant when TeamUtils.isWhile() is true, matching the blue
        // colours used elsewhere in this fragment.
        if (TeamUtils.isWhile())
            myTopBar.setRight_btn_Img(R.drawable.top_fenlei_blue);
        else
            myTopBar.setRight_btn_Img(R.drawable.top_fenlei);
        // The title from settings wins when non-empty; otherwise the built-in string resource is
        // shown.
        if (!StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getIndex_top_text()))
            myTopBar.top_title.setText(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getIndex_top_text());
        else
            myTopBar.top_title.setText(getResources().getString(R.string.index_shouye_titile));
        // Font applied to the large temperature text in both WetherCache and the queryWeather
        // result.
        textType = Typeface.createFromAsset(getActivity().getAssets(), "fonts/jtz.TTF");
    }

    @Override
    public void initEvent() {
        // Every listener here is this fragment, so onClick dispatches them by view id.
        index_layout_balnk.setOnClickListener(this);
        myTopBar.top_title.setOnClickListener(this);
        myTopBar.right_layout.setOnClickListener(this);
        index_layout_info.setOnClickListener(this);
        index_nodata_refresh.setOnClickListener(this);
        index_layout_post.setOnClickListener(this);
        index_layout_code.setOnClickListener(this);
    }

    /**
     * 初始化顶部标签栏和页面
     */
    private void initGroup() {
        titleLayout = (LinearLayout) myView.findViewById(R.id.title_lay);
        layout = (LinearLayout) myView.findViewById(R.id.lay);
        mImageView = (ImageView) myView.findViewById(R.id.img1);
        if(TeamUtils.isWhile())
        	mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
		else
			mImageView.setBackgroundColor(TeamUtils.getBaseColor());
        mHorizontalScrollView = (HorizontalScrollView) myView.findViewById(R.id.title_hotsl);
        mViewPager = (ViewPager) myView.findViewById(R.id.pager);
        // 初始化RadioGroup
        myRadioGroup = new RadioGroup(getActivity());
        // The group lives inside the scroll view's layout, so tabs wider than the screen scroll
        // horizontally.
        myRadioGroup.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        // fragments
        fragments = new ArrayList<Fragment>();
        fragments.add(new IndexChildFragment());
        fragments.add(new HuodongFragment());
        // 固定标签的数量，其后的标签对应阅读页面
        int mminNum;
        // Example: haveRead true with focus "1" gives mminNum 4 and pages home, activity, focus
        // and headline; topNavList then has 4 fixed plus N loaded tabs, and the loop adds N
        // reading pages for i of 4 and up, keeping both lists the same size.
        if (!haveRead) {
            mminNum = 2;
            if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getFocus())) {
                mminNum = 3;
                fragments.add(new FocusFragment());
            }
        } else {
            mminNum = 3;
            if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getFocus())) {
                mminNum = 4;
                fragments.add(new FocusFragment());
            }
        }
        // The headline reading page exists only in the extended set, taking the slot of the fixed
        // headline tab.
        if (haveRead) {
            YueDuFragment ydf = new YueDuFragment();
            ydf.setIsTouTiao(true);
            fragments.add(ydf);
        }
        for (int i = 0; i < topNavList.size(); i++) {
            // Only tabs past the fixed ones get a page here, while every tab gets a radio button
            // below.
            if (i >= mminNum) {
                YueDuFragment yd = new YueDuFragment();
                yd.setTopNavBean(topNavList.get(i));
                yd.setIsTouTiao(false);
                fragments.add(yd);
            }
            Top_nav_bean map = topNavList.get(i);

            RadioButton radio = new RadioButton(getActivity());
            radio.setButtonDrawable(android.R.color.transparent);
            if (!haveRead) {
                // In the short set tabs share the screen equally, e.g. a 1080 px screen with 3
                // tabs gives 360 px each.
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(windowWidth / mminNum, LinearLayout.LayoutParams.MATCH_PARENT, 17);
                radio.setLayoutParams(l);
            } else {
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
                radio.setLayoutParams(l);
            }
            radio.setGravity(Gravity.CENTER);
            int ww_LR = 0, ww_Top = 8;
            // 8 dp converted to pixels for the top and bottom padding.
            ww_Top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ww_Top, getResources().getDisplayMetrics());
            // Side padding scales with screen width: 67 px at 1080 px, and 720 * 67 / 1080 = 44 px
            // (integer division) on a 720 px screen.
            if (haveRead)
                ww_LR = windowWidth * 67 / 1080;
            radio.setPadding(ww_LR, ww_Top, ww_LR, ww_Top);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radio.setId(_id + i);
            radio.setText("" + map.getName());
            if(TeamUtils.isWhile())
            	radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), Color.parseColor("#4FA5F1")));
            else
            	radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), TeamUtils.getBaseColor()));
            // The bean is stored on the button so the change listener can read the tab back from
            // the checked view.
            radio.setTag(map);
            int hh = 2;
            hh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hh, getResources().getDisplayMetrics());
            // The first tab starts checked, and the indicator is sized to it because the listener
            // only resizes it on later changes.
            if (i == 0) {
                radio.setChecked(true);
                if (!haveRead) {
                    mImageView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth / mminNum, hh));
                } else {
                    // 自适应 宽度
                    int itemWidth = (int) radio.getPaint().measureText("" + map.getName());
                    mImageView.setLayoutParams(new LinearLayout.LayoutParams(radio.getPaddingLeft() + itemWidth + radio.getPaddingRight(), hh));
                }
            }
            myRadioGroup.addView(radio);
        }
        // 这里设置事件监听
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Moves the indicator, switches the page and scrolls the strip for whichever tab
                // became checked.
                int radioButtonId = group.getCheckedRadioButtonId();
                // 根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) myView.findViewById(radioButtonId);
                Top_nav_bean tag = (Top_nav_bean) rb.getTag();
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                // Slides from the previous tab's left edge to the new one; fill-after keeps the
                // indicator at the end position between changes.
                translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);// 动画的执行时间
                mImageView.startAnimation(animationSet);// 动画开始
                // Page index recovered from the id scheme set when the buttons were created.
                mViewPager.setCurrentItem((radioButtonId - _id));// ViewPager
                // 页面的显示
                mCurrentCheckedRadioLeft = rb.getLeft();// 更新下一次动画的起始位置
                // Scrolls so the checked tab sits the rdo2 dimension in from the left edge;
                // negative targets clamp to the start.
                mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft) - ((int) getResources().getDimension(R.dimen.rdo2)), 0);
                // Indicator width follows the checked button's laid-out width, which matters for
                // the content-width tabs.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
            }
        });
        // Shares the same fragments list, so pages and tabs stay index-aligned.
        adapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        //如果设置的小于等于0，则会采用系统默认的1个缓存页面
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Serves prebuilt fragment instances by index; the state adapter may drop off-screen page
     * views, but the list still holds each instance.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        /**
         * This constructor leaves the list empty, so getCount returns 0 until another list is
         * supplied.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Keeps the tab strip in step with swipes; only page selection is handled.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Calls onStart directly on the newly selected page; any exception is logged and
                // the tab update still runs.
                fragments.get(position).onStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppApplication.getGameImageLoader().clearCacheOne();
            // Button for the page comes from the same _id + index scheme; performClick checks it,
            // so a swipe updates indicator and scroll just as a tap does.
            RadioButton radioButton = (RadioButton) myView.findViewById(_id + position);
            radioButton.performClick();
        }
    }

    /**
     * Shows the last saved weather before any network request; an empty or partial cache makes
     * JSONObject or getString throw, which is logged and leaves the views untouched.
     */
    private void WetherCache() {
        try {
            String cache = AppApplication.getApp().shared.getString(ContentData.SHARED_SPDH_WATHERS, "");
            JSONObject job = new JSONObject(cache);
            String image = job.getString("image");
            String section_temp = job.getString("section_temp");
            String temp = job.getString("temp");
            String weather_message = job.getString("weather_message");
            String wind_message = job.getString("wind_message");
            String time = job.getString("time");
            String day = job.getString("day");
            String city = job.getString("city");
            // Views are filled only when the cached temperature is non-empty.
            if (!StringUtils.isEmpty(temp)) {
                AppApplication.getGameImageLoader().DisplayImage(image, index_weather_icon, 0);
                index_weather_size.setText(section_temp);
                index_weather_sign.setText("℃");
                index_weather_value.setText(temp);
                index_weather_sunshine.setText(weather_message);
                index_weather_wind.setText(wind_message);
                index_weather_info.setText(time + " " + day + " " + city);
                index_weather_value.setTypeface(textType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens only while resumed, so panel toggles arriving in the background are
        // not received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WEATHER_BOTTOM_CLIK");
        getActivity().registerReceiver(clikReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so the failure is caught and
        // logged.
        try {
            getActivity().unregisterReceiver(clikReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver clikReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and other actions even though the filter already limits the
            // action.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("WEATHER_BOTTOM_CLIK")) {
                weatherDialog();
            }
        }
    };

    /**
     * Opens the panel when its background is GONE and closes it when VISIBLE, each time
     * broadcasting WEATHER_BOTTOM_MASK with MASK_VALUE 1 or 0 so other screens can show or hide
     * their mask.
     */
    private void weatherDialog() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("WEATHER_BOTTOM_MASK");
        if (index_layout_bg.getVisibility() == View.GONE) {
            index_layout_info.startAnimation(transAnim_show);
            index_layout_bg.startAnimation(alphaAnim_show);
            index_layout_bg.setVisibility(View.VISIBLE);
            bundle.putInt("MASK_VALUE", 1);
            intent.putExtras(bundle);
            getActivity().sendBroadcast(intent);
        } else if (index_layout_bg.getVisibility() == View.VISIBLE) {
            index_layout_info.startAnimation(transAnim_dismiss);
            index_layout_bg.startAnimation(alphaAnim_dismiss);
            index_layout_bg.setVisibility(View.GONE);
            bundle.putInt("MASK_VALUE", 0);
            intent.putExtras(bundle);
            getActivity().sendBroadcast(intent);
        }
        // 切换右侧按钮图标
        if (isDownFlag) {
            isDownFlag = false;
            myTopBar.right_btn.startAnimation(rotateAnim_anti);
            if (TeamUtils.isWhile())
                myTopBar.setRight_btn_Img(R.drawable.top_fenlei_blue);
            else
                myTopBar.setRight_btn_Img(R.drawable.top_fenlei);
        } else {
            isDownFlag = true;
            myTopBar.right_btn.startAnimation(rotateAnim_wise);
            if (TeamUtils.isWhile()) {
                myTopBar.setRight_btn_Img(R.drawable.top_close_blue);
                index_layout_info.setBackgroundResource(R.drawable.bg_weather_blue);
                index_post_icon.setBackgroundResource(R.drawable.index_dialog_post_blue);
                index_code_icon.setBackgroundResource(R.drawable.index_dialog_code_blue);
            } else {
                myTopBar.setRight_btn_Img(R.drawable.top_close);
                // Non-blue theme: panel background fades top to bottom from the base colour to
                // white, and both action tiles use the base colour.
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{TeamUtils.getBaseColor(), Color.WHITE});
                index_layout_info.setBackgroundDrawable(gradientDrawable);
                index_post_bg.setBackgroundColor(TeamUtils.getBaseColor());
                index_code_bg.setBackgroundColor(TeamUtils.getBaseColor());
                index_post_icon.setBackgroundResource(R.drawable.index_dialog_post_default);
                index_code_icon.setBackgroundResource(R.drawable.index_dialog_code_default);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches taps from the listeners set in initEvent.
        switch (v.getId()) {
            case R.id.right_layout:
                // Opening the panel also starts a weather refresh; queryWeather returns at once if
                // a request is already running.
                queryWeather();
                weatherDialog();
                break;
            case R.id.top_title:
                // Tapping the title only closes the panel and never opens it.
                if (index_layout_bg.getVisibility() == View.VISIBLE)
                    weatherDialog();
                break;
            case R.id.index_nodata_refresh:
                queryWeather();
                break;
            case R.id.index_layout_post:
                startActivity(new Intent(getActivity(), BbsChooseSectionActy.class));
                break;
            case R.id.index_layout_code:
                // 检查照相权限
                PackageManager pm = getActivity().getPackageManager();
                boolean flag = false;
                if (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA",
                        AppApplication.getInstance().getPackageName())) {
                    flag = true;
                }
                if (flag) {
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                } else {
                    Toast.makeText(getActivity(), "拍照权限已禁用，请打开权限", Toast.LENGTH_SHORT).show();
                }
                weatherDialog();
                break;
            case R.id.index_layout_balnk:
                weatherDialog();
                break;
        }
    }

    public void initAnimation() {
        // The panel slides in from one of its own heights above and slides back up on dismiss,
        // with the background fading between 0.1 and 1 alpha.
        transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        transAnim_show.setDuration(TIMES);
        transAnim_dismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        transAnim_dismiss.setDuration(TIMES);
        alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
        alphaAnim_show.setDuration(TIMES);
        alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
        alphaAnim_dismiss.setDuration(TIMES);
        // rotate
        rotateAnim_wise = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim_wise.setDuration(2 * TIMES);
        rotateAnim_anti = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim_anti.setDuration(2 * TIMES);
    }

    /**
     * Guards runningWeather so that only one weather request is in flight; a second call while one
     * runs returns without effect.
     */
    private Object lockWeather = new Object();
    public boolean runningWeather = false;

    public void queryWeather() {
        synchronized (lockWeather) {
            if (runningWeather)
                return;
            runningWeather = true;
        }
        try {
            new Thread(new Runnable() {
                public void run() {
                    // The blocking request runs on the worker thread, and the result is handled in
                    // a runnable posted to mHandler, where the views are changed.
                    myAbstList.add(weatherAbst);
                    HttpConnect.postStringRequest(weatherAbst);
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                synchronized (lockWeather) {
                                    // The flag is cleared first, so a later call can fetch again
                                    // even if handling the result throws.
                                    runningWeather = false;
                                }
                                if (!StringUtils.isList(myAbstList))
                                    myAbstList.remove(weatherAbst);
                                JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
                                // A failed response check shows the no-data layout; a passing one
                                // with erroCode 0 fills the weather views, and any other code
                                // leaves both layouts unchanged.
                                if (!myJsonErro.checkJson_new_NoToastView(weatherAbst)) {
                                    index_layout_nodata.setVisibility(View.VISIBLE);
                                    index_layout_nomal.setVisibility(View.GONE);
                                } else {
                                    if (weatherAbst.erroCode == 0) {
                                        index_layout_nodata.setVisibility(View.GONE);
                                        index_layout_nomal.setVisibility(View.VISIBLE);
                                        AppApplication.getGameImageLoader().DisplayImage(weatherAbst.getImage(), index_weather_icon, 0);
                                        index_weather_size.setText(weatherAbst.getSection_temp());
                                        index_weather_sign.setText("℃");
                                        index_weather_value.setText(weatherAbst.getTemp());
                                        index_weather_sunshine.setText(weatherAbst.getWeather_message());
                                        index_weather_wind.setText(weatherAbst.getWind_message());
                                        index_weather_info.setText(weatherAbst.getTime() + " " + weatherAbst.getDay() + " " + weatherAbst.getCity());
                                        index_weather_value.setTypeface(textType);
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
     * Shows the left ad image only when the loaded config has an ad entry with a non-empty image;
     * tapping it closes an open panel before jumping.
     */
    private void setLeft() {
        if (AppApplication.getInstance().loading_Cyvimex_Abst != null
                && AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo().getIndexLeft_GG() != null
                && !StringUtils.isEmpty(AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo().getIndexLeft_GG().getImage())) {
            // Clears any previous bitmap before the image loader fills the view asynchronously.
            myTopBar.left_gg.setImageBitmap(null);
            myTopBar.left_gg.setVisibility(View.VISIBLE);
            myTopBar.left_gg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index_layout_bg.getVisibility() == View.VISIBLE)
                        weatherDialog();
                    try {
                        ADSUtil.adsJump(AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo().getIndexLeft_GG(),
                                getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo().getIndexLeft_GG().getImage(), myTopBar.left_gg, 0, 120);
        }
    }
}
