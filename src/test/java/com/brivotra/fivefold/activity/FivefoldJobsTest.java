/*
 * Drives the discount card screens end to end: the card home and its shops, buying a card with its
 * payment result, activation by code, and applying for a card. It also covers shops by category,
 * today's offers and the merchant back end. Each test starts at cardHome, which resets the static
 * card state, logs in and opens the module. The steps then tap views and read dialogs, toasts and
 * started intents. post checks the server directly over HTTP, and level reads the card level a
 * user holds before and after each purchase, activation or application.
 */
package com.brivotra.fivefold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotra.app.URLApiInfo;
import com.cyvimex.linquanbbs.R;
import com.melmevio.Jobs;
import com.melmevio.mineviews.TopTitleView;
import com.pingplusplus.libone.PayActivity;
import com.pridania.app.AppApplication;

/** Jobs 83-88: the discount card, from the home module of code 2015. */
@RunWith(RobolectricTestRunner.class)
public class FivefoldJobsTest extends Jobs {

	@Test
	public void cardHomeShowsMyCardAndTheShops() throws Exception {
		// The card home must show the shop list, the card title, the user's name and a shop's
		// discount text.
		FiveMainActivity card = cardHome("林泉小编", "admin888");
		Jobs.waitFor(card, "老街口米粉");
		String screen = Jobs.waitFor(card, "林泉五折卡");
		assertTrue(screen, screen.contains("林泉小编"));
		assertTrue(screen, screen.contains("星光KTV"));
		assertTrue(screen, screen.contains("持卡九折"));
	}

	@Test
	public void buyingACardIsUnpaidUntilPingppSaysPaid() throws Exception {
		FiveBuyActivity buy = buyScreen("林泉小编", "admin888");
		Jobs.waitFor(buy, "时长365天");
		// The agreement opens as its own activity; then confirming with the box still unchecked
		// must show the agreement message.
		tap(buy.findViewById(R.id.agreement));
		Jobs.waitFor(Jobs.next(), "五折卡协议：开通即表示同意本协议。");
		tap(buy.findViewById(R.id.sure));
		assertEquals("请阅读并同意五折卡协议！", dialogMessage());
		((android.widget.CheckBox) buy.findViewById(R.id.five_open_ok)).setChecked(true);
		// Once the buy option is tapped, confirming without a chosen duration must be refused.
		tap(buy.findViewById(R.id.ly_buy));
		tap(buy.findViewById(R.id.sure));
		assertEquals("请选择购买时长！", dialogMessage());
		Jobs.tap(buy, "时长365天");
		tap(buy.findViewById(R.id.sure));
		// waitForStarted consumes other started intents until the payment activity appears, and
		// fails after ten seconds.
		Intent pay = waitForStarted(PayActivity.class);
		// the Ping++ stand-in answers unpaid: the app says nothing, the order stays unpaid, the card level 1
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		// The result code and intent that the payment activity set are delivered back to the buy
		// screen through receiveResult.
		shadowOf(buy).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		Jobs.settle(200);
		// The bill extra is parsed as JSON so that its amount can be checked and its order_no
		// reused in the charge notification below.
		JSONObject bill = new JSONObject(pay.getStringExtra("bill"));
		assertEquals("99", bill.getString("amount"));
		assertEquals("1", level("auth-0001-linquan"));
		// Ping++ tells the server that the charge succeeded, and the payment screen says paid
		post(URLApiInfo.SHOP_PAY, "{\"type\":\"charge.succeeded\",\"data\":{\"object\":{\"order_no\":\"" + bill.getString("order_no") + "\"}}}");
		// After the server has recorded the charge, result code 101 with a code extra of 1 is fed
		// to the buy screen; the app must then report success, and the level must read 2.
		Intent paid = new Intent().putExtra("code", 1);
		shadowOf(buy).receiveResult(pay, 101, paid);
		Jobs.settle(200);
		assertEquals("购买成功！", dialogMessage());
		assertEquals("2", level("auth-0001-linquan"));
	}

	@Test
	public void aRightCodeActivatesTheCardAWrongOneGetsTheServersMessage() throws Exception {
		FiveBuyActivity buy = buyScreen("山水之间", "abc123");
		((android.widget.CheckBox) buy.findViewById(R.id.five_open_ok)).setChecked(true);
		// With the agreement checked and no code entered, the code is asked for before any server
		// call.
		tap(buy.findViewById(R.id.sure));
		assertEquals("请填写兑换码！", dialogMessage());
		((EditText) buy.findViewById(R.id.buy_act)).setText("LQ5Z999999");
		tap(buy.findViewById(R.id.sure));
		// waitForDialog polls because the server's answer arrives asynchronously; a rejected code
		// must leave the level at 1.
		assertEquals("兑换码无效或已被使用", waitForDialog("无效"));
		assertEquals("1", level("auth-0002-shanshui"));
		((EditText) buy.findViewById(R.id.buy_act)).setText("LQ5Z100001");
		tap(buy.findViewById(R.id.sure));
		assertEquals("激活成功！", waitForDialog("激活"));
		assertEquals("2", level("auth-0002-shanshui"));
	}

