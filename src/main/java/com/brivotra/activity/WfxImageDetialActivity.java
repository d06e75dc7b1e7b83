/*
 * Shows, one at a time, the image files listed in WfxSendActivity.drrList, starting at the index
 * in the "position" extra; a missing or negative index closes the screen with a toast. Horizontal
 * flings step the index forward or back with wrap-around. setImg then decodes that file into a
 * fresh ImageToolView and recycles the previous bitmap. dispatchTouchEvent passes every touch to
 * the GestureDetector after normal dispatch.
 */
package com.brivotra.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ImageToolView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.io.File;

public class WfxImageDetialActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	private int position = -1;
	private LinearLayout myLin;
	private ImageToolView imageView;
	private Bitmap bmp = null;

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}


	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 150;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfximagedetial_acty);
		// Defaults to -1 when the extra is missing, which the check below rejects.
		position = getIntent().getIntExtra("position", -1);
		if(position<0){
			toastMy.toshow("图片地址不能为空!");
			myCloseActivity();
			return;
		}
		mGestureDetector = new GestureDetector(this);
		initAll();
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: a drag from x=500 to x=350 covers 150 px, more than 100, and with speed above
		// 150 px/s it moves to the next image.
		if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			if(WfxSendActivity.drrList.size()>1){
				position++;
				// Wraps forward: with 3 images, index 2 becomes 3, then 0.
				if (position >= WfxSendActivity.drrList.size()) {
					position = 0;
				}
				setImg();
			}
		} else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling right
			if(WfxSendActivity.drrList.size()>1){
				position--;
				if (position < 0) {
					// Wraps backward: index 0 becomes -1, then the last index.
					position =  WfxSendActivity.drrList.size()-1 ;
				}
				setImg();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.tv_submit.setVisibility(View.GONE);
		myLin = (LinearLayout) findViewById(R.id.myLin);
		setImg();
	}

	public void setImg() {
		if (StringUtils.isEmpty(WfxSendActivity.drrList.get(position))) {
			toastMy.toshow("亲!图片地址不能为空!");
		} else {
			if (new File(WfxSendActivity.drrList.get(position)).exists()) {
				// Recycles the old bitmap before decoding the next one, so two full bitmaps are
				// not held at once.
				if (bmp != null) {
					bmp.recycle();
					bmp = null;
					System.gc();
				}
				bmp = BitmapMyFacctory.getBitmapfromfile(WfxSendActivity.drrList.get(position));
				// Each image gets a new ImageToolView in place of the old one.
				myLin.removeAllViews();
				imageView=null;
				imageView = new ImageToolView(context);
				myLin.addView(imageView);
				imageView.setImageBitmap(bmp);
			} else {
				toastMy.toshow("亲!此张图片已被删除!");
			}
		}

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 让GestureDetector响应触碰事件
		boolean result = super.dispatchTouchEvent(ev);
		// The bitwise OR evaluates both sides, so the detector sees every event even when normal
		// dispatch already returned true.
		return result | mGestureDetector.onTouchEvent(ev);
	}
	
}
