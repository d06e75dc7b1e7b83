/*
 * Callback a tab fragment uses to pass on list scroll positions and to ask for its scroll state to
 * be reset.
 */
package com.brivotra.activity.index.utils;

import android.widget.AbsListView;

/**
 * 控制上拉 下拉的handler
 */
public interface  TabBaseFramentListener { 
  public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount);
  public void restScrollState();
}
