package com.brivotra.activity;

/**
 * Gives an icon resource for each page index below getCount().
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index}
	 */
	int getIconResId(int index);
   
    int getCount();
}
