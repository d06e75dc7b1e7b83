/*
 * A TextView that strokes an arc over its text, starting at the top and sweeping clockwise by a
 * progress percentage. draw converts the percentage to degrees and invalidates. onDraw then paints
 * the arc after the text with the thin anti-aliased stroke set up in init.
 */
package com.pridania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

public class CircleTextView extends TextView {

	private Paint mPaint;
	private int sweepAngle;
	private Context mContext;
	public CircleTextView(Context context) {
		this(context, null);
	}

	public CircleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.mContext = context;
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(mContext.getResources().getColor(R.color.color_circle_text_view));
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void draw(int progress) {
		// Percent to degrees: 25 gives 90 and 100 gives a full 360; the cast truncates, so 33
		// gives 118.
		this.sweepAngle = (int) ((progress / 100.0) * 360);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int middleX = (getWidth() + getPaddingLeft() + getPaddingRight()) / 2;
		int middleY = (getHeight() + getPaddingTop() + getPaddingBottom()) / 2;
        
		
		
		Shader shader = new LinearGradient(2, 2, getWidth(), getWidth(), 
				mContext.getResources().getColor(R.color.orange), 0xFFE5E5E5,      
                Shader.TileMode.MIRROR);  
		
		
		// Both sides use the width, so the arc is circular whatever the height; the 2 px inset
		// keeps the 2 px stroke inside the view.
		RectF oval = new RectF(2 , 2, getWidth() + getPaddingLeft() + getPaddingRight() - 2, getWidth() + getPaddingLeft() + getPaddingRight() -2);
		// -90 puts the start at twelve o'clock, and a positive sweep runs clockwise on an Android
		// canvas.
		canvas.drawArc(oval, -90, sweepAngle, false, mPaint);

	}

}
