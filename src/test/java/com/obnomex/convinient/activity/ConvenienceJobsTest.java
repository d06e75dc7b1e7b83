package com.obnomex.convinient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.WallpaperManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.MediaTool.MPMediaPlayer;
import com.brivotra.activity.WebModulesJobsTest;
import com.cyvimex.linquanbbs.R;
import com.google.gson.JsonArray;
import com.melmevio.Jobs;
import com.obnomex.convinient.ConvRingModel;
import com.pridania.app.AppApplication;

/** Jobs 70-75: the convenience modules of the home grid (phone numbers, ringtones, wallpapers, jokes, websites, classified info). */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceJobsTest extends Jobs {

	/** Job 70: all numbers, then a category's; a tap on a number and "确定" dials it; the search finds numbers by name or says none. */
	@Test
	public void phoneNumbersByCategoryAreCalledAndSearched() throws Exception {
		ConvPhoneActivity phone = (ConvPhoneActivity) module("常用电话");
		Jobs.waitFor(phone, "林泉市民热线");
		assertEquals(R.id.conv_phone_name, Jobs.text(phone, "林泉市民热线").getId());
		Jobs.tap(phone, "生活服务");
		String screen = waitWithout(phone, "林泉市民热线");
		assertTrue(screen, screen.contains("林泉燃气抢修"));
		Jobs.tap(phone, "林泉燃气抢修");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ds_btn_okBtn));
		Intent call = shadowOf(phone).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:051280002300", call.getDataString());

		tap(phone.findViewById(R.id.conv_phone_right));
		ConvPhoneSearchActy search = (ConvPhoneSearchActy) Jobs.next();
		((EditText) search.findViewById(R.id.ags_et_content)).setText("自来水");
		tap(search.findViewById(R.id.ags_im_search));
		screen = Jobs.waitFor(search, "051280002200");
		assertFalse(screen, screen.contains("林泉燃气抢修"));
		Jobs.tap(search, "林泉自来水公司");
		Dialog dial = ShadowDialog.getLatestDialog();
		assertTrue(dial.isShowing());
		assertEquals("是否拨打电话", ((TextView) dial.findViewById(R.id.ds_tv_msg)).getText().toString());
		tap(dial.findViewById(R.id.ds_btn_okBtn));
		call = shadowOf(search).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:051280002200", call.getDataString());
		((EditText) search.findViewById(R.id.ags_et_content)).setText("火车站");
		tap(search.findViewById(R.id.ags_im_search));
		waitWithout(search, "051280002200");
		assertEquals(View.VISIBLE, search.findViewById(R.id.ags_search_noresult).getVisibility());
	}

	/** Job 71: a category's ringtones play (MediaPlayer), one is downloaded (the server counts it) and listed by the manager, which offers to set it. */
	@Test
	public void ringtonesPlayDownloadAndAreSet() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(30000, 0);
			}
		});
		ConvRingActivity rings = (ConvRingActivity) module("手机铃声");
		Jobs.waitFor(rings, "山间小溪");
		// the category grid lays out only its first cell here: the tap on the second one
		rings.getCategoryView().performItemClick(null, 1, 1);
		Jobs.settle(300);
		String screen = waitWithout(rings, "山间小溪");
		assertTrue(screen, screen.contains("老电话铃") && screen.contains("301"));
		Jobs.tap(rings, "老电话铃");
		tap(row(rings.getListView(), 0).findViewById(R.id.conv_ring_playbtn));
		assertTrue(MPMediaPlayer.getInstance().isPlaying());
		assertTrue(MPMediaPlayer.getInstance().url, MPMediaPlayer.getInstance().url.endsWith("/conv/ring?id=80203"));

		tap(row(rings.getListView(), 0).findViewById(R.id.conv_ring_downloadbtn));
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (ConvRingModel.getInstance().downloadedRings.isEmpty() && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		assertTrue(new File(StroageUtils.FILE_ROOT_MUSIC + "老电话铃.mp3").exists());
		rings.onHeaderRefresh(null);
		Jobs.waitFor(rings, "302");

		tap(rings.findViewById(R.id.right_btn));
		ConvRingManagerActy manager = (ConvRingManagerActy) Jobs.next();
		Jobs.waitFor(manager, "共1首");
		Jobs.waitFor(manager, "00:15");
		ListView list = (ListView) manager.findViewById(R.id.conv_ring_manager_list);
		// the row of the count, below the ringtones
		list.performItemClick(row(list, 1), 1, 1);
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1));
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		// "确定" would hand the file to MediaStore in the form of Android 4 (a _data path, MIME audio/*), which Android 15 refuses
		Dialog set = ShadowDialog.getLatestDialog();
		assertTrue(set.isShowing());
		assertEquals("是否设置为铃声", ((TextView) set.findViewById(R.id.ds_tv_msg)).getText().toString());
	}

	/** Job 71: the search finds ringtones by title; an empty search is refused by the app. */
	@Test
	public void ringtonesAreSearchedByTitle() throws Exception {
		ConvRingActivity rings = (ConvRingActivity) module("手机铃声");
		tap(rings.findViewById(R.id.right_btn2));
		ConvRingSearchActivity search = (ConvRingSearchActivity) Jobs.next();
		tap(search.findViewById(R.id.search_bbs_btn));
		assertEquals("搜索的内容不可以为空", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_bbs_edit)).setText("小溪");
		tap(search.findViewById(R.id.search_bbs_btn));
		String screen = Jobs.waitFor(search, "山间小溪");
		assertFalse(screen, screen.contains("林泉晨曲"));
	}

	/** Job 72: a wallpaper opens in the viewer; before its download it cannot be set, after it WallpaperManager gets the server's picture. */
	@Test
	public void wallpaperIsDownloadedAndSet() throws Exception {
		ConvPicActivity pics = (ConvPicActivity) module("手机壁纸");
		long end = System.currentTimeMillis() + 10000;
		while (pics.getGridView().getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		assertEquals(2, pics.getGridView().getAdapter().getCount());
		pics.getGridView().performItemClick(null, 0, 0);
		ConvPicViewerActivity viewer = (ConvPicViewerActivity) Jobs.next();
		tap(viewer.findViewById(R.id.layoutDestop));
		assertEquals("你还没有下载壁纸，先下载吧~", ShadowToast.getTextOfLatestToast());

		tap(viewer.findViewById(R.id.layoutDown));
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File file = new File(StroageUtils.FILE_ROOT_PIC + "wp80301.png");
		while (!file.exists() && System.currentTimeMillis() < end + 10000) {
			Jobs.settle(50);
		}
		tap(viewer.findViewById(R.id.layoutDestop));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		Bitmap set = shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(0xFF6699CC, set.getPixel(0, 0));
		// this device has no lock-screen wallpaper call
		tap(viewer.findViewById(R.id.layoutLock));
		assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
	}

	/** Job 73: a joke's page (served with its comments), a comment posted by the logged-in user, the comment list, a report. */
	@Test
	public void jokeIsReadCommentedAndReported() throws Exception {
		Activity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		ConvHappyActivity jokes = (ConvHappyActivity) tapModule(home, "开心一刻");
		Jobs.waitFor(jokes, "小明的作业");
		Jobs.tap(jokes, "程序员买菜");
		ConvHappyDetailActivity detail = (ConvHappyDetailActivity) Jobs.next();
		Jobs.waitFor(detail, "1人参与");
		String url = shadowOf(detail.getWebView()).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://article.api.platform.example/android/1.0/ArticleView?articleid=80401&"));
		String page = WebModulesJobsTest.get(url);
		assertTrue(page, page.contains("程序员买菜") && page.contains("山水之间：哈哈，太真实了"));

		comment(detail, "笑出声了");
		Jobs.waitFor(detail, "2人评论");
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());

		tap(detail.findViewById(R.id.tb_tv_right));
		ConvHappyCommentListActivity list = (ConvHappyCommentListActivity) Jobs.next();
		Jobs.waitFor(list, "笑出声了");
		Jobs.waitFor(list, "林泉小编");
		Jobs.tap(list, "哈哈，太真实了");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pv_tv_mod));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera1));
		Jobs.settle(500);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		JsonArray reports = state().getAsJsonArray("conv_reports");
		assertEquals("营销诈骗", reports.get(reports.size() - 1).getAsJsonObject().get("message").getAsString());
	}

	/** Job 73: in the comment list an empty comment is refused by the app, and a guest's comment by the server (shown as failed). */
	@Test
	public void jokeCommentsOfGuestsFail() throws Exception {
		AppApplication.setUserItem(null);
		ConvHappyActivity jokes = (ConvHappyActivity) module("开心一刻");
		Jobs.waitFor(jokes, "程序员买菜");
		Jobs.tap(jokes, "程序员买菜");
		ConvHappyDetailActivity detail = (ConvHappyDetailActivity) Jobs.next();
		tap(detail.findViewById(R.id.tb_tv_right));
		ConvHappyCommentListActivity list = (ConvHappyCommentListActivity) Jobs.next();
		Jobs.waitFor(list, "哈哈，太真实了");
		comment(list, "  ");
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		comment(list, "路过");
		long end = System.currentTimeMillis() + 10000;
		while (!"评论失败，请重新发送!".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		assertEquals("评论失败，请重新发送!", ShadowToast.getTextOfLatestToast());
	}

	/** Job 74: a category's websites; a tap opens ClearWebViewActivity on the site's URL, which the server answers. */
	@Test
	public void websiteOpensInTheBrowser() throws Exception {
		ConvWebActivity web = (ConvWebActivity) module("实用网址");
		Jobs.waitFor(web, "林泉美食地图");
		Jobs.tap(web, "出行交通");
		waitWithout(web, "林泉美食地图");
		Jobs.tap(web, "林泉公交查询");
		String url = browserUrl();
		assertTrue(url, url.endsWith("/conv/site?id=80603"));
		assertTrue(WebModulesJobsTest.get(url).contains("林泉公交查询"));
	}

	/** Job 75: classified entries of every trade type, then of one tab; an entry opens its page. */
	@Test
	public void classifiedInfoIsFilteredAndOpened() throws Exception {
		ConvClassficationActivity info = (ConvClassficationActivity) module("分类信息");
		Jobs.waitFor(info, "林泉花园三室两厅出售");
		Jobs.waitFor(info, "老街口单间出租");
		Jobs.tap(info, "出租");
		String screen = waitWithout(info, "林泉花园三室两厅出售");
		assertTrue(screen, screen.contains("800元/月"));
		Jobs.tap(info, "老街口单间出租");
		String url = browserUrl();
		assertTrue(url, url.endsWith("/conv/classinfo?id=80702"));
		assertTrue(WebModulesJobsTest.get(url).contains("老街口12号"));
	}

	private static Activity module(String name) throws Exception {
		return tapModule(Jobs.home(), name);
	}

	/** Taps a module of the home grid and starts the screen it opens. */
	private static Activity tapModule(Activity home, String name) {
		Jobs.module(home, name);
		return Jobs.next();
	}

	/** The URL that the app just gave the WebView of the ClearWebViewActivity it started. */
	private static String browserUrl() {
		return shadowOf(Jobs.webView(WebModulesJobsTest.browser())).getLastLoadedUrl();
	}

	/** Writes a comment in the screen's comment bar (CommentViewWithShare, its BottomDialog) and sends it. */
	private static void comment(Activity activity, String text) {
		tap(activity.findViewById(R.id.comment_comment_tv));
		View comment = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) comment.findViewById(R.id.comment_tv)).setText(text);
		tap(comment.findViewById(R.id.comment_submit_im));
	}
}
