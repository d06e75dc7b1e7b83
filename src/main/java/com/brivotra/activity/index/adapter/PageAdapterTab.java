/*
 * Defines the index screen's tabs, pairing each tab position with the fragment class to show and
 * the string resource for its title. fragmentId is always set equal to tabIndex.
 */
package com.brivotra.activity.index.adapter;

import android.support.v4.app.Fragment;

import com.brivotra.activity.index.fragment.LocationFragment;
import com.brivotra.activity.index.fragment.NewSomeThingFragment;
import com.cyvimex.linquanbbs.R;

public enum PageAdapterTab {
    PAGE_TAB1(0, NewSomeThingFragment.class, R.string.index_one),
    PAGE_TAB2(1, LocationFragment.class, R.string.index_two);

    public final int tabIndex;
    public final Class<? extends Fragment> clazz;
    public final int resId;
    public final int fragmentId;

    private PageAdapterTab(int tabIndex, Class<? extends Fragment> clazz, int text) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        resId = text;
        fragmentId = tabIndex;
    }

    /**
     * Scans the constants in order and returns null for an index with no tab, so callers must
     * handle that case.
     */
    public static final PageAdapterTab fromTabIndex(int tabIndex) {
        for (PageAdapterTab type : PageAdapterTab.values()) {
            if (type.tabIndex == tabIndex) {
                return type;
            }
        }
        return null;
    }
}
