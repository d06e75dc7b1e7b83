/*
 * Shows a two-tab screen: radio buttons sit over a ViewPager that holds a hot fragment and a new
 * fragment, and an underline image slides between the left and right halves of the screen.
 * onCreate reads the title and category id from the launching intent. initView then builds the
 * pager and swaps in a FixedSpeedScroller, and initEvent links the pager and the radio group so
 * that each one drives the other. Both listeners share the aniniFlag field and the
 * mCurrentCheckedRadioLeft offset to stay in step.
 */
package com.brivotra.games.acty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.games.fragment.Game_FenLei_Hot_Fragment;
import com.brivotra.games.fragment.Game_FenLei_New_Fragment;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.FixedSpeedScroller;
import com.brivotra.myviews.GameTopBarView;
import com.cyvimex.linquanbbs.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Game_Fenlei_ListActivity extends FragmentActivity {

    ArrayList<Fragment> fragments = null;
    PagerAdapter adapter = null;
    private FixedSpeedScroller mScroller;
    private GameTopBarView myTopBar;
    private ViewPager myPager;
    private RadioGroup sign_radio;
    private RadioButton rb_xsj, rb_zrn;
    private String titile = "";
    public int windowWidth = 0;
    /**
     * Public and static so it can be read without a reference to this activity; it holds what the
     * most recently created instance received, and is null when the intent has no "catid" extra.
     */
    public static String catid = "";
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private ImageView mImageView;// 横线图标
    private int mMyDuration = GameUtils.animTimes;// 只有点击item时候才设置这个属性，ViewPager缓慢间歇的滑动
    private boolean aniniFlag = true;//不需要动画的时候

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin theme is set before setContentView so the inflated layout picks up its
        // attributes.
        setTheme(new SkinSettingManager(this).getCurrentSkinRes());
        setContentView(R.layout.game_fenlei_list_acty);
        mCurrentCheckedRadioLeft = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Full screen width in pixels; the underline is half of it, so its two resting offsets are
        // 0 and windowWidth / 2.
        windowWidth = dm.widthPixels;
        titile = getIntent().getStringExtra("titile");
        catid = getIntent().getStringExtra("catid");
        initView();
        initEvent();
    }

    private void initView() {
        myPager = (ViewPager) findViewById(R.id.myPager);
        myTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
        sign_radio = (RadioGroup) findViewById(R.id.sign_radio);
        rb_zrn = (RadioButton) findViewById(R.id.rb_zrn);
        rb_xsj = (RadioButton) findViewById(R.id.rb_xsj);
        mImageView = (ImageView) findViewById(R.id.game_img);

        fragments = new ArrayList<>();
        fragments.add(new Game_FenLei_Hot_Fragment());
        fragments.add(new Game_FenLei_New_Fragment());

        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        myPager.setAdapter(adapter);

        // Converts 2dp to pixels for the underline height, e.g. 6 px at density 3; the width is
        // half the screen, e.g. 540 px on a 1080 px wide screen.
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(windowWidth / 2, lineHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mImageView.setLayoutParams(lp);

        // Replaces the ViewPager's private mScroller field by reflection so page changes go
        // through FixedSpeedScroller with an accelerating interpolator; if the lookup or set
        // throws, the exception is only printed and mScroller stays null, which is why the radio
        // listener null-checks it.
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(myPager.getContext(), new AccelerateInterpolator());
            mField.set(myPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myTopBar.top_title.setText(titile);
    }

    private void initEvent() {
        myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Animation animation = null;
                switch (position) {
                    case 0:
                        // Cleared before setChecked so that, if the check change reaches the radio
                        // listener, that listener does not call setCurrentItem back into the
                        // pager; the listener sets the flag to true again.
                        aniniFlag = false;
                        rb_zrn.setChecked(true);
                        rb_xsj.setChecked(false);
                        rb_zrn.setTextColor(Game_Fenlei_ListActivity.this.getResources().getColor(R.color.title_color));
                        rb_xsj.setTextColor(Game_Fenlei_ListActivity.this.getResources().getColor(R.color.game_text_gray1));
                        // TranslateAnimation deltas are relative to the view's laid-out position,
                        // which stays at the left edge, so this moves from the stored offset, e.g.
                        // 540, back to 0.
                        animation = new TranslateAnimation(
                                mCurrentCheckedRadioLeft, 0, 0f, 0f);
                        mCurrentCheckedRadioLeft = 0;
                        break;
                    // Any position other than 0 is treated as the second tab; with two fragments
                    // that is only position 1.
                    default:
                        aniniFlag = false;
                        rb_zrn.setChecked(false);
                        rb_xsj.setChecked(true);
                        rb_zrn.setTextColor(Game_Fenlei_ListActivity.this.getResources().getColor(R.color.game_text_gray1));
                        rb_xsj.setTextColor(Game_Fenlei_ListActivity.this.getResources().getColor(R.color.title_color));

                        // Slides from the stored offset to the right half, e.g. from 0 to 540 on a
                        // 1080 px screen, and stores 540 as the start of the next move.
                        animation = new TranslateAnimation(mCurrentCheckedRadioLeft, windowWidth / 2, 0f, 0f);
                        mCurrentCheckedRadioLeft = windowWidth / 2;
                        break;
                }
                // Fill-after keeps the underline drawn at its end position, because the animation
                // does not move the view's layout.
                animation.setFillAfter(true);
                animation.setDuration(GameUtils.animTimes);
                mImageView.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sign_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zrn:
                        // A user tap finds the flag true and pages with smooth scrolling; a check
                        // made from onPageSelected finds it false and leaves the pager alone.
                        if (aniniFlag) {
                            myPager.setCurrentItem(0, true);
                        }
                        aniniFlag = true;
                        if (mScroller != null) {
                            // Sets GameUtils.animTimes as the scroller duration; skipped when the
                            // reflection in initView failed.
                            mScroller.setmDuration(mMyDuration);
                        }
                        break;
                    case R.id.rb_xsj:
                        if (aniniFlag) {
                            myPager.setCurrentItem(1, true);
                        }
                        aniniFlag = true;
                        if (mScroller != null) {
                            mScroller.setmDuration(mMyDuration);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Serves the prebuilt fragment instances by index, so the pager shows the fragments of the
     * list given to the constructor.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        /**
         * Leaves the empty default list, so getCount returns 0 and the pager has no pages.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fragmentManager,
                              ArrayList<Fragment> fragments) {
            super(fragmentManager);
            // Keeps the caller's list object itself, so later changes to the activity's fragments
            // list are seen here.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            // Throws IndexOutOfBoundsException for an index outside the list; the pager asks only
            // for indexes below getCount.
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
