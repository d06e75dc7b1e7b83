package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brivotra.app.URLApiInfo;
import com.melmevio.Jobs;
import com.melmevio.person_mode.activity.LoginActivity;
import com.pingplusplus.libone.PayActivity;
import com.pridania.app.AppApplication;

/** Job 76: the web modules of the home grid (loan, points mall, invite, daily sign-in, link) in ClearWebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebModulesJobsTest extends Jobs {

	private static final String AUTH = "auth-0001-linquan";

	/** The loan module loads its page directly; the server lists the loans. */
	@Test
	public void loanModuleShowsTheLoans() throws Exception {
		module(Jobs.home(), "好贷宝");
		ClearWebViewActivity browser = browser();
		assertEquals(URLApiInfo.haodaibao, shadowOf(webView(browser)).getLastLoadedUrl());
		String page = get(URLApiInfo.haodaibao);
		assertTrue(page, page.contains("林泉信用贷 月息0.6% 最高20万"));
		// a link to another site opens without the app's bridges
		String outside = "http://www.platform.example/link?uid=1";
		shadowOf(webView(browser)).getWebViewClient().shouldOverrideUrlLoading(webView(browser), outside);
		assertEquals(outside, shadowOf(webView(browser)).getLastLoadedUrl());
		assertNull(shadowOf(webView(browser)).getJavascriptInterface("myjs"));
	}

	/** A module that needs the log-in opens the log-in screen for a guest. */
	@Test
	public void pointsMallAsksAGuestToLogIn() throws Exception {
		AppApplication.setUserItem(null);
		module(Jobs.home(), "积分商城");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Daily sign-in: the browser first loads setauth.php with the user's auth, which the server hands over as a cookie; signing counts once a day. */
	@Test
	public void signInHandsOverTheLogInAndSignsOnce() throws Exception {
		Activity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		module(home, "签到");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(URLApiInfo.meiriqiandao, intent.getStringExtra("URL"));
		WebView web = webView(browser());
		assertEquals(URLApiInfo.ServerAddress + "/setauth.php", shadowOf(web).getLastLoadedUrl());
		assertEquals(AUTH, shadowOf(web).getLastAdditionalHttpHeaders().get("auth"));
		assertTrue(get(URLApiInfo.ServerAddress + "/setauth.php", "auth", AUTH).contains("林泉小编，已登录"));

		String cookie = "auth=" + AUTH;
		assertTrue(get(URLApiInfo.meiriqiandao, "Cookie", cookie).contains("林泉小编 今日未签到，累计签到0天"));
		assertTrue(get(URLApiInfo.meiriqiandao + "&act=sign", "Cookie", cookie).contains("签到成功"));
		String page = get(URLApiInfo.meiriqiandao + "&act=sign", "Cookie", cookie);
		assertTrue(page, page.contains("今天已经签到过了") && page.contains("今日已签到，累计签到1天"));
		assertTrue(get(URLApiInfo.meiriqiandao).contains("请先登录"));
	}

	/** Points mall: the page shows the user's points; the exchange the page starts goes to Ping++, which answers unpaid, so the paid page is not loaded. */
	@Test
	public void pointsMallPaymentStaysUnpaid() throws Exception {
		Activity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		module(home, "积分商城");
		ClearWebViewActivity browser = browser();
		String page = get(URLApiInfo.jifenshangchang, "auth", AUTH);
		assertTrue(page, page.contains("林泉小编 积分：376") && page.contains("林泉定制雨伞 200积分"));

		String paid = URLApiInfo.jifenshangchang + "&act=paid";
		((ClearWebViewActivity.myjs) shadowOf(webView(browser)).getJavascriptInterface("myjs"))
				.toPay("{\"title\":\"林泉定制雨伞\",\"des\":\"林泉定制雨伞\",\"price\":\"200\",\"ordernumber\":\"JF80801U1\"}", URLApiInfo.jifenshangchang + "&act=charge", paid);
		Jobs.settle(200);
		Intent pay = shadowOf(browser).getNextStartedActivity();
		assertTrue(pay.getStringExtra("bill"), pay.getStringExtra("bill").contains("JF80801U1"));
		PayActivity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(browser).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertFalse(paid.equals(shadowOf(webView(browser)).getLastLoadedUrl()));
	}

	/** Invite: the user's invite code and the friends invited; the link module gets the user put into its URL. */
	@Test
	public void inviteAndLinkShowTheUser() throws Exception {
		Activity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		module(home, "邀请好友");
		assertEquals(URLApiInfo.yaoqingfriend, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("URL"));
		String page = get(URLApiInfo.yaoqingfriend, "auth", AUTH);
		assertTrue(page, page.contains("我的邀请码：LQ1") && page.contains("已邀请：山水之间"));

		module(home, "林泉导航");
		String link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("URL");
		assertEquals("http://www.platform.example/link?uid=1&name=林泉小编", link);
		assertTrue(get(link.replace("林泉小编", URLEncoder.encode("林泉小编", "UTF-8"))).contains("欢迎林泉小编"));
	}

	/** The ClearWebViewActivity that the app just started, created as Android creates it (its WebView has been given its first URL). */
	public static ClearWebViewActivity browser() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(ClearWebViewActivity.class, intent).create().get();
	}

	/** A plain GET of a page, with the given header name/value pairs (as the WebView sends them). */
	public static String get(String url, String... headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		InputStream in = connection.getInputStream();
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String page = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return page;
	}
}
