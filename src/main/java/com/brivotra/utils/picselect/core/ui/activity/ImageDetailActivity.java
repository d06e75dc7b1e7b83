/*
 * Full-screen pager that previews a list of image paths and lets the user tick or untick the one
 * on screen, keeping a running count against a limit. startPage packs the selection, the paths, a
 * start index, a path prefix and the limit into the intent, and onCreate reads them back. Each
 * page is a fragment built from the prefix joined to the path. Whenever the pager's scroll state
 * changes, the check box and the n/total label are synced to the current page. The done button,
 * the back area, a pager click and the back key all return the selection as the photos extra.
 */
package com.brivotra.utils.picselect.core.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.picselect.core.ui.fragment.ImageDetailFragment;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImageDetailActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGE_CACHE = "image_cache";
    public static final String IMAGE_PREFIX = "image_prefix";
    /**
     * Result extra that is true when the done button closed the page and false when the back key
     * did; a click on the back area or the pager leaves it unset.
     */
    public static final String LAST_PAGE_FINISH = "finish";
    public static final String IMAGE_SELECTED_CACHE = "image_selected";
    /**
     * Intent key for the largest number of images that may be selected, stored in countImages.
     */
    public static final String IMAGE_COUNT = "count";
    public LinearLayout backLayout;//回退按钮
    private ViewPager mPager;
    private String imagePrefix;
    private ArrayList<String> list;
    private ImagePagerAdapter mAdapter;
    private Toast_Dialog_My toastMy = new Toast_Dialog_My(this);
    private TextView rightTextView;
    private int position;
    private int countImages;
    /**
     * Read from the intent, edited in place by the check box listener, and returned under photos.
     */
    private ArrayList<String> selectedList;
    private CheckBox checkBoxSelect;
    private TextView markView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_detail_view);
        position = getIntent().getIntExtra(IMAGE_POSITION, 0);
        countImages = getIntent().getIntExtra(IMAGE_COUNT,0);
        // selectedList and list must both be present in the intent, since the code below calls
        // methods on them without a null check.
        selectedList = (ArrayList) getIntent().getSerializableExtra(IMAGE_SELECTED_CACHE);
        list = (ArrayList<String>) getIntent().getSerializableExtra("image_cache");
        imagePrefix = getIntent().getStringExtra(IMAGE_PREFIX);
        rightTextView = (TextView) findViewById(R.id.tb_tv_right);
        rightTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextSize(14);
        // setDone can run before the pager exists because it reads only selectedList and
        // countImages.
        setDone();
        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        mAdapter = new ImagePagerAdapter(
                getSupportFragmentManager(), list.size());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setOnClickListener(this);
        mPager.setAdapter(mAdapter);
        // The page gap comes from the length_16 dimension, and two pages on each side of the
        // current one stay alive offscreen.
        mPager.setPageMargin((int) getResources()
                .getDimension(R.dimen.length_16));
        mPager.setOffscreenPageLimit(2);
        // The start page is set before the page listener is attached, and initCheckBox then syncs
        // the box and label to that page.
        mPager.setCurrentItem(position);
        mPager.setOnPageChangeListener(this);
        checkBoxSelect = (CheckBox) findViewById(R.id.check_box_select);
        markView = (TextView) findViewById(R.id.mark_view);
        initCheckBox();
        // This listener is attached after the first initCheckBox, so the initial setChecked does
        // not run it, but later calls from initCheckBox do whenever the box's state flips.
        checkBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The path is taken from the page showing now, not from where the box was last
                // set.
                String path = list.get(mPager.getCurrentItem());
                if(isChecked){
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, newOpts);// 此时返回bm为空
                    int w = newOpts.outWidth;
                    int h = newOpts.outHeight;
                    // A file whose header gives a side under 100 pixels is unticked and removed
                    // from the list.
                    if(w<100||h<100){
                        buttonView.setChecked(false);
                        selectedList.remove(path);
                        toastMy.toDialog("亲!图片尺寸不能低于100*100哦!");
                    }else{
                        // At the limit, a new path is refused and unticked, while an already
                        // selected path returns unchanged; setDone is skipped either way. With
                        // countImages 9 and 9 paths selected, ticking a tenth is reverted.
                        if(selectedList.size()>=countImages){
                            if(!selectedList.contains(path)){
                                toastMy.toDialog("亲!最多只能选择" + countImages + "张图片哦!");
                                buttonView.setChecked(false);
                            }
                            return;
                        }
                        // The contains check stops duplicates when initCheckBox ticks the box for
                        // a path that is already selected.
                        if(!selectedList.contains(path)){
                            selectedList.add(path);
                        }
                    }
                }else{
                    selectedList.remove(path);
                }
                setDone();
            }
        });
    }
    /**
     * Sets the box by whether the current path is in selectedList, and sets the label to the
     * one-based position over the total, so the third of ten images shows 3/10.
     */
    private void initCheckBox(){
        if(selectedList.contains(list.get(mPager.getCurrentItem()))){
            checkBoxSelect.setChecked(true);
        }else{
            checkBoxSelect.setChecked(false);
        }
        try {
            markView.setText((mPager.getCurrentItem() + 1) + "/" + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedList.clear();
    }

    /**
     * Page count is fixed from list.size() at creation; each page gets a new ImageDetailFragment
     * for imagePrefix joined to that page's path.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            ImageDetailFragment fragment = ImageDetailFragment
                    .newInstance(imagePrefix + list.get(position));
            return fragment;
        }

    }

    @Override
    public void onClick(View v) {
        // Each registered click returns RESULT_OK with the selection and closes the page; only the
        // done button also sets the finish flag to true.
        Intent i = new Intent();
        i.putExtra("photos", selectedList);
        if(v.getId()==R.id.tb_tv_right){
            i.putExtra(LAST_PAGE_FINISH, true);//true为点击完成按钮的标志
        }
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private void setDone() {
        // Label reads done with selected over limit, for example 完成(3/9), and the button is
        // disabled while nothing is selected.
        rightTextView.setText("完成(" + selectedList.size() + "/" + countImages +")");
        rightTextView.setEnabled(selectedList.size() > 0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set here, and super.onKeyDown then lets normal back handling close the
        // activity; other keys pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            Intent i = new Intent();
            i.putExtra("photos", selectedList);
            i.putExtra(LAST_PAGE_FINISH, false);//false为点击返回按钮的标志
            setResult(Activity.RESULT_OK, i);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The context must be an Activity because it is cast to call startActivityForResult, and the
     * caller gets the outcome under requestCode.
     */
    public static void startPage(Context activity, String imagePrefix,
                                 ArrayList<String> selectList, ArrayList<String> imgs, int index,
                                 int requestCode,int imageCounts) {
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra(ImageDetailActivity.IMAGE_SELECTED_CACHE, selectList);
        intent.putExtra(ImageDetailActivity.IMAGE_CACHE, imgs);
        intent.putExtra(ImageDetailActivity.IMAGE_POSITION, index);
        intent.putExtra(ImageDetailActivity.IMAGE_PREFIX, imagePrefix);
        intent.putExtra(ImageDetailActivity.IMAGE_COUNT, imageCounts);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs on each scroll-state change, including when a swipe settles, so the box and label
        // follow the new page.
        initCheckBox();
    }
}
