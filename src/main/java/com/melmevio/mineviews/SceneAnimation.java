package com.melmevio.mineviews;

import android.widget.ImageView;

/**
 * Plays frame images on an ImageView in a loop, one frame every duration ms, until setAnimFlag(false)
 */
public class SceneAnimation {

	private ImageView mView;
	private int[] mFrameRess;
	private int mDuration;
	private int mLastFrameNo;
	private boolean animFlag = true;

	public SceneAnimation(ImageView pView, int[] pFrameRess, int pDuration) {
		mView = pView;
		mFrameRess = pFrameRess;
		mDuration = pDuration;
		// Index of the last frame, after which play wraps to 0; the array needs at least one frame
		// for mFrameRess[0].
		mLastFrameNo = pFrameRess.length - 1;
		// DialogUtil hands in no view when its dialog was dismissed before it showed
		if (mView == null) {
			return;
		}
		mView.setImageResource(mFrameRess[0]);
		play(1);
	}

	private void play(final int pFrameNo) {
		// Each frame schedules the next one on the view; after setAnimFlag(false) the chain stops,
		// and setting it true again does not restart it.
		mView.postDelayed(new Runnable() {
			public void run() {
				if (!animFlag)
					return;
				mView.setImageResource(mFrameRess[pFrameNo]);
				if (pFrameNo == mLastFrameNo)
					play(0);
				else
					play(pFrameNo + 1);
			}
		}, mDuration);
	}

	public void setAnimFlag(boolean animFlag) {
		this.animFlag = animFlag;
	}
}
