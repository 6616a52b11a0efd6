/*
 * Tests the goods detail screens. GongYingDetailsActivity1 shows mall goods,
 * GongYingDetailsActivity2 a supply offer, and GongYingDetailsActivity supply details launched by
 * id. Each screen is reached through its list or launched directly. Its fields and its cart,
 * favourite, comment, share and phone actions are then checked through toasts, started intents,
 * and screens such as ShopCar1, HistoryActivity and CollectionActivity. Actions that need a login
 * raise a prompt, which answerYes checks and accepts; after login() the same call succeeds.
 * Offline launches followed by noDetail check that no button starts anything when no detail was
 * loaded.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrorex.tp005.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailScreensTest extends AppTest {

	/** The mall's newest green tea, opened from its category grid as a tap there opens it. */
	private static GongYingDetailsActivity1 mallGoods() {
		// The grid is opened for module 16 and category 101, and its position 0 is tapped and
		// followed to the detail it starts.
		ProductActivity4 grid = launch(ProductActivity4.class, "mpid", "16", "catid", "101", "catname", "绿茶");
		AdapterView<?> mgv = view(grid, "mgv");
		tap(mgv, 0);
		return follow(grid, GongYingDetailsActivity1.class);
	}

	/** The newest green-tea supply offer, opened from the supply list. */
	private static GongYingDetailsActivity2 supplyOffer() {
		GongYingActivity list = launch(GongYingActivity.class, "mpid", "5", "catid", "201", "catname", "供应");
		AdapterView<?> lv = view(list, "lv");
		// The item click is sent with a null view at position 1 and id 0.
		lv.performItemClick(null, 1, 0);
		return follow(list, GongYingDetailsActivity2.class);
	}

	@Test
	public void mallGoodsShowTheirFieldsShopAndRelatedGoodsAndGoIntoTheHistory() {
		GongYingDetailsActivity1 screen = mallGoods();
		assertEquals("2024明前西湖龙井 特级 250g", text(screen, "name_tv"));
		assertEquals("2024明前西湖龙井 特级 250g", text(screen, "tv_title"));
		assertEquals("￥368.00", text(screen, "price_tv"));
		assertEquals("杭州西湖明茶商贸有限公司", text(screen, "dianpu_title"));
		assertEquals("3", text(screen, "dots_tv"));
		assertEquals(10, count(screen, "mgv"));

		// A freshly launched HistoryActivity lists the goods just opened at row 0, so opening the
		// detail is what records it.
		HistoryActivity history = launch(HistoryActivity.class);
		assertEquals("2024明前西湖龙井 特级 250g", cellText(view(history, "lv"), 0, "title"));

		screen.toDianpu(null);
		DianPuDetailsActivity shop = follow(screen, DianPuDetailsActivity.class);
		assertEquals("杭州西湖明茶商贸有限公司", text(shop, "name_tv"));
	}

	@Test
	public void addToCartAndBuyNowFillTheCart() {
		GongYingDetailsActivity1 screen = mallGoods();
		// addShopCar and then buyNow put the same goods in the cart twice. ShopCar1 shows a single
		// line with quantity x2 rather than two lines.
		screen.addShopCar(null);
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
		screen.buyNow(new View(screen));
		ShopCar1 cart = follow(screen, ShopCar1.class);
		assertEquals(1, count(cart, "lv"));
		assertEquals("2024明前西湖龙井 特级 250g", cellText(view(cart, "lv"), 0, "name"));
		assertEquals("x2", cellText(view(cart, "lv"), 0, "num"));
	}

	@Test
	public void favouritingNeedsALoginThenSavesOnceAndShowsInTheFavourites() {
		GongYingDetailsActivity1 screen = mallGoods();
		screen.collect(null);
		// Without a login, collect's prompt leads to LoginActivity2.
		assertEquals(LoginActivity2.class.getName(), answerYes(screen).getComponent().getClassName());

		login("1", "chaye");
		screen.collect(null);
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A second collect of the same goods gets the already-favourited toast instead of saving
		// again.
		screen.collect(null);
		settle();
		assertEquals("该商品已收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(favourites().contains("2024明前西湖龙井 特级 250g"));
	}

	@Test
	public void shareShowsTheGoodsAndCommentingNeedsALogin() {
		GongYingDetailsActivity1 screen = mallGoods();
		screen.share(null);
		assertTrue(shareSheet().contains("2024明前西湖龙井 特级 250g"));

		screen.comment(null);
		// For comment, the prompt's yes leads to MainActivity with index 3 rather than to
		// LoginActivity2 as collect does.
		Intent start = answerYes(screen);
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("3", start.getStringExtra("index"));
		login("1", "chaye");
		screen.comment(null);
		// After login, comment opens CommentAcytivity with goodsid 1001.
		opened(screen, CommentAcytivity.class, "goodsid", "1001");
	}

	@Test
	public void supplyOfferShowsItsFieldsAndGoesToCartFavouritesCommentsAndShare() {
		GongYingDetailsActivity2 screen = supplyOffer();
		assertEquals("大量供应 西湖龙井 明前茶", text(screen, "name_tv"));
		// jiage_tv shows the bare price 560.00 with no currency sign, unlike price_tv's ￥368.00 on
		// the mall screen.
		assertEquals("560.00", text(screen, "jiage_tv"));
		assertEquals("浙江", text(screen, "quyu_tv"));
		assertEquals("联系人：林清源", text(screen, "truename_tv"));

		screen.addShopCar(null);
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
		screen.buyNow(new View(screen));
		ShopCar1 cart = follow(screen, ShopCar1.class);
		assertEquals("大量供应 西湖龙井 明前茶", cellText(view(cart, "lv"), 0, "name"));

		login("1", "chaye");
		screen.collect(null);
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(favourites().contains("大量供应 西湖龙井 明前茶"));

		screen.comment(null);
		assertEquals("2001", shadowOf(screen).getNextStartedActivity().getStringExtra("goodsid"));
		screen.share(null);
		assertTrue(shareSheet().contains("大量供应 西湖龙井 明前茶"));
	}

	@Test
	public void supplyDetailsShowTheOfferTermsAndShareItsPage() {
		GongYingDetailsActivity screen = launch(GongYingDetailsActivity.class, "id", "2006");
		assertEquals("碧螺春 二级 大宗供货", text(screen, "name_tv"));
		// Price and minimum order both carry the unit, as 260.00/斤 and 10/斤.
		assertEquals("260.00/斤", text(screen, "price_tv"));
		assertEquals("品牌：明茶", text(screen, "brand_tv"));
		assertEquals("10/斤", text(screen, "min_tv"));
		assertEquals("所在地：浙江", text(screen, "didian_tv"));
		assertEquals(View.VISIBLE, view(screen, "dot_0").getVisibility());

		screen.addShopCar(null);
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
		screen.share(null);
		// The share text joins the title and the page address with " : ". The address ends in the
		// same id 2006 the screen was launched with.
		assertTrue(shareSheet().contains("碧螺春 二级 大宗供货 : www.appsite.example/sell/show-2006.html"));
		screen.comment(null);
		assertEquals("2006", shadowOf(screen).getNextStartedActivity().getStringExtra("goodsid"));
	}

	@Test
	public void supplyDetailsStartedOfflineOrGivenNoDetailOpenNothingOnTheirButtons() {
		GongYingDetailsActivity screen = offline(() -> launch(GongYingDetailsActivity.class, "id", "2006"));
		noDetail(screen);
		// The login comes after the offline launch, so collect and comment run with a user present
		// and still must start nothing.
		login("1", "chaye");
		screen.addShopCar(null);
		screen.buyNow(null);
		screen.collect(null);
		screen.comment(null);
		screen.phone(null);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void mallGoodsStartedOfflineOrGivenNoDetailOpenNothingOnTheirButtons() {
		GongYingDetailsActivity1 screen = offline(() -> launch(GongYingDetailsActivity1.class, "id", "1001"));
		noDetail(screen);
		// No login here, and collect and comment are not tried on this screen.
		screen.addShopCar(null);
		screen.buyNow(null);
		screen.toDianpu(null);
		screen.phone(null);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void supplyOfferStartedOfflineOrGivenNoDetailOpensNothingOnItsButtons() {
		GongYingDetailsActivity2 screen = offline(() -> launch(GongYingDetailsActivity2.class, "id", "2001"));
		noDetail(screen);
		login("1", "chaye");
		screen.addShopCar(null);
		screen.buyNow(null);
		screen.collect(null);
		screen.comment(null);
		screen.phone(null);
		screen.phone1(null);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	// Helpers

	/** Taps 是 on the "not logged in" prompt and gives the screen it starts. */
	private static Intent answerYes(Activity screen) {
		// Checks the prompt's message before clicking, so an unrelated dialog fails here instead
		// of being accepted.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("尚未登录,请先登录", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The titles the logged-in user's favourites screen lists. */
	private static List<String> favourites() {
		// Each call launches a new CollectionActivity and re-reads the row count and list view on
		// every pass.
		CollectionActivity screen = launch(CollectionActivity.class);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < count(screen, "lv"); i++) {
			titles.add(cellText(view(screen, "lv"), i, "title"));
		}
		return titles;
	}
}
