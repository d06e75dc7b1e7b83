/*
 * Base Fragment for tabs: subclasses must implement header and list resets, reload from the first
 * page, and data update, and can hold one TabBaseFramentListener set through the setter.
 */
package com.brivotra.activity.index.utils;

import android.support.v4.app.Fragment;

/**
 * 控制上拉 下拉的handler
 */
public abstract class TabBaseFragment extends Fragment{ 
	 public abstract  void resetHeaderView(int wh);
	 public abstract  void resetListViewState(int wh);
	 public abstract  void reloadFromFirstPage();
	 public abstract  void updateData();
	 public TabBaseFramentListener baseListener=null;
	 public void setTabBaseFramentListener(TabBaseFramentListener baseListener) {
			this.baseListener =baseListener;
		}	

}
