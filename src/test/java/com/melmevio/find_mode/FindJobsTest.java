/*
 * Drives the Discover tab's screens by taps and waits, and checks the texts they show against
 * fixed catalogue data. The flows covered are the app list and module grid, category and topic
 * lists, search, comments, and a download that is paused, resumed, installed and deleted. Most
 * tests start from discover(), which opens home and taps the fourth tab button. Each screen the
 * app starts is then fetched with opened(), which fails unless the most recently started activity
 * has the expected type. The waits poll with Jobs.settle and give up after ten seconds, so a slow
 * answer fails the assertion instead of hanging the test.
 */
package com.melmevio.find_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.find_mode.activity.FindPinlunSendActivity;
import com.melmevio.find_mode.activity.Find_App_detial_Acty;
import com.melmevio.find_mode.activity.Find_DownManagerActy;
import com.melmevio.find_mode.activity.Find_FenLie_Acty;
import com.melmevio.find_mode.activity.Find_List_Common_Activity;
import com.melmevio.find_mode.activity.Find_Pinlun_Acty;
import com.melmevio.find_mode.activity.Find_Seach_Result_Activity;
import com.melmevio.find_mode.activity.Find_Search_Acty;
import com.melmevio.find_mode.activity.Find_ZTDetail_Activity;
import com.melmevio.find_mode.activity.Find_ZhuanTiActivity;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

