/*
 * ViewPager that passes touch events to its paging logic only when mCurrentView allows it. That is
 * the case when the view reports the pager may scroll, when it is on its right side and the
 * horizontal offset is negative, or when it is on its left side and the offset is positive.
 * handleMotionEvent records the down point in last and returns the offset from it for move and up.
 * mCurrentView must be set before any touch arrives.
 */
package com.pridania.view.imageshow;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 只有当前的TouchImageView允许翻页，或者图片已滑到边缘时，才把触摸事件交给ViewPager处理
 */
public class ImageShowViewPager extends ViewPager {	


	/**
	 * Position of the first pointer at the last ACTION_DOWN. A move or up that arrives before any
	 * down would find it null.
	 */
	PointF last ;
	public TouchImageView mCurrentView;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    /**
     * 解析MotionEvent 返回当前手指相对按下位置的滑动距离
     * @param event
     */
    private float[] handleMotionEvent(MotionEvent event) {
    	// Returns null for down and for other actions. For example, down at x=100 and then a move
    	// to x=60 gives differ[0] = -40.
    	float[] differ = null;
   	 switch(event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
        	last= new PointF(event.getX(0),event.getY(0));
            break;
        case MotionEvent.ACTION_UP: case MotionEvent.ACTION_MOVE:
        	PointF curr = new PointF(event.getX(0), event.getY(0));
        	        	 differ = new float[]{curr.x - last.x, curr.y - last.y};
        	break;
        }
   	 
	return differ;
   
    }
    
    
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean res = false;
    	// Up is always passed to the superclass first, so the pager can finish a drag it started
    	// even when the checks below refuse the event.
    	if((ev.getAction() & MotionEvent.ACTION_MASK)== MotionEvent.ACTION_UP){
    		super.onTouchEvent(ev);
    	}
    
    	float[] diff = handleMotionEvent(ev);
        	    	
    		if(mCurrentView.pagerCanScroll()){
    			res=super.onTouchEvent(ev);
    		} else if (diff != null && mCurrentView.onRightSide &&  diff[0] < 0){//向右
    			res=super.onTouchEvent(ev);
    			
    		} else if (diff != null && mCurrentView.onLeftSide &&  diff[0] > 0){//向左
    			res=super.onTouchEvent(ev);
    			
    		} else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
    			// With no offset (down or any other action), the event still reaches the pager
    			// when the image is on either side.
    			res=super.onTouchEvent(ev);
    		}
        	
			return res;
    }

    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean res = false;
    	// Applies the same rules as onTouchEvent, here deciding whether the pager takes the
    	// gesture away from the image.
    	if((ev.getAction() & MotionEvent.ACTION_MASK)== MotionEvent.ACTION_UP){
    		super.onInterceptTouchEvent(ev);
    	}
    	float[] diff = handleMotionEvent(ev);
        	    	
    		if(mCurrentView.pagerCanScroll()){
    			res=super.onInterceptTouchEvent(ev);
    		} else if (diff != null && mCurrentView.onRightSide &&  diff[0] < 0){//向右
    			res=super.onInterceptTouchEvent(ev);
    			
    		} else if (diff != null && mCurrentView.onLeftSide &&  diff[0] > 0){//向左
    			res=super.onInterceptTouchEvent(ev);
    			
    		} else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
    			res=super.onInterceptTouchEvent(ev);
    		}
        	
			return res;
    }
    	
}
