/*
 * Shows a drawable through an image matrix that first fits the whole picture, centered. A pinch
 * then zooms it between 1x and 3x of that fit, and a one-finger drag moves it while zoomed. The
 * scale listener and onTouchEvent both change the shared matrix, mode and saveScale, and each
 * change passes through fixTranslation. fixTranslation clamps the translation and recomputes
 * onLeftSide and onRightSide, which a containing pager reads along with pagerCanScroll. fitImage
 * resets the state whenever the drawable or the view size changes, and does nothing until both are
 * known.
 */
package com.pridania.view.imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: pinch to zoom, drag when zoomed. onLeftSide/onRightSide tell the
 * ImageShowViewPager that the zoomed picture reached an edge, so the pager may turn.
 */
public class TouchImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	/** the picture touches the left / right edge of the view */
	public boolean onLeftSide = true;
	/**
	 * Both flags start true and fitImage sets them true again, so an unzoomed picture reports
	 * touching both edges.
	 */
	public boolean onRightSide = true;

	private Matrix matrix = new Matrix();
	private float[] values = new float[9];
	private int mode = NONE;
	private PointF last = new PointF();
	/**
	 * saveScale is relative to baseScale: 1 means the fitted size, and the drawn scale is
	 * baseScale times saveScale.
	 */
	private float saveScale = MIN_SCALE;
	private float baseScale = 1f;
	private float origWidth, origHeight;
	private int viewWidth, viewHeight;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				mode = ZOOM;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// factor is recomputed from the clamped scale so the matrix only gets the in-range
				// part of the gesture. At saveScale 2.8 a factor of 1.2 would reach 3.36, so
				// newScale becomes 3 and the applied factor about 1.07.
				float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, saveScale * factor));
				factor = newScale / saveScale;
				saveScale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The ViewPager may turn pages: the picture is not zoomed and no gesture is going on
	 */
	public boolean pagerCanScroll() {
		return mode == NONE && saveScale == MIN_SCALE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so a second pointer sets ZOOM before the switch
		// below; ACTION_DOWN resets the mode to DRAG.
		scaleDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(curr);
			mode = DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves only translate a zoomed picture, so at scale 1 the fitted picture stays
			// centered.
			if (mode == DRAG && saveScale > MIN_SCALE) {
				matrix.postTranslate(curr.x - last.x, curr.y - last.y);
				fixTranslation();
				last.set(curr);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		invalidate();
		// The superclass still gets the event for click handling, but true is always returned so
		// this view keeps receiving the rest of the gesture.
		super.onTouchEvent(event);
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	/** shows the whole picture centered */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0) {
			return;
		}
		int bmWidth = drawable.getIntrinsicWidth();
		int bmHeight = drawable.getIntrinsicHeight();
		// The smaller ratio makes the whole picture fit. A 1000 by 500 drawable in a 500 by 500
		// view gets baseScale 0.5, so it is drawn at 500 by 250 and moved down 125 to center it.
		baseScale = Math.min((float) viewWidth / bmWidth, (float) viewHeight / bmHeight);
		saveScale = MIN_SCALE;
		origWidth = baseScale * bmWidth;
		origHeight = baseScale * bmHeight;
		matrix.setScale(baseScale, baseScale);
		matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
		setImageMatrix(matrix);
		onLeftSide = true;
		onRightSide = true;
	}

	/** keeps the picture inside the view (centered when smaller) and updates the side flags */
	private void fixTranslation() {
		matrix.getValues(values);
		float transX = values[Matrix.MTRANS_X];
		float transY = values[Matrix.MTRANS_Y];
		float width = origWidth * saveScale;
		float height = origHeight * saveScale;
		float fixX = fixTrans(transX, viewWidth, width);
		float fixY = fixTrans(transY, viewHeight, height);
		matrix.postTranslate(fixX, fixY);
		transX += fixX;
		// A picture no wider than the view touches both sides. Otherwise a one pixel tolerance
		// counts an edge within a pixel as reached, which absorbs float rounding.
		onLeftSide = width <= viewWidth || transX >= -1;
		onRightSide = width <= viewWidth || transX + width <= viewWidth + 1;
	}

	/**
	 * Returns the extra shift to apply. Content smaller than the view is centered; otherwise trans
	 * is pulled into the range from viewSize minus contentSize up to 0, so no gap shows at either
	 * edge. For a view of 500, content of 800 and trans of -400, min is -300 and the shift is 100.
	 */
	private float fixTrans(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2 - trans;
		}
		float min = viewSize - contentSize;
		if (trans < min) {
			return min - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		return 0;
	}
}
