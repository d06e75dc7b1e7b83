/*
 * Abstract callback that moves a header by an int amount; an instance can hold another instance as
 * its listener.
 */
package com.brivotra.activity.index.utils;

/**
 * 控制上拉 下拉的handler
 */
public abstract class IndexScrollTop {
	public IndexScrollTop indexScrollListener=null;	
	public void setIndexScrollTopListener(IndexScrollTop indexScrollListener) {
		this.indexScrollListener =indexScrollListener;
	}
	public abstract void moveHeader(int wh);
}
