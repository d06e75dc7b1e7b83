/*
 * Turns quick vertical swipes on a WebView into page-change messages for a paged view and forwards
 * every scroll change to a ScrollInterface. On touch-down, onTouchEvent records the point, the
 * time and the viewport bottom. On touch-up it compares them and may post a Message to
 * pageupdateHandel whose Bundle holds "act" 0 (toward page 1) or 1 (toward pagecount). The
 * handler's owner shares currentpage, pagecount and tonext through the setters and must keep them
 * current. tonext must be true for a forward swipe to count, and each posted message clears it.
 */
package com.melmevio.mineviews;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class MyWebView extends WebView {
	
	public ScrollInterface mScrollInterface;
	boolean mIgnoreTouchCancel;
	private Handler pageupdateHandel;

	public Handler getPageupdateHandel() {
		return pageupdateHandel;
	}

	public void setPageupdateHandel(Handler pageupdateHandel) {
		this.pageupdateHandel = pageupdateHandel;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	private Context context;
	private ViewFlipper flipper;
	private TextView page;
	private int pagecount;
	private int currentpage;
	private boolean tonext;
	public MyWebView(Context context,ViewFlipper flipper,int currentpage,int pagecount,TextView page,Handler pageupdateHandel) {
		super(context);
		this.context = context;
		this.flipper=flipper;
		this.currentpage = currentpage;
		this.pagecount = pagecount;
		this.page=page;
		this.pageupdateHandel=pageupdateHandel;
	}
	
	
	public MyWebView(Context context,ViewFlipper flipper,int currentpage,int pagecount,TextView page) {
		super(context);
		this.context = context;
		this.flipper=flipper;
		this.currentpage = currentpage;
		this.pagecount = pagecount;
		this.page=page;
	}
	public MyWebView(Context context,ViewFlipper flipper,int currentpage,int pagecount) {
		super(context);
		this.context = context;
		this.flipper=flipper;
		this.currentpage = currentpage;
		this.pagecount = pagecount;
	}

	public boolean isTonext() {
		return tonext;
	}

	public void setTonext(boolean tonext) {
		this.tonext = tonext;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is called without a check, so setOnCustomScroolChangeListener must run
		// before any scroll or touch-down.
		mScrollInterface.onSChanged(l, t, oldl, oldt);
	} 
	
	public void setOnCustomScroolChangeListener(ScrollInterface t)  
    {  
        this.mScrollInterface = t;  
    } 
	
	public interface ScrollInterface  
    {  
        public void onSChanged(int l, int t, int oldl, int oldt);  
    } 
	
	private boolean hasMoved = false; //值为真表示手指在 容器内移动
	
	public void ignoreTouchCancel(boolean val) {
		mIgnoreTouchCancel = val;
	}

	public float downYValue;
	public long downTime;
	private long lastscall;
	private int downHeight;
	private int upHeight;
	private float lastTouchX;
	private float lastTouchY;
	@Override
	public boolean onTouchEvent(final MotionEvent evt) {
		boolean res = super.onTouchEvent(evt);

		final int action = evt.getAction();

		if (isClickable()) {
			switch (evt.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastTouchX = evt.getX();
				lastTouchY = evt.getY();
				downYValue=evt.getY();
				downTime=evt.getEventTime();
				// This is the viewport bottom in content coordinates; if it equals upHeight, the
				// content did not scroll during the gesture.
				downHeight=getHeight()+getScrollY();
				hasMoved = false;

				break;
			}

			case MotionEvent.ACTION_UP: {
				float x = evt.getX();
				float y = evt.getY();
				long upTime=evt.getEventTime();
				upHeight=getHeight()+getScrollY();
				float mLength = Math.abs(downYValue - y);
				long mTime=upTime-downTime;
				// Swallows an up that comes within 300 ms of the previous one. For example, with
				// ups at 1000 and 1200 ms the second pages nothing. The timestamp moves either
				// way, so rapid taps stay ignored.
				if((System.currentTimeMillis() - lastscall)<300){
					lastscall=System.currentTimeMillis();
					
					return true;
					}else{
						lastscall=System.currentTimeMillis();
					}
				// Backward swipe: the finger moved down more than 100 px in under 400 ms with no
				// scroll. upHeight equal to getHeight means scrollY is 0, so the content is at its
				// top. Example: y going from 200 to 350 in 250 ms gives a length of 150.
				if (downYValue < y && mLength > 100&&mTime<400
						&&downHeight==upHeight
						&&upHeight==getHeight()) {
					if (currentpage == 1) {
					
						return true;
					}
					tonext = false;
					Message message=new Message();
					Bundle bundle=new Bundle();
					bundle.putInt("act", 0);
					message.setData(bundle);
					// pageupdateHandel is set only by the six-argument constructor or the setter,
					// and must be set before a swipe.
					pageupdateHandel.sendMessage(message);
				}
				// A forward swipe makes no scroll check and relies only on the tonext flag set
				// through setTonext.
				if (downYValue > y && mLength > 100&&mTime<400&&tonext) {
					if (currentpage >= pagecount) {
						showTos("已到翻至最后一页");
						return true;
					}
					tonext = false;
					Message message=new Message();
					Bundle bundle=new Bundle();
					bundle.putInt("act", 1);
					message.setData(bundle);
					pageupdateHandel.sendMessage(message);
				}

				break;
			}
			case MotionEvent.ACTION_MOVE: {
				hasMoved = moved(evt);
				break;
			}

			}
		}

		// Reports the unchanged position at touch start, so the listener hears of each new
		// gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			onScrollChanged(getScrollX(), getScrollY(), getScrollX(),
					getScrollY());

		}
		
		// A cancel is reported as handled when ignoreTouchCancel(true) was set; otherwise a
		// clickable view always claims the event.
		return action == MotionEvent.ACTION_CANCEL && mIgnoreTouchCancel ? true
				: res || isClickable();

	}
	
	private void showTos(String sss){
		Toast.makeText(context, sss, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sticky: once the finger strays more than 10 px on either axis from the down point, this
	 * stays true until the next down resets hasMoved.
	 */
	private boolean moved(MotionEvent evt) {
		/**
		 * 当手指在 屏幕上时 容器内移动大于10个像素表示 在 容器里移动
		 */
		if (hasMoved
				|| Math.abs(evt.getX() - lastTouchX) > 10
				|| Math.abs(evt.getY() - lastTouchY) > 10) {

			return true;
		}
		return false;
	}

}
