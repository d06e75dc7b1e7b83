/*
 * Stand-in for the Umeng Social (share and sign-in) SDK, a service not available here: nothing is shared.
 */
package com.umeng.socialize.media;

import java.io.File;

import android.content.Context;

/**
 * No picture is ever loaded, because each constructor ignores its arguments; the SDK's image keeps
 * the picture to share.
 */
public class UMImage {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, File file) {
	}
}