	@Test
	public void applyingForACard() throws Exception {
		FiveMainActivity card = cardHome("tester", "test123");
		Jobs.waitFor(card, "林泉五折卡");
		tap(card.findViewById(R.id.five_main_open));
		FiveOpenActivity open = (FiveOpenActivity) Jobs.next();
		((TextView) open.findViewById(R.id.open_phone)).setText("12345");
		((TextView) open.findViewById(R.id.open_name)).setText("tester");
		((TextView) open.findViewById(R.id.open_age)).setText("25");
		tap(open.findViewById(R.id.man));
		tap(open.findViewById(R.id.sure));
		// The refusals come in a fixed order: first the agreement box, then a name in Chinese
		// characters, and only then the server's check of the phone number.
		assertEquals("请勾选五折卡协议！", dialogMessage());
		tap(open.findViewById(R.id.five_open_check));
		tap(open.findViewById(R.id.sure));
		assertEquals("姓名必须为中文汉字！", dialogMessage());
		((TextView) open.findViewById(R.id.open_name)).setText("测试员");
		tap(open.findViewById(R.id.sure));
		assertEquals("开卡失败：手机号码格式不正确", waitForDialog("开卡"));
		// A refused application leaves the user without a card, so level returns the empty string.
		assertEquals("", level("auth-0003-tester"));
		((TextView) open.findViewById(R.id.open_phone)).setText("13800000003");
		tap(open.findViewById(R.id.sure));
		assertEquals("开卡成功", waitForDialog("开卡成功"));
		assertEquals("1", level("auth-0003-tester"));
	}

	@Test
	public void shopsByCategoryAndTodaysOffers() throws Exception {
		FiveMainActivity card = cardHome("林泉小编", "admin888");
		Jobs.waitFor(card, "老街口米粉");
		Jobs.settle(500);
		tap(card.findViewById(R.id.icon2));
		Activity food = Jobs.next();
		// The category behind icon2 must show 老街口米粉 but not 星光KTV; the one behind icon4 must show
		// 星光KTV and 林泉健身馆.
		String screen = Jobs.waitFor(food, "老街口米粉");
		assertFalse(screen, screen.contains("星光KTV"));
		tap(card.findViewById(R.id.icon4));
		screen = Jobs.waitFor(Jobs.next(), "星光KTV");
		assertTrue(screen, screen.contains("林泉健身馆"));
		tap(card.findViewById(R.id.icon1));
		Activity offers = Jobs.next();
		assertTrue(offers instanceof FivePreferentialActivity);
		screen = Jobs.waitFor(offers, "老街口米粉");
		// a shop of level 1 has no offers of the higher card level
		assertFalse(screen, screen.contains("星光KTV"));
		assertTrue(screen, screen.contains("持卡五折"));
	}

