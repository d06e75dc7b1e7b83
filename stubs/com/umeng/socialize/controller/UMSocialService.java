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

public interface UMSocialService {

	SocializeConfig getConfig();

	void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener);

	void setAppWebSite(SHARE_MEDIA media, String url);

	void setShareContent(String content);

	void setShareImage(UMImage image);

	void setShareMedia(QQShareContent content);

	void setShareMedia(QZoneShareContent content);

	void setShareMedia(SinaShareContent content);

	void setShareMedia(CircleShareContent content);

	void setShareMedia(WeiXinShareContent content);
}
