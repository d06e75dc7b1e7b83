/*
 * Drives the group-buying order screens under Robolectric, and each test reaches the order list
 * through orders(). orders() signs in, opens the payment result screen with a successful-payment
 * intent, and taps its check-order button. The first test confirms receipt of a sent order and
 * submits a comment, first without a score to get the score prompt. It then hands the comment
 * screen's result back to the list and follows the order through its detail to the deal and its
 * comment list. The second test switches the list between kinds, requests a refund from a paid
 * order's detail, and finds that order under the refund kind.
 */
package com.obnomex.usecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cyvimex.linquanbbs.R;
import com.melmevio.Jobs;
import com.obnomex.groupon.GrouponJobsTest;
import com.obnomex.groupon.acty.PayResultActy;

/** My group-buying orders (job 68): the list by kind, an order's detail, confirming receipt, a refund, a comment. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the forms and lists show all their rows
@Config(qualifiers = "h1000dp")
public class MyOrderJobsTest extends Jobs {

	@Test
	public void aSentOrderIsReceivedThenCommentedOnAndTheDealShowsTheComment() throws Exception {
		Activity orders = orders();
		Jobs.waitFor(orders, "已发货");
		Jobs.tap(orders, "确认收货");
		Jobs.settle(1000);
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
		Jobs.tap(orders, "评价");
		Activity comment = Jobs.next();
		// Submitting before any rating is set must be refused with the score prompt; the rating
		// and text are set only after this check.
		assertEquals("请给商品评分", GrouponJobsTest.toastAfter(comment, R.id.agcp_btn_submit));
		((RatingBar) comment.findViewById(R.id.agcp_rb_score)).setRating(4);
		((EditText) comment.findViewById(R.id.agcp_et_content)).setText("包装精美，很好吃");
		assertEquals("评价成功", GrouponJobsTest.toastAfter(comment, R.id.agcp_btn_submit));
		// The comment screen's result code and intent are handed to the list's onActivityResult by
		// hand, under request code 1, before the order row is tapped again.
		shadowOf(orders).callOnActivityResult(1, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());

		GrouponJobsTest.tapRow((ListView) orders.findViewById(R.id.amo_lv_listView), "林泉桂花糕礼盒");
		Activity detail = Jobs.next();
		String screen = Jobs.waitFor(detail, "交易完成");
		// The detail must show the score of 4 set above, on its own indented line after the label.
		assertTrue(screen, screen.contains("评价：\n  4\n"));
		tap(detail.findViewById(R.id.aod_opiv_baseInfo));
		Activity deal = Jobs.next();
		Jobs.waitFor(deal, "包装精美，很好吃");
		tap(deal.findViewById(R.id.agd_ll_moreComment));
		Jobs.waitFor(Jobs.next(), "包装精美，很好吃");
	}

	@Test
	public void ordersAreListedByKindAndAPaidOneIsRefunded() throws Exception {
		Activity orders = orders();
		Jobs.waitFor(orders, "林泉温泉单人门票");
		tap(orders.findViewById(R.id.amo_rb_order_unpaid));
		Jobs.settle(1000);
		// The unpaid kind lists no rows for this user, so the no-data view has to be visible.
		assertTrue(orders.findViewById(R.id.amo_lnv_loadnodata).getVisibility() == View.VISIBLE);
		tap(orders.findViewById(R.id.amo_rb_order_all));
		Jobs.waitFor(orders, "林泉温泉单人门票");

		GrouponJobsTest.tapRow((ListView) orders.findViewById(R.id.amo_lv_listView), "林泉温泉单人门票");
		Activity detail = Jobs.next();
		Jobs.waitFor(detail, "已付款");
		tap(detail.findViewById(R.id.aod_btn_oprea2));
		// Item 1 of the dialog opened by the detail's second button is the choice that leads to
		// the refund toast checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Jobs.settle(1000);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		Jobs.waitFor(detail, "已申请退款");

		tap(orders.findViewById(R.id.amo_rb_order_refund));
		String screen = Jobs.waitFor(orders, "已申请退款");
		// Under the refund kind, only the refunded ticket may be listed and the sent gift-box
		// order may not.
		assertTrue(screen, screen.contains("林泉温泉单人门票") && !screen.contains("林泉桂花糕礼盒"));
	}

	/** My orders, as the payment result screen opens them ("check the order") after a paid order. */
	private static Activity orders() throws Exception {
		Jobs.home();
		Jobs.logIn("林泉小编", "admin888");
		// The extras name the ticket and mark the payment as succeeded, which is what shows the
		// check-order button.
		Intent paid = new Intent(RuntimeEnvironment.getApplication(), PayResultActy.class);
		paid.putExtra("name", "林泉温泉单人门票");
		paid.putExtra("isSucceed", true);
		Activity result = Jobs.open(PayResultActy.class, paid);
		// getNextStartedActivity removes each start it returns, so this loop empties Robolectric's
		// record of started activities before the tap.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// started before: not on this path
		}
		tap(result.findViewById(R.id.apr_btn_check_order));
		return Jobs.next();
	}
}
