package com.brivotra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.activity.WFX_MessageActivity;
import com.brivotra.activity.WFX_MyActivity;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxSendTypeActivity;
import com.brivotra.activity.WfxTypeinfoActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.near.bean.NearPersonListBean;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.bbs_mode.activity.BbsPostSendActy;
import com.pridaLio.ConstString;

/** Jobs 30-35 of shared/jobs.md: the Biu tab (newWFX_PubuFragment) and the Biu screens it leads to. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the user card shows all its rows
@Config(qualifiers = "h1000dp")
public class BiuJobsTest extends Jobs {

	/** Job 30: 最新 lists the Biu newest first, 热门 by heat, 话题 the categories; a like toggles; an inline comment is stored and shown (an empty one is refused). */
	@Test
	public void waterfallListsLikesAndComments() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("山水之间", "abc123");
		View tab = biuTab(home);
		ListView newest = (ListView) tab.findViewById(R.id.myListView);
		String shown = texts(newest);
		assertTrue(shown, shown.indexOf("下雪了，大家出门注意安全") < shown.indexOf("我家猫主子又在晒太阳"));
		assertTrue(shown, shown.indexOf("我家猫主子又在晒太阳") < shown.indexOf("今天的晚霞太好看了"));

		tap(row(newest, "下雪了").findViewById(R.id.praise));
		waitForToast("点赞成功");
		assertTrue(texts(row(newest, "下雪了")), texts(row(newest, "下雪了")).contains("山水之间"));
		assertTrue(page("304"), page("304").contains("赞 1 山水之间"));
		tap(row(newest, "下雪了").findViewById(R.id.praise));
		waitForToast("已取消赞");
		assertTrue(page("304"), page("304").contains("赞 0"));

		tap(row(newest, "下雪了").findViewById(R.id.comments));
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(box.findViewById(R.id.huifubtn));
		assertEquals("亲！发表内容不能为空哦!", ShadowToast.getTextOfLatestToast());
		((EditText) box.findViewById(R.id.huifuEd)).setText("路上小心");
		tap(box.findViewById(R.id.huifubtn));
		waitForToast("回复成功");
		assertTrue(texts(row(newest, "下雪了")), texts(row(newest, "下雪了")).contains("山水之间: 路上小心"));
		assertTrue(page("304"), page("304").contains("山水之间: 路上小心"));

		tap(((RadioGroup) tab.findViewById(R.id.radioGroup)).getChildAt(0));
		View hot = tab.findViewById(R.id.list);
		String byHeat = waitForText(hot, "今天的晚霞太好看了");
		assertTrue(byHeat, byHeat.indexOf("我家猫主子又在晒太阳") < byHeat.indexOf("今天的晚霞太好看了"));
		assertTrue(byHeat, byHeat.indexOf("今天的晚霞太好看了") < byHeat.indexOf("自己做的红烧肉"));
		tap(((RadioGroup) tab.findViewById(R.id.radioGroup)).getChildAt(2));
		String topics = texts(tab.findViewById(R.id.typeListView));
		assertTrue(topics, topics.contains("随手拍") && topics.contains("美食") && topics.contains("萌宠"));
	}

	/** Job 31: a category of the 话题 tab opens WFXTypeActivity with only that category's Biu, whose post button opens WfxSendTypeActivity in that category; an item opens WfxTypeinfoActivity on its page. */
	@Test
	public void categoryListsItsBiu() throws Exception {
		View tab = biuTab(Jobs.home());
		tap(((RadioGroup) tab.findViewById(R.id.radioGroup)).getChildAt(2));
		tap(row((ListView) tab.findViewById(R.id.typeListView), "美食"));
		Activity type = Jobs.next();
		assertTrue(type instanceof WFXTypeActivity);
		String screen = Jobs.waitFor(type, "自己做的红烧肉，第一次成功");
		assertFalse(screen, screen.contains("下雪了") || screen.contains("我家猫主子"));
		tap(type.findViewById(R.id.right_layout));
		Activity sendHere = Jobs.next();
		assertTrue(sendHere instanceof WfxSendTypeActivity);
		sendHere.onWindowFocusChanged(true);
		assertTrue(((RadioButton) Jobs.text(sendHere, "美食")).isChecked());
		tap(row((ListView) type.findViewById(R.id.myListView), "红烧肉"));
		Activity info = Jobs.next();
		assertTrue(info instanceof WfxTypeinfoActivity);
		assertEquals(ConstString.Bbs_Detail_IP + "302&client=1", shadowOf(webView(info)).getLastLoadedUrl());
		assertTrue(page("302").contains("自己做的红烧肉，第一次成功"));
	}

	/** Job 32: a Biu of the list opens WfxinfoActivity on its page; comment (an empty one is refused), reward (more than one has is refused), favourite and unfavourite, report, move and delete (only for an administrator). */
	@Test
	public void biuDetailRewardFavouriteMoveDelete() throws Exception {
		View tab = biuTab(Jobs.home());
		tap(row((ListView) tab.findViewById(R.id.myListView), "今天的晚霞"));
		Activity info = Jobs.next();
		assertTrue(info instanceof WfxinfoActivity);
		assertEquals(ConstString.Bbs_Detail_IP + "301&client=1", shadowOf(webView(info)).getLastLoadedUrl());
		String html = page("301");
		assertTrue(html, html.contains("今天的晚霞太好看了") && html.contains("林泉小编: 好美！") && html.contains("打赏 0"));
		Object myjs = shadowOf(webView(info)).getJavascriptInterface("myjs");
		Jobs.logIn("tester", "test123");
		bridge(myjs, "executeMove", "40", "301", "40", "3", "1");
		waitForToast("您没有权限进行此操作");
		// the page's reply to a user's comment opens the reply screen addressed to that user
		bridge(myjs, "runJs", "301", "3011", "1", "林泉小编");
		Activity replyTo = Jobs.next();
		assertTrue(replyTo instanceof BbsPostSendActy);
		Jobs.text(replyTo, "回复 林泉小编");
		Jobs.logIn("林泉小编", "admin888");

		bridge(myjs, "changePage", "301", "3011", "1");
		Activity reply = Jobs.next();
		tap(reply.findViewById(R.id.right_layout));
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.newBbs_ed)).setText("晚霞真美");
		tap(reply.findViewById(R.id.right_layout));
		waitForToast("回复成功");
		assertTrue(page("301"), page("301").contains("林泉小编: 晚霞真美"));

		bridge(myjs, "click_reward", "金币", "山水之间", new String[] { "1", "5" });
		Dialog reward = ShadowDialog.getLatestDialog();
		((EditText) reward.findViewById(R.id.price)).setText("9999");
		tap(reward.findViewById(R.id.sure));
		waitForToast("您的金币不足");
		// the page takes one reward tap a second (Fpoint)
		Jobs.settle(1000);
		bridge(myjs, "click_reward", "金币", "山水之间", new String[] { "1", "5" });
		reward = ShadowDialog.getLatestDialog();
		((EditText) reward.findViewById(R.id.price)).setText("5");
		tap(reward.findViewById(R.id.sure));
		waitForToast("打赏成功！");
		assertTrue(page("301").contains("打赏 1"));

		tap(info.findViewById(R.id.right_layout));
		AdapterView<?> more = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_two);
		more.performItemClick(more.getChildAt(0), 0, 0);
		waitForToast("收藏成功");
		tap(info.findViewById(R.id.right_layout));
		more = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_two);
		more.performItemClick(more.getChildAt(0), 0, 0);
		waitForToast("取消收藏成功");
		bridge(myjs, "topic_manage", "40", "301", "301", "", "0");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1));
		waitForToast("举报成功");

		bridge(myjs, "executeMove", "40", "301", "40", "3", "1");
		waitForToast("恭喜您，操作成功！");
		assertTrue(finishes(info));
		assertTrue(page("301").contains("<title>萌宠</title>"));
		Activity again = Jobs.open(WfxinfoActivity.class, new Intent(info, WfxinfoActivity.class).putExtra("tid", "301").putExtra("name", "详情"));
		bridge(shadowOf(webView(again)).getJavascriptInterface("myjs"), "executeDelete", "moderate", "40", "301", "301");
		assertTrue(finishes(again));
		assertEquals("", page("301"));
	}

	/** Job 33: the camera button of the Biu tab opens WfxSendActivity; without text or picture it refuses; with both the new Biu goes first in 最新. */
	@Test
	public void publishBiuWithPicture() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		View tab = biuTab(home);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(tab.findViewById(R.id.right_layout));
		WfxSendActivity send = (WfxSendActivity) Jobs.next();
		send.onWindowFocusChanged(true);
		Jobs.settle(300);
		tap(send.findViewById(R.id.right_layout));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲！发表内容不能为空哦!"));
		((EditText) send.findViewById(R.id.myEdit)).setText("林泉公园的猫");
		tap(send.findViewById(R.id.right_layout));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲！最少上传一张图片哦!"));

		File picture = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cat.png");
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
		ArrayList<File> photos = new ArrayList<File>();
		photos.add(picture);
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		for (long end = System.currentTimeMillis() + 10000; WfxSendActivity.drrList.isEmpty() && System.currentTimeMillis() < end;) {
			Jobs.settle(50);
		}
		Jobs.tap(send, "萌宠");
		tap(send.findViewById(R.id.right_layout));
		waitForToast("发布成功");
		assertTrue(finishes(send));

		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		ListView newest = (ListView) tab.findViewById(R.id.myListView);
		waitForText(newest, "林泉公园的猫");
		String first = texts(newest.getAdapter().getView(1, null, newest));
		assertTrue(first, first.contains("林泉公园的猫") && first.contains("萌宠"));
	}

	/** Job 34: the unread count of push_message shows on the Biu tab; the message list shows them and reading clears the badge. */
	@Test
	public void notificationsBadgeListAndClear() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("tester", "test123");
		new Instrumentation().callActivityOnResume(home);
		View tab = biuTab(home);
		waitForText(tab, "1个新消息");
		assertEquals(View.VISIBLE, home.findViewById(R.id.wfx_many_message).getVisibility());
		tap(((View) tab.findViewById(R.id.wfx_noti_ly).getParent()));
		Activity messages = Jobs.next();
		assertTrue(messages instanceof WFX_MessageActivity);
		String screen = Jobs.waitFor(messages, "回复你：求撸");
		assertTrue(screen, screen.contains("林泉小编"));
		new Instrumentation().callActivityOnResume(home);
		for (long end = System.currentTimeMillis() + 10000; home.findViewById(R.id.wfx_many_message).getVisibility() != View.GONE && System.currentTimeMillis() < end;) {
			Jobs.settle(50);
		}
		assertEquals(View.GONE, home.findViewById(R.id.wfx_many_message).getVisibility());
		assertFalse(texts(tab).contains("新消息"));
		// 清空 tapped while the list loads again (the server slow to answer) empties it
		synchronized (server) {
			Activity again = Jobs.open(WFX_MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), WFX_MessageActivity.class));
			tap(again.findViewById(R.id.right_layout));
			assertEquals(0, ((ListView) again.findViewById(R.id.wfx_msg)).getAdapter().getCount());
		}
	}

	/** Job 35: the user card's "Ta的坛友圈" (the intent NearPersonMsg_Acty builds) lists that user's Biu only. */
	@Test
	public void oneUsersBiu() throws Exception {
		Jobs.home();
		// the user card as the nearby list opens it, for 山水之间
		NearPersonListBean person = new NearPersonListBean();
		person.setUid("2");
		Activity card = Jobs.open(NearPersonMsg_Acty.class, new Intent(RuntimeEnvironment.getApplication(), NearPersonMsg_Acty.class).putExtra("ibean", person));
		Jobs.waitFor(card, "爱生活，爱摄影");
		tap(card.findViewById(R.id.layout_his_biu));
		Activity mine = Jobs.next();
		assertTrue(mine instanceof WFX_MyActivity);
		String screen = Jobs.waitFor(mine, "今天的晚霞太好看了");
		assertTrue(screen, screen.contains("Ta的坛友圈"));
		assertFalse(screen, screen.contains("下雪了") || screen.contains("红烧肉") || screen.contains("猫主子"));
	}

	/** The Biu tab of the home screen, once its list has loaded. */
	private static View biuTab(IndexPageActivity home) {
		tap(home.findViewById(R.id.btn3));
		View tab = (View) home.findViewById(R.id.recentMsg_viewPager).getParent();
		waitForText(tab, "下雪了，大家出门注意安全");
		return tab;
	}

	/** The row of a list (as its adapter makes it, with its listeners) that shows the text. */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return Jobs.row(list, i);
			}
		}
		throw new AssertionError("\"" + text + "\" not in\n" + texts(list));
	}

	/** Waits (10 s at most) until the screen closes itself; says whether it did. */
	private static boolean finishes(Activity activity) {
		for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end;) {
			Jobs.settle(50);
		}
		return activity.isFinishing();
	}

	private static String waitForText(View view, String text) {
		long end = System.currentTimeMillis() + 10000;
		while (!texts(view).contains(text) && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		assertTrue(texts(view), texts(view).contains(text));
		return texts(view);
	}

	/** The texts a view shows, one a line; of a list, those of all its rows. */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				out.append(texts(list.getAdapter().getView(i, null, list)));
			}
			return out.toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Calls a method of the page's JS bridge object as the page's script does. */
	private static void bridge(Object js, String method, Object... args) throws Exception {
		for (java.lang.reflect.Method m : js.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				m.invoke(js, args);
			}
		}
		Jobs.settle(300);
	}

	/** The Biu's detail page as the stand-in server serves it ("" when there is none). */
	private static String page(String tid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ConstString.Bbs_Detail_IP + tid + "&client=1").openConnection();
		if (c.getResponseCode() != 200) {
			return "";
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
