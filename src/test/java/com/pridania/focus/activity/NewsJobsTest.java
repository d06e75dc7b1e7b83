/*
 * Robolectric tests that open a news article from the home carousel and exercise its page, its
 * share panel and its comments screen. Each test starts from article(), which logs out, taps the
 * first carousel ad whose type is news_info and returns the article activity that follows. The
 * share() helper drives the share dialog by entry name. Results are read back from toasts, the web
 * view's loaded URL, the served page and the server state.
 */
package com.pridania.focus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brivotra.entity.SharedBean;
import com.cyvimex.linquanbbs.R;
import com.google.gson.JsonArray;
import com.melmevio.Jobs;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;

/** Jobs 89-90: a platform news article, opened by the home ad of type news_info, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends Jobs {

	@Test
	public void theArticleItsPageFavouriteAndShare() throws Exception {
		GetNewsinformation news = article();
		// The comment count label is waited for before the web view's URL is read.
		Jobs.waitFor(news, "2人跟帖");
		String url = shadowOf(news.getWebView()).getLastLoadedUrl();
		assertEquals(server.getBase() + "/index.php?mod=news_article&nid=201", url);
		// The served HTML is fetched separately so that the article text and an existing comment
		// can be checked in it.
		String page = get(url);
		assertTrue(page, page.contains("林泉区冬季供暖今日正式启动"));
		assertTrue(page, page.contains("山水之间：终于来暖气了，家里暖和多了"));
		// The user is still logged out at this point, so this attempt only raises the refusal
		// toast.
		share(news, "收藏");
		assertEquals("没有登录不能分享", ShadowToast.getTextOfLatestToast());
		Jobs.logIn("林泉小编", "admin888");
		share(news, "收藏");
		// The pause lets the favourite request finish before the latest toast is read.
		Jobs.settle(500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Entries are matched by their name, so once the article is favourited the entry is found
		// under its cancel label.
		share(news, "取消收藏");
		Jobs.settle(500);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		share(news, "微信好友");
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsListedPostedAndReported() throws Exception {
		GetNewsinformation news = article();
		Jobs.logIn("山水之间", "abc123");
		Jobs.tap(news, "2人跟帖");
		// Tapping the comment count starts the comments screen, which is taken here as the next
		// activity.
		Activity comments = Jobs.next();
		Jobs.waitFor(comments, "我们小区还没热，要打电话问问");
		tap(comments.findViewById(R.id.comment_comment_tv));
		PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Submitting with an empty input is expected to fail with the retry toast.
		tap(bar.getContentView().findViewById(R.id.comment_submit_im));
		Jobs.settle(500);
		assertEquals("评论失败，请重新发送!", ShadowToast.getTextOfLatestToast());
		tap(comments.findViewById(R.id.comment_comment_tv));
		// The popup is looked up again after the bar is reopened.
		bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) bar.getContentView().findViewById(R.id.comment_tv)).setText("暖气很给力，点赞");
		tap(bar.getContentView().findViewById(R.id.comment_submit_im));
		Jobs.waitFor(comments, "暖气很给力，点赞");
		Jobs.tap(comments, "我们小区还没热，要打电话问问");
		// Tapping a comment opens its action popup, and pv_tv_mod opens the report dialog.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pv_tv_mod));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1));
		Jobs.settle(500);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// The chosen reason must appear as the message of the last report stored by the server.
		JsonArray reports = state().getAsJsonArray("reports");
		assertEquals("营销诈骗", reports.get(reports.size() - 1).getAsJsonObject().get("message").getAsString());
		// a reply begun and closed: the next comment is on the article itself
		Jobs.tap(comments, "我们小区还没热，要打电话问问");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pv_tv_del));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_close_im));
		tap(comments.findViewById(R.id.comment_comment_tv));
		bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) bar.getContentView().findViewById(R.id.comment_tv)).setText("今天已经热了");
		tap(bar.getContentView().findViewById(R.id.comment_submit_im));
		Jobs.waitFor(comments, "今天已经热了");
		JsonArray posted = state().getAsJsonArray("news_comments");
		// The last stored comment's parentid is 0, which shows that the closed reply did not carry
		// over.
		assertEquals(0, posted.get(posted.size() - 1).getAsJsonObject().get("parentid").getAsInt());
	}

	/** The home screen, its carousel's ad of type news_info tapped as its page's view is. */
	private static GetNewsinformation article() throws Exception {
		// Clearing the user makes every test begin logged out.
		AppApplication.userItem = null;
		Activity home = Jobs.home();
		// The queue of started activities is emptied before the tap.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ViewPager pager = (ViewPager) home.findViewById(R.id.myGGPager);
		List<AvertBean> ads = AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG();
		// The loop taps only the first ad of type news_info, using its index as the pager page.
		for (int i = 0; i < ads.size(); i++) {
			if ("news_info".equals(ads.get(i).getTypename())) {
				tap(page(pager, i));
				break;
			}
		}
		return (GetNewsinformation) Jobs.next();
	}

	/** Taps an entry of the article's share panel. */
	private static void share(Activity news, String name) {
		tap(news.findViewById(R.id.comment_share_im));
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		// There is no break here, so every entry whose name equals the requested one is tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((SharedBean) grid.getAdapter().getItem(i)).getName())) {
				tap(row(grid, i));
			}
		}
		Jobs.settle(300);
	}
}
