/*
 * Callback contract for reporting list scrolls, header scroll offsets and scroll adjustments, each
 * tagged with its pager position.
 */
package com.melmevio.person_mode.fragment;

import android.widget.AbsListView;

public interface ScrollTabHolder {  
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);  
    void adjustScroll(int scrollHeight);  
    void onHeaderScroll(boolean myView, int scrollY, int pagerPosition);
}
