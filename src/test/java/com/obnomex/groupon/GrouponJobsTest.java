/*
 * Drives the group-buying screens under Robolectric from end to end. Each test opens the deals
 * list, either from the home module or through deals() from the Me tab's entry. It taps rows and
 * buttons, lets the app run with Jobs.settle, and checks the screens, toasts, dialogs and started
 * activities that the server's answers produce. buy and confirm build on deals to reach the order
 * and payment screens. Results between screens are handed back by calling onActivityResult
 * directly. Tests share static state, such as the user in AppApplication and PayTask.answer, so
 * some tests reset it first or in a finally block.
 */
package com.obnomex.groupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.areaPicker.AreaDataModel;
import com.alipay.sdk.app.PayTask;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.Jobs;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.obnomex.groupon.acty.GrouponIndexActy;
import com.obnomex.groupon.item.GrouponProdectItem;

/** Group buying (jobs 63-67, 69): deals, search, a deal, ordering, paying, the lottery, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the forms and lists show all their rows
@Config(qualifiers = "h1000dp")
public class GrouponJobsTest extends Jobs {

	// 63
	@Test
	public void theHomeModuleOpensTheDealsWhichAreSortedAndFilteredByCategory() throws Exception {
		Jobs.module(Jobs.home(), "团购");
		Activity deals = Jobs.next();
		assertTrue(deals instanceof GrouponIndexActy);
		Jobs.waitFor(deals, "老街口火锅双人套餐");
		// The names come from each adapter item's getName in adapter order, so this string also
		// fixes the default order that the server returns.
		assertEquals("[老街口火锅双人套餐, 老街口火锅四人套餐, 林泉桂花糕礼盒, 林泉温泉单人门票, 0元抽奖：智能手环]", names(list(deals)));

		tap(deals.findViewById(R.id.agi_rl_sortStyle));
		tapRow((ListView) deals.findViewById(R.id.agi_lv_sort), "价格最低");
		// "价格最低" sorts by rising price, which moves the lottery item to the front and the
		// four-person hotpot set to the end.
		waitForNames(deals, "[0元抽奖：智能手环, 林泉桂花糕礼盒, 林泉温泉单人门票, 老街口火锅双人套餐, 老街口火锅四人套餐]");

		tap(deals.findViewById(R.id.agi_rl_allClass));
		// The first-level categories load asynchronously, so the test waits for a known row before
		// tapping "美食". That tap then fills the second-level list, which gets its own wait.
		waitForRow((ListView) deals.findViewById(R.id.agi_lv_class1), "休闲娱乐");
		tapRow((ListView) deals.findViewById(R.id.agi_lv_class1), "美食");
		waitForRow((ListView) deals.findViewById(R.id.agi_lv_class2), "小吃甜点");
		tapRow((ListView) deals.findViewById(R.id.agi_lv_class2), "火锅");
		waitForNames(deals, "[老街口火锅双人套餐, 老街口火锅四人套餐]");
		assertEquals("火锅", ((TextView) deals.findViewById(R.id.agi_tv_allClass)).getText().toString());
	}

	// 64
	@Test
	public void searchShowsTheMatchingDealsAndKeepsTheKeyword() throws Exception {
		Activity deals = deals(null, null);
		tap(deals.findViewById(R.id.tb_im_right));
		Activity search = Jobs.next();
		((EditText) search.findViewById(R.id.ags_et_content)).setText("火锅");
		tap(search.findViewById(R.id.ags_im_search));
		waitForNames(search, "[老街口火锅双人套餐, 老街口火锅四人套餐]");

		// The second search screen starts from the same deals screen. Its "最近搜索" section keeps the
		// keyword from the first search, so tapping "火锅" there runs the search again without
		// typing.
		tap(deals.findViewById(R.id.tb_im_right));
		Activity again = Jobs.next();
		Jobs.waitFor(again, "最近搜索");
		Jobs.tap(again, "火锅");
		waitForNames(again, "[老街口火锅双人套餐, 老街口火锅四人套餐]");
	}

	// 65
	@Test
	public void theHomeAdOpensADealWithItsTextPageSellerAndPackages() throws Exception {
		// the home banner's page of the tuan_info ad
		ViewPager banner = (ViewPager) Jobs.home().findViewById(R.id.myGGPager);
		// Banner page i is treated as ad i of getIndexToplist_GG, so every page whose ad type is
		// tuan_info gets tapped. Jobs.next after the loop then picks up the deal screen that was
		// started.
		List<AvertBean> ads = AppApplication.getInstance().loading_Cyvimex_Abst.getIndexToplist_GG();
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).getTypename().equals("tuan_info")) {
				tap(page(banner, i));
			}
		}
		Activity deal = Jobs.next();
		String screen = Jobs.waitFor(deal, "36人已购");
		assertTrue(screen, screen.contains("老街口火锅") && screen.contains("林泉路88号") && screen.contains("味道正宗，分量足"));

		tap(deal.findViewById(R.id.agd_ll_imageTextDetails));
		Activity page = Jobs.next();
		// The image-and-text detail screen loads the product URL into its WebView. The test
		// fetches that URL itself to check the page body.
		String url = shadowOf((WebView) page.findViewById(R.id.agdit_wv_webview)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:8089/tuan/product.php?id=70001", url);
		assertTrue(get(url).contains("鸳鸯锅底"));

		// The phone tap only shows a confirmation dialog. The ACTION_CALL intent with the seller's
		// tel: URI is started only after its OK button is pressed.
		tap(deal.findViewById(R.id.agd_tv_phone));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ds_btn_okBtn));
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05718800001", call.getDataString());

		// Counting toasts before the share lets the assertion below prove that the share shows no
		// new toast at all, old or new.
		int toasts = ShadowToast.shownToastCount();
		tap(deal.findViewById(R.id.tb_im_right));
		GridView share = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mygrid_one);
		share.performItemClick(null, 0, 0);
		Jobs.settle(300);
		assertEquals("the stand-in refuses the share, the app says nothing", toasts, ShadowToast.shownToastCount());

		tap(deal.findViewById(R.id.agd_include_package));
		Activity packages = Jobs.next();
		tapRow((ListView) packages.findViewById(R.id.apc_lv_list), "四人套餐");
		// The packages screen only sets its result. Passing that result to the deal with request
		// code 1 makes the deal open another deal screen for the chosen package.
		shadowOf(deal).callOnActivityResult(1, shadowOf(packages).getResultCode(), shadowOf(packages).getResultIntent());
		Activity other = Jobs.next();
		Jobs.waitFor(other, "老街口火锅四人套餐");
		Jobs.waitFor(other, "12人已购");
	}

	// 66
	@Test
	public void anOrderOfGoodsTakesTheQuantityAndADelivery() throws Exception {
		Activity submit = buy(deals("林泉小编", "admin888"), "林泉桂花糕礼盒");
		String screen = Jobs.waitFor(submit, "林小编");
		assertTrue(screen, screen.contains("林泉路1号") && screen.contains("13800000001"));
		// The quantity goes up by one. A submit without a delivery method is refused before any
		// order is made.
		tap(submit.findViewById(R.id.aos_iv_add));
		assertEquals("还没有选择配送方式呢！", toastAfter(submit, R.id.aos_btn_order_submit));

		tap(submit.findViewById(R.id.aos_ll_delivery_style));
		Jobs.settle(500);
		ShadowAlertDialog delivery = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("邮政包裹", delivery.getItems()[1].toString());
		// Item 0 is the courier that the confirm screen shows as 顺丰快递. With the raised quantity
		// the total comes to ￥90.0.
		delivery.clickOnItem(0);
		tap(submit.findViewById(R.id.aos_btn_order_submit));
		Activity confirm = Jobs.next();
		screen = Jobs.waitFor(confirm, "￥90.0");
		assertTrue(screen, screen.contains("顺丰快递") && screen.contains("团购卡余额支付"));
	}

	// 66
	@Test
	public void buyingLoggedOutGetsTheServersAnswer() throws Exception {
		// logged out as on a fresh install: the log-in of an earlier test stays in AppApplication's static field
		AppApplication.setUserItem(null);
		Activity deals = deals(null, null);
		tapRow(list(deals), "林泉温泉单人门票");
		Activity deal = Jobs.next();
		Jobs.waitFor(deal, "人已购");
		tap(deal.findViewById(R.id.igb_btn_buyNow));
		// showedToast matches any toast shown so far, not only the latest one. This way the
		// server's message is found even if another toast follows it during the settle.
		Jobs.settle(1000);
		assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
	}

	// 66
	@Test
	public void anAddressIsAddedWithTheAreaPickerChosenAndDeleted() throws Exception {
		Activity submit = buy(deals("林泉小编", "admin888"), "林泉桂花糕礼盒");
		Jobs.waitFor(submit, "林小编");
		tap(submit.findViewById(R.id.aos_ll_receivingAddress));
		Activity choose = Jobs.next();
		Jobs.waitFor(choose, "林泉路1号");

		// the app's data folder, where AreaDataModel copies its area database
		new File(AreaDataModel.DB_PATH).mkdirs();
		tap(choose.findViewById(R.id.aac_tv_address_add));
		Activity add = Jobs.next();
		// Saving an empty form is refused with a toast.
		assertEquals("请将信息填写完整", toastAfter(add, R.id.tb_tv_right));
		((EditText) add.findViewById(R.id.addn_person)).setText("林二");
		((EditText) add.findViewById(R.id.addn_phone)).setText("13900000002");
		((EditText) add.findViewById(R.id.addn_detail_address)).setText("桂花巷2号");
		((EditText) add.findViewById(R.id.addn_zip)).setText("010010");
		tap(add.findViewById(R.id.addn_pcd));
		// wheel_commit accepts the wheel's current selection. Nothing is scrolled, so the default
		// province, city and district are kept.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_commit));
		assertEquals("浙江省 杭州市 西湖区", ((TextView) add.findViewById(R.id.addn_pcd)).getText().toString());
		assertEquals("保存成功", toastAfter(add, R.id.tb_tv_right));

		// The right button of the choosing screen opens the management list, where rows can be
		// edited and deleted.
		tap(choose.findViewById(R.id.tb_tv_right));
		Activity list = Jobs.next();
		waitForRow((ListView) list.findViewById(R.id.aal_listview), "桂花巷2号");
		tapRow((ListView) list.findViewById(R.id.aal_listview), "桂花巷2号");
		Activity edit = Jobs.next();
		assertEquals("浙江省 杭州市 西湖区", ((TextView) edit.findViewById(R.id.addn_pcd)).getText().toString());
		assertEquals("010010", ((EditText) edit.findViewById(R.id.addn_zip)).getText().toString());
		tap(edit.findViewById(R.id.addn_delete));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ds_btn_okBtn));
		Jobs.settle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		tap(choose.findViewById(R.id.tb_tv_right));
		ListView left = (ListView) Jobs.next().findViewById(R.id.aal_listview);
		waitForRow(left, "林泉路1号");
		// Once the new address is deleted, a freshly opened list holds only the account's original
		// address, so its count is 1.
		assertEquals(1, left.getAdapter().getCount());

		tapRow((ListView) choose.findViewById(R.id.aac_lv_listview), "林泉路1号");
		// The chosen address goes back to the order screen through its result, and the order
		// screen still shows the same receiver.
		shadowOf(submit).callOnActivityResult(1, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		Jobs.waitFor(submit, "林小编");
	}

	// 66
	@Test
	public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
		// The account tester has no bound phone, so the order screen offers binding and refuses to
		// submit.
		Activity submit = buy(deals("tester", "test123"), "林泉温泉单人门票");
		Jobs.waitFor(submit, "还没有绑定手机号，去绑定~");
		assertEquals("还没有绑定手机号码哦~", toastAfter(submit, R.id.aos_btn_order_submit));
		tap(submit.findViewById(R.id.aos_ll_mobile));
		Activity bind = Jobs.next();
		((EditText) bind.findViewById(R.id.abm_et_mobile)).setText("13900000009");
		assertEquals("验证码已发送", toastAfter(bind, R.id.abm_btn_getVerify));
		((EditText) bind.findViewById(R.id.abm_et_verify)).setText("000000");
		assertEquals("验证码错误", toastAfter(bind, R.id.abm_btn_bind));
		((EditText) bind.findViewById(R.id.abm_et_verify)).setText("246810");
		// The code 000000 is rejected and 246810 is accepted by the server.
		assertEquals("绑定成功", toastAfter(bind, R.id.abm_btn_bind));
		shadowOf(submit).callOnActivityResult(1, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		Jobs.waitFor(submit, "13900000009");
		tap(submit.findViewById(R.id.aos_btn_order_submit));
		Jobs.waitFor(Jobs.next(), "￥88.0");
	}

	// 67
	@Test
	public void theBalancePaysWithTheRightPassword() throws Exception {
		Activity deals = deals("林泉小编", "admin888");
		Activity confirm = confirm(deals, "林泉温泉单人门票");
		Jobs.waitFor(confirm, "余额：￥500.00");
		tap(confirm.findViewById(R.id.aoc_btn_pay));
		Jobs.settle(500);
		Activity pay = Jobs.next();
		Jobs.waitFor(pay, "￥88.0");
		assertEquals("还没有输入登录密码！", toastAfter(pay, R.id.aop_btn_submit));
		((EditText) pay.findViewById(R.id.aop_et_psd)).setText("wrong1");
		tap(pay.findViewById(R.id.aop_btn_submit));
		Jobs.settle(500);
		// A wrong password opens a result screen reading 购买失败. The payment screen stays open, so
		// the retry below uses the same pay activity.
		Jobs.waitFor(Jobs.next(), "购买失败");
		((EditText) pay.findViewById(R.id.aop_et_psd)).setText("admin888");
		tap(pay.findViewById(R.id.aop_btn_submit));
		Jobs.settle(500);
		Activity result = Jobs.next();
		Jobs.waitFor(result, "购买成功");

		// A second order of the same ticket shows the balance after the first payment: 500.00 -
		// 88.0 = 412.00.
		Jobs.waitFor(confirm(deals, "林泉温泉单人门票"), "余额：￥412.00");
		tap(result.findViewById(R.id.apr_btn_check_order));
		Activity orders = Jobs.next();
		Jobs.waitFor(orders, "已付款");
	}

	// 67
	@Test
	public void alipayAnswersUnpaidUnlessTheTestPays() throws Exception {
		Activity confirm = confirm(deals("林泉小编", "admin888"), "老街口火锅双人套餐");
		Jobs.waitFor(confirm, "支付宝支付");
		tapRow((ListView) confirm.findViewById(R.id.aoc_lv_payment), "支付宝支付");
		tap(confirm.findViewById(R.id.aoc_btn_pay));
		Jobs.settle(1000);
		assertTrue(ShadowToast.showedToast("支付失败"));
		Jobs.waitFor(Jobs.next(), "购买失败");
		// PayTask.answer is the reply that the payment SDK's PayTask gives the app. Status 9000
		// leads to 支付成功, while the default status 6001 leads to 支付失败. The finally block puts the
		// default back so later tests see an unpaid answer again.
		PayTask.answer = "resultStatus={9000};memo={};result={}";
		try {
			tap(confirm.findViewById(R.id.aoc_btn_pay));
			Jobs.settle(1000);
			assertTrue(ShadowToast.showedToast("支付成功"));
			Jobs.waitFor(Jobs.next(), "购买成功");
		} finally {
			PayTask.answer = "resultStatus={6001};memo={stand-in: no payment made};result={}";
		}
	}

	// 69
	@Test
	public void theLotteryIsJoinedOnceAndShowsTheNumber() throws Exception {
		Activity deals = deals("林泉小编", "admin888");
		Activity join = buy(deals, "0元抽奖：智能手环");
		Jobs.waitFor(join, "13800000001");
		tap(join.findViewById(R.id.ajl_btn_toLottery));
		Jobs.settle(500);
		String screen = Jobs.waitFor(Jobs.next(), "10000002");
		assertTrue(screen, screen.contains("本单还未开奖"));

		// Buying the same lottery a second time reaches the lottery screen, but joining it is
		// refused.
		assertEquals("您已参与过本次抽奖", toastAfter(buy(deals, "0元抽奖：智能手环"), R.id.ajl_btn_toLottery));
	}

	// 69
	@Test
	public void theLotteryWithoutABoundPhoneWantsItsCode() throws Exception {
		// The account 山水之间 has no bound phone, so the lottery screen asks for a phone number and a
		// code before it lets the user join.
		Activity join = buy(deals("山水之间", "abc123"), "0元抽奖：智能手环");
		assertEquals("还没有输入手机号呢~", toastAfter(join, R.id.ajl_btn_toLottery));
		((EditText) join.findViewById(R.id.ajl_et_phone)).setText("13700000003");
		assertEquals("短信已发送，请稍后...", toastAfter(join, R.id.ajl_btn_getVerify));
		((EditText) join.findViewById(R.id.ajl_et_verify)).setText("111111");
		assertEquals("验证码错误", toastAfter(join, R.id.ajl_btn_toLottery));
	}

	/** The deals screen, opened from the Me tab's group-buying entry, logged in first when a user is given. */
	private static Activity deals(String user, String password) throws Exception {
		IndexPageActivity home = Jobs.home();
		if (user != null) {
			Jobs.logIn(user, password);
		}
		// Empties the queue of started activities, so that Jobs.next after the tap below returns
		// the deals screen and not a screen started during home setup or log-in.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// started before: not on this path
		}
		tap(home.findViewById(R.id.layoutGroupBuying));
		Activity deals = Jobs.next();
		Jobs.waitFor(deals, "老街口火锅双人套餐");
		return deals;
	}

	/** Taps the view and lets the app run: the message it shows then. */
	public static String toastAfter(Activity activity, int id) {
		// The return value is simply the latest toast. If the tap shows none, an earlier message
		// comes back, so callers compare against exact expected text.
		tap(activity.findViewById(id));
		Jobs.settle(1000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The order screen of a deal (the lottery screen of a lottery): its row tapped, then "buy". */
	private static Activity buy(Activity deals, String name) {
		tapRow(list(deals), name);
		Activity deal = Jobs.next();
		Jobs.waitFor(deal, "人已购");
		tap(deal.findViewById(R.id.igb_btn_buyNow));
		// The settle lets the deal screen start the order or lottery screen before Jobs.next
		// collects it.
		Jobs.settle(500);
		return Jobs.next();
	}

	/** The payment screen of a new order of a deal sent with nothing (a ticket). */
	private static Activity confirm(Activity deals, String name) {
		Activity submit = buy(deals, name);
		// Waiting for the deal's name makes sure the order screen has loaded its data before
		// submit is tapped.
		Jobs.waitFor(submit, name);
		tap(submit.findViewById(R.id.aos_btn_order_submit));
		Jobs.settle(500);
		return Jobs.next();
	}

	/** Taps the row of the list that shows the text, as the user would: the row as the list's adapter makes it (Robolectric lays out few rows). */
	public static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a new row for every position. This reaches
			// rows beyond the few that are laid out, and that row and the adapter's id are passed
			// to performItemClick.
			View row = list.getAdapter().getView(i, null, list);
			// The match is a substring and the first matching row wins. For example, "四人套餐"
			// matches the row "老街口火锅四人套餐".
			if (shows(row, text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				Jobs.settle(300);
				return;
			}
		}
		throw new AssertionError("no row of the list shows \"" + text + "\"");
	}

	/**
	 * Searches the view tree depth first and returns true as soon as any TextView's text contains
	 * the given string. A view that is neither a TextView nor a ViewGroup returns false.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static void waitForRow(ListView list, String text) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// The adapter can still be null while the screen loads, so the check is repeated on
			// every pass of the 10-second poll.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (shows(list.getAdapter().getView(i, null, list), text)) {
					return;
				}
			}
			Jobs.settle(50);
		}
		throw new AssertionError("no row of the list shows \"" + text + "\"");
	}

	/** The list of deals of the deals screen or of the search screen. */
	private static ListView list(Activity deals) {
		// Any activity other than GrouponIndexActy is treated as the search screen, which keeps
		// its results under a different list id.
		return (ListView) deals.findViewById(deals instanceof GrouponIndexActy ? R.id.agi_plv_listview : R.id.ags_lv_listView);
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are cast to GrouponProdectItem, and the separator is added only after the
			// first name. For example, two items give "[A, B]" and an empty adapter gives "[]".
			names.append(names.length() == 0 ? "" : ", ").append(((GrouponProdectItem) list.getAdapter().getItem(i)).getName());
		}
		return "[" + names + "]";
	}

	private static void waitForNames(Activity deals, String expected) {
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 seconds. The final assertEquals then reports the list that was
		// actually shown when it still differs.
		while (!names(list(deals)).equals(expected) && System.currentTimeMillis() < end) {
			Jobs.settle(50);
		}
		assertEquals(expected, names(list(deals)));
	}
}
