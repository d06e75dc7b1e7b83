/*
 * Exercises the home tab: banner and list ads, the recommended feed with refresh and paging, the
 * follow and activities tabs, reading channels and their comments, the title bar's weather and
 * scanner, and the module grid. Android's started intents are drained with started(). A test
 * drains them once to clear earlier starts, acts, then picks the intent by class. It opens that
 * screen itself with Jobs.open, since Robolectric records started activities without launching
 * them. Screen content is read by shown(), which joins the text of every visible view. The web
 * reader pages are checked both through the web view's shadow and by fetching the same URL over
 * HTTP with get(). The fetch sends an auth header so a user's own comments can be told apart.
 * Changes to the shared state() data are undone in finally blocks so later tests see the original
 * data.
 */
package com.melmevio.index_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.QRCode.CaptureActivity;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.myviews.ErroView;
import com.cyvimex.linquanbbs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.index_mode.activity.YueDu_Edit_SendActivity;
import com.melmevio.index_mode.activity.YueDu_PinLun_SendActivity;
import com.melmevio.index_mode.fragment.FocusFragment;
import com.melmevio.index_mode.fragment.HuodongFragment;
import com.melmevio.index_mode.fragment.IndexChildFragment;
import com.melmevio.index_mode.fragment.IndexModeFragment;
import com.melmevio.index_mode.fragment.YueDuFragment;
import com.melmevio.person_mode.activity.LoginActivity;
import com.pridania.focus.activity.MoreMods;

