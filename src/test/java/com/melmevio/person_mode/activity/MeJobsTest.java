/*
 * Runs the Me tab's jobs end to end under Robolectric: footprints, push-delivered system messages,
 * friend requests, following and blocking, contacts, the friends feed, chat, settings, switching
 * accounts and logging out. Each test logs in with Jobs.logIn. It then reaches screens through
 * fromMe, which taps an entry of the Me tab, or builds an activity directly from the intent that
 * the app itself would send. Text is checked with Jobs.waitFor, which polls until the server's
 * answer is shown. The user card is opened and tapped inside synchronized (server) blocks, so the
 * taps come while the card's load is still waiting.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.brivotra.activity.PersonInfo_OtherPostsActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.baidu.receiver.MyPushMessageReceiver;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.acty.ChatRoomActivity;
import com.brivotra.near.acty.GetNewfriendsActivity;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.near.acty.Near_FriendyzActy;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.melmevio.person_mode.fragment.PersonModeFragment;
import com.pridania.app.AppApplication;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/** Me and friends (jobs 54, 55, 57-62 of shared/jobs.md): from the Me tab of the home screen, logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists show all their rows
@Config(qualifiers = "h1000dp")
public class MeJobsTest extends Jobs {

	@Test
	public void footprintsShowMyThreadsRepliesAndFavourites() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("晨跑的阿杰", "run123");
		// fromMe returns whichever screen the tapped entry started; the next line checks which
		// screen that is.
		Activity foot = fromMe(home, R.id.layoutMyFoots);
		assertTrue(foot instanceof MyFootActivity);
		Jobs.waitFor(foot, "清晨沿河跑步，空气真好");
		Jobs.waitFor(foot, "老街口新开的米粉店，味道怎么样？");
		// he has not replied anywhere: the replies tab says so
		Jobs.waitFor(foot, "暂无回复");
		// These are the counts in the profile header of the footprint screen: threads and fans.
		assertEquals("1", ((TextView) foot.findViewById(R.id.space_threads)).getText().toString());
		assertEquals("1", ((TextView) foot.findViewById(R.id.my_fans)).getText().toString());
	}

	@Test
	public void aPushedFriendRequestIsReadInTheSystemMessagesAndAccepted() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		MyPushMessageReceiver receiver = new MyPushMessageReceiver();
		// The push receiver is called directly. The type_from extra picks the message kind, which
		// becomes the prefix in the system message list.
		receiver.onNotificationArrived(RuntimeEnvironment.getApplication(), "林泉社区", "社区今晚22点维护",
				"{\"extras\":{\"type_from\":\"system_msg\",\"dateline\":\"1765400000\"}}");
		receiver.onNotificationArrived(RuntimeEnvironment.getApplication(), "林泉社区", "您有一条新消息", "{\"extras\":{\"type_from\":\"friend\"}}");
		Activity messages = fromMe(home, R.id.layoutSystemMsg);
		Jobs.waitFor(messages, "[系统消息] 社区今晚22点维护");
		Jobs.waitFor(messages, "[回复提醒] 您有一条新消息");
		Jobs.tap(messages, "您有一条新消息");
		// A friend message opens the friend requests list, not a thread.
		Activity requests = Jobs.next();
		assertTrue(requests instanceof GetNewfriendsActivity);
		Jobs.waitFor(requests, "我是小雨，加个好友吧");
		Jobs.tap(requests, "花园里的小雨");
		Activity card = Jobs.next();
		assertTrue(card instanceof NearPersonMsg_Acty);
		Jobs.waitFor(card, "喜欢花花草草");
		tap(card.findViewById(R.id.jsjj_jieshou_btn));
		waitForToast("添加成功");
		assertTrue(card.isFinishing());
		// The accepted friend is now listed under contacts.
		Jobs.waitFor(fromMe(home, R.id.layoutContacts), "花园里的小雨");
	}

	@Test
	public void aDeclinedRequestIsGoneAndAFriendCannotBeAskedAgain() throws Exception {
		Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		Activity requests = openRequests();
		Jobs.waitFor(requests, "一起读书吧");
		Jobs.tap(requests, "夜读的猫");
		Activity card = Jobs.next();
		Jobs.waitFor(card, "书和猫");
		tap(card.findViewById(R.id.jsjj_jujue_btn));
		// Declining shows no toast, so the test settles for a fixed time and then checks that the
		// card closed.
		Jobs.settle(500);
		assertTrue(card.isFinishing());
		// The list is opened again: the declined request is gone, and the other request is still
		// there.
		String shown = Jobs.waitFor(openRequests(), "花园里的小雨");
		assertFalse(shown, shown.contains("夜读的猫"));

		// asking a friend (山水之间) again: the server refuses
		Activity ask = askFriend("2", "还记得我吗");
		waitForToast("你们已经是好友了");
		// After the refusal the request screen stays open, so the user can leave.
		assertFalse(ask.isFinishing());
		// asking 晨跑的阿杰: sent, and he finds the request
		askFriend("60", "一起跑步吧");
		waitForToast("请求已发送。");
		Jobs.logIn("晨跑的阿杰", "run123");
		Jobs.waitFor(openRequests(), "一起跑步吧");
	}

	@Test
	public void anotherUserIsFollowedAndBlockedAndTheCardShowsHerThreads() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		Activity other = contact(home, "山水之间");
		Jobs.waitFor(other, "周末去林泉公园拍的银杏，美翻了");
		Jobs.waitFor(other, "爱生活，爱摄影");
		TextView follow = (TextView) other.findViewById(R.id.up_text2);
		assertEquals("关注", follow.getText().toString());
		// On this screen cancle_btn is the follow button, and its label turns to unfollow once the
		// server agrees.
		tap(other.findViewById(R.id.cancle_btn));
		waitForToast("关注成功");
		assertEquals("取消关注", follow.getText().toString());

		tap(other.findViewById(R.id.right_btn));
		// The menu dialog's second button is labelled for adding to the block list while the user
		// is not blocked.
		Button block = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn2);
		assertEquals("加入黑名单", block.getText().toString());
		tap(block);
		waitForToast("加入黑名单成功！");

		// the next read shows both: a new visit of her page
		Activity again = Jobs.open(OtherIno_Acty.class, new Intent(other, OtherIno_Acty.class).putExtra("uid", "2"));
		Jobs.waitFor(again, "周末去林泉公园拍的银杏，美翻了");
		// Both states come from the server's answer, not from the earlier screen.
		assertEquals("取消关注", ((TextView) again.findViewById(R.id.up_text2)).getText().toString());
		tap(again.findViewById(R.id.right_btn));
		assertEquals("取消黑名单", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn2)).getText().toString());

		// the user card of a friend request, and her threads
		Activity requests = openRequests();
		Jobs.tap(requests, "花园里的小雨");
		Activity card = Jobs.next();
		Jobs.waitFor(card, "阳台上的月季开了");
		tap(card.findViewById(R.id.layout_his_thread));
		Activity posts = Jobs.next();
		assertTrue(posts instanceof PersonInfo_OtherPostsActivity);
		Jobs.waitFor(posts, "阳台上的月季开了");
	}

	@Test
	public void anUnknownUserGetsTheServersAnswer() throws Exception {
		Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		// An uid that no user has makes the screen show the server's error text.
		Activity other = Jobs.open(OtherIno_Acty.class, new Intent(RuntimeEnvironment.getApplication(), OtherIno_Acty.class).putExtra("uid", "69999"));
		Jobs.waitFor(other, "该用户不存在");
	}

	@Test
	public void contactsListWhomIFollowAndMyFans() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		Activity contacts = fromMe(home, R.id.layoutContacts);
		Jobs.waitFor(contacts, "晨跑的阿杰");
		Jobs.waitFor(contacts, "山水之间");
		// a fan of mine (the second tab)
		Jobs.waitFor(contacts, "夜读的猫");
	}

	@Test
	public void friendsFeedShowsWhatTheyPosted() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		Activity feed = fromMe(home, R.id.layoutFrendDynamics);
		assertTrue(feed instanceof FriendStatues_Acty);
		Jobs.waitFor(feed, "周末去林泉公园拍的银杏，美翻了");
		String shown = Jobs.waitFor(feed, "清晨沿河跑步，空气真好");
		// The feed shows only some threads; this one must not be among them.
		assertFalse(shown, shown.contains("冬至将至，大家家里包饺子还是吃汤圆？"));
	}

	@Test
	public void aChatIsStoredAndAnArrivingMessageShowsInTheRoomAndTheList() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		Activity other = contact(home, "晨跑的阿杰");
		Jobs.waitFor(other, "每天五公里");
		tap(other.findViewById(R.id.speak_btn));
		Activity room = Jobs.next();
		assertTrue(room instanceof ChatRoomActivity);
		((EditText) ((ViewGroup) Jobs.text(room, "发送").getParent()).getChildAt(0)).setText("明早一起跑步吗");
		Jobs.tap(room, "发送");
		Jobs.waitFor(room, "我: 明早一起跑步吗");

		// Delivers a message through the listener that the app registered with ECDevice, as the
		// SDK would on arrival.
		ECDevice.getOnChatReceiveListener().OnReceivedMessage(new ECMessage("60", "晨跑的阿杰", new ECTextMessageBody("好，六点河边见")));
		Jobs.waitFor(room, "晨跑的阿杰: 好，六点河边见");
		tap(home.findViewById(R.id.btn5));
		// The Me tab lists the conversation with its last message, and tapping it reopens the room
		// with both stored lines.
		Jobs.waitFor(home, "好，六点河边见");
		Jobs.tap(home, "好，六点河边见");
		Activity reopened = Jobs.next();
		Jobs.waitFor(reopened, "我: 明早一起跑步吗");
		Jobs.waitFor(reopened, "晨跑的阿杰: 好，六点河边见");
	}

	@Test
	public void settingsSwitchPushShowThePagesAndClearTheCache() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IndexPageActivity home = Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		// Logging in adds the user's push tag. The push switch removes it and then adds it back.
		assertTrue(PushManager.getTags().contains("1"));
		Activity settings = fromMe(home, R.id.right_btn_layout);
		assertTrue(settings instanceof PersonSettingIndexActy);
		tap(settings.findViewById(R.id.layoutPushNotice));
		assertFalse(PushManager.getTags().contains("1"));
		tap(settings.findViewById(R.id.layoutPushNotice));
		assertTrue(PushManager.getTags().contains("1"));

		int[] entries = { R.id.layoutDisclaimerAssert, R.id.layoutTechnicalSupport, R.id.layoutAboutUs };
		String[] urls = { URLApiInfo.mianzeshengming, "http://common.api.appmaker.example/ios/3.0/tech_support", URLApiInfo.aboutus };
		String[] titles = { "免责声明", "技术支持", "关于我们" };
		for (int i = 0; i < entries.length; i++) {
			tap(settings.findViewById(entries[i]));
			Activity page = Jobs.next();
			assertTrue(page instanceof PersonWebviewShowActy);
			Jobs.waitFor(page, titles[i]);
			assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
			// The pages are also fetched straight from the server, to check that each one has its
			// title as a heading.
			String html = get(urls[i]);
			assertTrue(html, html.contains("<h1>" + titles[i] + "</h1>"));
		}

		File cached = new File(settings.getCacheDir(), "pic.png");
		// A 2048-byte file is put in the cache directory, so the clearing has something to delete.
		Files.write(cached.toPath(), new byte[2048]);
		tap(settings.findViewById(R.id.layoutClearCache));
		// Clearing needs a yes in the confirm dialog.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ye_btn));
		waitForToast("清除缓存成功！");
		assertFalse(cached.exists());
	}

	@Test
	public void anotherStoredAccountIsTakenAndLoggingOutClearsTheUser() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IndexPageActivity home = Jobs.home();
		// Two logins in a row leave two stored accounts, and the second one is current.
		Jobs.logIn("山水之间", "abc123");
		Jobs.logIn("林泉小编", "admin888");
		Activity settings = fromMe(home, R.id.right_btn_layout);
		tap(settings.findViewById(R.id.layoutAccountManage));
		Activity accounts = Jobs.next();
		assertTrue(accounts instanceof PersonAccoutManageActy);
		Jobs.waitFor(accounts, "林泉小编");
		Jobs.tap(accounts, "山水之间");
		assertEquals("山水之间", AppApplication.getUserItem().getUsername());
		// Taking the other account moves the push tag to that account.
		assertTrue(PushManager.getTags().contains("2"));

		// Logging out clears the login, the push tag and the chat listener, and starts a new home
		// screen.
		tap(settings.findViewById(R.id.layoutExitLoggin));
		assertFalse(ContentData.isLogin());
		assertFalse(PushManager.getTags().contains("2"));
		assertNull(ECDevice.getOnChatReceiveListener());
		IndexPageActivity after = (IndexPageActivity) Jobs.next();
		assertEquals(View.VISIBLE, after.findViewById(R.id.layoutBeforeLogin).getVisibility());
		assertEquals("总积分:0", ((TextView) after.findViewById(R.id.textWallets)).getText().toString());
		tap(after.findViewById(R.id.btn5));
		// With nobody logged in, the Me tab starts the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 55: the card's rows of Biu and threads, tapped while it loads (the server slow to answer), wait for its data. */
	@Test
	public void theCardsRowsTappedWhileItLoads() throws Exception {
		Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		Activity card;
		// The card is opened and both rows are tapped while the server's monitor is held, and the
		// card's data is awaited only after it is released.
		synchronized (server) {
			card = openCard("61");
			tap(card.findViewById(R.id.layout_his_biu));
			tap(card.findViewById(R.id.layout_his_thread));
		}
		Jobs.waitFor(card, "喜欢花花草草");
	}

	/** Taps an entry of the Me tab (PersonModeFragment) and opens the screen it starts. */
	private static Activity fromMe(IndexPageActivity home, int id) {
		// Taps the entry in each PersonModeFragment the home screen holds; with none, next() gets
		// whatever was started last.
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PersonModeFragment) {
				tap(fragment.getView().findViewById(id));
			}
		}
		return Jobs.next();
	}

	/** The page of a contact: Me tab → contacts → the contact. */
	private static Activity contact(IndexPageActivity home, String name) {
		Activity contacts = fromMe(home, R.id.layoutContacts);
		Jobs.waitFor(contacts, name);
		Jobs.tap(contacts, name);
		Activity other = Jobs.next();
		assertTrue(other instanceof OtherIno_Acty);
		return other;
	}

	/** The friend requests, opened as the system message of a request opens them. */
	private static Activity openRequests() {
		// the list opened before is left (its onDestroy clears this)
		GetNewfriendsActivity.needfresh = false;
		// The receiver's action marks the intent as a push update of the friend request count.
		return Jobs.open(GetNewfriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetNewfriendsActivity.class)
				.setAction(MyPushMessageReceiver.NOTIFY_NEWFRIEND_COUNT_UPDATE));
	}

	/** The friend request to uid with a note, from the user card (NearPersonMsg_Acty → Near_FriendyzActy). */
	private static Activity askFriend(String uid, String note) {
		// the card shows 好友验证 while it loads (loaded, changeShow hides it for friends and strangers alike): the user taps it at once, the server slow to answer
		synchronized (server) {
			Activity card = openCard(uid);
			tap(card.findViewById(R.id.addPerson_Layout));
		}
		Activity ask = Jobs.next();
		assertTrue(ask instanceof Near_FriendyzActy);
		((EditText) ask.findViewById(R.id.yzhmsg)).setText(note);
		// The submit control is the tv_submit field of the title bar view, not a view found by id.
		tap(((TopBarCommonView) ask.findViewById(R.id.titlebar)).tv_submit);
		return ask;
	}

	/** The user card of uid (NearPersonMsg_Acty), opened as the nearby list opens it. */
	private static Activity openCard(String uid) {
		// Only the uid is set on the bean: the card loads the rest from the server.
		com.brivotra.near.bean.NearPersonListBean bean = new com.brivotra.near.bean.NearPersonListBean();
		bean.setUid(uid);
		return Jobs.open(NearPersonMsg_Acty.class, new Intent(RuntimeEnvironment.getApplication(), NearPersonMsg_Acty.class).putExtra("ibean", bean));
	}
}
