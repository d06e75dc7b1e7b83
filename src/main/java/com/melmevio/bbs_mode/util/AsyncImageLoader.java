package com.melmevio.bbs_mode.util;

import android.content.Context;

import com.brivotra.activity.piclist.MyPicDownSelf;

/**
 * Loads local pictures of the album in the background (MyPicDownSelf, soft reference cache)
 */
public class AsyncImageLoader extends MyPicDownSelf {

	public AsyncImageLoader(Context context) {
		super(context);
	}

	/**
	 * Lets callers in this package name the callback without the piclist package.
	 */
	public interface MyPicDownSelf_Callback extends com.brivotra.activity.piclist.MyPicDownSelf_Callback {
	}
}
