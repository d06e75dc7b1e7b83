/*
 * Copies a rectangle of the activity window into a bitmap and builds slide animations for that
 * copy. The four setters give the rectangle: left and top, then width and height in toX and toY.
 * They must be called before getBitmap and the animation getters, since all three read these
 * fields and every field starts at 0.
 */
package com.brivotra.newbbs.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * screenshot of a part of the window for the page turn animation: the shot slides up or down
 * and the handler is told when the animation is over
 */
public class Bbs_shot_Util {
	/**
	 * Length of the slide in milliseconds.
	 */
	private static final int DURATION = 500;

	private Handler handler;
	// left / top of the part and its width / height
	private int fromX;
	private int fromY;
	private int toX;
	private int toY;

	public Bbs_shot_Util(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Takes the decor view's drawing cache and crops it, returning null when no cache could be
	 * built. For example, a cache 1080 wide with fromX 100 and toX 1200 gives a width of min(1200,
	 * 980) = 980. The Math.max keeps the width and height at least 1.
	 */
	public Bitmap getBitmap(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = null;
		Bitmap cache = view.getDrawingCache();
		if (cache != null) {
			int width = Math.max(1, Math.min(toX, cache.getWidth() - fromX));
			int height = Math.max(1, Math.min(toY, cache.getHeight() - fromY));
			bmp = Bitmap.createBitmap(cache, fromX, fromY, width, height);
		}
		// The cache is released and caching switched back off after the crop, so the view does not
		// keep it.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		return bmp;
	}

	public Animation getUpAnim() {
		// Moves the view up by the rectangle's height, toY.
		return getAnim(-toY);
	}

	public Animation getDownAnim() {
		return getAnim(toY);
	}

	private Animation getAnim(int toYDelta) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, toYDelta);
		anim.setDuration(DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The handler gets message 0 when either slide ends.
				handler.sendEmptyMessage(0);
			}
		});
		return anim;
	}

	public void setFromX(int fromX) {
		this.fromX = fromX;
	}

	public void setFromY(int fromY) {
		this.fromY = fromY;
	}

	public void setToX(int toX) {
		this.toX = toX;
	}

	public void setToY(int toY) {
		this.toY = toY;
	}
}
