/*
 * Drives the account screens through Robolectric against the local server at server.getBase(), and
 * checks what the screens show and what the server stored. Most tests start from the home screen's
 * Me tab (btn5), fill fields with type(), tap, then wait with waitMessage() or
 * waitUntilFinished(). Both poll for up to 10 s, calling Jobs.settle between checks. A child
 * screen's result is handed back by hand with receiveResult, because Robolectric does not deliver
 * it by itself. state(), read through user() and str(), gives the server's JSON: a users array and
 * an sms_codes object keyed by mobile. That lets tests read codes and saved fields directly.
 */
package com.melmevio.person_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.Tools.UtilTool.Util;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.near.acty.Near_wshInfoActy;
import com.brivotra.userutils.User_WeiXin_Activity;
import com.cyvimex.linquanbbs.R;
import com.cyvimex.linquanbbs.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonBindPhoneActy;
import com.melmevio.person_mode.activity.PersonChangePasswordActy;
import com.melmevio.person_mode.activity.PersonChangePhoneActy;
import com.melmevio.person_mode.activity.PersonFindPasswordActy;
import com.melmevio.person_mode.activity.PersonModifySignActy;
import com.melmevio.person_mode.activity.PersonMyDataActy;
import com.melmevio.person_mode.activity.PersonMyWalletActy;
import com.melmevio.person_mode.activity.PersonWebviewShowActy;
import com.melmevio.person_mode.activity.RegisterFragment_Acty;
import com.obnomex.usecenter.acty.AgreementActy;
import com.obnomex.usecenter.acty.SafetyVerifyActy;
import com.obnomex.usecenter.acty.View_info_login_Other;
import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/** Jobs 44-53: log in (name, WeChat, QQ), register (name, phone), recover and change the password, profile, phone, wallet. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the forms show all their rows
@Config(qualifiers = "h1000dp")
public class AccountJobsTest extends Jobs {

	// 44
	@Test
	public void logInFromTheMeTabShowsTheUserAndCredits() throws Exception {
		IndexPageActivity home = Jobs.home();
		tap(home.findViewById(R.id.btn5));
		LoginActivity login = (LoginActivity) next();
		// Empty fields are refused before any request, so the toast is checked at once without
		// waiting.
		tap(login.findViewById(R.id.login_btn));
		assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
		// A wrong password needs a server answer, hence waitMessage instead of an immediate toast
		// check.
		logIn(login, "林泉小编", "wrong88");
		waitMessage(login, "用户名或密码错误");
		logIn(login, "林泉小编", "admin888");
		// The login screen finishing is the sign of success; a refused log-in would leave it open
		// and time out with the last toast in the message.
		waitUntilFinished(login);
		// The Me tab is expected to show the user only after home goes through the pause-to-resume
		// cycle it gets when the login screen closes.
		comeBack(home);
		Jobs.waitFor(home, "总积分:376");
		Jobs.waitFor(home, "林泉小编");
		Jobs.waitFor(home, "用心做好林泉社区");
		Jobs.waitFor(home, "管理员");
		assertEquals(server.getBase() + "/img/avatar1.png", AppApplication.getUserItem().getAvatar());
		// No stored account may keep the typed password; with no stored accounts the loop passes
		// trivially.
		for (UserItem account : AppApplication.getUserItems()) {
			assertFalse(account.getUsername(), "admin888".equals(account.getPassword()));
		}
	}

	// 44: errcode -499
	@Test
	public void aSecurityQuestionIsAskedAndItsRightAnswerLogsIn() throws Exception {
		IndexPageActivity home = Jobs.home();
		tap(home.findViewById(R.id.btn5));
		LoginActivity login = (LoginActivity) next();
		// This account's log-in is answered with a security question, so the next screen is the
		// verify screen and the login screen stays open.
		logIn(login, "问答君", "safe123");
		SafetyVerifyActy verify = (SafetyVerifyActy) next();
		tap(verify.findViewById(R.id.asv_ll_question));
		// Picks the first question of the alert dialog; the next line asserts its text is shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Jobs.text(verify, "母亲的名字");
		type(verify.getWindow().getDecorView(), R.id.asv_et_answer, "李梅");
		tap(verify.findViewById(R.id.tb_tv_right));
		waitMessage(verify, "安全提问回答错误");
		type(verify.getWindow().getDecorView(), R.id.asv_et_answer, "王芳");
		tap(verify.findViewById(R.id.tb_tv_right));
		waitUntilFinished(verify);
		assertEquals("auth-0050-wenda", AppApplication.getUserItem().getAuth());
		assertEquals("问答君", AppApplication.getUserItem().getUsername());
		for (UserItem account : AppApplication.getUserItems()) {
			assertFalse(account.getUsername(), "safe123".equals(account.getPassword()));
		}
	}

	// 45
	@Test
	public void weChatRegistersANicknameOnFirstUseAndLogsInAfterwards() throws Exception {
		// https://api.weixin.qq.com goes to the stand-in (stubs/hosts) on its plain port
		Protocol.registerProtocol("https", new Protocol("https", new DefaultProtocolSocketFactory(), 80));
		try {
			IndexPageActivity home = Jobs.home();
			// Registers a package named com.tencent.mm with the shadow package manager so the app
			// finds WeChat installed before offering the WeChat log-in.
			PackageInfo weChat = new PackageInfo();
			weChat.packageName = "com.tencent.mm";
			shadowOf(home.getPackageManager()).installPackage(weChat);
			tap(home.findViewById(R.id.btn5));
			LoginActivity login = (LoginActivity) next();
			tap(login.findViewById(R.id.weixinLogin));
			// Stands in for the WeChat app's callback; the nickname screen follows only on first
			// use of this code.
			weChatAnswers("code-oWx50001");
			User_WeiXin_Activity nickname = (User_WeiXin_Activity) next();
			// The nickname field is prefilled from the server's answer, and the test replaces it
			// before saving.
			assertEquals("泉边微风", ((EditText) nickname.findViewById(R.id.info_mail)).getText().toString());
			type(nickname.getWindow().getDecorView(), R.id.info_mail, "泉边老友");
			tap(nickname.findViewById(R.id.right_txt_layout));
			waitUntilFinished(nickname);
			assertEquals("泉边老友", AppApplication.getUserItem().getUsername());
			// The stored openid is the code without its "code-" prefix: "code-oWx50001" gives
			// "oWx50001".
			assertEquals("oWx50001", str(user("泉边老友"), "wx_openid"));

			// Clearing the current user logs out locally, so the second WeChat log-in starts from
			// no user.
			AppApplication.setUserItem(null);
			login = Jobs.open(LoginActivity.class, new Intent(home, LoginActivity.class));
			tap(login.findViewById(R.id.weixinLogin));
			weChatAnswers("code-oWx50001");
			waitUntilFinished(login);
			assertEquals("泉边老友", AppApplication.getUserItem().getUsername());
			// The second log-in with the same code must start no screen, meaning no nickname step;
			// getNextStartedActivity returns null when nothing was started.
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// Removes the https mapping in finally, so a failed assertion does not leave it in
			// place.
			Protocol.unregisterProtocol("https");
		}
	}

	// 46
	@Test
	public void qqLogInBindsAnAccountOnFirstUseAndLogsInAfterwards() throws Exception {
		IndexPageActivity home = Jobs.home();
		tap(home.findViewById(R.id.btn5));
		LoginActivity login = (LoginActivity) next();
		String json = qqPage(login, "QQ用户小泉");
		// On first use the json carries code 1 and the bind screen follows; the second call below
		// instead carries the bound username and closes the login screen.
		assertTrue(json, json.contains("\"code\":1"));
		View_info_login_Other bind = (View_info_login_Other) next();
		type(bind.getWindow().getDecorView(), R.id.ivl_et_usename, "山水之间");
		type(bind.getWindow().getDecorView(), R.id.ivl_et_psd, "abc123");
		tap(bind.findViewById(R.id.ivl_btn_login));
		waitUntilFinished(bind);
		assertEquals("山水之间", AppApplication.getUserItem().getUsername());
		// Binding stores the QQ openid on the chosen existing account, not on a new one.
		assertEquals("QQ50001", str(user("山水之间"), "qq_openid"));

		AppApplication.setUserItem(null);
		login = Jobs.open(LoginActivity.class, new Intent(home, LoginActivity.class));
		json = qqPage(login, "QQ用户小泉");
		assertTrue(json, json.contains("\"username\":\"山水之间\""));
		waitUntilFinished(login);
		assertEquals("auth-0002-shanshui", AppApplication.getUserItem().getAuth());
	}

	// 47
	@Test
	public void registerByNameLogsInAndCompletesTheProfile() throws Exception {
		IndexPageActivity home = Jobs.home();
		tap(home.findViewById(R.id.btn5));
		tap(next().findViewById(R.id.zhuce_txt));
		RegisterFragment_Acty register = (RegisterFragment_Acty) next();
		// Switches the register screen to its by-name page by tapping the tab's text.
		Jobs.tap(register, "用户名注册");
		View form = form(register, false);
		tap(form.findViewById(R.id.ysxy_txt));
		// getNextStartedActivity also removes that intent from Robolectric's queue of started
		// activities.
		assertEquals(AgreementActy.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		tap(form.findViewById(R.id.zhuce_btn));
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		// This name belongs to an existing account, so the server refuses it; only the name is
		// retyped later, while password and email keep their values.
		type(form, R.id.rg_username, "林泉小编");
		type(form, R.id.rg_psw, "newbie88");
		type(form, R.id.rg_email, "newbie@linquan.cn");
		tap(form.findViewById(R.id.zhuce_btn));
		waitMessage(register, "该用户名已被注册");
		type(form, R.id.rg_username, "新来的泉友");
		tap(form.findViewById(R.id.zhuce_btn));
		// A successful registration logs in and opens the profile-completion screen straight away.
		Near_wshInfoActy profile = (Near_wshInfoActy) next();
		assertEquals("新来的泉友", AppApplication.getUserItem().getUsername());
		tap(profile.findViewById(R.id.rela_sex));
		tap(profile.findViewById(R.id.layoutSexWoman));
		tap(profile.findViewById(R.id.save_btn));
		waitMessage(profile, "资料保存成功");
		// Tapping the women choice is stored as gender "2".
		assertEquals("2", str(user("新来的泉友"), "gender"));
	}

	// 48
	@Test
	public void registerByPhoneWithTheSmsCode() throws Exception {
		IndexPageActivity home = Jobs.home();
		tap(home.findViewById(R.id.btn5));
		tap(next().findViewById(R.id.zhuce_txt));
		RegisterFragment_Acty register = (RegisterFragment_Acty) next();
		View form = form(register, true);
		// Returns the code the server kept for this mobile, so the test never needs the SMS
		// itself.
		String code = askCode(register, form, R.id.rg_phone, R.id.get_yzm, "13900000099", "短信已发送，请稍后...");
		type(form, R.id.rg_username, "手机泉友");
		type(form, R.id.rg_psw, "phone123");
		type(form, R.id.rg_email, "phone@linquan.cn");
		// After the wrong code is refused, the right one registers and opens the profile screen.
		wrongThenRightCode(register, form, R.id.rg_yzm, R.id.zhuce_btn, code);
		assertEquals(Near_wshInfoActy.class, next().getClass());
		assertEquals("手机泉友", AppApplication.getUserItem().getUsername());
		assertEquals("13900000099", str(user("手机泉友"), "mobile"));
	}

	// 49
	@Test
	public void recoverThePasswordByPhoneThenLogInWithIt() throws Exception {
		IndexPageActivity home = Jobs.home();
		tap(home.findViewById(R.id.btn5));
		tap(next().findViewById(R.id.fight_pwd));
		PersonFindPasswordActy find = (PersonFindPasswordActy) next();
		View screen = find.getWindow().getDecorView();
		String code = askCode(find, screen, R.id.editNumber, R.id.textGetCode, "13900000051", "验证码发送成功");
		type(screen, R.id.editNewPsd, "found123");
		wrongThenRightCode(find, screen, R.id.editCode, R.id.textBtn, code);
		LoginActivity login = (LoginActivity) next();
		// After recovery the login screen opens with the new password already filled in; only the
		// name is typed.
		assertEquals("found123", ((EditText) login.findViewById(R.id.login_psd)).getText().toString());
		type(login.getWindow().getDecorView(), R.id.login_usename, "找回君");
		tap(login.findViewById(R.id.login_btn));
		waitUntilFinished(login);
		assertEquals("auth-0051-zhaohui", AppApplication.getUserItem().getAuth());
	}

	// 50
	@Test
	public void profileIsSavedAndShownAgainAndANewAvatarUploaded() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("资料君", "data123");
		PersonMyDataActy data = myData(home);
		Jobs.waitFor(data, "还没想好");
		tap(data.findViewById(R.id.layoutSex));
		tap(data.findViewById(R.id.layoutSexMan));
		tap(data.findViewById(R.id.layoutEmotion));
		tap(data.findViewById(R.id.layoutEmotionSingle));
		tap(data.findViewById(R.id.layoutAge));
		// Setting the picker's value from code does not call its listener, so the change from 1992
		// to 1996 is reported by hand.
		NumberPicker year = (NumberPicker) data.findViewById(R.id.num1);
		year.setValue(1996);
		shadowOf(year).getOnValueChangeListener().onValueChange(year, 1992, 1996);
		tap(data.findViewById(R.id.textAgeOk));
		tap(data.findViewById(R.id.layoutSign));
		PersonModifySignActy sign = (PersonModifySignActy) next();
		type(sign.getWindow().getDecorView(), R.id.signature_content, "每天进步一点点");
		tap(sign.findViewById(R.id.tv_submit));
		// Hands the signature screen's result back to the profile screen, since Robolectric does
		// not deliver it.
		shadowOf(data).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		tap(data.findViewById(R.id.right_txt_layout));
		waitMessage(data, "资料保存成功");
		JsonObject me = user("资料君");
		// Four saved fields joined by spaces: the birth date, gender "1" for the man choice, the
		// emotional status and the signature.
		assertEquals("1996-02-02 1 单身 每天进步一点点", str(me, "birth") + " " + str(me, "gender") + " " + str(me, "affectivestatus") + " " + str(me, "sightml"));

		// a new avatar from the gallery, cropped: uploaded and shown
		tap(data.findViewById(R.id.layoutHead));
		tap(data.findViewById(R.id.layoutHeadAlbum));
		// The gallery pick answers with a content URI; the app then starts a crop, taken as the
		// next started intent.
		Intent pick = shadowOf(data).getNextStartedActivity();
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(data).getNextStartedActivity();
		// The crop's output is expected at Util.cropImageUri, so the image is written there before
		// the crop's OK result is delivered.
		FileOutputStream out = new FileOutputStream(new File(Util.cropImageUri.getPath()));
		out.write(read(new URL(server.getBase() + "/img/avatar2.png").openStream()));
		out.close();
		shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitMessage(data, "头像修改成功");
		// The server keeps the avatar as a relative path under img/up, and the app keeps the same
		// path prefixed with the server base.
		assertTrue(str(user("资料君"), "avatar"), str(user("资料君"), "avatar").startsWith("img/up"));
		assertEquals(server.getBase() + "/" + str(user("资料君"), "avatar"), AppApplication.getUserItem().getAvatar());

		// shown again after a new log-in, from the server
		Jobs.logIn("资料君", "data123");
		// Opened directly after a fresh log-in, so the values shown come from the server and not
		// from the earlier screen.
		data = Jobs.open(PersonMyDataActy.class, new Intent(home, PersonMyDataActy.class));
		Jobs.waitFor(data, "每天进步一点点");
		Jobs.waitFor(data, "单身");
		Jobs.waitFor(data, "男");
	}

	// 51
	@Test
	public void bindAPhoneThenChangeIt() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("绑定君", "bind123");
		PersonMyDataActy data = myData(home);
		tap(data.findViewById(R.id.layoutPhone));
		PersonBindPhoneActy bind = (PersonBindPhoneActy) next();
		String code = askCode(bind, bind.getWindow().getDecorView(), R.id.editNumber, R.id.textGetCode, "13900000054", "验证码发送成功。");
		wrongThenRightCode(bind, bind.getWindow().getDecorView(), R.id.editCode, R.id.textBindPhone, code);
		waitMessage(bind, "绑定手机成功。");
		// Handing back the bind result makes the profile screen start a fresh copy of itself,
		// which next() returns.
		shadowOf(data).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		data = (PersonMyDataActy) next();
		Jobs.waitFor(data, "13900000054");

		tap(data.findViewById(R.id.layoutPhone));
		PersonChangePhoneActy change = (PersonChangePhoneActy) next();
		// The current mobile is shown masked, only its first three and last four digits visible.
		Jobs.waitFor(change, "139****0054");
		tap(change.findViewById(R.id.textGetCode));
		waitMessage(change, "验证码发送成功。");
		// The code for the old mobile is read from the server's sms_codes, as the change screen
		// sends it to the bound number without typing it.
		type(change.getWindow().getDecorView(), R.id.editCode, str(state().getAsJsonObject("sms_codes"), "13900000054"));
		tap(change.findViewById(R.id.textNext));
		bind = (PersonBindPhoneActy) next();
		code = askCode(bind, bind.getWindow().getDecorView(), R.id.editNumber, R.id.textGetCode, "13900000154", "验证码发送成功。");
		type(bind.getWindow().getDecorView(), R.id.editCode, code);
		tap(bind.findViewById(R.id.textBindPhone));
		waitMessage(bind, "更改绑定成功。");
		assertEquals("13900000154", str(user("绑定君"), "mobile"));
		assertEquals("13900000154", AppApplication.getUserItem().getMobile());
	}

	// 52
	@Test
	public void changeThePasswordThenLogInWithIt() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("改密君", "old12345");
		PersonMyDataActy data = myData(home);
		tap(data.findViewById(R.id.layoutPassword));
		PersonChangePasswordActy change = (PersonChangePasswordActy) next();
		View screen = change.getWindow().getDecorView();
		// With every field empty the app refuses before any request, so the toast is checked at
		// once.
		tap(change.findViewById(R.id.textChange));
		assertEquals("原密码不能为空!", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.editSourcePsd, "wrong123");
		type(screen, R.id.editNewPsd, "new12345");
		type(screen, R.id.editSurePsd, "new12345");
		tap(change.findViewById(R.id.textChange));
		waitMessage(change, "原密码错误");
		type(screen, R.id.editSourcePsd, "old12345");
		tap(change.findViewById(R.id.textChange));
		// A successful change opens the login screen with the username filled in.
		LoginActivity login = (LoginActivity) next();
		assertEquals("改密君", ((EditText) login.findViewById(R.id.login_usename)).getText().toString());
		tap(login.findViewById(R.id.login_btn));
		waitUntilFinished(login);
		assertEquals("auth-0052-gaimi", AppApplication.getUserItem().getAuth());
		// The server keeps the new password as it was sent, so it is compared as plain text.
		assertEquals("new12345", str(user("改密君"), "password"));
	}

	// 53
	@Test
	public void theWalletShowsEachKindOfCreditTheRuleAndTheLinkToEarnMore() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		comeBack(home);
		tap(home.findViewById(R.id.btn5));
		Jobs.waitFor(home, "总积分:376");
		tap(home.findViewById(R.id.layoutMyWallet));
		PersonMyWalletActy wallet = (PersonMyWalletActy) next();
		Jobs.waitFor(wallet, "总积分:376");
		Jobs.waitFor(wallet, "发帖+2金币，回复+1金币，每日签到+5金币");
		String shown = Jobs.waitFor(wallet, "威望");
		assertTrue(shown, shown.contains("金币") && shown.contains("320") && shown.contains("56"));
		// Tapping the link's text opens the web page screen.
		Jobs.tap(wallet, "每日签到领金币");
		PersonWebviewShowActy page = (PersonWebviewShowActy) next();
		// The page's URL is read from the first WebView found in the screen.
		assertEquals(server.getBase() + "/api.php?mod=meiriqiandao", shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	// ------------------------------------------------------------ helpers

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void logIn(LoginActivity login, String name, String password) {
		type(login.getWindow().getDecorView(), R.id.login_usename, name);
		type(login.getWindow().getDecorView(), R.id.login_psd, password);
		tap(login.findViewById(R.id.login_btn));
	}

	/** Waits until the message is shown, as a toast or on the screen. */
	private static void waitMessage(Activity activity, String text) {
		long end = System.currentTimeMillis() + 10000;
		// Ends when the latest toast equals the text or Jobs.text finds it on screen; a toast with
		// the same text left from an earlier step ends the wait at once.
		while (!text.equals(ShadowToast.getTextOfLatestToast())) {
			try {
				// Jobs.text throws AssertionError while the text is missing, which the catch turns
				// into another poll until the 10 s run out.
				Jobs.text(activity, text);
				return;
			} catch (AssertionError e) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("\"" + text + "\" not shown; last toast: " + ShadowToast.getTextOfLatestToast());
				}
			}
			Jobs.settle(50);
		}
	}

	private static void waitUntilFinished(Activity activity) {
		long end = System.currentTimeMillis() + 10000;
		while (!activity.isFinishing()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(activity.getClass().getSimpleName() + " still open; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Jobs.settle(50);
		}
		// Extra settle after finishing, so work started by the closing screen runs before the next
		// check.
		Jobs.settle(300);
	}

	/** The home screen covered by another screen and shown again, as Android drives it (pause, stop, restart, start, resume). */
	private static void comeBack(Activity home) {
		// Calls the lifecycle methods in the order Android uses when another screen covers home
		// and then closes.
		Instrumentation android = new Instrumentation();
		android.callActivityOnPause(home);
		android.callActivityOnStop(home);
		android.callActivityOnRestart(home);
		android.callActivityOnStart(home);
		android.callActivityOnResume(home);
		Jobs.settle(300);
	}

	/** Me tab -> header: the profile screen of the logged-in user. */
	private static PersonMyDataActy myData(IndexPageActivity home) {
		tap(home.findViewById(R.id.btn5));
		tap(home.findViewById(R.id.layoutHead));
		return (PersonMyDataActy) next();
	}

	/** Types the mobile and asks for a code: the app's message, and the code that the server keeps for the mobile. */
	private static String askCode(Activity screen, View form, int mobileField, int button, String mobile, String sent) {
		type(form, mobileField, mobile);
		tap(form.findViewById(button));
		long end = System.currentTimeMillis() + 10000;
		// Waits for the server to hold a code for the mobile before checking the message, so the
		// code read afterwards exists.
		while (!state().getAsJsonObject("sms_codes").has(mobile) && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		waitMessage(screen, sent);
		return str(state().getAsJsonObject("sms_codes"), mobile);
	}

	/** A wrong code gets the server's message; then the right one is sent. */
	private static void wrongThenRightCode(Activity screen, View form, int codeField, int button, String code) {
		// A fixed wrong code that the server is expected to refuse.
		type(form, codeField, "000000");
		tap(form.findViewById(button));
		waitMessage(screen, "验证码错误");
		type(form, codeField, code);
		tap(form.findViewById(button));
	}

	/** What the WeChat app hands WXEntryActivity after the user allowed the log-in. */
	private static void weChatAnswers(String code) {
		// setup() runs create, start and resume before the response is handed to onResp.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = code;
		entry.onResp(resp);
		Jobs.settle(300);
	}

	/**
	 * Login screen -> QQ: the QQ page (URLApiInfo.qqWebClient) in ClearWebViewActivity; the QQ account of the page is chosen, and
	 * the page it leads to calls myjs.qqconnect(json) as its script does; the result goes back to the login screen. Returns the json.
	 */
	private static String qqPage(LoginActivity login, String account) throws Exception {
		tap(login.findViewById(R.id.qqLogin));
		ActivityController<ClearWebViewActivity> started = Robolectric.buildActivity(ClearWebViewActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ClearWebViewActivity web = started.create().get();
		WebView view = find(web.getWindow().getDecorView(), WebView.class);
		// The URL is checked after create and before start, resume and visible are run.
		assertEquals(URLApiInfo.qqWebClient, shadowOf(view).getLastLoadedUrl());
		started.start().postCreate(null).resume().visible();
		String page = get(URLApiInfo.qqWebClient);
		// Finds the link whose text is the account; lastIndexOf searching back from there finds
		// its href, and the +6 skips the six characters of href=".
		int link = page.indexOf("\">" + account + "<");
		String authorised = get(page.substring(page.lastIndexOf("href=\"", link) + 6, link));
		// The +11 skips the eleven characters of "qqconnect('", leaving the JSON up to "');".
		String json = authorised.substring(authorised.indexOf("qqconnect('") + 11, authorised.indexOf("');"));
		Object myjs = shadowOf(view).getJavascriptInterface("myjs");
		Method qqconnect = myjs.getClass().getMethod("qqconnect", String.class);
		qqconnect.setAccessible(true);
		qqconnect.invoke(myjs, json);
		Jobs.settle(200);
		assertTrue(web.isFinishing());
		// The web screen's result goes back to the login screen by hand, as Robolectric does not
		// deliver it.
		shadowOf(login).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		Jobs.settle(200);
		return json;
	}

	/** The register screen's page by phone (PhoneRegisterFragment) or by name (NameRegisterFragment). */
	private static View form(RegisterFragment_Acty register, boolean byPhone) {
		ViewGroup pager = (ViewGroup) register.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A pager page counts as the phone page when it contains rg_phone; the first page that
			// matches byPhone is returned.
			if ((pager.getChildAt(i).findViewById(R.id.rg_phone) != null) == byPhone) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no register page " + (byPhone ? "by phone" : "by name"));
	}

	/**
	 * Depth-first search returning the first view of the type, the root included, or null when
	 * none is found.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Copies 8 KB at a time until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * First user in the server's users array with this username; a missing user fails the test.
	 */
	private static JsonObject user(String name) {
		for (com.google.gson.JsonElement u : state().getAsJsonArray("users")) {
			if (name.equals(str(u.getAsJsonObject(), "username"))) {
				return u.getAsJsonObject();
			}
		}
		throw new AssertionError("no user " + name);
	}

	/**
	 * A missing key gives "", so comparisons fail with a readable value instead of throwing.
	 */
	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}
}
