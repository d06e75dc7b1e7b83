/*
 * Hosts account registration as up to two swipeable pages, phone registration and username
 * registration. The two pages are chosen by whether the loaded setting bean reports "1" for
 * register_phone and register_username. QQ login values from the intent are handed to both
 * fragments before either is shown. When both modes are on, a row of RadioButtons with a sliding
 * indicator sits above a ViewPager. Checking a tab moves the pager, and swiping a page clicks the
 * matching tab.
 */
package com.melmevio.person_mode.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.myerror.MyErroUtil;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.fragment.NameRegisterFragment;
import com.melmevio.person_mode.fragment.PhoneRegisterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号注册引导 页面 <br>
 * 包含： 手机号注册 用户名和密码注册
 * 
 */
public class RegisterFragment_Acty extends FragmentActivity
{
  private TopTitleView myTopBar;
  private RadioGroup myRadioGroup;
  private LinearLayout layout, titleLayout;
  private HorizontalScrollView mHorizontalScrollView;
  private List<Top_nav_bean> topNavList = new ArrayList<Top_nav_bean>();
  /**
   * Base id for the generated tabs. Tab i gets id 1000 + i, so subtracting _id turns a checked id
   * back into a page index; id 1001 maps to page 1.
   */
  private int _id = 1000;
  private TextView textView;
  private ArrayList<Fragment> fragments = null;
  private ViewPager mViewPager;
  private ImageView mImageView;// 移动的指示条
  /**
   * Starts at 0, which is the first tab's left edge, and becomes the start point of the next
   * indicator slide.
   */
  private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
  private PagerAdapter adapter = null;
  private int windowWidth = 0;
  private String qq_openid;
  private String con_request_conuin;
  private String con_request_conuin_secret;
  private String con_request_conuintoken;
  private String con_request_isqqshow;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    MyErroUtil.setMyError(this);// 设置异常处理
    setContentView(R.layout.registerindex_acty);
    try
    {
      // 得到当前屏幕的宽度
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // If reading the metrics fails, windowWidth stays 0 and each tab and the indicator get width
      // 0.
      windowWidth = dm.widthPixels;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    qq_openid = getIntent().getStringExtra("qq_openid");
    con_request_conuin = getIntent().getStringExtra("con_request_conuin");
    con_request_conuin_secret = getIntent().getStringExtra("con_request_conuin_secret");
    con_request_conuintoken = getIntent().getStringExtra("con_request_conuintoken");
    con_request_isqqshow = getIntent().getStringExtra("con_request_isqqshow");
    // initGroup runs last because it needs windowWidth and the QQ extras read above, and the tab
    // names added in initView.
    initView();
    initData();
    initViewData();
    initEvent();
    initGroup();
  }

  public void initView()
  {
    myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
    myTopBar.back_layout.setVisibility(View.VISIBLE);
    // 顶部标签
    Top_nav_bean ibean = new Top_nav_bean();
    ibean.setName("手机号注册");
    topNavList.add(ibean);
    Top_nav_bean ibean1 = new Top_nav_bean();
    ibean1.setName("用户名注册");
    topNavList.add(ibean1);
  }

  public void initViewData()
  {

  }

  public void initData()
  {

  }

  public void initEvent()
  {

  }

  private void initGroup()
  {
    titleLayout = (LinearLayout) findViewById(R.id.title_lay);
    layout = (LinearLayout) findViewById(R.id.lay);
    View rigs_line = findViewById(R.id.rigs_line);

    mImageView = (ImageView) findViewById(R.id.img1);
    if (TeamUtils.isWhile())
    {
      mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
    }
    else
    {
      mImageView.setBackgroundColor(TeamUtils.getBaseColor());
    }
    mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.title_hotsl);
    mViewPager = (ViewPager) findViewById(R.id.pager);

