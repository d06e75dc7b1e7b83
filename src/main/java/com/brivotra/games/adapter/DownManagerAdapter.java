package com.brivotra.games.adapter;

import android.content.Context;

import com.melmevio.find_mode.adapter.FindManagerAdapter;
import com.melmevio.find_mode.entity.DownBean;

import java.util.ArrayList;

/** download list of the game centre: the same list as the find module's download manager */
public class DownManagerAdapter extends FindManagerAdapter {

	/**
	 * This adds nothing; all behaviour, including showType, comes from FindManagerAdapter.
	 */
	public DownManagerAdapter(Context context, ArrayList<DownBean> data, int showType) {
		super(context, data, showType);
	}
}
