/*
 * Robolectric tests of the two user-centre screens. Each button handler, called directly with a
 * null view, must start a given screen for a logged-in user, while a logged-out user gets a login
 * prompt instead. The version check's toast is checked too, along with the site dialog whose
 * button copies the address to the clipboard. MainActivity.mindex is put back to "0" before each
 * test, and id maps view names to ids through MCResource for views inside dialog windows.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.MCResource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterScreensTest extends AppTest {

	/**
	 * mindex is static, so each test here starts from the home tab whatever an earlier test left.
	 */
	@Before
	public void startedOnTheHomeTab() {
		MainActivity.mindex = "0";
	}

	@Test
	public void theMeCentreOpensEachOfItsScreensForALoggedInUser() {
		login("1", "chaye");
		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		// Some handlers share a target: order and daifukuan both open OrderListActivity1, and
		// goshopcar and displayClassfy both open ShopCar1.
		opens(me, () -> me.order(null), OrderListActivity1.class);
		opens(me, () -> me.daifukuan(null), OrderListActivity1.class);
		opens(me, () -> me.daishouhuo(null), OrderListActivity2.class);
		opens(me, () -> me.daipinjia(null), OrderListActivity3.class);
		opens(me, () -> me.fanxiu(null), OrderListActivity4.class);
		opens(me, () -> me.collection(null), CollectionActivity.class);
		opens(me, () -> me.history(null), HistoryActivity.class);
		opens(me, () -> me.manageAddress(null), ManagerAddressActivity.class);
		opens(me, () -> me.onFabu(null), FabuListActivity.class);
		opens(me, () -> me.xiaoxi(null), XiaoXiActivity.class);
		opens(me, () -> me.toYouHuiQuan(null), YouHuiQuanActivity1.class);
		opens(me, () -> me.feedbackAdvise(null), AdviceFedback.class);
		opens(me, () -> me.goAbout(null), AboutUs.class);
		opens(me, () -> me.more(null), More1.class);
		opens(me, () -> me.goshopcar(null), ShopCar1.class);
		opens(me, () -> me.displayClassfy(null), ShopCar1.class);
	}

	@Test
	public void theOtherCentreOpensItsScreens() {
		login("1", "chaye");
		UserCenterActivity1 centre = launch(UserCenterActivity1.class);
		opens(centre, () -> centre.order(null), OrderListActivity1.class);
		opens(centre, () -> centre.collection(null), CollectionActivity.class);
		opens(centre, () -> centre.history(null), HistoryActivity.class);
		opens(centre, () -> centre.manageAddress(null), ManagerAddressActivity.class);
		opens(centre, () -> centre.feedbackAdvise(null), AdviceFedback.class);
		opens(centre, () -> centre.goAbout(null), AboutUs.class);
		opens(centre, () -> centre.more(null), More1.class);
		// Only this centre has kuaidi and fujin, which open UrlWebActivity2 and UrlWebActivity3.
		opens(centre, () -> centre.kuaidi(null), UrlWebActivity2.class);
		opens(centre, () -> centre.fujin(null), UrlWebActivity3.class);
		opens(centre, () -> centre.displayClassfy(null), ShopCar1.class);
	}

	@Test
	public void aLoggedOutUserIsAskedToLogInOnTheMeCentresOwnPanel() {
		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		// When logged out, collection starts nothing and shows an alert instead.
		me.collection(null);
		assertNull(shadowOf(me).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("尚未登录,请先登录", shadowOf(dialog).getMessage().toString());
		// The alert's positive button, after settle, shows the ll0 panel on this same screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(View.VISIBLE, view(me, "ll0").getVisibility());
	}

	@Test
	public void checksTheVersionAndShowsAndCopiesMySite() {
		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		// settle lets the version check finish before its toast is read.
		me.update(null);
		settle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		// wangzhan's dialog uses its own layout, so its views are found in the dialog's window by
		// name. Its button copies the shown address to the clipboard.
		me.wangzhan(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("http://www.appsite.example/member/",
				((TextView) dialog.getWindow().findViewById(id(me, "dialog_txt"))).getText().toString());
		dialog.getWindow().findViewById(id(me, "dialog_btn")).performClick();
		ClipboardManager clipboard = (ClipboardManager) me.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.appsite.example/member/", clipboard.getText().toString());
	}

	/**
	 * findViewById on a dialog window needs an int id, so the name is turned into one through
	 * MCResource.
	 */
	private static int id(Activity activity, String name) {
		return MCResource.getInstance(activity).getViewId(name);
	}
}
