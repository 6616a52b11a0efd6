/*
 * Covers the shopping cart ShopCar1: cartOfTwo fills it from goods detail screens and follows
 * buyNow into the cart, and the tests then edit amounts, choose rows, delete and check out. Cart
 * rows are read through row, which populates the ListView before looking a child up by resource
 * name, so each read sees the list as currently drawn. The cart is kept in the application's
 * stored value shopcarlist, which the delete test decodes with string2List.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartScreensTest extends AppTest {

	/** The cart with 1001 (368.00) and 1002 (198.00), each once, added on their detail screens. */
	private static ShopCar1 cartOfTwo() {
		// addShopCar adds 1001 without leaving the screen; buyNow adds 1002 and starts the cart,
		// which follow picks up.
		launch(GongYingDetailsActivity1.class, "id", "1001").addShopCar(null);
		GongYingDetailsActivity1 goods = launch(GongYingDetailsActivity1.class, "id", "1002");
		goods.buyNow(null);
		return follow(goods, ShopCar1.class);
	}

	/** The row's view with that id name, as the list shows it now. */
	@SuppressWarnings("unchecked")
	private static <T extends View> T row(ShopCar1 cart, int position, String id) {
		ListView list = view(cart, "lv");
		// populateItems lays out the list's rows so that getChildAt has a child view to return.
		shadowOf(list).populateItems();
		return (T) list.getChildAt(position).findViewById(MCResource.getInstance(cart).getViewId(id));
	}

	private static String rowText(ShopCar1 cart, int position, String id) {
		return ((TextView) row(cart, position, id)).getText().toString();
	}

	@Test
	public void goodsAddedOnTheirDetailScreenShowWithTitlePriceAndAmount() {
		// 1001 is added here and again inside cartOfTwo, so its row shows x2 while 1002 shows x1:
		// adding the same goods twice raises its amount instead of adding a row.
		launch(GongYingDetailsActivity1.class, "id", "1001").addShopCar(null);
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
		ShopCar1 cart = cartOfTwo();

		ListView list = view(cart, "lv");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2024明前西湖龙井 特级 250g", rowText(cart, 0, "name"));
		assertEquals("￥368.00", rowText(cart, 0, "money"));
		assertEquals("x2", rowText(cart, 0, "moneynum"));
		assertEquals("正山小种 桐木关红茶 500g", rowText(cart, 1, "name"));
		assertEquals("x1", rowText(cart, 1, "moneynum"));
	}

	@Test
	public void plusAndMinusChangeTheAmountAndChoosingOneOrAllTotalsThem() {
		ShopCar1 cart = cartOfTwo();
		// bianji toggles edit mode; the first call shows the plus and minus controls, the later
		// call leaves edit mode.
		cart.bianji(null);
		assertEquals(View.VISIBLE, row(cart, 0, "addorjian").getVisibility());
		row(cart, 0, "jia").performClick();
		row(cart, 0, "jia").performClick();
		assertEquals("x3", rowText(cart, 0, "num"));
		// Minus on an amount of 1 leaves it at 1.
		row(cart, 1, "jian").performClick();
		assertEquals("x1", rowText(cart, 1, "num"));
		cart.bianji(null);

		row(cart, 0, "choose").performClick();
		// The total for row 0 is 3 × 368.00 = 1104.0; choosing all adds 198.00 for 1302.0, and the
		// total is shown with one decimal, unlike the row prices.
		assertEquals("￥1104.0", text(cart, "tv_total_money"));
		assertEquals("去结算(1)", text(cart, "goToPayBT"));
		CheckBox all = view(cart, "iv_chooseall");
		all.performClick();
		assertEquals("￥1302.0", text(cart, "tv_total_money"));
		assertTrue(((CheckBox) row(cart, 1, "choose")).isChecked());
		// Pressing the select-all box again unchecks every row and the pay count drops to 0.
		all.performClick();
		assertEquals("去结算(0)", text(cart, "goToPayBT"));
		assertFalse(((CheckBox) row(cart, 1, "choose")).isChecked());
	}

	@Test
	public void deletingChosenGoodsLeavesTheRestAndNothingChosen() throws Exception {
		login("1", "chaye");
		ShopCar1 cart = cartOfTwo();
		row(cart, 0, "choose").performClick();
		cart.bianji(null);
		// Deleting in edit mode removes only the chosen row, leaving 1002, and nothing stays
		// chosen, so checkout is refused with a toast.
		cart.delChoosedItem(null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		ListView list = view(cart, "lv");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("正山小种 桐木关红茶 500g", rowText(cart, 0, "name"));
		assertEquals("去结算(0)", text(cart, "goToPayBT"));
		cart.goToPay(null);
		assertEquals("尚未选择商品", ShadowToast.getTextOfLatestToast());
		// The stored cart holds the one remaining entry.
		assertEquals(1, ShopCar1.string2List(IApplication.getInstance().getStrValue("shopcarlist")).size());
	}

	@Test
	public void checkingOutLoggedOutLeadsToTheMeTab() {
		ShopCar1 cart = cartOfTwo();
		row(cart, 0, "choose").performClick();
		cart.goToPay(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("尚未登录,请先登录", shadowOf(dialog).getMessage().toString());
		// Confirming the login dialog opens MainActivity on index 3.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		opened(cart, MainActivity.class, "index", "3");
	}

	@Test
	public void checkingOutLoggedInPlacesAnOrderThatTheOrderListsShow() {
		login("1", "chaye");
		ShopCar1 cart = cartOfTwo();
		row(cart, 1, "choose").performClick();
		cart.goToPay(null);
		FillinOrder form = follow(cart, FillinOrder.class);
		// Only row 1 at 198.00 is chosen, so that alone is the order total.
		assertEquals("合计: ￥198.00", text(form, "tv_total_money"));
		form.submit(null);
		settle();
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		// The order id comes from the screen started after submit; it must match the order opened
		// from row 1 of the order list.
		String order = shadowOf(form).getNextStartedActivity().getStringExtra("order_id");

		OrderListActivity1 orders = launch(OrderListActivity1.class);
		ListView list = view(orders, "lv");
		tap(list, 1);
		OrderDetail detail = follow(orders, OrderDetail.class);
		assertEquals(order, detail.getIntent().getStringExtra("order_id"));
		assertTrue(text(detail, "amount_tv").contains("198.00"));
	}
}
