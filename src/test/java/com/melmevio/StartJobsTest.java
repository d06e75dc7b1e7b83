/*
 * Robolectric tests that drive the launcher's splash screen and the home screen against the server
 * inherited from Jobs, whose JSON state they read and change through state() and ad(). Tests that
 * change that state put the original values back in a finally block, so tests that run later still
 * see the defaults they assert on.
 */
package com.melmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivotra.activity.ClearWebViewActivity;
import com.cyvimex.linquanbbs.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnomex.groupon.view.MyDialog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;

/** Jobs 1, 3 and 4 of shared/jobs.md: the splash with its launch ad, the splash ad's target, the update check of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends Jobs {

	@Test
	public void splashShowsTheLaunchAdSkipOpensHomeAndALaterStartShowsTheCachedAdAndFetchesAFreshOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoadingActivity splash = splash();
		// The ad is already loaded at this point, because splash() waited for the skip text that
		// appears with it.
		AvertBean ad = AppApplication.getInstance().loading_Cyvimex_Abst.getQiDong_GG();
		assertEquals("林泉社区 欢迎你", ad.getTitle());
		assertEquals(server.getBase() + "/img/ad_splash.png", ad.getImage());
		tap(splash.findViewById(R.id.layout_jump));
		assertEquals(IndexPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Changes only what the server will serve next. The title the app already cached stays
		// "欢迎你", so the second splash can be told apart from the fresh fetch.
		ad(1).addProperty("title", "林泉社区 新年快乐");
		try {
			splash();
			// the cached ad shows at once, the fresh one is fetched for the next start
			assertEquals("林泉社区 欢迎你", AppApplication.getInstance().loading_Cyvimex_Abst.getQiDong_GG().getTitle());
			// The fresh ad reaches the shared preferences asynchronously, so this polls in 50 ms
			// settle steps for up to 10 s; the assertion after the loop reports a timeout.
			long end = System.currentTimeMillis() + 10000;
			while (!AppApplication.getInstance().shared.getString(TeamUtils.SHARED_GGDATA, "").contains("林泉社区 新年快乐")
					&& System.currentTimeMillis() < end) {
				Jobs.settle(50);
			}
			assertTrue(AppApplication.getInstance().shared.getString(TeamUtils.SHARED_GGDATA, "").contains("林泉社区 新年快乐"));
		} finally {
			ad(1).addProperty("title", "林泉社区 欢迎你");
		}
	}

	@Test
	public void tappingTheSplashAdOpensHomeAndItsLinkAndCountsTheClick() throws Exception {
		LoadingActivity splash = splash();
		tap(splash.findViewById(R.id.load_img));
		Intent link = null;
		Intent home = null;
		// The tap starts both the home screen and the link, in no order that the test relies on.
		// This loop drains every started activity and keeps the last match of each kind.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			link = i.getComponent().getClassName().equals(ClearWebViewActivity.class.getName()) ? i : link;
			home = i.getComponent().getClassName().equals(IndexPageActivity.class.getName()) ? i : home;
		}
		assertTrue(home != null && link != null);
		assertEquals("about:blank", link.getStringExtra("URL"));
		assertTrue(link.getBooleanExtra("isWelcome", false));
		long end = System.currentTimeMillis() + 10000;
		// The ad gains a "clicks" property only once the server has counted the click, so the test
		// polls for it before reading it as an int.
		while (!ad(1).has("clicks") && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		assertEquals(1, ad(1).get("clicks").getAsInt());
	}

	@Test
	public void aNewerClientOnTheServerBringsTheUpdateDialogWhoseButtonDownloadsTheApk() throws Exception {
		JsonObject client = state().getAsJsonObject("client");
		// Raising the version above the "3.0.0" that the finally block restores is what makes the
		// home screen offer the update.
		client.addProperty("version", "3.1.0");
		try {
			Jobs.home();
			Dialog dialog = update();
			assertTrue(dialog.isShowing());
			tap(dialog.findViewById(R.id.ds_btn_okBtn));
			DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
			// The first request queued with the DownloadManager must point at the server's APK
			// path.
			assertEquals(server.getBase() + "/download/linquanbbs.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		} finally {
			client.addProperty("version", "3.0.0");
		}
	}

	@Test
	public void theSameVersionBringsNoUpdateDialog() throws Exception {
		Jobs.home();
		assertNull(update());
	}

	/** The launcher on a later start (past the first-run guide), until its launch ad is there. */
	private static LoadingActivity splash() {
		// Storing count 1 makes the launcher treat this as a later start, as the method's comment
		// describes, so the splash with its ad opens.
		AppApplication.getInstance().shared.edit().putInt("count", 1).commit();
		Application app = RuntimeEnvironment.getApplication();
		LoadingActivity splash = Jobs.open(LoadingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Jobs.waitFor(splash, "跳过");
		return splash;
	}

	/** The update dialog that the home screen showed (with the server's summary), or null. */
	private static Dialog update() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Matching on both the dialog type and the server's summary text keeps other MyDialog
			// instances from counting as the update dialog.
			if (dialog instanceof MyDialog && ((TextView) dialog.findViewById(R.id.ds_tv_msg)).getText().toString().equals("修复了一些问题，提升了稳定性")) {
				return dialog;
			}
		}
		return null;
	}

	private static JsonObject ad(int id) throws Exception {
		// Gson returns the array's own objects rather than copies, so edits made through the
		// returned object change the served state.
		for (JsonElement ad : state().getAsJsonArray("ads")) {
			if (ad.getAsJsonObject().get("ad_id").getAsInt() == id) {
				return ad.getAsJsonObject();
			}
		}
		// A missing ad id fails the test here, instead of surfacing later as a null pointer.
		throw new AssertionError("no ad " + id);
	}
}
