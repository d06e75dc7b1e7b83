package com.brivotra.newbbs.acty;

import android.os.Bundle;

import com.melmevio.bbs_mode.activity.BbsPostDetailActy;

/** thread detail: the screen of BbsPostDetailActy, started with the thread id as int or String */
public class Bbs_Detial_Web_Acty extends BbsPostDetailActy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BbsPostDetailActy reads "tid" as String
		if (getIntent().getExtras() != null) {
			Object tid = getIntent().getExtras().get("tid");
			if (tid != null) {
				// An int 123 becomes "123". It is converted before super.onCreate so the parent
				// sees a String.
				getIntent().putExtra("tid", String.valueOf(tid));
			}
		}
		super.onCreate(savedInstanceState);
	}
}
