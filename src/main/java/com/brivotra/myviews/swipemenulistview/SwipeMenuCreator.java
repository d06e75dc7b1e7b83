package com.brivotra.myviews.swipemenulistview;

/**
 * SwipeMenu's Creator
 */
public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);

}
