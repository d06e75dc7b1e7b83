/*
 * Checks that each of three home-banner ad types opens its own screen filled from the server that
 * Jobs starts. fromAd starts the home screen, picks the banner ad with the wanted typename from
 * the start-up answer, and passes it to ADSUtil.adsJump. It then returns the activity that call
 * started. Each test waits for text the screen's requests load, then checks the rest of that
 * snapshot.
 */
package com.brivotra.games.acty;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;

import com.Tools.UtilTool.ADSUtil;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;

/** Job 43: the older app screens, opened by the home banner's ads (app_info, app_list, topic) as ADSUtil opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OldGameJobsTest extends Jobs {

	@Test
	public void anAppAdOpensTheDetailWithItsCommentsAndTheDownloads() throws Exception {
		// fromAd throws an AssertionError when the start-up answer has no app_info ad.
		Activity detail = fromAd("app_info");
		assertTrue(detail instanceof Game_Detial_Activity);
		// waitFor returns the whole screen text, so the name check below uses the same snapshot in
		// which the size line appeared.
		String screen = Jobs.waitFor(detail, "520 | 8.5M");
		assertTrue(screen, screen.contains("林泉地图"));
		tap(detail.findViewById(R.id.rb_xsj));
		screen = Jobs.waitFor(detail, "最新版打开更快了");
		assertTrue(screen, screen.contains("评论(7)"));
		tap(detail.findViewById(R.id.lay_one));
		// Jobs.next throws if lay_one starts no activity within 10 s.
		assertTrue(Jobs.next() instanceof DownManagerActivity);
	}

	@Test
	public void anAppListAdOpensTheListsApps() throws Exception {
		Activity list = fromAd("app_list");
		assertTrue(list instanceof NewArrivalsActivity);
		String screen = Jobs.waitFor(list, "林泉地图");
		assertTrue(screen, screen.contains("装机必备") && screen.contains("林泉天气") && screen.contains("掌上公交"));
	}

	@Test
	public void aTopicAdOpensTheTopicWithItsApps() throws Exception {
		Activity topic = fromAd("topic");
		assertTrue(topic instanceof Game_ZT_DetialActivity);
		String screen = Jobs.waitFor(topic, "天冷了，窝在家里玩几局。");
		assertTrue(screen, screen.contains("欢乐斗地主") && screen.contains("消消乐"));
	}

	/** The home banner's ad of that typename (start-up answer), opened as the banner opens it. */
	private static Activity fromAd(String typename) throws Exception {
		IndexPageActivity home = Jobs.home();
		// The list is the one home() loaded at start-up; only the first ad with that typename is
		// used.
		for (AvertBean ad : AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG()) {
			if (typename.equals(ad.getTypename())) {
				ADSUtil.adsJump(ad, home);
				return Jobs.next();
			}
		}
		// Reached when no ad has that typename, including when the list is empty.
		throw new AssertionError("no banner ad " + typename);
	}
}
