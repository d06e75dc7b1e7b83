/*
 * Sends the current title, text, link and image through the social SDK's shared UMSocialService,
 * and also offers copy, message, collect and font-size actions. The constructor creates a Handler
 * and calls initShared, which registers the WEIXIN, WEIXIN_CIRCLE, QQ and QZONE handlers. Callers
 * then set shareTitile, shareNeiRong and shareLink, may call setUMImage and setBackSon, and
 * finally call myClick with an action id. Each share method replaces the controller's share media
 * before posting, so what gets posted is the content from the latest call.
 */
package com.brivotra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.pridaLio.ConstString;
import com.brivotra.dialog.info.ShareCallBack;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.myhttp.NetHelp;
import com.cyvimex.linquanbbs.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareUtils implements ShareCallBack {
    private String appID = ConstString.WX_appID;
    private String qqAppID = ConstString.QQ_appID;
    private String qqApppKey = ConstString.QQ_appKey;
    private String appSecret = ConstString.WX_appSecret;
    private Context context;
    private Handler mHandler;
    /**
     * A single service instance taken by its descriptor string. Each share method writes its
     * content into it, so one share's content is overwritten by the next.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Public share text that is read when a share runs. Callers must assign these fields before
     * myClick, or the placeholder values are sent.
     */
    public String shareTitile = "帖子标题";
    public String shareNeiRong = "帖子内容";
    public String shareLink = "https://www.baidu.com/";


    private UMWXHandler wxHandler;
    private UMWXHandler wxCircleHandler;
    /**
     * The image used by the WEIXIN, WEIXIN_CIRCLE, QQ and QZONE shares. initShared sets it to the
     * share_icon drawable, and setUMImage can replace it.
     */
    private UMImage image;
    private ShareCallBack_Son sharedSon;
    private URLDecoder decoder;

    /**
     * context must be an Activity, because initShared casts it for the QQ handlers; any other
     * Context throws ClassCastException. new Handler() needs a Looper on the constructing thread.
     */
    public ShareUtils(Context context) {
        this.context = context;
        mHandler = new Handler();
        initShared();
    }

    public void setBackSon(ShareCallBack_Son sharedSon) {
        this.sharedSon = sharedSon;
    }

    /**
     * The URL is percent-decoded first, so a%2Fb.png becomes a/b.png. If decoding throws, the
     * previous image is kept.
     */
    public void setUMImage(String shareUrl) {
        try {
            String shareImageUrl = URLDecoder.decode(shareUrl, "UTF-8");
            image = new UMImage(context, shareImageUrl);

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    private void initShared() {
        image = new UMImage(context, R.drawable.share_icon);

        // 添加微信平台
        wxHandler = new UMWXHandler(context, appID, appSecret);
        // The friend share and the circle share use two separate handlers with the same app id and
        // secret; only the second is marked with setToCircle.
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        wxCircleHandler = new UMWXHandler(context, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加qq
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, qqAppID, qqApppKey);
        if (qqSsoHandler != null) {
            qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
            qqSsoHandler.addToSocialSDK();
        }
        //添加qq空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, qqAppID, qqApppKey);
        if (qZoneSsoHandler != null) {
            qZoneSsoHandler.addToSocialSDK();
        }
        // Turns off the SDK's own toast messages; this class shows its own toasts instead.
        mController.getConfig().closeToast();
    }

    /**
     * 给只能分享的view设置点击事件
     *
     * @param shareId
     */
    public void myClick(int shareId) {
        // Ids 1 to 10 map to actions. Ids 7 (copy) and 9 (message) skip the network check, and an
        // unknown id does nothing.
        switch (shareId) {
            case 1:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                sinaShare();
                break;
            case 2:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                wechat();
                break;
            case 3:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                wechatFriendsCircle();
                break;
            case 4:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                qqShared();
                break;
            case 5:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                qqZoneShared();
                break;
            case 6:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                collect();
                break;
            case 7:
                copyUrl();
                break;
            case 8:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                fonetSize();
                break;
            case 9:
                Message();
                break;
            case 10:
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(context, context.getResources().getText(R.string.erro_no_net).toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows a fixed success toast after a 500 ms sleep on a new thread; the toast is
                // posted back through mHandler to the thread that built this object. No request is
                // sent here.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                            mHandler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
        }
    }

    //新浪
    @Override
    public void sinaShare() {
        // This share always uses the share_icon drawable instead of the image from setUMImage. Its
        // text is the title joined directly to the link, with no separator.
        this.mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(shareTitile + shareLink);
        UMImage umImage =new UMImage(context, R.drawable.share_icon);
        sinaContent.setShareImage(umImage);
        mController.setShareMedia(sinaContent);
        mController.postShare(context, SHARE_MEDIA.SINA, null);
    }

    //微信
    @Override
    public void wechat() {
        // Despite the variable name, this builds a WEIXIN friend share; title, text, link and the
        // current image are all set before posting.
        WeiXinShareContent circleMedia = new WeiXinShareContent();
        circleMedia.setTitle(shareTitile);
        circleMedia.setShareContent(shareNeiRong);
        circleMedia.setTargetUrl(shareLink);
        circleMedia.setShareImage(image);
        mController.setShareMedia(circleMedia);
        mController.postShare(context, SHARE_MEDIA.WEIXIN, null);
    }

    //微信朋友圈
    @Override
    public void wechatFriendsCircle() {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(shareTitile);
        circleMedia.setShareContent(shareNeiRong);
        circleMedia.setTargetUrl(shareLink);
        circleMedia.setShareImage(image);
        mController.setShareMedia(circleMedia);
        mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    // qq分享
    @Override
    public void qqShared() {
        // QQ and QZONE attach the image with setShareMedia rather than setShareImage.
        QQShareContent circleMedia = new QQShareContent();
        circleMedia.setTitle(shareTitile);
        circleMedia.setShareContent(shareNeiRong);
        circleMedia.setTargetUrl(shareLink);
        circleMedia.setShareMedia(image);
        mController.setShareMedia(circleMedia);
        mController.postShare(context, SHARE_MEDIA.QQ, null);

    }

    // qq空间分享
    @Override
    public void qqZoneShared() {
        QZoneShareContent circleMedia = new QZoneShareContent();
        circleMedia.setTitle(shareTitile);
        circleMedia.setShareContent(shareNeiRong);
        circleMedia.setTargetUrl(shareLink);
        circleMedia.setShareMedia(image);
        mController.setShareMedia(circleMedia);
        mController.postShare(context, SHARE_MEDIA.QZONE, null);

    }

    @Override
    public void Message() {
        // A send intent typed image/png that carries only an sms_body text extra. If no activity
        // handles it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/png");
        intent.putExtra("sms_body", shareNeiRong + shareLink);
        context.startActivity(intent);

    }

    @Override
    public void collect() {
        // Does nothing unless setBackSon has supplied a handler.
        if (sharedSon != null) {
            sharedSon.collect();
        }

    }

    @Override
    public void copyUrl() {
        // Copies shareLink only, not the title or text, then shows the success toast.
        ToolUtils.copy(shareLink, context);
        Toast.makeText(context, "链接复制成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void fonetSize() {
        // Like collect, does nothing until setBackSon is called.
        if (sharedSon != null) {
            sharedSon.fonetSize();
        }
    }
}
