/*
 * Callback reporting a GIF parse status together with a frame index.
 */
package com.melmevio.mineviews;

public interface GifAction {
	public void parseOk(boolean parseStatus,int frameIndex);
}
