/*
 * Stand-in for the Umeng Social (share and sign-in) SDK, a service not available here: nothing is shared.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		final SocializeConfig config = new SocializeConfig();
		return new UMSocialService() {
			public SocializeConfig getConfig() {
				return config;
			}

			/** The share is refused as not authorised (-101): there is no sign-in service here. */
			public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
				if (listener != null) {
					listener.onStart();
					// This always reports -101 and posts nothing, whereas Umeng posts the share
					// and reports its real status.
					listener.onComplete(media, -101, null);
				}
			}

			// These setters ignore their arguments; Umeng's service keeps them for the next share.
			public void setAppWebSite(SHARE_MEDIA media, String url) {
			}

			public void setShareContent(String content) {
			}

			public void setShareImage(UMImage image) {
			}

			public void setShareMedia(QQShareContent content) {
			}

			public void setShareMedia(QZoneShareContent content) {
			}

			public void setShareMedia(SinaShareContent content) {
			}

			public void setShareMedia(CircleShareContent content) {
			}

			public void setShareMedia(WeiXinShareContent content) {
			}
		};
	}
}