	@Test
	public void merchantLogsInSeesShopAndSalesChangesPasswordAndChecksACard() throws Exception {
		FiveMainActivity card = cardHome("林泉小编", "admin888");
		Jobs.waitFor(card, "林泉五折卡");
		tap(((TopTitleView) card.findViewById(R.id.myTopViewBar)).right_layout);
		Activity entrance = Jobs.next();
		((EditText) entrance.findViewById(R.id.username)).setText("mifen");
		((EditText) entrance.findViewById(R.id.passwd)).setText("shop000");
		tap(entrance.findViewById(R.id.login));
		Jobs.settle(1000);
		// A wrong merchant password must produce the server's failure toast; settle gives the
		// log-in request time to finish.
		assertEquals("登录失败，用户名或密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) entrance.findViewById(R.id.passwd)).setText("shop123");
		tap(entrance.findViewById(R.id.login));
		// Jobs.open builds the merchant back end from the intent that waitForStarted found.
		Activity back = Jobs.open(Merchantsback.class, waitForStarted(Merchantsback.class));
		tap(back.findViewById(R.id.mback3));
		Activity shop = Jobs.next();
		String screen = Jobs.waitFor(shop, "老街口米粉");
		assertTrue(screen, screen.contains("0510-88880011"));
		tap(shop.findViewById(R.id.show_map));
		assertTrue(Jobs.next() instanceof FiveMapActivity);
		tap(shop.findViewById(R.id.sure));
		Activity password = Jobs.next();
		((EditText) password.findViewById(R.id.old_pwd)).setText("shop000");
		((EditText) password.findViewById(R.id.new_pwd)).setText("mifen2026");
		((EditText) password.findViewById(R.id.new_pwd2)).setText("mifen2027");
		tap(password.findViewById(R.id.sure));
		// Mismatched new passwords are refused before any request. Then a wrong old password gets
		// the server's refusal, and the right one succeeds.
		assertEquals("两次输入密码不相同，请重新输入！", dialogMessage());
		((EditText) password.findViewById(R.id.new_pwd2)).setText("mifen2026");
		tap(password.findViewById(R.id.sure));
		assertEquals("修改失败！原密码错误", waitForDialog("修改"));
		((EditText) password.findViewById(R.id.old_pwd)).setText("shop123");
		tap(password.findViewById(R.id.sure));
		assertEquals("修改成功！", waitForDialog("修改成功"));
		// the sales records, asked with the new sauth
		tap(back.findViewById(R.id.mback2));
		// The sales list must show the 80 yuan sale together with its customer.
		screen = Jobs.waitFor(Jobs.next(), "消费80元");
		assertTrue(screen, screen.contains("山水之间"));
		// a customer's card code, read by the scanner, opens the server's card check
		tap(back.findViewById(R.id.mback1));
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The capture activity is built from the intent the app started. The scan it starts for a
		// result is then answered with a card URL, the way a scanner result would come back.
		Activity scanner = Robolectric.buildActivity(com.Tools.QRCode.CaptureActivity.class, capture).setup().get();
		Intent scan = shadowOf(scanner).getNextStartedActivityForResult().intent;
		// server.getBase gives the test server's base address, so the scanned URL points at that
		// server's card check.
		shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", server.getBase() + "/index.php?mod=five_card&uid=1"));
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started intent carries the scanned URL as its data; reading it must return the page
		// naming the card holder and the card.
		String page = new String(new URL(check.getDataString()).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("林泉小编 林泉五折卡"));
	}

	/** Logs in, then taps the home module 五折卡. */
	private static FiveMainActivity cardHome(String user, String password) throws Exception {
		// Static fields keep their values across the tests of one process, so the user and buyDay
		// are reset before each run.
		AppApplication.userItem = null;
		CardrightsActivity.buyDay = 0;
		Activity home = Jobs.home();
		Jobs.logIn(user, password);
		// Clearing the started intents drops those left by the home screen and the log-in, so
		// Jobs.next returns the card home.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Jobs.module(home, "五折卡");
		return (FiveMainActivity) Jobs.next();
	}

	/** Card home -> the card (card rights) -> open rights (FiveBuyActivity). */
	private static FiveBuyActivity buyScreen(String user, String password) throws Exception {
		FiveMainActivity card = cardHome(user, password);
		Jobs.waitFor(card, "林泉五折卡");
		Jobs.settle(500);
		// The card entry leads to the rights screen, which must show 未开通 before its confirm opens
		// the buy screen.
		tap(card.findViewById(R.id.five_card));
		Activity rights = Jobs.next();
		Jobs.waitFor(rights, "未开通");
		tap(rights.findViewById(R.id.sure));
		return (FiveBuyActivity) Jobs.next();
	}

	/**
	 * Returns the text of the latest dialog's msg view after a short settle, and fails when no
	 * dialog has been shown.
	 */
	private static String dialogMessage() {
		Jobs.settle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return ((TextView) dialog.findViewById(R.id.msg)).getText().toString();
	}

	private static String waitForDialog(String text) {
		// Polls every 50 ms for up to ten seconds, settling between checks. On timeout it returns
		// the last message seen, so the caller's assertEquals shows what appeared instead.
		long end = System.currentTimeMillis() + 10000;
		String message = "";
		while (!message.contains(text) && System.currentTimeMillis() < end) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			message = dialog == null ? "" : ((TextView) dialog.findViewById(R.id.msg)).getText().toString();
			Jobs.settle(50);
		}
		return message;
	}

	private static Intent waitForStarted(Class<?> type) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Intents of other activities are consumed and discarded while waiting.
			if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
			Jobs.settle(50);
		}
		throw new AssertionError(type.getName() + " not started");
	}

	/** The card level of the user of the auth on the server ("" without a card), as the card home reads it. */
	private static String level(String auth) throws Exception {
		// optJSONObject yields null when data has no user, and level turns that into "".
		JSONObject user = post(URLApiInfo.FiveMainInfo_URL, "{\"auth\":\"" + auth + "\"}").getJSONObject("data").optJSONObject("user");
		return user == null ? "" : user.getString("level");
	}

	private static JSONObject post(String url, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		// Any status other than 200 fails the test before the body is parsed.
		assertEquals(200, c.getResponseCode());
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}
}