    fragments = new ArrayList<Fragment>();
    PhoneRegisterFragment mPhoneRegisterFrag = new PhoneRegisterFragment();
    mPhoneRegisterFrag.setDataQQ(qq_openid, con_request_conuin, con_request_conuin_secret, con_request_conuintoken,
        con_request_isqqshow);
    NameRegisterFragment mNameRegisterFrag = new NameRegisterFragment();
    mNameRegisterFrag.setDataQQ(qq_openid, con_request_conuin, con_request_conuin_secret, con_request_conuintoken,
        con_request_isqqshow);
    // Exactly one mode on gives a single page with the indicator and divider hidden. Both on adds
    // both pages and builds the tabs. Neither on leaves the fragment list empty.
    if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_phone())
        && !"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_username()))
    {
      // 手机号注册
      fragments.add(mPhoneRegisterFrag);
      mImageView.setVisibility(View.GONE);
      rigs_line.setVisibility(View.GONE);
    }
    else if (!"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_phone())
        && "1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_username()))
    {
      // 用户名注册
      fragments.add(mNameRegisterFrag);
      mImageView.setVisibility(View.GONE);
      rigs_line.setVisibility(View.GONE);
    }
    else if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_phone())
        && "1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_username()))
    {
      // 两个都开启了
      mImageView.setVisibility(View.VISIBLE);
      rigs_line.setVisibility(View.VISIBLE);
      fragments.add(mPhoneRegisterFrag);
      fragments.add(mNameRegisterFrag);

      // The RadioGroup and its tabs exist only in this branch.
      myRadioGroup = new RadioGroup(this);
      myRadioGroup.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT));
      myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
      layout.addView(myRadioGroup);
      // 40dp converted to pixels; at a density of 3.0 this is 120px.
      int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
      // Each tab takes half the screen width; at 1080px wide each tab is 540px.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(windowWidth / 2, tabHeight, 17.0F);
      for (int i = 0; i < this.topNavList.size(); i++)
      {
        Top_nav_bean beCommon = this.topNavList.get(i);
        RadioButton radio = new RadioButton(this);
        radio.setButtonDrawable(android.R.color.transparent);
        radio.setLayoutParams(layoutParams); // 设置RadioButton的宽高等属性
        radio.setGravity(Gravity.CENTER);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Sequential ids starting at _id are what onCheckedChanged and onPageSelected use to
        // convert between tab and page.
        radio.setId(_id + i);// 设置RadioButton的id
        radio.setText("" + beCommon.getName());
        if (TeamUtils.isWhile())
        {
          radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), Color.parseColor("#4FA5F1")));
        }
        else
        {
          radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), TeamUtils.getBaseColor()));
        }
        radio.setTag(beCommon);
        // 2dp as pixels, 6px at density 3.0. It sizes the indicator under the first, pre-checked
        // tab.
        int indicatorHeight =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        if (i == 0)
        {
          radio.setChecked(true);
          mImageView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth / 2, indicatorHeight));
        }
        myRadioGroup.addView(radio);

      }
      myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
      {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {

          // The checked button's Top_nav_bean tag is read here, but only its position and id drive
          // the changes below.
          int radioButtonId = group.getCheckedRadioButtonId();
          // 根据ID获取RadioButton的实例
          RadioButton rb = (RadioButton) RegisterFragment_Acty.this.findViewById(radioButtonId);
          Top_nav_bean tag = (Top_nav_bean) rb.getTag();
          // 移动指示条
          AnimationSet animationSet = new AnimationSet(true);
          TranslateAnimation translateAnimation;

          // Slides horizontally from the previous tab's left edge to this one's. Moving from the
          // first tab to the second at 1080px wide goes from 0 to 540.
          translateAnimation =
              new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
          animationSet.addAnimation(translateAnimation);
          animationSet.setFillBefore(true);
          // Fill-after keeps the indicator drawn at the end offset once the 300ms animation
          // finishes.
          animationSet.setFillAfter(true);
          animationSet.setDuration(300);
          mImageView.startAnimation(animationSet);
          // 让ViewPager同步移动
          mViewPager.setCurrentItem(radioButtonId - _id);
          // The scroll view is scrolled to the new left edge minus the rdo2 dimension. The
          // indicator is then resized to the tab's width with a fixed height of 4 pixels.
          mCurrentCheckedRadioLeft = rb.getLeft();// 更新当前指示条距离左边的距离
          // 1.4让HorizontalScrollView同步移动
          mHorizontalScrollView.smoothScrollTo(
              (int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);

          // 1.5为移动的指示条重新设宽
          mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
        }
      });
    }
    else
    {
      mImageView.setVisibility(View.GONE);
      rigs_line.setVisibility(View.GONE);
    }

    // The adapter shares this fragments list. An empty list gives a pager with no pages.
    adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
    mViewPager.setAdapter(adapter);
    mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
  }

  /**
   * 当ViewPager中页面的状态发生改变时调用 页面滑动绑定RadioButton切换事件
   */
  private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener
  {
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
      try
      {
        Fragment f = fragments.get(position);
        // Calls onStart on the newly selected fragment directly. Any exception is printed, so the
        // tab sync below still runs.
        f.onStart();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      RadioButton radioButton = (RadioButton) findViewById(_id + position);
      // Clicking a RadioButton that is already checked does not change the check. So when this
      // page change came from a tab, the listener is not fired again, and the tab-to-pager-to-tab
      // cycle stops.
      radioButton.performClick();//执行单击操作
    }
  }

  /**
   * Serves the fragment instances built in initGroup by index instead of creating new ones. Its
   * count is the list size.
   */
  public class MyPagerAdapter extends FragmentStatePagerAdapter
  {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * With this constructor the list stays empty, so the adapter reports zero pages.
     */
    public MyPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments)
    {
      super(fragmentManager);
      this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int index)
    {
      return fragments.get(index);
    }

    @Override
    public int getCount()
    {
      return fragments.size();
    }
  }
}
