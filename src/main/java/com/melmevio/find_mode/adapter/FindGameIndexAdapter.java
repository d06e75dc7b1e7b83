package com.melmevio.find_mode.adapter;

import android.support.v4.app.FragmentActivity;

import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;

/**
 * App list of the Discover tab: the rows, download states and buttons of FindIndexAdapter
 */
public class FindGameIndexAdapter extends FindIndexAdapter {

	public FindGameIndexAdapter(FragmentActivity activity, ArrayList<FindCommonBean> data) {
		// Adds no behaviour; the list goes straight to FindIndexAdapter.
		super(activity, data);
	}
}
