/*
 * Tests the address book, order form, order submission and order detail screens, with the cart and
 * the goods to order set up directly. The cart sits in IApplication's shopcarlist value, and
 * Constant.orderList holds the goods being ordered. After submitting, the test reads the cart back
 * and checks the server's list of unpaid orders. It then opens the detail screen from the intent
 * the form started.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.Constant;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.bean.OrderListBean;
import com.evrorex.tp005.bean.ShopcarBean;
import com.evrorex.tp005.network.HttpFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OrderScreensTest extends AppTest {

	private static ShopcarBean goods(String itemid, String title, String price, String num) {
		ShopcarBean bean = new ShopcarBean();
		bean.setItemid(itemid);
		bean.setTitle(title);
		bean.setPrice(price);
		bean.setNum(num);
		// The thumbnail URL comes from the item id, so 1003 gives .../mall/1003.jpg.
		bean.setThumb("http://img.appsite.example/mall/" + itemid + ".jpg");
		return bean;
	}

	/** The cart as ShopCar1 stores it: a Base64 string of the serialized list. */
	private static void storeCart(List<ShopcarBean> cart) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the ObjectOutputStream flushes its buffered data, so the bytes are read only
		// after the try block ends.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(cart);
		}
		IApplication.getInstance().saveValue("shopcarlist", new String(Base64.encode(bytes.toByteArray(), Base64.DEFAULT)));
	}

	@SuppressWarnings("unchecked")
	private static List<ShopcarBean> storedCart() throws Exception {
		// Reverses storeCart: decodes the Base64 text and deserializes the list it holds.
		byte[] bytes = Base64.decode(IApplication.getInstance().getStrValue("shopcarlist").getBytes(), Base64.DEFAULT);
		return (List<ShopcarBean>) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
	}

	/** The orders OrderListActivity1 asks for: the user's unpaid ones, first page. */
	private static List<OrderListBean> unpaidOrders(String userid) {
		// answer() hands the request a listener and returns a String, which is parsed here into
		// one OrderListBean per order.
		return JSON.parseArray(answer(l -> HttpFactory.getOrderlist(IApplication.getInstance(), l, "order_list",
				userid, "1", "0", "list")), OrderListBean.class);
	}

	@Test
	public void anAddressIsAddedAndAnEmptyFieldRefused() {
		login("1", "chaye");
		ManagerAddressActivity screen = launch(ManagerAddressActivity.class);
		ListView list = view(screen, "lv");
		int before = list.getAdapter().getCount();
		assertTrue(list.getAdapter().getItem(0).toString().contains("福建省泉州市安溪县茶都路88号"));

		((EditText) view(screen, "truename_et")).setText("林清源");
		((EditText) view(screen, "address_et")).setText("厦门市思明区茶叶街1号");
		// With no mobile number the form shows a toast and adds nothing. The second attempt, with
		// a number, goes through.
		screen.addAddress(null);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		((EditText) view(screen, "mobile_et")).setText("13805950000");
		screen.addAddress(null);
		settle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The address list grows by one, with the new address at position 0.
		assertEquals(before + 1, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().contains("厦门市思明区茶叶街1号"));
	}

	@Test
	public void anOrderIsFilledInSubmittedListedAndOpened() throws Exception {
		login("2", "mingcha");
		List<ShopcarBean> cart = new ArrayList<ShopcarBean>();
		cart.add(goods("1003", "安溪铁观音 清香型 一级", "158.00", "2"));
		cart.add(goods("1006", "横县茉莉花茶 飘雪", "68.00", "1"));
		cart.add(goods("1008", "黄山毛峰 特一级 200g", "128.00", "1"));
		storeCart(cart);
		// Constant.orderList is shared static state, so it is cleared before only the first two
		// cart items are chosen.
		Constant.orderList.clear();
		Constant.orderList.add(cart.get(0));
		Constant.orderList.add(cart.get(1));

		FillinOrder form = launch(FillinOrder.class);
		assertEquals(2, count(form, "lv"));
		// The total is 158.00 × 2 + 68.00 × 1 = 384.00. The third cart item is not in orderList
		// and does not count.
		assertEquals("合计: ￥384.00", text(form, "tv_total_money"));
		assertTrue(text(form, "address_tv").contains("浙江省杭州市西湖区龙井路16号"));

		form.submit(null);
		settle();
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		// Submitting leaves one item in the stored cart: the one of the three that was not
		// ordered.
		assertEquals(1, storedCart().size());
		Intent next = shadowOf(form).getNextStartedActivity();
		String orderId = next.getStringExtra("order_id");
		// The new order must appear among user 2's unpaid orders with the same group id and the
		// amount 384.00.
		assertTrue(unpaidOrders("2").stream().anyMatch(o -> o.getGroup_id().equals(orderId) && "384.00".equals(o.getAmount())));

		OrderDetail detail = start(OrderDetail.class, next);
		assertEquals("订单号: " + orderId, text(detail, "order_tv"));
		assertEquals("状态: 未付款", text(detail, "status_tv"));
		assertEquals("合计: ￥384.00", text(detail, "amount_tv"));
		ListView items = view(detail, "lv");
		assertEquals(2, items.getAdapter().getCount());
		// The first line carries the quantity of 2 ordered for item 1003.
		assertTrue(items.getAdapter().getItem(0).toString().contains("x2"));
	}

	@Test
	public void anOrderWithoutAnAddressIsRefused() {
		// Registers a fresh user with no address, then logs in under the userid that the login
		// reply returns.
		answer(l -> HttpFactory.register(IApplication.getInstance(), l, "register", "wudizhi", "cha12345",
				"13600000001", "register"));
		login(JSON.parseObject(answer(l -> HttpFactory.login(IApplication.getInstance(), l, "wudizhi", "cha12345",
				"login"))).getString("userid"), "wudizhi");
		Constant.orderList.clear();
		Constant.orderList.add(goods("1001", "2024明前西湖龙井 特级 250g", "368.00", "1"));
		FillinOrder form = launch(FillinOrder.class);
		assertEquals("请添加收货地址", text(form, "address_tv"));
		form.submit(null);
		// Without an address, submit() stops at a toast, and chooseAddress() opens
		// ManagerAddressActivity.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		form.chooseAddress(null);
		assertEquals(ManagerAddressActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOrderShowsOnlyToItsOwner() {
		login("1", "chaye");
		OrderDetail mine = launch(OrderDetail.class, "order_id", "20240530003");
		assertEquals("状态: 已完成", text(mine, "status_tv"));
		assertEquals(1, count(mine, "lv"));

		login("2", "mingcha");
		OrderDetail other = launch(OrderDetail.class, "order_id", "20240530003");
		// Another user's order number gets the 暂无数据 toast, an empty status and no item rows.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(other, "status_tv"));
		assertFalse(count(other, "lv") > 0);
	}
}
