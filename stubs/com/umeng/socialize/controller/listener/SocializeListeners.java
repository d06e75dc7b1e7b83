/*
 * Stand-in for the Umeng Social (share and sign-in) SDK, a service not available here: nothing is shared.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity);
	}
}
