/*
 * One decoded frame holding its bitmap, its display delay and a link to the next frame.
 */
package com.melmevio.mineviews;

import android.graphics.Bitmap;

public class GifFrame {
	
	public Bitmap image;
	
	public int delay;
	
	public GifFrame nextFrame=null;
	public GifFrame (Bitmap im,int del){
		image=im;
		delay=del;
		
	}
	
}
