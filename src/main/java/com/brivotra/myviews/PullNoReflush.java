/*
 * Listener with two methods, noReflus and yesReflush, that every implementer must provide.
 */
package com.brivotra.myviews;

/**
 * 下拉刷新
 */
public interface PullNoReflush {

	public void noReflus();

	public void yesReflush();
}
