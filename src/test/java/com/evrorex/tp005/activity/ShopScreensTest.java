/*
 * Robolectric tests for the shop screens: the shop list DianPuActivity1, the shop grid
 * DianPuActivity, the shop detail DianPuDetailsActivity with its tabs and actions, and
 * ShopDetailsActivity1. List tests page through twelve shops, filter by area and type, and check
 * that load-more behaves after a failed or offline start. Detail tests open a shop from the list
 * and step through its tabs, the call dialog, comments and sharing. Several tests launch inside
 * offline(...) and check that the handlers start nothing before the detail arrives.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ShopScreensTest extends AppTest {

	@Test
	public void shopsListPagesUntilTheLastShop() {
		// Twelve shops: ten on page one, two after load-more, then the no-more toast.
		DianPuActivity1 screen = launch(DianPuActivity1.class);
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		assertEquals(10, count(screen, "mgv"));
		assertEquals("安溪清源茶业有限公司", cellText(view(screen, "mgv"), 0, "title_tv"));
		assertEquals("所在地：福建", cellText(view(screen, "mgv"), 0, "diqu_tv"));
		more(list);
		assertEquals(12, count(screen, "mgv"));
		more(list);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isCanLoadMore());
	}

	@Test
	public void shopsFilterByAreaAndByType() {
		DianPuActivity1 screen = launch(DianPuActivity1.class);
		// renqi opens the area list. Picking position 1 leaves the two shops in 浙江.
		screen.renqi(null);
		ListView areas = view(screen, "classfy_lv");
		assertEquals(View.VISIBLE, view(screen, "classfy_lin").getVisibility());
		tap(areas, 1);
		assertEquals("浙江", text(screen, "renqi_tv"));
		assertEquals(2, count(screen, "mgv"));
		assertEquals("所在地：浙江", cellText(view(screen, "mgv"), 1, "diqu_tv"));

		// type4 narrows by type on top of the area, leaving one shop. type0 clears only the type,
		// so the area filter still leaves two.
		screen.leixing(null);
		screen.type4(null);
		settle();
		assertEquals("其他", text(screen, "time_tv"));
		assertEquals(1, count(screen, "mgv"));
		assertEquals("宜兴紫砂茶具坊", cellText(view(screen, "mgv"), 0, "title_tv"));
		screen.type0(null);
		settle();
		assertEquals(2, count(screen, "mgv"));
	}

	@Test
	public void aShopOpensOnItsIntroductionAndItsTabsShowHonoursNewsAndGoods() {
		DianPuActivity1 list = launch(DianPuActivity1.class);
		tap(view(list, "mgv"), 0);
		// The first shop's id, 1, is carried in the intent that opens its detail.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("id"));
		DianPuDetailsActivity shop = start(DianPuDetailsActivity.class, open);
		assertEquals("安溪清源茶业有限公司", text(shop, "name_tv"));
		assertEquals("公司类型：企业单位", text(shop, "type_tv"));
		assertEquals("公司电话：400-800-0111", text(shop, "dianhua_tv"));
		assertEquals("公司邮箱：chaye@appsite.example", text(shop, "email_tv"));
		assertEquals(View.VISIBLE, view(shop, "jieshao_lin").getVisibility());

		// Each tab shows its own panel and hides the introduction. Honours list 2 entries, news 3
		// and goods 3.
		shop.toRongYu(null);
		assertEquals(View.VISIBLE, view(shop, "rongyu_lin").getVisibility());
		assertEquals(View.GONE, view(shop, "jieshao_lin").getVisibility());
		assertEquals(2, count(shop, "rongyu_lv"));
		shop.toXinWen(null);
		assertEquals(View.VISIBLE, view(shop, "xinwen_lin").getVisibility());
		assertEquals(3, count(shop, "xinwen_lv"));
		// A news row opens its detail with the article title as an extra.
		tap(view(shop, "xinwen_lv"), 0);
		opened(shop, DPXinWenDetailsActivity.class, "title", "清源茶业春茶开采");
		shop.toWoMen(null);
		assertEquals(View.VISIBLE, view(shop, "women_lin").getVisibility());
		assertEquals(3, count(shop, "mgv"));
		tap(view(shop, "mgv"), 0);
		assertEquals(GongYingDetailsActivity1.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

		shop.toJieShao(null);
		// phone1 does not dial at once; it first shows a dialog asking to call the shop's number.
		shop.phone1(null);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打:400-800-0111", shadowOf(call).getMessage().toString());
	}

	@Test
	public void aShopWithoutHonoursSaysSoAndItsCommentsAndShareWork() {
		DianPuDetailsActivity shop = launch(DianPuDetailsActivity.class, "id", "5");
		shop.toRongYu(null);
		// Shop 5 has no honours, so a toast appears and the lin1 panel is shown.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(shop, "lin1").getVisibility());

		shop.comment(null);
		// The comments screen receives goodsid 13005, not the shop id 5.
		assertEquals("13005", shadowOf(shop).getNextStartedActivity().getStringExtra("goodsid"));
		shop.share(null);
		assertTrue(shareSheet().contains("安化黑茶专业合作社"));
	}

	@Test
	public void shopGridListsPagesAndOpensAShop() {
		DianPuActivity screen = launch(DianPuActivity.class, "cat_id", "", "pid", "4", "cat_name", "店铺");
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		assertEquals("店铺", text(screen, "title_tv"));
		assertEquals(10, count(screen, "mgv"));
		// Each grid cell shows the shop's hit count.
		assertEquals("839", cellText(view(screen, "mgv"), 0, "hit_tv"));
		more(list);
		assertEquals(12, count(screen, "mgv"));
		more(list);
		assertFalse(list.isCanLoadMore());
		// Cell 11 is the twelfth shop, id 12.
		tap(view(screen, "mgv"), 11);
		assertEquals("12", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aFailedShopsLoadEndsItsSpinnerAndSkipsNoPage() {
		DianPuActivity1 screen = launch(DianPuActivity1.class);
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void shopsOfferNoLoadMoreUntilAListArrived() {
		// Launched offline, none of the load-more calls or the failed pull may leave cells behind.
		// Only the final online pull fills the grid, with exactly the first ten shops.
		DianPuActivity1 screen = offline(() -> launch(DianPuActivity1.class));
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		more(list);
		offline(() -> pull(list));
		more(list);
		pull(list);
		assertEquals(10, count(screen, "mgv"));
	}

	@Test
	public void aFullFilterAfterAShortOneLoadsMore() {
		DianPuActivity1 screen = launch(DianPuActivity1.class);
		// type4 leaves one shop, less than a page. type0 restores the full first page, and
		// load-more must then work again to reach 12.
		screen.type4(null);
		settle();
		screen.type0(null);
		settle();
		more(view(screen, "refresh_lv"));
		assertEquals(12, count(screen, "mgv"));
	}

	@Test
	public void aFailedShopGridLoadEndsItsSpinnerAndSkipsNoPage() {
		DianPuActivity screen = launch(DianPuActivity.class, "cat_id", "", "pid", "4", "cat_name", "店铺");
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void shopGridFiltersByAreaAndShowsShopPictures() {
		DianPuActivity screen = launch(DianPuActivity.class, "cat_id", "", "pid", "4", "cat_name", "店铺");
		// Shop pictures are requested from the shop image path.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) cell(view(screen, "mgv"), 0, "tu_img"))
				.startsWith("http://img.appsite.example/shop/"));
		screen.renqi(null);
		tap(view(screen, "classfy_lv"), 1);
		assertEquals("浙江", text(screen, "renqi_tv"));
		assertEquals(2, count(screen, "mgv"));
		// This grid writes the area as 所在地 followed by two spaces, unlike the colon form in
		// DianPuActivity1.
		assertEquals("所在地  浙江", cellText(view(screen, "mgv"), 1, "diqu_tv"));
	}

	@Test
	public void shopHandlersWaitForTheShop() {
		// With the shop not loaded, neither comment nor phone1 starts anything.
		DianPuDetailsActivity shop = offline(() -> launch(DianPuDetailsActivity.class, "id", "1"));
		noDetail(shop);
		shop.comment(null);
		shop.phone1(null);
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	@Test
	public void shopGoodsWithoutAPictureShowTheirTitle() {
		DianPuDetailsActivity shop = launch(DianPuDetailsActivity.class, "id", "1");
		CommonListBean goods = new CommonListBean();
		goods.setTitle("散装茶");
		GridView grid = view(shop, "mgv");
		// TeaCultureAdapter5 is an inner class, so it is built through the shop instance. A bean
		// with only a title still yields a cell showing that title.
		grid.setAdapter(shop.new TeaCultureAdapter5(Arrays.asList(goods), shop));
		assertEquals("散装茶", cellText(grid, 0, "chanpin_title"));
	}

	@Test
	public void articleCommentWaitsForTheArticle() {
		// Article 10002 is launched offline, so comment starts nothing while the article is
		// missing.
		ShopDetailsActivity1 screen = offline(() -> launch(ShopDetailsActivity1.class, "id", "10002"));
		noDetail(screen);
		screen.comment(null);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
