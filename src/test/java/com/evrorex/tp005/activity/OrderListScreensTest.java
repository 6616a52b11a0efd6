/*
 * Tests the order-list screens by status tab, paging, failed loads, deleting and opening an order.
 * orders() reads the order-number texts of the rows, and cell() reaches views inside a row, so
 * tests see both which orders are listed and which status panel each row shows. chaye (id 1) has
 * orders in several states, while mingcha (id 2) has one unpaid order and one awaiting receipt.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OrderListScreensTest extends AppTest {

	/** The order rows between the list's header and footer, as their "订单号: ..." texts. */
	private static List<String> orders(ListView lv) {
		List<String> rows = new ArrayList<String>();
		// Position 0 is the header and the last position the footer. With 5 adapter items, for
		// example, i runs 1..3 and yields 3 orders.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			rows.add(cellText(lv, i, "tv_name"));
		}
		return rows;
	}

	@Test
	public void eachStatusTabListsTheUsersOrdersWithThatStatus() {
		login("1", "chaye");
		OrderListActivity1 screen = launch(OrderListActivity1.class);
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		// On launch the first screen shows chaye's 3 unpaid orders, each with the weifunkuan_ll
		// panel.
		assertEquals(3, orders(lv).size());
		assertEquals("订单号: 20240530001", orders(lv).get(0));
		assertEquals(View.VISIBLE, cell(lv, 1, "weifunkuan_ll").getVisibility());

		// Each tab handler reloads the same lv, so the list reference and the row positions stay
		// valid after settle().
		screen.displayToreceOrder(null);
		settle();
		assertEquals(View.VISIBLE, cell(lv, 1, "weishouhuo_ll").getVisibility());
		assertEquals("订单号: 20240530002", orders(lv).get(0));
		screen.displayPaidFOrder(null);
		settle();
		assertEquals("订单号: 20240530003", orders(lv).get(0));
		assertEquals(View.VISIBLE, cell(lv, 1, "yiwancheng_ll").getVisibility());

		// OrderListActivity2 and OrderListActivity3 open on the awaiting-receipt and completed
		// orders that the first screen's tabs show.
		assertEquals("订单号: 20240530002", orders(view(launch(OrderListActivity2.class), "lv")).get(0));
		assertEquals("订单号: 20240530003", orders(view(launch(OrderListActivity3.class), "lv")).get(0));
		OrderListActivity4 repairs = launch(OrderListActivity4.class);
		assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
		// The fourth screen has no orders for this user, so it shows the 暂无订单 toast and hides its
		// list.
		assertEquals(View.GONE, view(repairs, "lv").getVisibility());
	}

	@Test
	public void allOrdersComeInPagesOfTen() {
		login("1", "chaye");
		OrderListActivity1 screen = launch(OrderListActivity1.class);
		screen.displayAllOrder(null);
		settle();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals(10, orders(lv).size());
		assertEquals(View.VISIBLE, cell(lv, 4, "weiwancheng_ll").getVisibility());

		more(lv);
		assertEquals(12, orders(lv).size());
		assertTrue(orders(lv).get(11).matches("订单号: \\d+"));
		// A third page finds nothing, so the screen shows 没有更多数据 and turns load-more off.
		more(lv);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(lv.isCanLoadMore());
	}

	@Test
	public void failedLoadsOfEachOrderListEndTheirSpinnersAndSkipNoPage() {
		login("1", "chaye");
		OrderListActivity1 one = launch(OrderListActivity1.class);
		// Each screen is first switched to all orders, so the failure check runs against the list
		// that pages.
		one.displayAllOrder(null);
		settle();
		failedLoadsEnd(view(one, "lv"));
		OrderListActivity2 two = launch(OrderListActivity2.class);
		two.displayAllOrder(null);
		settle();
		failedLoadsEnd(view(two, "lv"));
		OrderListActivity3 three = launch(OrderListActivity3.class);
		three.displayAllOrder(null);
		settle();
		failedLoadsEnd(view(three, "lv"));
		OrderListActivity4 four = launch(OrderListActivity4.class);
		four.displayAllOrder(null);
		settle();
		failedLoadsEnd(view(four, "lv"));
	}

	@Test
	public void deletesAnOrderAndOpensOne() {
		login("2", "mingcha");
		OrderListActivity1 screen = launch(OrderListActivity1.class);
		ListView lv = view(screen, "lv");
		assertEquals(1, orders(lv).size());
		cell(lv, 1, "tv_delete").performClick();
		settle();
		// showedToast matches any toast shown so far, not only the latest one.
		assertTrue(ShadowToast.showedToast("撤销成功"));
		assertEquals(0, orders(lv).size());

		screen.displayToreceOrder(null);
		settle();
		tap(lv, 1);
		// opened() checks that the tap's intent names OrderDetail with order_id 20240530014, and
		// start() then launches it.
		OrderDetail detail = start(OrderDetail.class, opened(screen, OrderDetail.class, "order_id", "20240530014"));
		assertTrue(text(detail, "order_tv").contains("20240530014"));
	}
}
