/*
 * Tests the home tab ShangChengActivity inside MainActivity and the tab bar around it. It covers
 * the banner pager, the ad image, the column grid, recommended and featured goods, each click
 * handler's target, refreshes and teardown. MainActivity.mindex is static and shared by all tests,
 * so backToTheHomeTab resets it after each one. Handlers are called directly with a null view and
 * checked by the activity they start. One test reads the private scheduledExecutor field by
 * reflection to see the banner timer shut down on destroy.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dxk.arsample.ARActivity;
import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.view.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxing.zxingdemoforlm.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class HomeScreensTest extends AppTest {

	private static ShangChengActivity home() {
		// Launches MainActivity and follows the home screen it starts, as on app start.
		return follow(launch(MainActivity.class), ShangChengActivity.class);
	}

	@After
	public void backToTheHomeTab() {
		// Without this reset, the "3" left by the index-3 launch below would carry into tests run
		// after it.
		MainActivity.mindex = "0";
	}

	@Test
	public void appStartsOnTheHomeTabWithItsBannerAdColumnsRecommendedAndFeaturedGoods() {
		ShangChengActivity home = home();
		assertEquals("0", MainActivity.mindex);

		ViewPager banner = view(home, "vp");
		// Three banner pages show dots 0 to 2 while dot_3 stays GONE. waitUntil then expects the
		// pager to move to item 1 by itself.
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(View.VISIBLE, view(home, "dot_2").getVisibility());
		assertEquals(View.GONE, view(home, "dot_3").getVisibility());
		assertTrue(waitUntil(() -> banner.getCurrentItem() == 1));

		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(home, "gg"))
				.startsWith("http://img.appsite.example/ad/mall.jpg"));
		GridView columns = view(home, "tools_sv");
		assertEquals(4, columns.getAdapter().getCount());
		assertEquals("绿茶", cellText(columns, 0, "title_tv"));
		GridView recommended = view(home, "mgv");
		assertEquals(5, recommended.getAdapter().getCount());
		assertEquals("2024明前西湖龙井 特级 250g", cellText(recommended, 0, "title_tv"));

		// The four featured slots are filled in order, zd_title1 to zd_title4.
		assertEquals("横县茉莉花茶 飘雪", text(home, "zd_title1"));
		assertEquals("蒙顶甘露 明前 100g", text(home, "zd_title2"));
		assertEquals("黄山毛峰 特一级 200g", text(home, "zd_title3"));
		assertEquals("安溪铁观音 清香型 一级", text(home, "zd_title4"));
	}

	@Test
	public void eachBarTabOpensItsScreenAndIndexThreeOpensTheUserCentre() {
		login("1", "chaye");
		MainActivity main = launch(MainActivity.class);
		opened(main, ShangChengActivity.class);
		RadioGroup bar = view(main, "main_radio");
		Class<?>[] tabs = { ShangChengActivity.class, ClassfyPidActivity3.class, TeaCultureActivity1.class,
				UserCenterActivity2.class };
		// Clicking each RadioButton in bar order must open that tab's screen and leave the button
		// checked.
		for (int i = 0; i < tabs.length; i++) {
			bar.getChildAt(i).performClick();
			opened(main, tabs[i]);
			assertTrue(((RadioButton) bar.getChildAt(i)).isChecked());
		}
		// A tap on the bar keeps the start's index, so opening the user centre keeps the login.
		assertEquals("0", MainActivity.mindex);
		assertTrue(IApplication.getInstance().getBooleanValue("isLogion"));

		// Launching with index 3 sets mindex to "3" and checks the fourth button, the user centre.
		MainActivity me = launch(MainActivity.class, "index", "3");
		follow(me, UserCenterActivity2.class);
		assertEquals("3", MainActivity.mindex);
		assertTrue(((RadioButton) ((RadioGroup) view(me, "main_radio")).getChildAt(3)).isChecked());
	}

	@Test
	public void everyHomeHandlerOpensItsScreen() {
		ShangChengActivity home = home();
		home.search(null);
		opened(home, SearchActivity1.class);
		home.scan(null);
		opened(home, CaptureActivity.class);
		home.yaoYiYao(null);
		opened(home, YaoYiYaoActivity.class);
		// goSearchCancel opens ARActivity, and goRight and nearBy both open NearByActivity.
		home.goSearchCancel(null);
		opened(home, ARActivity.class);
		home.goRight(null);
		opened(home, NearByActivity.class);
		home.nearBy(null);
		opened(home, NearByActivity.class);
		home.area(null);
		opened(home, AreaListActivity.class);
		home.idear(null);
		opened(home, AdviceFedback.class);
		home.filialeManage(null);
		opened(home, FilialeManageActivity.class);
		home.history(null);
		opened(home, HistoryActivity.class);
		home.versions(null);
		opened(home, AboutUs.class);
		home.urlWeb(null);
		opened(home, UrlWebActivity.class);
		home.shopCar(null);
		opened(home, ShopCar1.class);
		home.displayLeftFragment(null);
		opened(home, UserCenterActivity1.class);
		home.toGeren(null);
		opened(home, UserCenterActivity2.class);
		home.dianpu(null);
		opened(home, DianPuActivity1.class);
		home.goGG(null);
		opened(home, UrlWebActivity4.class, "id", "http://www.appsite.example/special/spring.html");

		// Each catalogue handler opens ProductActivity4 with its own catid and title. privilege
		// (223) is followed instead, so its grid's first row can also be checked.
		home.newProduct(null);
		opened(home, ProductActivity4.class, "catid", "217", "title", "新品上架");
		home.brand(null);
		opened(home, ProductActivity4.class, "catid", "218", "title", "品牌推荐");
		home.teaProducts(null);
		opened(home, ProductActivity4.class, "catid", "219", "title", "茶品推荐");
		home.popularity(null);
		opened(home, ProductActivity4.class, "catid", "220", "title", "人气商品");
		home.puerTea(null);
		opened(home, ProductActivity4.class, "catid", "224", "title", "普洱茶");
		home.teaSet(null);
		opened(home, ProductActivity4.class, "catid", "221", "title", "茶具");
		home.hotSell(null);
		opened(home, ProductActivity4.class, "catid", "222", "title", "热销品");
		home.privilege(null);
		ProductActivity4 privilege = follow(home, ProductActivity4.class);
		assertEquals("223", privilege.getIntent().getStringExtra("catid"));
		assertEquals("碧螺春 一级 买二送一 250g", cellText(view(privilege, "mgv"), 0, "title_tv"));

		// The four sort handlers open ProductActivity6 with first set to time, hits, low or new.
		home.toZuiXin(null);
		opened(home, ProductActivity6.class, "first", "time", "catname", "最新上架");
		home.toRenQi(null);
		opened(home, ProductActivity6.class, "first", "hits", "catname", "最具人气");
		home.tozuidijia(null);
		opened(home, ProductActivity6.class, "first", "low", "catname", "最低价");
		home.toTuiJian(null);
		opened(home, ProductActivity6.class, "first", "new", "catname", "最新推荐");

		// goRight1 only shows the search title bar, goNote starts an intent of the SMS directory
		// type, and clearCache only toasts. That is why the final check finds no further started
		// activity.
		home.goRight1(null);
		assertEquals(View.VISIBLE, view(home, "inc_serch_title").getVisibility());
		home.goNote(null);
		assertEquals("vnd.android-dir/mms-sms", shadowOf(home).getNextStartedActivity().getType());
		home.clearCache(null);
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void eachFeaturedSlotOpensTheGoodsItShows() {
		ShangChengActivity home = home();
		// ids holds the goods expected behind slots 1 to 4. Each opened detail must show the same
		// title as its slot's zd_titleN on the home screen.
		String[] ids = { "1006", "1012", "1008", "1003" };
		Runnable[] slots = { () -> home.toZd1(null), () -> home.toZd2(null), () -> home.toZd3(null),
				() -> home.toZd4(null) };
		for (int slot = 1; slot <= 4; slot++) {
			slots[slot - 1].run();
			GongYingDetailsActivity1 goods = follow(home, GongYingDetailsActivity1.class);
			assertEquals(ids[slot - 1], goods.getIntent().getStringExtra("id"));
			assertEquals(text(home, "zd_title" + slot), text(goods, "name_tv"));
		}
	}

	@Test
	public void featuredSlotsOfAFailedLoadOpenNothing() {
		// Launched directly and offline, the screen has no featured goods, so each toZd handler
		// must start nothing.
		ShangChengActivity home = offline(() -> launch(ShangChengActivity.class));
		home.toZd1(null);
		home.toZd2(null);
		home.toZd3(null);
		home.toZd4(null);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aRefreshShowsTheBannerOnce() {
		ShangChengActivity home = home();
		home.onRefresh(view(home, "refresh_view"));
		settle();
		// After one refresh the banner still has 3 pages, not 6, so a refresh replaces the banner
		// data rather than appending to it.
		assertEquals(3, ((ViewPager) view(home, "vp")).getAdapter().getCount());
	}

	@Test
	public void aRefreshThatFailsSaysSo() {
		ShangChengActivity home = home();
		PullToRefreshLayout page = view(home, "refresh_view");
		offline(() -> {
			// A down at y 0 and an up at y 200 on the layout is the pull. Run offline, it must
			// leave header child 0 visible with the failure text.
			page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
			settle();
		});
		TextView header = (TextView) page.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("刷新失败", header.getText().toString());
	}

	@Test
	public void leavingTheHomePageStopsItsBannerTimer() throws Exception {
		// setup() takes the activity through creation to a resumed, visible state before destroy
		// is called.
		ActivityController<ShangChengActivity> home = Robolectric.buildActivity(ShangChengActivity.class).setup();
		settle();
		home.destroy();
		Field timer = ShangChengActivity.class.getDeclaredField("scheduledExecutor");
		timer.setAccessible(true);
		assertTrue(((ExecutorService) timer.get(home.get())).isShutdown());
	}

	@Test
	public void fewerThanFourMallColumnsShowAsMany() {
		ShangChengActivity home = home();
		List<ProductClassfyBean> two = new ArrayList<ProductClassfyBean>();
		for (String name : new String[] { "绿茶", "红茶" }) {
			ProductClassfyBean column = new ProductClassfyBean();
			column.setCatname(name);
			two.add(column);
		}
		GridView columns = view(home, "tools_sv");
		// ClassfyAdapter4 is an inner class, so it is built with home.new. With two columns the
		// last cell, at count - 1, shows the second name, 红茶.
		columns.setAdapter(home.new ClassfyAdapter4(two, home));
		assertEquals("红茶", cellText(columns, columns.getAdapter().getCount() - 1, "title_tv"));
	}
}