/** Jobs 3 (home ads), 6 to 14 of shared/jobs.md: the home tab. A tall screen, so that a list shows a page of its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeJobsTest extends Jobs {

	/**
	 * The reader page URL for article 10201. It is compared with the web view's last loaded URL
	 * and fetched directly to read its comments.
	 */
	private static final String ARTICLE = "http://reader.example/index.php?/api/article/view/10201";

	@Test
	public void theHomeBannerAdsOpenTheirTargetsAndCountTheClicks() throws Exception {
		IndexPageActivity home = Jobs.home();
		// The banner pager lives inside IndexChildFragment's view, which fragment() finds among
		// nested fragments.
		ViewPager banner = (ViewPager) fragment(home, IndexChildFragment.class).getView().findViewById(R.id.myGGPager);
		// Clears earlier starts so the list below holds only what the banner taps started.
		started();
		// Every child the pager has created is tapped, not just the visible page, so both ads'
		// targets are opened.
		for (int i = 0; i < banner.getChildCount(); i++) {
			tap(banner.getChildAt(i));
		}
		Jobs.settle(300);
		List<Intent> intents = started();
		assertEquals("105", find(intents, BbsPostDetailActy.class).getStringExtra("tid"));
		assertNotNull(find(intents, NewsActivity.class));
		// The click of ad 2 must reach the server's state, which shows the count is reported as
		// well as the target opened.
		waitForClicks(2);
	}

	@Test
	public void theRecommendFeedShowsBannerGridAndThreadsReloadsLoadsTheNextPageAndOpensAThread() throws Exception {
		IndexPageActivity home = Jobs.home();
		View feed = fragment(home, IndexChildFragment.class).getView();
		String shown = waitFor(feed, "欢迎来到林泉社区，新人请先看版规");
		assertTrue(shown, shown.contains("林泉杂谈") && shown.contains("新闻") && shown.contains("论坛") && shown.contains("更多") && shown.contains("签到"));
		// This thread is on the feed's second page, so it must not show before the load-more drag.
		assertFalse(shown, shown.contains("社区图书角开放啦"));

		// A newer thread is appended to the server data so a pull to refresh has something new to
		// show. The finally block removes the last element, the appended one, even when the wait
		// fails.
		state().getAsJsonArray("threads").add(JsonParser.parseString("{\"tid\": 10017, \"fid\": 2, \"authorid\": 2, \"subject\": \"刚刚发的新帖\", "
				+ "\"content\": \"新帖\", \"pics\": [], \"dateline\": \"2026-12-11 23:00\", \"views\": 1, \"likes\": 0, \"replies\": []}"));
		try {
			// A positive dy drags downward, which triggers pull to refresh.
			drag(feed.findViewById(R.id.myPullRefresh), 600);
			waitFor(feed, "刚刚发的新帖");
		} finally {
			JsonArray threads = state().getAsJsonArray("threads");
			threads.remove(threads.size() - 1);
		}

		ListView list = (ListView) feed.findViewById(R.id.myListView);
		// Scrolling to the last row before the upward drag puts the list at its end, where the
		// drag loads the next page. The second setSelection brings the appended rows into view.
		list.setSelection(list.getCount() - 1);
		Jobs.settle(300);
		drag(feed.findViewById(R.id.myPullRefresh), -300);
		list.setSelection(list.getCount() - 1);
		waitFor(feed, "社区图书角开放啦");

		started();
		Jobs.tap(home, "社区图书角开放啦");
		// Tapping the second-page thread must open the post screen for tid 10016.
		assertEquals("10016", started(BbsPostDetailActy.class).getStringExtra("tid"));
	}

	@Test
	public void theListAdOpensTheNewsListWhichPagesAndOpensAnItem() throws Exception {
		IndexPageActivity home = Jobs.home();
		waitFor(fragment(home, IndexChildFragment.class).getView(), "林泉社区新闻汇总");
		Jobs.tap(home, "林泉社区新闻汇总");
		// The list ad's tap starts NewsActivity, which the test launches with the started intent.
		Activity news = Jobs.open(NewsActivity.class, started(NewsActivity.class));
		// The list ad has id 10001, and its click must be counted like the banner's.
		waitForClicks(10001);
		String shown = Jobs.waitFor(news, "林泉区冬季供暖今日正式启动");
		assertFalse(shown, shown.contains("林泉区第1期社区简报"));

		ListView list = (ListView) news.findViewById(R.id.myListView);
		list.setSelection(list.getCount() - 1);
		Jobs.settle(300);
		drag(news.findViewById(R.id.myPullRefresh), -300);
		list.setSelection(list.getCount() - 1);
		Jobs.waitFor(news, "林泉区第1期社区简报");

		list.setSelection(0);
		Jobs.settle(300);
		Jobs.tap(news, "地铁三号线南延段年底通车");
		assertEquals("202", started(BbsPostDetailActy.class).getStringExtra("tid"));
	}

	@Test
	public void theFocusTabAsksToLogInThenListsTheThreadsTheUserFollows() throws Exception {
		// Turning the "focus" setting on makes the home show the follow tab. It is reset in
		// finally so other tests see the tab off.
		JsonObject setting = state().getAsJsonObject("setting");
		setting.addProperty("focus", "1");
		try {
			IndexPageActivity home = Jobs.home();
			Jobs.tap(home, "关注");
			View focus = fragment(home, FocusFragment.class).getView();
			waitFor(focus, "请先登录");

			Jobs.logIn("林泉小编", "admin888");
			// After logging in, the error view's button retries the load; the fragment does not
			// reload by itself.
			tap(((ErroView) focus.findViewById(R.id.myErroView)).getMyBtn());
			// fid 36 is followed, tid 102 a favourite
			String shown = waitFor(focus, "冬至将至，大家家里包饺子还是吃汤圆？");
			assertTrue(shown, shown.contains("老街口新开的米粉店，味道怎么样？"));
			assertFalse(shown, shown.contains("欢迎来到林泉社区，新人请先看版规"));
		} finally {
			setting.addProperty("focus", "0");
		}
	}

	@Test
	public void theActivitiesTabOpensAThreadEventAsItsThreadAndALinkEventAsItsPage() throws Exception {
		IndexPageActivity home = Jobs.home();
		View events = fragment(home, HuodongFragment.class).getView();
		waitFor(events, "林泉公园银杏摄影大赛");
		started();
		Jobs.tap(home, "林泉公园银杏摄影大赛");
		// An event tied to a thread opens that thread's post screen.
		assertEquals("105", started(BbsPostDetailActy.class).getStringExtra("tid"));

		Jobs.tap(home, "冬至包饺子线下聚会报名");
		Intent event = started(HuoDongInfoActivity.class);
		String link = "http://www.activity-service.example/activity_api/show?eventid=502";
		// An event with a link opens the event page, which receives the link under "link" and
		// hands it to its web view as "URL".
		assertEquals(link, event.getStringExtra("link"));
		// the page's web view is given the event's link
		assertEquals(link, Jobs.open(HuoDongInfoActivity.class, event).getIntent().getStringExtra("URL"));
		// Fetching the link anonymously must return a page about that event.
		assertTrue(get(link, "").contains("冬至包饺子线下聚会报名"));
	}

	@Test
	public void aReadingChannelListsItsArticlesAndAnArticleOpensItsReaderPage() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.tap(home, "推荐");
		// Several YueDuFragment pages can exist at once. The loop picks the one whose view shows
		// the expected article, polling while it loads, and the ternary keeps an earlier match.
		View channel = null;
		long end = System.currentTimeMillis() + 10000;
		while (channel == null && System.currentTimeMillis() < end) {
			Jobs.settle(50);
			for (Fragment f : fragments(home)) {
				channel = f instanceof YueDuFragment && f.getView() != null && shown(f.getView()).contains("林泉老街改造完成，重现百年风貌") ? f.getView() : channel;
			}
		}
		String shown = shown(channel);
		assertTrue(shown, shown.contains("冬季养生：三款暖身汤品推荐"));
		assertFalse(shown, shown.contains("本地菜市场价格周报"));

		started();
		Jobs.tap(home, "林泉老街改造完成，重现百年风貌");
		Intent intent = started(BbsPostDetailActy.class);
		// The "yudefalg" extra set to true marks the post screen as an article page instead of a
		// forum thread.
		assertTrue(intent.getBooleanExtra("yudefalg", false));
		Activity detail = Jobs.open(BbsPostDetailActy.class, intent);
		// In article mode the post screen loads the reader page URL in its web view.
		assertEquals(ARTICLE, shadowOf(webView(detail)).getLastLoadedUrl());
		String page = get(ARTICLE, "");
		assertTrue(page, page.contains("老街改造历时一年") && page.contains("山水之间: 周末去逛逛"));
	}

	@Test
	public void anArticleCommentIsSentShownAndEditedAndAnEmptyOneIsRefused() throws Exception {
		Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		// The article screen is opened straight from an intent with the extras the channel would
		// send.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsPostDetailActy.class);
		intent.putExtra("yudefalg", true);
		intent.putExtra("tid", "10201");
		intent.putExtra("name", "林泉老街改造完成，重现百年风貌");
		Activity detail = Jobs.open(BbsPostDetailActy.class, intent);
		started();
		// Calls the bridge method "ydjhpl" with three string arguments, as the page's comment link
		// would. This starts the comment send screen.
		js(detail, "ydjhpl", "", "", "10201");
		Intent sendIntent = started(YueDu_PinLun_SendActivity.class);
		Activity send = Jobs.open(YueDu_PinLun_SendActivity.class, sendIntent);
		tap(send.findViewById(R.id.right_layout));
		assertEquals("亲!评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.yzhmsg)).setText("老街值得一去");
		tap(send.findViewById(R.id.right_layout));
		finished(send);
		// The send screen finishes with result code 111. The test delivers that result to the
		// detail by hand, since Robolectric does not pass results back itself.
		assertEquals(111, shadowOf(send).getResultCode());
		shadowOf(detail).receiveResult(sendIntent, 111, shadowOf(send).getResultIntent());
		Jobs.settle(200);
		// On the result, the detail calls the page's addComment script through a javascript: URL.
		assertTrue(shadowOf(webView(detail)).getLastLoadedUrl().startsWith("javascript:addComment("));
		String page = get(ARTICLE, "auth-0001-linquan");
		// Fetched with the user's auth, the own comment's call carries '1' as its first argument.
		// The group captures its numeric comment id for the edit below.
		Matcher mine = Pattern.compile("yuedu_manage\\('1', '', '老街值得一去', '(\\d+)'\\)").matcher(page);
		assertTrue(page, mine.find());
		// the others' comments come without the edit
		assertTrue(page, page.contains("yuedu_manage('0', '', '周末去逛逛'"));

		// Passing the captured id asks the bridge to manage that comment. The dialog's btn1 opens
		// the edit screen prefilled with the old text.
		js(detail, "yuedu_manage", "1", "", "老街值得一去", mine.group(1));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
		Activity edit = Jobs.open(YueDu_Edit_SendActivity.class, started(YueDu_Edit_SendActivity.class));
		EditText text = (EditText) edit.findViewById(R.id.yzhmsg);
		assertEquals("老街值得一去", text.getText().toString());
		text.setText("老街真的值得一去");
		tap(edit.findViewById(R.id.right_layout));
		finished(edit);
		// The edited text must appear on the page with the author's name.
		page = get(ARTICLE, "auth-0001-linquan");
		assertTrue(page, page.contains("林泉小编: 老街真的值得一去"));
	}

	@Test
	public void theTitleBarWeatherShowsTheServersForecastForTheCity() throws Exception {
		IndexPageActivity home = Jobs.home();
		View bar = fragment(home, IndexModeFragment.class).getView();
		// The right layout opens the weather panel, which loads the forecast.
		tap(bar.findViewById(R.id.right_layout));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.index_layout_bg).getVisibility());
		// The "℃" sign shows the forecast has arrived. Both sky values are accepted because the
		// forecast is not fixed.
		String shown = waitFor(bar, "℃");
		assertTrue(shown, ((TextView) bar.findViewById(R.id.index_weather_info)).getText().toString().endsWith(" 林泉"));
		String weather = ((TextView) bar.findViewById(R.id.index_weather_sunshine)).getText().toString();
		assertTrue(shown, weather.equals("晴") || weather.equals("多云"));
		assertTrue(shown, ((TextView) bar.findViewById(R.id.index_weather_wind)).getText().toString().endsWith("级"));
	}

	@Test
	public void theScanButtonStartsTheScannerWhoseLinkOpensWhoseTextShowsAndWhoseCancelCloses() throws Exception {
		IndexPageActivity home = Jobs.home();
		View bar = fragment(home, IndexModeFragment.class).getView();
		// Three scan outcomes in turn: a link, plain text, and null standing for a cancelled scan.
		String[] results = { "http://www.app-vendor.example/news/index.html", "林泉社区欢迎你", null };
		for (String result : results) {
			started();
			// the weather panel, which the scan closes
			tap(bar.findViewById(R.id.right_layout));
			tap(bar.findViewById(R.id.index_layout_code));
			Activity scan = Jobs.open(CaptureActivity.class, started(CaptureActivity.class));
			Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
			assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
			// A cancel sends RESULT_CANCELED with no data. Otherwise the result travels in the
			// SCAN_RESULT extra, as the zxing scanner returns it.
			shadowOf(scan).receiveResult(scanner, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
					result == null ? null : new Intent().putExtra("SCAN_RESULT", result));
			Jobs.settle(100);
			if (result == null) {
				assertTrue(scan.isFinishing());
			} else if (result.startsWith("http")) {
				assertEquals(result, shadowOf(scan).getNextStartedActivity().getDataString());
				assertTrue(scan.isFinishing());
			} else {
				assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(result));
			}
		}
	}

	@Test
	public void everyModuleOfTheHomeGridOpensItsScreenAndTheSignInAsksToLogInFirst() throws Exception {
		IndexPageActivity home = Jobs.home();
		started();
		module(home, "新闻");
		Intent link = started(ClearWebViewActivity.class);
		assertEquals("http://www.app-vendor.example/news/index.html", link.getStringExtra("URL"));
		module(home, "论坛");
		Intent section = started(BbsSectionListActy.class);
		assertEquals("2", section.getStringExtra("fid"));
		module(home, "签到");
		// Sign-in needs a logged-in user, so it first leads to the login screen.
		assertNotNull(started(LoginActivity.class));
		module(home, "更多");
		Activity more = Jobs.open(MoreMods.class, started(MoreMods.class));
		// the server's whole module list: the home grid's and the other grid's modules
		String shown = Jobs.waitFor(more, "壁纸");
		assertTrue(shown, shown.contains("签到") && shown.contains("论坛"));

		Jobs.logIn("林泉小编", "admin888");
		started();
		module(home, "签到");
		// Once logged in, sign-in opens the daily sign-in page in a web view.
		assertEquals(URLApiInfo.meiriqiandao, started(ClearWebViewActivity.class).getStringExtra("URL"));
	}

	// ------------------------------------------------------------ helpers

	/** The fragments of the home screen, and the pages that they hold in their own managers. */
	private static List<Fragment> fragments(IndexPageActivity home) {
		List<Fragment> all = new ArrayList<Fragment>();
		// Child managers are also read so that pages held by a fragment's own pager are found.
		// Null entries are skipped before a child manager is asked for.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			all.add(f);
			if (f != null && f.isAdded() && f.getChildFragmentManager().getFragments() != null) {
				all.addAll(f.getChildFragmentManager().getFragments());
			}
		}
		return all;
	}

	/** The fragment of that class that the home screen shows. */
	private static <T extends Fragment> T fragment(IndexPageActivity home, Class<T> type) {
		for (Fragment f : fragments(home)) {
			// The first matching fragment with a view wins. Detached instances without a view are
			// skipped.
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Waits (10 s at most) until the view shows the text; returns the texts it shows then. */
	private static String waitFor(View view, String text) {
		long end = System.currentTimeMillis() + 10000;
		// Polls every 50 ms up to ten seconds. The final assertion shows the texts on screen when
		// the text never appeared.
		while (!shown(view).contains(text) && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		String shown = shown(view);
		assertTrue(shown, shown.contains(text));
		return shown;
	}

	/**
	 * Walks the tree depth first and joins the text of each visible TextView, one per line. A
	 * hidden group hides its whole subtree, so text on another page of a view stack is not
	 * counted.
	 */
	private static String shown(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** A finger drag of dy pixels over the view (down: pull to refresh; up at a list's end: load more). */
	private static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts near the top and an upward one near the bottom so the finger
		// stays on screen. For dy -300 it moves from 1000 to 850 to 700; for 600 it moves from 100
		// to 400 to 700.
		int y = dy > 0 ? 100 : 1000;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
		Jobs.settle(300);
	}

	/** The activities the app started since the last call. */
	private static List<Intent> started() {
		List<Intent> all = new ArrayList<Intent>();
		// Drains the application's queue of started intents until it returns null, so a second
		// call returns only starts made since the first.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			all.add(i);
		}
		return all;
	}

	/** The intent of the activity of that type that the app started since the last call. */
	private static Intent started(Class<?> type) {
		return find(started(), type);
	}

	private static Intent find(List<Intent> intents, Class<?> type) {
		for (Intent i : intents) {
			// Intents without a component, such as a plain VIEW intent, are skipped. The class
			// name must match exactly.
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " started: " + intents);
	}

	private static void finished(Activity activity) {
		long end = System.currentTimeMillis() + 10000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		// The latest toast is the failure message, since a refusal toast often explains why a
		// screen did not close.
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), activity.isFinishing());
	}

	/** Calls the page's bridge (window.myjs) as the page's JavaScript would. */
	private static void js(Activity activity, String name, String... args) throws Exception {
		// The bridge is looked up under "myjs". Every argument type is String, so the method is
		// found by name and argument count. setAccessible lets the call through even when the
		// bridge class is not public.
		Object bridge = shadowOf(webView(activity)).getJavascriptInterface("myjs");
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = bridge.getClass().getMethod(name, types);
		method.setAccessible(true);
		method.invoke(bridge, (Object[]) args);
		Jobs.settle(300);
	}

	private static String get(String url, String auth) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// An empty auth value fetches the page as a guest. A user's auth string lets the page mark
		// that user's own comments.
		connection.setRequestProperty("auth", auth);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read() returns zero or less, then decodes the whole body as UTF-8 so the
		// Chinese text compares correctly.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static void waitForClicks(int adId) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		JsonObject ad = null;
		// Picks the ad with that id from the server's shared state and watches it for a "clicks"
		// field, set once a click has been reported.
		for (JsonElement e : (JsonArray) state().get("ads")) {
			ad = e.getAsJsonObject().get("ad_id").getAsInt() == adId ? e.getAsJsonObject() : ad;
		}
		while (!ad.has("clicks") && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		assertTrue(ad.has("clicks") && ad.get("clicks").getAsInt() >= 1);
	}
}
