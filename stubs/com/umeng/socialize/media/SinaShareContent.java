/*
 * Stand-in for the Umeng Social (share and sign-in) SDK, a service not available here: nothing is shared.
 */
package com.umeng.socialize.media;

/**
 * Every setter here drops its value, while the SDK's class keeps it for the share.
 */
public class SinaShareContent {

	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setTargetUrl(String url) {
	}

	public void setTitle(String title) {
	}
}