/** Jobs 36-42: the Discover tab (app and game centre) against the stand-in server, on a screen tall enough for whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FindJobsTest extends Jobs {

	@Test
	public void discoverShowsTheAppsAndTheModuleGridAndAnAppOpensItsDetail() throws Exception {
		IndexPageActivity home = discover();
		// Waiting for one app's name first makes sure the list has loaded. The whole screen text
		// is returned and used as the assertion message, so a failure shows what was actually on
		// screen.
		String screen = Jobs.waitFor(home, "欢乐斗地主");
		assertTrue(screen, screen.contains("本地生活地图与导航"));
		// the module grid: recommend_lifemods and the channel of the start-up answers
		assertTrue(screen, screen.contains("便民电话") && screen.contains("每日签到"));
		Jobs.tap(home, "林泉地图");
		// The tap on the app name must have started the detail screen; opened() fails with the
		// started class name otherwise.
		Activity detail = opened(Find_App_detial_Acty.class);
		screen = Jobs.waitFor(detail, "新增停车场空位查询");
		assertTrue(screen, screen.contains("林泉地图收录了本地的商户") && screen.contains("8.5M"));
		// the newest comments first
		assertTrue(screen, screen.contains("离线地图很省流量"));
		// This older comment must be absent from the detail. It does show on the full comments
		// screen, which the comments test waits for.
		assertFalse(screen, screen.contains("找停车场很方便"));
	}

	@Test
	public void aCategoryListsItsApps() throws Exception {
		// The category entry is tapped as a view by id, not by text, because it is an icon area of
		// the Discover tab.
		tap(discover().findViewById(R.id.fenlei_layout));
		Activity categories = opened(Find_FenLie_Acty.class);
		Jobs.waitFor(categories, "出行");
		Jobs.tap(categories, "出行");
		Activity list = opened(Find_List_Common_Activity.class);
		String screen = Jobs.waitFor(list, "林泉地图");
		assertTrue(screen, screen.contains("掌上公交"));
		// A game must not appear in the travel category, so the list is filtered by category and
		// not the whole catalogue.
		assertFalse(screen, screen.contains("消消乐"));
	}

	@Test
	public void aTopicListsItsApps() throws Exception {
		tap(discover().findViewById(R.id.zhuanti_layout));
		Activity topics = opened(Find_ZhuanTiActivity.class);
		String screen = Jobs.waitFor(topics, "冬日休闲游戏");
		assertTrue(screen, screen.contains("出行好帮手"));
		Jobs.tap(topics, "冬日休闲游戏");
		Activity topic = opened(Find_ZTDetail_Activity.class);
		screen = Jobs.waitFor(topic, "欢乐斗地主");
		assertTrue(screen, screen.contains("消消乐"));
		// The travel app belongs to another topic, so its absence shows that the topic screen
		// lists only that topic's apps.
		assertFalse(screen, screen.contains("林泉地图"));
	}

	@Test
	public void searchFindsByCategoryAndByNameAndShowsTheEmptyViewForNoHit() throws Exception {
		tap(discover().findViewById(R.id.find_seach_layout));
		Activity search = opened(Find_Search_Acty.class);
		Jobs.waitFor(search, "游戏");
		Jobs.tap(search, "游戏");
		Activity byCategory = opened(Find_Seach_Result_Activity.class);
		String screen = Jobs.waitFor(byCategory, "欢乐斗地主");
		assertTrue(screen, screen.contains("消消乐"));

		// Back on the first search screen, the top bar's right text starts a result screen. That
		// single result screen then serves the three typed queries below.
		tap(((TopTitleView) search.findViewById(R.id.myTopBar)).right_txt);
		Activity result = opened(Find_Seach_Result_Activity.class);
		TopTitleView bar = (TopTitleView) result.findViewById(R.id.myTopBar);
		// The query is typed into the bar's search field and submitted with the right text. No new
		// activity opens, so `result` is reused and only its list changes.
		bar.search_txt.setText("地图");
		tap(bar.right_txt);
		screen = Jobs.waitFor(result, "林泉地图");
		// recommended: another app of the category found
		assertTrue(screen, screen.contains("掌上公交"));

		bar.search_txt.setText("火星");
		tap(bar.right_txt);
		screen = Jobs.waitFor(result, "没有搜到你想要的");
		assertFalse(screen, screen.contains("林泉地图"));

		// An empty query opens nothing and only raises a toast, which is read straight after the
		// tap.
		bar.search_txt.setText("");
		tap(bar.right_txt);
		assertEquals("亲!搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsAreListedAndALoggedInUserWithTheAppInstalledAddsOne() throws Exception {
		// External storage is reported as mounted so the download has somewhere to write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Find_App_detial_Acty detail = detail("林泉地图");
		Jobs.waitFor(detail, "最新版打开更快了");
		tap(detail.findViewById(R.id.sendContent));
		// Commenting is refused while the app is not installed on the device.
		assertEquals("请下载安装游戏后评论", ShadowToast.getTextOfLatestToast());
		// downloaded, then installed by the package installer
		TextView button = (TextView) detail.findViewById(R.id.myDown);
		tap(button);
		// This local waitFor compares the button's whole text, so "安装" means the download has
		// finished.
		waitFor(button, "安装");
		// A package with the app's package name is registered with the shadow package manager. The
		// ACTION_PACKAGE_ADDED broadcast then tells the detail to recheck it, after which the
		// button must read "打开".
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.linquanmap";
		installed.versionName = "2.1.0";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(detail.getPackageManager()).installPackage(installed);
		detail.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.linquanmap")));
		waitFor(button, "打开");

		ListView list = (ListView) detail.findViewById(R.id.myListView);
		// the sixth row of the detail's comments is "more comments"
		tap(row(list, 6).findViewById(R.id.more_pinlun));
		Activity comments = opened(Find_Pinlun_Acty.class);
		Jobs.waitFor(comments, "找停车场很方便");
		Jobs.settle(300);
		tap(comments.findViewById(R.id.find_send_layout));
		// Not logged in yet, so the send entry leads to the login screen instead.
		opened(LoginActivity.class);

		Jobs.logIn("林泉小编", "admin888");
		// The same tap after logIn now opens the send screen.
		tap(comments.findViewById(R.id.find_send_layout));
		Activity send = opened(FindPinlunSendActivity.class);
		TopTitleView bar = (TopTitleView) send.findViewById(R.id.myTopBar);
		tap(bar.right_layout);
		assertEquals("亲!评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.yzhmsg)).setText("地图更新很及时");
		tap(bar.right_layout);
		// Sending is asynchronous. After a second the success toast must be the latest toast and
		// the send screen must be closing.
		Jobs.settle(1000);
		assertEquals("亲！发布成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());

		((Find_Pinlun_Acty) comments).onHeaderRefresh(null);
		String screen = Jobs.waitFor(comments, "地图更新很及时");
		assertTrue(screen, screen.contains("林泉小编"));
	}

	@Test
	public void anAppIsDownloadedCountedInstalledAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IndexPageActivity home = discover();
		Jobs.waitFor(home, "欢乐斗地主");
		Jobs.tap(home, "欢乐斗地主");
		Activity detail = opened(Find_App_detial_Acty.class);
		// The count before the size is the app's download count, checked again below as 7801.
		Jobs.waitFor(detail, "7800   25M");
		// download, and pause it at once with the progress button, the server slow to answer
		synchronized (server) {
			tap(detail.findViewById(R.id.myDown));
			assertEquals("下载中0%", ((TextView) detail.findViewById(R.id.downLoadBtn)).getText().toString());
			tap(detail.findViewById(R.id.downLoadBtn));
		}
		// The download stays paused; settling only lets the pause reach the download manager.
		Jobs.settle(2500);

		tap(home.findViewById(R.id.guanli_layout));
		Activity manager = opened(Find_DownManagerActy.class);
		String screen = Jobs.waitFor(manager, "欢乐斗地主");
		// One task is listed with the resume label, so the pause survived.
		assertTrue(screen, screen.contains("下载任务(1)") && screen.contains("继续"));
		Jobs.tap(manager, "继续");
		Jobs.settle(2000);
		screen = Jobs.waitFor(manager, "安装");
		assertTrue(screen, screen.contains("下载任务(0)") && screen.contains("下载历史(1)"));
		File apk = new File(ContentData.getApkFileName("40002", "欢乐斗地主"));
		// The finished file must have exactly the 65536 bytes that were served, which shows the
		// resumed download did not duplicate or drop data.
		assertEquals(65536, apk.length());

		// counted once by the server: the detail shows it
		Find_App_detial_Acty again = Jobs.open(Find_App_detial_Acty.class, new Intent(detail, Find_App_detial_Acty.class).putExtra("id", "40002"));
		Jobs.waitFor(again, "7801   25M");

		Jobs.tap(manager, "安装");
		// The install tap must start the system installer with a VIEW intent whose data path is
		// the downloaded apk.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		ListView done = (ListView) manager.findViewById(R.id.myEndList);
		tap(row(done, 0).findViewById(R.id.game_del));
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		((android.widget.CheckBox) confirm.findViewById(R.id.msg_select)).setChecked(true);
		tap(confirm.findViewById(R.id.ye_btn));
		Jobs.settle(1000);
		assertFalse(apk.exists());
		Jobs.waitFor(manager, "还没有下载记录");
	}

	/** Waits (10 s at most) until the view shows the text. */
	private static void waitFor(TextView view, String text) {
		// Polls every 100 ms for up to ten seconds. The final assertEquals reports the text
		// actually shown if it never matches.
		long end = System.currentTimeMillis() + 10000;
		while (!text.equals(view.getText().toString()) && System.currentTimeMillis() < end) {
			Jobs.settle(100);
		}
		assertEquals(text, view.getText().toString());
	}

	/** The activity that the app started last, which must be of that type. */
	private static <T extends Activity> T opened(Class<T> type) {
		Activity next = Jobs.next();
		// The class name of the activity actually started is the failure message, which helps when
		// a tap opened an unexpected screen.
		assertTrue(next.getClass().getName(), type.isInstance(next));
		return type.cast(next);
	}

	/** Home, then the Discover tab. */
	private static IndexPageActivity discover() throws Exception {
		IndexPageActivity home = Jobs.home();
		// btn4 is the Discover tab button of the home screen.
		tap(home.findViewById(R.id.btn4));
		return home;
	}

	/** The detail of an app, tapped in the Discover tab. */
	private static Find_App_detial_Acty detail(String name) throws Exception {
		IndexPageActivity home = discover();
		// The name must be on screen before Jobs.tap can find it.
		Jobs.waitFor(home, name);
		Jobs.tap(home, name);
		return opened(Find_App_detial_Acty.class);
	}
}
