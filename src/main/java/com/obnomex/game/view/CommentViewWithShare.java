/*
 * Comment bar with a read-only field and a share icon. Tapping the field opens a bottom dialog
 * holding the real comment editor, and tapping the icon opens a chooser whose ShareInterface
 * callbacks post through the Umeng social SDK to WeChat, WeChat Moments, Sina Weibo, QZone or QQ,
 * or else start a send intent. Submit and close in the editor are forwarded to listeners set by
 * the host, which reports the outcome back through commentSucceed or commentFailed. Text, link and
 * image address are held in fields the host sets before sharing, and each share method builds new
 * platform content from them on one shared controller.
 */
package com.obnomex.game.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.convinient.util.Interface.ShareInterface;
import com.obnomex.game.Listener.CommentCloseListener;
import com.obnomex.game.Listener.CommentSubmitListener;
import com.obnomex.usecenter.view.BottomDialog;
import com.lidroid.xutils.BitmapUtils;
import com.brivotra.entity.SharedBean;
import com.brivotra.utils.LogTools;
import com.cyvimex.linquanbbs.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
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

import java.io.File;
import java.util.List;

@SuppressLint("InflateParams")
public class CommentViewWithShare extends RelativeLayout implements View.OnClickListener,ShareInterface{

	/**
	 * Content of the popup editor, inflated separately from the bar and shown only inside
	 * popupWindow.
	 */
	private View commentView;
	private BottomDialog popupWindow;
	private Context context;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * content is the title and text for WeChat, Sina and QQ; shareMessageContent is used for
	 * Moments, QZone and the send intent; url is the link target; URL is the image address turned
	 * into a file before sharing.
	 */
	private String content,url,URL,shareMessageContent;
	private List<SharedBean> list;
	/**
	 * The popup's editor, whose text is submitted; editText below is the bar field that only opens
	 * the popup.
	 */
	private EditText commentTV;
	public EditText editText;
	public ImageView shareView;
	private CommentSubmitListener commentListener;
	/**
	 * The close and submit clicks call this without a null check, so the host must set it before
	 * the popup is used.
	 */
	private CommentCloseListener closeListener;
	/**
	 * Stays null until the share icon is first tapped; cancel() dereferences it.
	 */
	private Dialog dialog;
	private SinaShareContent sinaShareContent;
	UMWXHandler wxCircleHandler ;
	UMWXHandler wxHandler;
	private UMImage umImage = null;
	BitmapUtils utils = null;
	private UMSocialService mService;
	String appID= ConstString.WX_appID;
	String appSecret= ConstString.WX_appSecret;
	String qqAppID=ConstString.QQ_appID;
	String qqApppKey=ConstString.QQ_appKey;
	
	/**
	 * mService is assigned this same instance in initView, so content set through either one lands
	 * on one controller.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	
	public CommentViewWithShare(Context context) {
		super(context);
		initView(context);
	}
	public CommentViewWithShare(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public CommentViewWithShare(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getShareMessageContent() {
		return shareMessageContent;
	}
	public void setShareMessageContent(String shareMessageContent) {
		this.shareMessageContent = shareMessageContent;
	}
	/**
	 * Replaces the activity cast from the context in initView. Handlers already registered keep
	 * the earlier activity, while setShareMediaImage builds its images with this one.
	 */
	public void setParenetActivity(Activity activity)
	{
	 this.activity=activity;	
	}

