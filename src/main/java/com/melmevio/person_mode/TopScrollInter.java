/*
 * Single callback, onToppScroll, that receives a boolean flag and an int y.
 */
package com.melmevio.person_mode;

public interface TopScrollInter {

	public void onToppScroll(boolean b, int y);
}
