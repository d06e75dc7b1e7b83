package com.melmevio.bbs_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.bbs_mode.activity.BbsAllSectionActy;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSearchActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.fragment.BbsModeFragment;
import com.melmevio.bbs_mode.fragment.SectionAllFragment;
import com.melmevio.bbs_mode.fragment.SectionEssenceFragment;
import com.melmevio.bbs_mode.fragment.SectionOtherFragment;
import com.melmevio.bbs_mode.fragment.SectionSortFragment;
import com.pridaLio.ConstString;

/** Jobs 15-28 of shared/jobs.md: the forum tab, sections, threads and what is done on them. A tall screen lays out whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h8000dp")
public class ForumJobsTest extends Jobs {

	/** Job 15: the forum tab lists the latest threads by post time; "最新回复" orders them by their last reply. */
	@Test
	public void forumTabListsLatestThreadsInBothOrders() throws Exception {
		View tab = forumTab(Jobs.home());
		String shown = waitIn(tab, "城南新楼盘开盘");
		assertTrue(shown, shown.indexOf("欢迎来到林泉社区") < shown.indexOf("城南新楼盘开盘"));
		Jobs.tap(tab, "最新回复");
		shown = waitIn(tab, "城南新楼盘开盘");
		assertTrue(shown, shown.indexOf("城南新楼盘开盘") < shown.indexOf("欢迎来到林泉社区"));
	}

	/** Jobs 15 and 17: a section shortcut opens the section: sticky thread, description, threads; the essence and a type tab filter them; the title lists the sub-forums, which open. */
	@Test
	public void sectionShortcutOpensTheSectionWithItsTabs() throws Exception {
		BbsSectionListActy section = section(forumTab(Jobs.home()), 4);
		String screen = Jobs.waitFor(section, "冬日暖阳下的人像练习");
		assertTrue(screen, screen.contains("林泉摄影版版规，发帖前请阅读"));
		assertTrue(screen, screen.contains("分享镜头里的林泉"));
		assertTrue(screen, screen.contains("风光") && screen.contains("人像"));
		String essence = waitIn(fragment(section, SectionEssenceFragment.class).getView(), "冬日暖阳下的人像练习");
		assertFalse(essence, essence.contains("林泉湖晨雾风光"));
		String landscape = waitIn(fragment(section, SectionOtherFragment.class).getView(), "林泉湖晨雾风光");
		assertFalse(landscape, landscape.contains("冬日暖阳下的人像练习"));
		tap(section.findViewById(R.id.top_title));
		Jobs.tap(section, "手机摄影");
		Jobs.waitFor(Jobs.next(), "手机夜景怎么拍更清晰");
	}

	/** Job 17: the classification filter lists the threads of the chosen value only. */
	@Test
	public void classificationFilter() throws Exception {
		BbsSectionListActy section = section(forumTab(Jobs.home()), 4);
		View all = fragment(section, SectionAllFragment.class).getView();
		waitIn(all, "九成新佳能单反转让");
		new Instrumentation().callActivityOnPause(section);
		new Instrumentation().callActivityOnResume(section);
		tap(section.findViewById(R.id.right_btn2_layout));
		View filter = fragment(section, SectionSortFragment.class).getView();
		waitIn(filter, "尼康");
		Jobs.tap(filter, "尼康");
		Jobs.tap(filter, "确定");
		String shown = waitIn(all, "尼康定焦镜头出售");
		assertFalse(shown, shown.contains("九成新佳能单反转让"));
		assertEquals(View.GONE, section.findViewById(R.id.layoutSortDilog).getVisibility());
	}

	/** Job 16: "全部版块" lists the sections by group, the followed ones of the user first. */
	@Test
	public void allSectionsByGroup() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		tap(forumTab(home).findViewById(R.id.left_text_layout));
		Activity all = Jobs.next();
		assertTrue(all instanceof BbsAllSectionActy);
		String screen = Jobs.waitFor(all, "房产交易");
		assertTrue(screen, screen.contains("我关注的") && screen.contains("林泉生活") && screen.contains("手机摄影"));
		assertTrue(screen, screen.indexOf("美食天地") < screen.indexOf("林泉生活"));
	}

	/** Job 18: following a section is kept on the server; unfollowing takes it back. */
	@Test
	public void followAndUnfollowASection() throws Exception {
		View tab = forumTab(Jobs.home());
		Jobs.logIn("山水之间", "abc123");
		BbsSectionListActy section = section(tab, 5);
		Jobs.waitFor(section, "手机夜景怎么拍更清晰");
		Jobs.tap(section, "+ 关注");
		Jobs.waitFor(section, "已关注");
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(post("/index.php?mod=index", "{\"auth\":\"auth-0002-shanshui\"}").contains("\"myfocus\":[{\"fid\":\"20002\""));
		Jobs.tap(section, "已关注");
		Jobs.waitFor(section, "+ 关注");
		assertTrue(post("/index.php?mod=index", "{\"auth\":\"auth-0002-shanshui\"}").contains("\"myfocus\":[]"));
	}

	/** Job 19: a keyword lists the matching threads; an empty one gets the app's message. */
	@Test
	public void searchThreads() throws Exception {
		View tab = forumTab(Jobs.home());
		tap(tab.findViewById(R.id.right_btn2_layout));
		BbsSearchActy search = (BbsSearchActy) Jobs.next();
		tap(search.findViewById(R.id.search_bbs_btn));
		assertEquals("亲！搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading != null && loading.isShowing());
		((EditText) search.findViewById(R.id.search_bbs_edit)).setText("夜景");
		tap(search.findViewById(R.id.search_bbs_btn));
		String screen = Jobs.waitFor(search, "手机夜景怎么拍更清晰");
		assertFalse(screen, screen.contains("冬日暖阳下的人像练习"));
	}

	/** Job 20: a thread of the list opens its page: the URL of the thread, served with subject, content, pictures and replies; openImage shows the pictures. */
	@Test
	public void readAThreadAndItsPictures() throws Exception {
		View tab = forumTab(Jobs.home());
		waitIn(tab, "冬日暖阳下的人像练习");
		Jobs.tap(tab, "冬日暖阳下的人像练习");
		// the page's URL, before a signed-in user's onResume calls the page's functions
		ActivityController<BbsPostDetailActy> opened = Robolectric.buildActivity(BbsPostDetailActy.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
		String url = shadowOf(webView(opened.get())).getLastLoadedUrl();
		BbsPostDetailActy detail = opened.start().resume().visible().get();
		assertTrue(url, url.startsWith(ConstString.Bbs_Detail_IP + "20002&uid="));
		String page = get(url);
		assertTrue(page, page.contains("冬日暖阳下的人像练习") && page.contains("逆光拍摄") && page.contains("光线用得好"));
		assertTrue(page, page.contains(server.getBase() + "/img/t20002b.png"));
		js(detail, "openImage", server.getBase() + "/img/t20002b.png",
				"{\"imglist\":[\"" + server.getBase() + "/img/t20002a.png\",\"" + server.getBase() + "/img/t20002b.png\"]}");
		Activity pictures = Jobs.next();
		assertEquals("com.brivotra.activity.ViewPagerActivity", pictures.getClass().getName());
		assertEquals(1, pictures.getIntent().getIntExtra("select", -1));
	}

	/** Job 21: the page's reply (huifu) opens the reply screen; an empty reply gets the app's message; text and a picture of the gallery are stored and shown. */
	@Test
	public void replyWithAPicture() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("山水之间", "abc123");
		BbsPostDetailActy detail = detail(home, "欢迎来到林泉社区，新人请先看版规");
		js(detail, "huifu", "101", "1012", "tester");
		Activity send = Jobs.next();
		tap(send.findViewById(R.id.right_layout));
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.newBbs_ed)).setText("我也来报到");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GridView pictures = (GridView) send.findViewById(R.id.myhorlist);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Jobs.settle(300);
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
		File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<File> photos = new ArrayList<File>();
		photos.add(photo);
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		Jobs.settle(1000);
		tap(send.findViewById(R.id.right_layout));
		waitForToast("回复成功");
		String page = get(ConstString.Bbs_Detail_IP + "101&uid=2");
		assertTrue(page, page.contains("我也来报到") && page.contains(server.getBase() + "/img/up"));
	}

	/** Job 22: post button, section, type, compose: an empty title gets the app's message; the new thread is in its section and in the latest list. */
	@Test
	public void publishAThread() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("山水之间", "abc123");
		tap(forumTab(home).findViewById(R.id.right_btn_layout));
		Activity choose = Jobs.next();
		Jobs.waitFor(choose, "林泉摄影");
		GridView sections = (GridView) choose.findViewById(R.id.gridModule);
		sections.performItemClick(sections.getChildAt(4), 4, 4);
		Jobs.settle(500);
		Activity type = Jobs.next();
		Jobs.waitFor(type, "器材交易");
		Jobs.tap(type, "普通帖");
		Activity send = Jobs.next();
		((EditText) send.findViewById(R.id.newBbs_ed)).setText("清晨的林泉湖，雾气很美");
		tap(send.findViewById(R.id.right_layout));
		assertEquals(send.getString(R.string.enter_title), ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.newBbs_title_ed)).setText("第一次用长焦拍鸟");
		tap(send.findViewById(R.id.right_layout));
		waitForToast(send.getString(R.string.success_bbs));
		assertTrue(post("/index.php?mod=forumdisplay", "{\"fid\":\"20001\",\"digest\":\"0\"}").contains("第一次用长焦拍鸟"));
		assertTrue(post("/index.php?mod=forumindex", "{}").contains("第一次用长焦拍鸟"));
	}

	/** Job 23: executeEdit fills the compose screen from the server; saving changes the thread; another's thread is refused. */
	@Test
	public void editOwnThreadOnly() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("山水之间", "abc123");
		BbsPostDetailActy detail = detail(home, "手机夜景怎么拍更清晰");
		js(detail, "executeEdit", "20002", "20006", "20006");
		Activity send = Jobs.next();
		Jobs.waitFor(send, "三脚架加夜景模式");
		((EditText) send.findViewById(R.id.newBbs_ed)).setText("三脚架加长曝光最清晰");
		tap(send.findViewById(R.id.right_layout));
		waitForToast(send.getString(R.string.success_bbs));
		assertTrue(get(ConstString.Bbs_Detail_IP + "20006&uid=2").contains("三脚架加长曝光最清晰"));
		Jobs.settle(1200);
		js(detail, "executeEdit", "2", "101", "101");
		Jobs.next();
		waitForToast("编辑失败！您没有权限编辑该帖子");
	}

	/** Job 24: a member's delete is refused; an administrator deletes a reply, moves a thread and deletes one. */
	@Test
	public void moderateThreadsAndReplies() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("tester", "test123");
		BbsPostDetailActy detail = detail(home, "林泉湖晨雾风光");
		js(detail, "executeDelete", "delpost", "20001", "20005", "20052");
		waitForToast("抱歉，您没有权限进行此操作");
		Jobs.logIn("林泉小编", "admin888");
		js(detail, "executeDelete", "delpost", "20001", "20005", "20052");
		Jobs.settle(500);
		String page = get(ConstString.Bbs_Detail_IP + "20005&uid=1");
		assertFalse(page, page.contains("广告：低价出售相机"));
		assertTrue(page, page.contains("晨雾很有意境"));
		js(detail, "executeMove", "20002", "20007", "2", "", "");
		waitForToast("恭喜您，操作成功！");
		assertTrue(detail.isFinishing());
		assertTrue(post("/index.php?mod=forumdisplay", "{\"fid\":\"2\",\"digest\":\"0\"}").contains("求推荐入门相机"));
		detail = detail(home, "出闲置三脚架");
		js(detail, "executeDelete", "moderate", "20001", "20008", "20008");
		waitForToast("恭喜您，操作成功！");
		assertFalse(post("/index.php?mod=forumindex", "{}").contains("出闲置三脚架"));
	}

	/** Job 25: the share menu's "收藏" favourites the thread (the page then says so); "取消收藏" takes it back. */
	@Test
	public void favouriteAndUnfavourite() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("山水之间", "abc123");
		BbsPostDetailActy detail = detail(home, "城南新楼盘开盘，均价多少大家心里有数吗");
		tap(detail.findViewById(R.id.right_layout));
		Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏");
		waitForToast("收藏成功");
		assertTrue(get(ConstString.Bbs_Detail_IP + "103&uid=2").contains("\"shoucang\":\"1\""));
		tap(detail.findViewById(R.id.right_layout));
		Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消收藏");
		waitForToast("取消收藏成功");
		assertTrue(get(ConstString.Bbs_Detail_IP + "103&uid=2").contains("\"shoucang\":\"0\""));
	}

	/** Job 26: a member reports a post (misc) once; a second report of the same user is refused. */
	@Test
	public void reportAPostOncePerUser() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("tester", "test123");
		BbsPostDetailActy detail = detail(home, "老街口新开的米粉店，味道怎么样？");
		js(detail, "topic_manage", "36", "102", "1021", "delpost", "0");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1));
		waitForToast("举报成功");
		js(detail, "topic_manage", "36", "102", "1021", "delpost", "0");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1));
		waitForToast("举报失败您已经举报过了");
	}

	/** Job 27: the reward dialog's number goes from the giver's credits to the author's; more than the giver has is refused. */
	@Test
	public void rewardTheAuthor() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("山水之间", "abc123");
		BbsPostDetailActy detail = detail(home, "冬至将至，大家家里包饺子还是吃汤圆？");
		reward(detail, "500");
		waitForToast("您的金币不足");
		reward(detail, "5");
		waitForToast("打赏成功！");
		assertTrue(post("/index.php?mod=my_wallet", "{\"auth\":\"auth-0002-shanshui\"}").contains("\"total_credits\":\"95\""));
		assertTrue(post("/index.php?mod=my_wallet", "{\"auth\":\"auth-0001-linquan\"}").contains("\"total_credits\":\"381\""));
	}

	/** The page's click_reward, then the dialog's number and its "确定". */
	private static void reward(BbsPostDetailActy detail, String score) throws Exception {
		Jobs.settle(1200);
		js(detail, "click_reward", "金币", "88", new String[] { "1", "5", "10" });
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.price)).setText(score);
		tap(dialog.findViewById(R.id.sure));
	}

	/** The section screen opened by the forum tab's shortcut at the position (the grid keeps the height of its rows before their icons came). */
	private static BbsSectionListActy section(View tab, int position) {
		waitIn(tab, "林泉杂谈");
		GridView grid = (GridView) tab.findViewById(R.id.gridModule);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Jobs.settle(300);
		return (BbsSectionListActy) Jobs.next();
	}

	/** The thread page (BbsPostDetailActy) opened from the forum tab's list. */
	private static BbsPostDetailActy detail(IndexPageActivity home, String subject) {
		View tab = forumTab(home);
		waitIn(tab, subject);
		Jobs.tap(tab, subject);
		return (BbsPostDetailActy) Jobs.next();
	}

	/** Calls the page's bridge (myjs) as the page's JavaScript does, then lets the app run. */
	private static void js(Activity detail, String method, Object... args) throws Exception {
		Object bridge = shadowOf(webView(detail)).getJavascriptInterface("myjs");
		for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
		Jobs.settle(300);
	}

	/** The forum tab of the home screen, shown by its tab button. */
	private static View forumTab(IndexPageActivity home) {
		tap(home.findViewById(R.id.btn2));
		return fragment(home, BbsModeFragment.class).getView();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
		for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Waits (10 s at most) until the view shows the text; returns the texts it shows then. */
	private static String waitIn(View root, String text) {
		long end = System.currentTimeMillis() + 10000;
		String shown = texts(root, new StringBuilder()).toString();
		while (!shown.contains(text) && System.currentTimeMillis() < end) {
			Jobs.settle(50);
			shown = texts(root, new StringBuilder()).toString();
		}
		assertTrue("\"" + text + "\" not shown by\n" + shown, shown.contains(text));
		return shown;
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown()) {
			out.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	/** The server's plain JSON answer to a call (its state as the app reads it). */
	private static String post(String path, String json) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(server.getBase() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		return read(c.getInputStream());
	}

	private static String read(InputStream in) throws Exception {
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