	private void initView(Context context) {
		utils=BitmapUtilsHelp.getImage(context);
		 wxHandler = new UMWXHandler(context, appID, appSecret);
	        wxHandler.addToSocialSDK();
	        wxCircleHandler = new UMWXHandler(context, appID, appSecret);
	        // A second handler with the same app id is switched to Moments, so both WeChat targets
	        // are registered.
	        wxCircleHandler.setToCircle(true);
	        wxCircleHandler.addToSocialSDK();	
		this.context=context;
		mService = mController;
		// The context must be an Activity, or this cast throws while the view is being
		// constructed.
		activity=(Activity) context;
		inflater=LayoutInflater.from(context);
		inflater.inflate(R.layout.comment_view_bar, this);
		// 对qq，qqzone进行授权
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
				qqAppID, qqApppKey);
		if (qqSsoHandler != null) {
			qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
			qqSsoHandler.addToSocialSDK();
		}
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				activity, qqAppID, qqApppKey);
		if (qZoneSsoHandler != null) {
			qZoneSsoHandler.addToSocialSDK();
		}
		editText=(EditText) findViewById(R.id.comment_comment_tv);
		shareView=(ImageView) findViewById(R.id.comment_share_im);
		// Making the bar field unfocusable with no input type and no key listener means a tap
		// produces only a click, which opens the popup editor instead of a keyboard.
		editText.setFocusable(false);
		editText.setInputType(InputType.TYPE_NULL);
		editText.setKeyListener(null);
		editText.setOnClickListener(this);
		shareView.setOnClickListener(this);
		// Needs the inflater set above, and must run before any click can reach the popup or
		// commentTV.
		initQuickCommentView();
		addWXPlatform();
		addQQQZonePlatform();
		setShareContent();
	}


	/**
	 * 设置分享的内容
	 */
	private void setShareContent() {

		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 新浪微博
		sinaShareContent = new SinaShareContent();

		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能-微信。http://www.umeng.com/social");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("http://www.umeng.com/social");
		// Installs a default WeChat media; wechat() replaces it with content built from the fields
		// before posting.
		mController.setShareMedia(weixinContent);
		

	}


	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, appID, appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appID,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	
	/**
	 * @功能描述 : 添加qq平台分享
	 */
	private void addQQQZonePlatform() {
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
				qqAppID, qqApppKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
		qqSsoHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				activity, qqAppID, qqApppKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void initQuickCommentView() {
		// Inflated with a null root, so the editor is not attached to the bar and lives only
		// inside the BottomDialog.
		commentView = inflater.inflate(R.layout.comment_view, null);
		ImageView cancleBtn = (ImageView) commentView
				.findViewById(R.id.comment_close_im);
		ImageView submitBtn = (ImageView) commentView
				.findViewById(R.id.comment_submit_im);
		commentTV = (EditText) commentView.findViewById(R.id.comment_tv);
		cancleBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		popupWindow = new BottomDialog(commentView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.popup_in_out);
        // Dismissing by touching outside does nothing extra, so closeListener is reached only
        // through the close and submit buttons.
        popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				
				
			}
		});
	}

	public void showQuickCommentView()
	{
		// editText serves only as the anchor supplying the window; the popup itself is pinned to
		// the bottom centre.
		popupWindow.showAtLocation(editText,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popkeyBoard(editText);
	}
	private void popkeyBoard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) view
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state, so it brings the keyboard up only
		// when it was hidden.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		view.requestFocus();
	}
	@Override
	public void onClick(View v) {
		
		// One listener serves four views: close and submit come from the popup, while the field
		// and the share icon come from the bar.
		switch (v.getId()) {
		case R.id.comment_close_im:
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			XYLog.i("MainActivity", "msg"+commentTV.getText()+"----");
			// The keyboard was raised with SHOW_FORCED, so it is hidden explicitly with the
			// editor's window token before the popup is dismissed.
			imm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
			popupWindow.dismiss();
			closeListener.close();
			break;
		case R.id.comment_comment_tv:
			
			showQuickCommentView();
			
			break;
		case R.id.comment_submit_im:

			// Without a submit listener the tap is ignored. With one, the popup stays open until
			// commentSucceed clears and dismisses it, so after commentFailed the typed text is
			// still there for a retry.
			if (commentListener!=null) {
				InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				XYLog.i("MainActivity", "msg"+commentTV.getText()+"----");
				imm1.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
				commentListener.commentSubmit(commentTV.getText().toString());
				closeListener.close();
				
			}
			
			break;
		case R.id.comment_share_im:
			
			// A new chooser is built on each tap from the current list, with this view receiving
			// its callbacks, and it is kept in dialog so cancel() can close it.
			dialog = DialogUtil.getInstance().DiaLog(context,this,list);
			dialog.show();
			
			break;
			
		default:
			break;
		}
		
	}
	public List<SharedBean> getList() {
		return list;
	}
	public void setList(List<SharedBean> list) {
		this.list = list;
	}
	public void commentSucceed() {
		
		// Clearing the text means the next time the popup opens, it starts empty.
		commentTV.setText("");
		popupWindow.dismiss();
		Toast.makeText(context, "评论成功!", Toast.LENGTH_SHORT).show();
	}
	public void commentFailed() {
		Toast.makeText(context, "评论失败，请重新发送!", Toast.LENGTH_SHORT).show();
	}
	public void setShareContent(String shareContent) {
		// Applies to the shared controller; the platform methods below install their own platform
		// content on that same controller before posting.
		mService.setShareContent(shareContent);
	}
	public void setShareMediaImage(String imgUrl) {
		mService.setShareImage(new UMImage(activity, imgUrl));
	}
	public void setShareMediaImage(int drawable) {
		mService.setShareImage(new UMImage(activity, drawable));
	}
	public CommentSubmitListener getCommentListener() {
		return commentListener;
	}
	public void setCommentListener(CommentSubmitListener commentListener) {
		this.commentListener = commentListener;
	}
	public CommentCloseListener getCloseListener() {
		return closeListener;
	}
	public void setCloseListener(CommentCloseListener closeListener) {
		this.closeListener = closeListener;
	}
	@Override
	public void cancel() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		
	}
	@Override
	public void Message() {
		
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);

		// Only when URL is set is the image file attached as the stream; sms_body carries
		// shareMessageContent either way.
		sendIntent.setType("image/png");
		// 这里需要写入图片的地址
		if (!TextUtils.isEmpty(URL)) {
			File file = utils.getBitmap(URL, null);
			Uri u = Uri.fromFile(file);
			sendIntent.putExtra(Intent.EXTRA_STREAM, u);
		}
		sendIntent.putExtra("sms_body", shareMessageContent);
		context.startActivity(sendIntent);
	}
	@Override
	public void collect() {
		
		// Forwards to the submit listener, so collecting requires setCommentListener to have been
		// called.
		commentListener.collect();
	}
	public ImageView getShareView() {
		return shareView;
	}
	public void setShareView(ImageView shareView) {
		this.shareView = shareView;
	}
	@Override
	public void wechat() {
		XYLog.i("url", url+"-----");
		// With an image address, utils supplies a File for it; otherwise the launcher icon is
		// used, and every share method below repeats this choice.
		if (!TextUtils.isEmpty(URL)) {
			File file = utils.getBitmap(URL, null);
			umImage = new UMImage(context, file);
		} else {
			umImage = new UMImage(context, com.quanonix.one.R.drawable.ic_launcher);
		}
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent
				.setShareContent(content);
		weixinContent.setTitle(content);
		weixinContent.setShareImage(umImage);
		weixinContent.setTargetUrl(url);
		// The media must be on the controller before postShare, because the same controller
		// carries content for every platform.
		mController.setShareMedia(weixinContent);

		mController.postShare(context, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1,
							SocializeEntity arg2) {
						// 200 means success. Any other code is shown in the toast, and -101 also
						// gets a no-authorization note, giving for example "分享失败[-101] 没有授权".
						if (arg1 == 200) {
							Toast.makeText(context, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (arg1 == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(context,
									"分享失败[" + arg1 + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		
		
		
	}
	@Override
	public void wechatFriendsCircle() {
		if (!TextUtils.isEmpty(URL)) {
			File file = utils.getBitmap(URL, null);
			umImage = new UMImage(context, file);
		} else {
			umImage = new UMImage(context, com.quanonix.one.R.drawable.ic_launcher);
		}
		CircleShareContent circleMedia = new CircleShareContent();
		// Moments, unlike wechat(), uses shareMessageContent as both text and title.
		circleMedia.setShareContent(shareMessageContent);
		circleMedia.setTitle(shareMessageContent);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(umImage);
		mController.setShareMedia(circleMedia);

		
		mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1,
							SocializeEntity arg2) {
						if (arg1 == 200) {
							Toast.makeText(context, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (arg1 == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(context,
									"分享失败[" + arg1 + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						Toast.makeText(context, "开始分享.",
								Toast.LENGTH_SHORT).show();
					}
				});
		
	}
	@Override
	public void sinaShare() {
		if (!TextUtils.isEmpty(URL)) {
			File file = utils.getBitmap(URL, null);
			umImage = new UMImage(context, file);
		} else {
			umImage = new UMImage(context, com.quanonix.one.R.drawable.ic_launcher);
		}
		// The Sina SSO handler is set again here, so the share does not depend on setShareContent
		// having run earlier.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		SinaShareContent content = new SinaShareContent();
		content.setTitle(this.content);
		content.setShareContent(this.content + url);
		content.setTargetUrl(url);
		content.setShareImage(umImage);
		mController.setAppWebSite(SHARE_MEDIA.SINA, url);
		mController.setShareMedia(content);
		

		
		mController.postShare(context, SHARE_MEDIA.SINA,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						
						Toast.makeText(context, "开始分享.",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1,
							SocializeEntity arg2) {
						if (arg1 == 200) {
							Toast.makeText(context, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (arg1 == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(context,
									"分享失败[" + arg1 + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		
		
	}
	public Dialog getDialog() {
		return dialog;
	}
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void qqZoneShared() {
		if (!TextUtils.isEmpty(URL)) {
			File file = utils.getBitmap(URL, null);
			umImage = new UMImage(context, file);
		} else {
			umImage = new UMImage(context, com.quanonix.one.R.drawable.ic_launcher);
		}
		QZoneShareContent circleMedia = new QZoneShareContent();
		circleMedia.setShareContent(shareMessageContent);
		circleMedia.setTargetUrl(url);
		LogTools.printLog("xmf", "shareMessageContent is:"+shareMessageContent);
		LogTools.printLog("xmf", "url is:"+url);
		circleMedia.setTitle(shareMessageContent);
		// The image goes in through setShareMedia here, unlike the setShareImage used for WeChat
		// and Sina.
		circleMedia.setShareMedia(umImage);
		mController.setShareMedia(circleMedia);
		
		// A null listener means QZone posts produce no start or result toast.
		mController.postShare(context, SHARE_MEDIA.QZONE, null);
		
	}
	@Override
	public void qqShared() {
		
		if (!TextUtils.isEmpty(URL)) {
			File file = utils.getBitmap(URL, null);
			umImage = new UMImage(context, file);
		} else {
			umImage = new UMImage(context, com.quanonix.one.R.drawable.ic_launcher);
		}

		QQShareContent circleMedia = new QQShareContent();
		// QQ uses content, not shareMessageContent, for both text and title; like QZone it posts
		// without a result listener.
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setTitle(content);
		
		circleMedia.setShareMedia(umImage);
		mController.setShareMedia(circleMedia);
		
		mController.postShare(context, SHARE_MEDIA.QQ, null);
		
	}
}
