/*
 * Callback pair, yesReflush and noReflus, with no arguments or results.
 */
package com.melmevio.mineviews;

public interface PullNoReflush_Auto {
	public void yesReflush();
	public void noReflus();
}
