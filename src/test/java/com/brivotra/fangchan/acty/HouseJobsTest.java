/*
 * Drives the house portal through the app's own screens under Robolectric, each test entering from
 * the home grid and then checking what the lists, filters, listing pages, publishing form and
 * forum tabs show. Every test starts with portal(); filter() and subjects() read results back from
 * the filter dialog and from the forum section's tab fragments. Moving between screens relies on
 * the inherited Jobs helpers: next() returns the activity just started, the waits poll for text,
 * and settle() lets pending work run.
 */
package com.brivotra.fangchan.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmevio.Jobs;
import com.melmevio.person_mode.activity.LoginActivity;

/** The house portal (jobs 77-82), from the home grid's module 2013. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest extends Jobs {

	/** Home -> the module "房产" of the grid -> the portal home. */
	private static FangChan_Index_Acty portal() throws Exception {
		IndexPageActivity home = Jobs.home();
		Jobs.module(home, "房产");
		// The cast assumes the grid module's first started screen is the portal home; any other
		// screen there makes it throw ClassCastException.
		return (FangChan_Index_Acty) Jobs.next();
	}

	@Test
	public void portalHomeShowsTheArticlesAndTheAds() throws Exception {
		FangChan_Index_Acty portal = portal();
		ListView list = (ListView) portal.findViewById(R.id.pullListView);
		// Gives the list time to load, so it has header rows and entries before the selection
		// jumps past the headers.
		Jobs.settle(500);
		// the user scrolls past the entries and the ads
		list.setSelection(list.getHeaderViewsCount());
		Jobs.waitFor(portal, "林泉区十二月新房成交量回升");
		Jobs.waitFor(portal, "冬季装修要注意哪些事项");
		// The ad pager must hold exactly two pages, so adding or removing an ad entry on the
		// server changes this count.
		assertEquals(2, ((android.support.v4.view.ViewPager) portal.findViewById(R.id.news_pager)).getAdapter().getCount());
	}

	@Test
	public void listingsOfAKindAndTheirFilters() throws Exception {
		FangChan_Index_Acty portal = portal();
		tap(portal.findViewById(R.id.newhouse));
		Activity list = Jobs.next();
		// New-house listings only: the second-hand listing checked below must be absent.
		String screen = Jobs.waitFor(list, "林泉壹号院");
		assertTrue(screen, screen.contains("北岸花园二期"));
		assertFalse(screen, screen.contains("城南学府小区两室出售"));
		// 筛选: the area 城北, then 城南
		screen = filter(list, "城北", "林泉壹号院");
		assertTrue(screen, screen.contains("北岸花园二期"));
		screen = filter(list, "城南", "北岸花园二期");
		assertTrue(screen, screen.contains("林泉壹号院"));
	}

	/** 筛选, a choice of the filter dialog and 确定; returns the list once it no longer shows the listing. */
	private static String filter(Activity list, String choice, String gone) {
		Jobs.tap(list, "筛选");
		// Read straight after the tap, so the filter dialog must be the most recently shown
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Jobs.tap(dialog.getWindow().getDecorView(), choice);
		tap(dialog.findViewById(R.id.sure));
		// Waiting for a listing to disappear is what shows that the new filter has been applied.
		return Jobs.waitWithout(list, gone);
	}

	@Test
	public void aListingsPageItsPicturesAndAReport() throws Exception {
		FangChan_Index_Acty portal = portal();
		tap(portal.findViewById(R.id.second));
		Activity list = Jobs.next();
		Jobs.waitFor(list, "城南学府小区两室出售");
		Jobs.tap(list, "城南学府小区两室出售");
		FangChanInfoActivity info = (FangChanInfoActivity) Jobs.next();
		WebView web = (WebView) info.findViewById(R.id.bbs_webView);
		String url = shadowOf(web).getLastLoadedUrl();
		// 90103 is the id of the listing tapped above; the page fetched next must show its address
		// and price.
		assertTrue(url, url.endsWith("id=90103"));
		String page = get(url);
		assertTrue(page, page.contains("学府路6号") && page.contains("98万"));
		FangChanInfoActivity.myjs bridge = (FangChanInfoActivity.myjs) shadowOf(web).getJavascriptInterface("myjs");
		// a password given for this page is not sent with another listing's page
		bridge.needPassword();
		Jobs.settle(100);
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.musicName)).setText("pw90103");
		tap(ask.findViewById(R.id.ye_btn));
		tap(portal.findViewById(R.id.newhouse));
		Activity newHouses = Jobs.next();
		Jobs.waitFor(newHouses, "林泉壹号院");
		Jobs.tap(newHouses, "林泉壹号院");
		String other = shadowOf((WebView) Jobs.next().findViewById(R.id.bbs_webView)).getLastLoadedUrl();
		assertFalse(other, other.contains("pw="));
		// The tapped image is b.png, second in the list, so the picture viewer must get "select" =
		// 1.
		bridge.openImage("http://x/b.png", "{\"imglist\":[\"http://x/a.png\",\"http://x/b.png\"]}");
		Jobs.settle(100);
		Activity pictures = Jobs.next();
		assertTrue(pictures instanceof ImageViewPagerActivity);
		assertEquals(1, pictures.getIntent().getIntExtra("select", -1));
		// a report needs a log-in
		bridge.report();
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		Jobs.logIn("山水之间", "abc123");
		bridge.report();
		Jobs.settle(100);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void houseNewsByCategory() throws Exception {
		FangChan_Index_Acty portal = portal();
		tap(portal.findViewById(R.id.estate));
		Activity news = Jobs.next();
		String screen = Jobs.waitFor(news, "公积金贷款额度上调解读");
		// The news screen first shows articles of every category, but not the decoration article.
		// Tapping the 政策解读 category leaves only policy news.
		assertTrue(screen, screen.contains("林泉区十二月新房成交量回升") && !screen.contains("冬季装修要注意哪些事项"));
		Jobs.tap(news, "政策解读");
		Jobs.settle(500);
		screen = Jobs.waitFor(news, "公积金贷款额度上调解读");
		assertFalse(screen, screen.contains("林泉区十二月新房成交量回升"));
	}

	@Test
	public void publishASaleListingThatThenShowsInItsList() throws Exception {
		FangChan_Index_Acty portal = portal();
		Jobs.logIn("tester", "test123");
		Jobs.tap(portal, "发布房源");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.secondhouse_dia));
		FangChan_chshActivity form = (FangChan_chshActivity) Jobs.next();
		tap(form.findViewById(R.id.Submit_bt));
		// An empty form is refused with a toast before anything is sent.
		assertEquals("请认真完善信息！", ShadowToast.getTextOfLatestToast());
		tap(form.findViewById(R.id.areatype_ly));
		// Confirms the area-type dialog with its default choice, which the form needs before it
		// can submit.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
		String[][] fields = { { "village", "林泉花苑" }, { "subject", "林泉花苑三室急售" }, { "address", "花苑路1号" }, { "acreage", "110" },
				{ "currentfloor", "5" }, { "totalfloor", "18" }, { "linkman", "测试" }, { "phone", "13800000099" }, { "newprice", "120" } };
		// Each field's view id is the field name plus "_ed" (for example "village" gives
		// village_ed), found by name with getIdentifier.
		for (String[] field : fields) {
			((EditText) form.findViewById(form.getResources().getIdentifier(field[0] + "_ed", "id", form.getPackageName()))).setText(field[1]);
		}
		((RadioButton) ((RadioGroup) form.findViewById(R.id.paystatus_RG)).getChildAt(0)).setChecked(true);
		tap(form.findViewById(R.id.Submit_bt));
		Jobs.settle(500);
		assertEquals("恭喜您，发布成功！", ShadowToast.getTextOfLatestToast());
		// After a successful publish, the form opens the second-hand list, and the new subject
		// must appear there.
		Activity list = Jobs.next();
		assertEquals("二手房", list.getIntent().getStringExtra("title"));
		Jobs.waitFor(list, "林泉花苑三室急售");
	}

	@Test
	public void theHouseForumSectionWithItsTabsAndAThread() throws Exception {
		FangChan_Index_Acty portal = portal();
		tap(portal.findViewById(R.id.groupsp));
		Activity section = Jobs.next();
		Jobs.waitFor(section, "城南壹号院团购报名帖");
		ViewPager tabs = (ViewPager) section.findViewById(R.id.myPager);
		// the tabs: all (newest reply first), latest (newest post first), sticky, essence, sub-forums
		assertEquals("[周六看房团集合地点, 城南壹号院团购报名帖]", subjects(tabs, 0));
		assertEquals("[周六看房团集合地点, 城南壹号院团购报名帖]", subjects(tabs, 1));
		assertEquals("[【置顶】团房活动须知]", subjects(tabs, 2));
		assertEquals("[城南壹号院团购报名帖]", subjects(tabs, 3));
		// 团房问答 is a sub-forum name, shown once that tab's content has loaded.
		Jobs.waitFor(section, "团房问答");
		Jobs.tap(section, "周六看房团集合地点");
		Activity thread = Jobs.next();
		assertTrue(thread instanceof Bbs_Detial_Web_Acty);
		assertEquals("90303", thread.getIntent().getStringExtra("tid"));
	}

	/** The subjects that a tab's list shows, in order. */
	private static String subjects(ViewPager tabs, int tab) {
		// Goes through the tab's fragment and its pull-to-refresh wrapper to the inner ListView,
		// so every adapter row is counted, not only the rows on screen.
		ListView list = ((PullToRefreshListView) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.myPullListView)).getRefreshableView();
		List<String> subjects = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows that are not thread beans, or that have no subject, are skipped, so only thread
			// subjects are collected.
			if (item instanceof Bbs_theme_Bean && ((Bbs_theme_Bean) item).getSubject() != null) {
				subjects.add(((Bbs_theme_Bean) item).getSubject());
			}
		}
		// List.toString gives the "[a, b]" form that the tests compare against.
		return subjects.toString();
	}
}
