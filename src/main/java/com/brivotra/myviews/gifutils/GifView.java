package com.brivotra.myviews.gifutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Shows a GIF from res (raw gif data); showAnimation() plays it, showCover() stops on its first frame. */
public class GifView extends View {
	public GifDecoder_No gifDecoder;
	private Bitmap currentImage;
	private int frameIndex = 0;
	private boolean animationRun = false;
	private int showWidth = -1;
	private int showHeight = -1;
	private Rect rect;

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			if (!animationRun || gifDecoder == null || gifDecoder.getFrameCount() < 2) {
				return;
			}
			frameIndex = (frameIndex + 1) % gifDecoder.getFrameCount();
			GifFrame frame = gifDecoder.getFrame(frameIndex);
			currentImage = frame.image;
			invalidate();
			postDelayed(this, frame.delay > 0 ? frame.delay : 100);
		}
	};

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifImage(int resId) {
		stopAnimation();
		if (gifDecoder != null) {
			gifDecoder.free();
		}
		gifDecoder = new GifDecoder_No(getResources().openRawResource(resId), null);
		frameIndex = 0;
		currentImage = gifDecoder.getImage();
		requestLayout();
		invalidate();
	}

	/** shows the picture scaled to width x height pixels */
	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
			rect = new Rect(0, 0, width, height);
			requestLayout();
		}
	}

	public void showAnimation() {
		stopAnimation();
		animationRun = true;
		if (gifDecoder != null && gifDecoder.getFrameCount() > 1) {
			int delay = gifDecoder.getFrame(frameIndex).delay;
			postDelayed(nextFrame, delay > 0 ? delay : 100);
		}
	}

	public void showCover() {
		stopAnimation();
		if (gifDecoder != null) {
			frameIndex = 0;
			currentImage = gifDecoder.getImage();
			invalidate();
		}
	}

	private void stopAnimation() {
		animationRun = false;
		removeCallbacks(nextFrame);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 1;
		int h = 1;
		if (showWidth > 0) {
			w = showWidth;
			h = showHeight;
		} else if (currentImage != null) {
			w = currentImage.getWidth();
			h = currentImage.getHeight();
		}
		w += getPaddingLeft() + getPaddingRight();
		h += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentImage == null || currentImage.isRecycled()) {
			return;
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		if (rect == null) {
			canvas.drawBitmap(currentImage, 0, 0, null);
		} else {
			canvas.drawBitmap(currentImage, null, rect, null);
		}
		canvas.restore();
	}
}
