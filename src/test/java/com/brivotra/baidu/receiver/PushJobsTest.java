/*
 * Checks that a tapped push notification opens the screen chosen by the typename and content of
 * its extras JSON, with the content's id or link passed as an intent extra. Each case builds a
 * fresh receiver and delivers the tap with the application as its context. It then reads the next
 * activity recorded by the shadow application. A payload whose extras object is empty is expected
 * to open the new-friends screen.
 */
package com.brivotra.baidu.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import com.melmevio.Jobs;

/** Job 91: the Baidu push SDK hands the app's receiver a notification that was tapped (one that arrived: MeJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends Jobs {

	@Test
	public void aTappedNotificationOpensTheScreenOfItsPayload() {
		// A forum_info payload opens the section list, with the content id passed as fid.
		assertOpens("com.melmevio.bbs_mode.activity.BbsSectionListActy", "fid", "36", "\"typename\":\"forum_info\",\"content\":{\"id\":\"36\"}");
		assertOpens("com.melmevio.bbs_mode.activity.BbsPostDetailActy", "tid", "101", "\"typename\":\"thread_info\",\"content\":{\"id\":\"101\"}");
		// The same thread_info typename with types set to biuthread must open a different screen
		// from plain thread_info.
		assertOpens("com.brivotra.activity.WfxinfoActivity", "tid", "301", "\"typename\":\"thread_info\",\"types\":\"biuthread\",\"content\":{\"id\":\"301\"}");
		assertOpens("com.melmevio.index_mode.activity.NewsActivity", null, null, "\"typename\":\"news_list\",\"content\":{}");
		assertOpens("com.brivotra.activity.ClearWebViewActivity", "URL", "http://127.0.0.1:8089/index.php?mod=news_article&nid=201",
				"\"typename\":\"news_info\",\"content\":{\"link\":\"http://127.0.0.1:8089/index.php?mod=news_article&nid=201\"}");
		assertOpens("com.brivotra.games.acty.NewArrivalsActivity", "catid", "2", "\"typename\":\"app_list\",\"content\":{\"id\":\"2\",\"app_title\":\"出行\"}");
		assertOpens("com.brivotra.activity.ClearWebViewActivity", "URL", "about:blank", "\"typename\":\"link\",\"content\":{\"link\":\"about:blank\"}");
		assertOpens("com.brivotra.games.acty.Game_ZT_DetialActivity", "tid", "7", "\"typename\":\"topic\",\"content\":{\"id\":\"7\",\"app_title\":\"专题\"}");
		assertOpens("com.obnomex.groupon.acty.GrouponDetailsActy", "id", "12", "\"typename\":\"groupbuy_list\",\"content\":{\"id\":\"12\"}");
		assertOpens("com.brivotra.games.acty.Game_Detial_Activity", "pid", "401", "\"typename\":\"app_info\",\"content\":{\"id\":\"401\"}");
		// For forum_activity the content's type decides the screen: type 2 opens the activity page
		// by eventid, and type 1 opens the thread named by tid.
		assertOpens("com.brivotra.huodong.HuoDongInfoActivity", "eventid", "502", "\"typename\":\"forum_activity\",\"content\":{\"eventid\":\"502\",\"type\":\"2\",\"tid\":\"\"}");
		assertOpens("com.melmevio.bbs_mode.activity.BbsPostDetailActy", "tid", "105", "\"typename\":\"forum_activity\",\"content\":{\"eventid\":\"501\",\"type\":\"1\",\"tid\":\"105\"}");
		// Extras with no typename are expected to fall back to the index page.
		assertOpens("com.melmevio.IndexPageActivity", null, null, "\"dateline\":\"1765400000\"");
		// a friend request
		new MyPushMessageReceiver().onNotificationClicked(RuntimeEnvironment.getApplication(), "林泉社区", "您有一条新消息", "{\"extras\":{}}");
		assertEquals("com.brivotra.near.acty.GetNewfriendsActivity", nextIntent().getComponent().getClassName());
	}

	private static void assertOpens(String screen, String key, String value, String extras) {
		// The fragment is wrapped into the full payload here, so each case passes only the inner
		// fields.
		new MyPushMessageReceiver().onNotificationClicked(RuntimeEnvironment.getApplication(), "林泉社区", "点击查看", "{\"extras\":{" + extras + "}}");
		Intent intent = nextIntent();
		// The extras string serves as the assertion message, so a failure names the payload that
		// caused it.
		assertEquals(extras, screen, intent.getComponent().getClassName());
		if (key != null) {
			assertEquals(extras, value, intent.getStringExtra(key));
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each case only sees the intent of
	 * its own tap.
	 */
	private static Intent nextIntent() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}
}
