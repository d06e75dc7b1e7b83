/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to the SDK, which then calls
 * onReq for requests coming from WeChat and onResp for the outcome of the app's own login or share
 * request. onResp turns each outcome into a broadcast through the application context. An auth
 * code goes out under WeiXinLogin, and a response that is not an auth response counts as a
 * successful share. Cancel, denial or any other error code goes out under WeiXinLogin_erro with a
 * text in "result". The activity finishes after every response.
 */
package com.cyvimex.linquanbbs.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * @类名:WXEntryActivity
 * @功能描述:微信回调页面，处理微信登录授权与分享的返回结果
 */
public class WXEntryActivity extends WXCallbackActivity {
	private final String Tag = "WXEntryActivity_xmf";
	// IWXAPI 是第三方app和微信通信的openapi接口
	IWXAPI api;
	/**
	 * Broadcast action carrying the login auth code in the "code" extra; receivers register for
	 * this exact string.
	 */
	public static final String WeiXinLogin = "WeiXinLogin";
	/**
	 * Broadcast action for a cancelled, denied or other non-success response, with the reason text
	 * in the "result" extra.
	 */
	public static final String WeiXinLogin_erro = "WeiXinLogin_erro";
	private WeiXinBean wxBean = new WeiXinBean();
	/**
	 * Set in onCreate and cleared by the first onResp, so only one response per activity instance
	 * produces a broadcast; any later one just logs and finishes.
	 */
	private boolean flagshow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flagshow = true; // 是否该界面还正在
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, ConstString.WX_appID, false);
		// 将启动该界面的Intent交给微信SDK处理
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		try {
			LogTools.printLog(Tag, "getType() is:" + req.getType());
			switch (req.getType()) {
			case 3: // 微信请求App提供内容， 需要app提供内容后发送给微信
				goToGetMsg();
				break;
			case 4: // 微信发送内容给应用
				goToShowMsg((ShowMessageFromWX.Req) req);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// A failure here, such as a request whose class does not match its type, is logged
			// instead of escaping the SDK callback.
			e.printStackTrace();
			LogTools.printLog(Tag, "onReq is:" + e.toString());
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		try {
			String result = "";
			LogTools.printLog(Tag, "resp.errCode:" + resp.errCode);
			if (flagshow) {
				flagshow = false;
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK: // 发送成功
					result = "发送成功";
					String code = "";
					try {
						// The cast throws for any response that is not an auth response, and that
						// exception is what routes share results into the catch below.
						code = ((SendAuth.Resp) resp).code;
					} catch (Exception e) {
						// 不是授权响应，按分享成功处理
						LogTools.printLog(Tag, "onResp is:" + e.toString());
						Intent intent = new Intent();
						intent.setAction("broad_weixin_shares");
						AppApplication.getMyContext().sendBroadcast(intent);
						Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					LogTools.printLog(Tag, "code received:" + !StringUtils.isEmpty(code));
					// An empty code sends nothing here; the activity is still closed by the finish
					// after the try block.
					if (!StringUtils.isEmpty(code)) {
						wxBean.setCode(code);
						Intent updateIntent_end = new Intent();
						updateIntent_end.setAction(WeiXinLogin);
						updateIntent_end.putExtra("code", code);
						// Limiting the intent to this app's package keeps the auth code away from
						// other apps' receivers.
						updateIntent_end.setPackage(AppApplication.getMyContext().getPackageName());
						AppApplication.getMyContext()
								.sendBroadcast(updateIntent_end);
						finish();
					}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL: // 发送取消
					result = "发送取消";
					Intent updateIntent_end = new Intent();
					updateIntent_end.setAction(WeiXinLogin_erro);
					updateIntent_end.putExtra("result", result);
					AppApplication.getMyContext().sendBroadcast(
							updateIntent_end);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED: // 发送被拒绝
					result = "发送被拒绝";
					Intent updateIntent_end1 = new Intent();
					updateIntent_end1.setAction(WeiXinLogin_erro);
					updateIntent_end1.putExtra("result", result);
					AppApplication.getMyContext().sendBroadcast(
							updateIntent_end1);
					break;
				default: // 发送返回
					result = "发送返回";
					Intent updateIntent_end2 = new Intent();
					updateIntent_end2.setAction(WeiXinLogin_erro);
					updateIntent_end2.putExtra("result", result);
					AppApplication.getMyContext().sendBroadcast(
							updateIntent_end2);
					break;
				}
			}
			LogTools.printLog(Tag, "weixin is:" + result);
		} catch (Exception e) {
			e.printStackTrace();
			LogTools.printLog(Tag, "onResp is:" + e.toString());
		}
		// Reached for every response that did not return early, including ones skipped because
		// flagshow was already cleared.
		finish();
	}

	// 微信请求App提供内容， 需要app提供内容后发送给微信
	private void goToGetMsg() {
	}

	// 微信发送内容给应用，应用读取内容后记录到日志
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		try {
			WXMediaMessage wxMsg = showReq.message;
			// The cast assumes the shared object is a WXAppExtendObject; any other media type
			// throws and is only logged.
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

			StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
			msg.append("description: ");
			msg.append(wxMsg.description);
			msg.append("\n");
			msg.append("extInfo: ");
			msg.append(obj.extInfo);
			msg.append("\n");
			msg.append("filePath: ");
			msg.append(obj.filePath);

			LogTools.printLog("weixin --- msg is:" + msg);
		} catch (Exception e) {
			e.printStackTrace();
			LogTools.printLog(Tag, "goToShowMsg is:" + e.toString());
		}
	}
}
