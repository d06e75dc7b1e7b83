package com.brivotra.newbbs.adapter;

import android.app.Activity;

import com.brivotra.newbbs.bean.Bbs_theme_Bean;

import java.util.ArrayList;

/** threads of a forum shown with their pictures (picture mode of the forum) */
public class Bbs_pic_Adapter extends Bbs_theme_Adapter {

	public Bbs_pic_Adapter(Activity activity, ArrayList<Bbs_theme_Bean> data) {
		super(activity, data);
		// Set after super(), so it takes effect from the first getView on.
		showPics = true;
	}
}
