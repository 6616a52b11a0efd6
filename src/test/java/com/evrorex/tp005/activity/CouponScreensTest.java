/*
 * Tests the coupon screens: YouHuiQuanActivity lists coupons to claim and is reached from More1,
 * while YouHuiQuanActivity1 lists the user's own coupons and is reached from the user centre. A
 * coupon is claimed by tapping its row and the result shows as a toast. A logged-out tap raises a
 * login dialog leading to LoginActivity2, and a repeat claim fails. A page fed straight into
 * onFinish checks that appended rows are claimed by their own id.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CouponScreensTest extends AppTest {

	private static YouHuiQuanActivity couponsFromMore() {
		More1 more = launch(More1.class);
		more.youhui(null);
		return follow(more, YouHuiQuanActivity.class);
	}

	@Test
	public void aLoggedInUserClaimsACouponThatThenShowsInTheirCoupons() {
		login("2", "mingcha");
		YouHuiQuanActivity coupons = couponsFromMore();
		ListView lv = view(coupons, "lv");
		// The adapter holds 6 coupons plus 2 other rows; the user's list likewise counts 2 extra
		// rows.
		assertEquals(6 + 2, lv.getAdapter().getCount());
		assertEquals("100", cellText(lv, 4, "jiage_tv"));
		assertEquals("799", cellText(lv, 4, "tiaojian_tv"));
		tap(lv, 4);
		assertEquals("领取优惠券成功", ShadowToast.getTextOfLatestToast());

		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		me.toYouHuiQuan(null);
		ListView mine = view(follow(me, YouHuiQuanActivity1.class), "lv");
		assertEquals(2 + 2, mine.getAdapter().getCount());
		// The claimed coupon shows at position 2, its price prefixed by the currency sign and two
		// spaces.
		assertEquals("￥  100", cellText(mine, 2, "jiage_tv"));
		assertTrue(cellText(mine, 2, "qixian_tv").matches("2024-05-2\\d -- 2024-0\\d-\\d\\d"));
	}

	@Test
	public void claimingAsksALoggedOutUserToLogInAndACouponIsClaimedOnce() {
		YouHuiQuanActivity coupons = couponsFromMore();
		ListView lv = view(coupons, "lv");
		tap(lv, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("尚未登录,请先登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		follow(coupons, LoginActivity2.class);

		login("1", "chaye");
		// Once logged in, this user's claim of row 1 fails, which is the already-claimed case.
		tap(lv, 1);
		assertEquals("领取优惠券失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCouponLoadedByPagingIsClaimedByItsId() {
		login("1", "chaye");
		YouHuiQuanActivity coupons = launch(YouHuiQuanActivity.class);
		// onFinish is called directly with a one-coupon JSON array and the tag more, as if a
		// further page had arrived; the row appended at position 7 must then be claimable by its
		// own uid.
		coupons.onFinish(true, "[{\"uid\":\"C4\",\"price\":\"100\",\"conditions\":\"799\","
				+ "\"fromtime\":\"1716336000\",\"totime\":\"1719792000\",\"status\":\"1\"}]", "more");
		ListView lv = view(coupons, "lv");
		assertEquals("799", cellText(lv, 7, "tiaojian_tv"));
		tap(lv, 7);
		assertEquals("领取优惠券成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedCouponLoadsEndTheirSpinner() {
		login("1", "chaye");
		failedPullEnds(view(launch(YouHuiQuanActivity.class), "lv"));
		failedPullEnds(view(launch(YouHuiQuanActivity1.class), "lv"));
	}


	@Test
	public void myCouponsShowWhetherEachIsUsableUsedOrExpired() {
		login("1", "chaye");
		ListView mine = view(launch(YouHuiQuanActivity1.class), "lv");
		// Rows 1 to 3 each show a different status block, ll1, ll2 and ll3 in turn.
		assertEquals(View.VISIBLE, cell(mine, 1, "ll1").getVisibility());
		assertEquals(View.VISIBLE, cell(mine, 2, "ll2").getVisibility());
		assertEquals(View.VISIBLE, cell(mine, 3, "ll3").getVisibility());
	}
}
