/*
 * Robolectric tests for the goods grid, the supply list and the buy-request list screens, run
 * against the fixed data the assertions expect, such as twelve green teas and seven red teas. Most
 * tests follow one path: launch a screen with category or keyword extras, then pull, load more in
 * pages of ten, sort, filter from a popup, and tap an entry to check which detail screen and id it
 * starts. Search tests go through SearchResultActivity, which forwards the keyword to the list
 * screen. The failure and offline tests check that a failed load keeps paging consistent and that
 * controls do nothing before their data arrives.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ProductScreensTest extends AppTest {

	/** The mall's green teas (catid 101): twelve, so two pages; its red teas (102): seven. */
	private static ProductActivity4 category(String catid, String catname) {
		// mpid 16 is the same module id that searched() passes as moduleid, so the category route
		// and the search route open the same module.
		return launch(ProductActivity4.class, "mpid", "16", "catid", catid, "catname", catname);
	}

	@Test
	public void categoryGridLoadsRefreshesAndPagesUntilTheLastPage() {
		ProductActivity4 screen = category("101", "绿茶");
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		assertEquals("绿茶", text(screen, "fenlei_tv"));
		assertEquals(10, count(screen, "mgv"));
		assertTrue(list.isCanLoadMore());

		// A pull reloads page one and replaces the cells, so the count stays at 10 instead of
		// growing to 20.
		pull(list);
		assertEquals(10, count(screen, "mgv"));
		// Twelve items in pages of ten: page two holds only the last 2.
		more(list);
		assertEquals(12, count(screen, "mgv"));
		// A request past the last page returns nothing. A toast is shown, load-more is switched
		// off and the grid keeps its 12 cells.
		more(list);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isCanLoadMore());
		assertEquals(12, count(screen, "mgv"));
	}

	@Test
	public void aCategoryShorterThanAPageOffersNoNextPage() {
		ProductActivity4 screen = category("102", "红茶");
		// Seven items fill less than one page of ten, so load-more is already off after the first
		// load.
		assertEquals(7, count(screen, "mgv"));
		assertFalse(((LikeNeteasePull2RefreshListView) view(screen, "refresh_lv")).isCanLoadMore());
	}

	@Test
	public void priceAndTimeTabsReorderTheGrid() {
		ProductActivity4 screen = category("101", "绿茶");
		// Each price call reverses the price order, so the first cell differs between the two
		// calls. The two time calls below do the same for the time order, and every read happens
		// after settle().
		screen.price(null);
		settle();
		assertEquals("蒙顶甘露 明前 100g", cellText(view(screen, "mgv"), 0, "title_tv"));
		assertEquals("￥98.00", cellText(view(screen, "mgv"), 0, "jiage_tv"));
		screen.price(null);
		settle();
		assertEquals("太平猴魁 手工捏尖 100g", cellText(view(screen, "mgv"), 0, "title_tv"));
		screen.time(null);
		settle();
		assertEquals("2024明前西湖龙井 特级 250g", cellText(view(screen, "mgv"), 0, "title_tv"));
		screen.time(null);
		settle();
		assertEquals("婺源绿茶 有机 250g", cellText(view(screen, "mgv"), 0, "title_tv"));
	}

	@Test
	public void categoryPopupFiltersAndATapOpensTheGoods() {
		ProductActivity4 screen = category("101", "绿茶");
		// The popup lists seven categories. Picking position 1 switches the label to 红茶 and
		// reloads the grid with that category's seven items.
		screen.showWindows(null);
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		assertEquals(7, popup.getAdapter().getCount());
		tap(popup, 1);
		assertEquals("红茶", text(screen, "fenlei_tv"));
		assertEquals(7, count(screen, "mgv"));

		// The first red tea opens the detail screen with id 1002. aSearchPagesItsResults expects
		// the same id after the same pick.
		tap(view(screen, "mgv"), 0);
		opened(screen, GongYingDetailsActivity1.class, "id", "1002");
	}

	@Test
	public void searchHandsTheKeywordToTheGridAndAnUnknownWordFindsNothing() {
		ProductActivity4 screen = searched("龙井");
		// In keyword mode the lll view is hidden, and only one item matches 龙井; its detail id is
		// 1001.
		assertEquals(View.GONE, view(screen, "lll").getVisibility());
		assertEquals(1, count(screen, "mgv"));
		assertEquals("2024明前西湖龙井 特级 250g", cellText(view(screen, "mgv"), 0, "title_tv"));
		tap(view(screen, "mgv"), 0);
		assertEquals("1001", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));

		// A keyword with no match shows the no-data toast and leaves the grid empty.
		screen = searched("乌龙咖啡");
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(screen, "mgv"));
	}

	@Test
	public void aSearchPagesItsResultsRefreshesThemAndACategoryPickLeavesIt() {
		// Eleven items contain 茶: ten on page one and one after load-more. Cell 10 is that
		// eleventh match (id 1033), and a pull cuts the grid back to the first ten.
		ProductActivity4 screen = searched("茶");
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		assertEquals(10, count(screen, "mgv"));
		more(list);
		assertEquals(11, count(screen, "mgv"));
		tap(view(screen, "mgv"), 10);
		opened(screen, GongYingDetailsActivity1.class, "id", "1033");
		pull(list);
		assertEquals(10, count(screen, "mgv"));

		// Picking a category from the popup drops the keyword. The grid then shows the seven red
		// teas, and its first cell opens 1002, just as the plain category list does.
		screen.showWindows(null);
		tap((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 1);
		assertEquals(7, count(screen, "mgv"));
		tap(view(screen, "mgv"), 0);
		opened(screen, GongYingDetailsActivity1.class, "id", "1002");
	}

	@Test
	public void aFailedLoadOfTheCategoryGridEndsItsSpinnerAndSkipsNoPage() {
		ProductActivity4 screen = category("101", "绿茶");
		// The grid cells live in mgv, not in the refresh list, so the count is handed to
		// failedLoadsEnd as a lambda.
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void theCategoryPopupBeforeTheCategoriesArriveListsNone() {
		// Built inside offline(...), the screen has no category list yet, so the popup opens with
		// zero entries.
		ProductActivity4 screen = offline(() -> category("101", "绿茶"));
		screen.showWindows(null);
		assertEquals(0, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getAdapter().getCount());
	}

	private static ProductActivity4 searched(String keyword) {
		Activity search = launch(SearchResultActivity.class, "moduleid", "16", "keyword", keyword);
		// The intent that SearchResultActivity starts is replayed to build the goods grid, exactly
		// as a real search would reach it.
		return start(ProductActivity4.class, shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void theCartIconOfACellAddsTheGoodsToTheCart() {
		ProductActivity4 screen = category("102", "红茶");
		AdapterView<?> grid = view(screen, "mgv");
		// getView with no convert view builds a fresh cell whose cart icon responds to a click, so
		// the click runs without laying out the grid.
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.imgv_addcar).performClick();
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
		ShopCar1 cart = launch(ShopCar1.class);
		assertEquals(1, count(cart, "lv"));
		// The cart's single row carries the title of the goods whose icon was tapped.
		assertEquals(((TextView) cell.findViewById(R.id.title_tv)).getText().toString(), cellText(view(cart, "lv"), 0, "name"));
	}

	@Test
	public void productList3OpensOnItsFirstSubcategoryPagesSwitchesAndOpensGoods() {
		ProductActivity3 screen = launch(ProductActivity3.class, "cat_id", "101", "cat_name", "绿茶", "pid", "16");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("绿茶", text(screen, "title_tv"));
		// ProductActivity3 shows the same page in the refresh list and in the mgv grid, so both
		// count 10 here.
		assertEquals(10, rows(lv));
		assertEquals(10, count(screen, "mgv"));
		more(lv);
		assertEquals(12, rows(lv));

		// The subcategory panel erjiLin opens on demand. Picking position 1 switches to 红茶, whose
		// seven items fit in one page, so load-more turns off.
		screen.toErjifenlei(null);
		ListView erji = view(screen, "erjiList");
		assertEquals(View.VISIBLE, view(screen, "erjiLin").getVisibility());
		tap(erji, 1);
		assertEquals("红茶", text(screen, "title_tv"));
		assertEquals(7, rows(lv));
		assertFalse(lv.isCanLoadMore());

		screen.price(null);
		settle();
		assertEquals("宁红工夫 一级 250g", cellText(view(screen, "mgv"), 0, "title_tv"));
		// List positions start at 1 for the first item. After the price sort, position 1 is the
		// goods with id 1025.
		lv.performItemClick(null, 1, 0);
		opened(screen, GongYingDetailsActivity1.class, "id", "1025");
	}

	@Test
	public void aFailedLoadOfProductList3EndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(launch(ProductActivity3.class, "cat_id", "101", "cat_name", "绿茶", "pid", "16"), "lv"));
	}

	@Test
	public void productList3sSubcategoryControlBeforeTheCategoriesArriveOpensNothing() {
		// Without the categories loaded, toErjifenlei leaves the subcategory panel hidden.
		ProductActivity3 screen = offline(() -> launch(ProductActivity3.class, "cat_id", "101", "cat_name", "绿茶", "pid", "16"));
		screen.toErjifenlei(null);
		assertEquals(View.GONE, view(screen, "erjiLin").getVisibility());
	}

	@Test
	public void aFailedLoadOfProductFeed5EndsItsSpinnerAndSkipsNoPage() {
		ProductActivity5 screen = launch(ProductActivity5.class, "first", "low", "catname", "最低价");
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void productFeed5PagesPastItsFirstTen() {
		ProductActivity5 screen = launch(ProductActivity5.class, "first", "low", "catname", "最低价");
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		assertEquals("最低价", text(screen, "title_tv"));
		assertEquals(10, count(screen, "mgv"));
		assertTrue(list.isCanLoadMore());
		// This feed has 23 items: 10, then 20, then 23, and the fourth request finds nothing.
		more(list);
		assertEquals(20, count(screen, "mgv"));
		more(list);
		assertEquals(23, count(screen, "mgv"));
		more(list);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isCanLoadMore());
	}

	@Test
	public void homeFeed6ShowsItsGoodsSortsAndOpensOne() {
		ProductActivity6 screen = launch(ProductActivity6.class, "first", "low", "catname", "最低价");
		assertEquals("最低价", text(screen, "title_tv"));
		assertEquals(10, count(screen, "mgv"));
		// The price sort puts a different item first, shown with its price in the jiage view.
		screen.price(null);
		settle();
		assertEquals("横县茉莉花茶 飘雪", cellText(view(screen, "mgv"), 0, "title_tv"));
		assertEquals("￥68.00", cellText(view(screen, "mgv"), 0, "jiage"));

		// After the search button the list stays visible, and the first cell of the sorted grid
		// opens id 1006.
		view(screen, "search_ibt").performClick();
		assertEquals(View.VISIBLE, view(screen, "refresh_lv").getVisibility());
		tap(view(screen, "mgv"), 0);
		assertEquals("1006", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void supplyListShowsItsFirstCategoryPagesSortsFiltersAndOpensAnItem() {
		GongYingActivity screen = launch(GongYingActivity.class, "mpid", "5", "catid", "201", "catname", "供应");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		// Although catname is 供应, the filter label shows the first subcategory, 绿茶, and the list
		// opens on it.
		assertEquals("绿茶", text(screen, "tv_shaixuan"));
		assertEquals(10, rows(lv));
		// Rows in the refresh list start at position 1, so position 1 is the first item and, after
		// load-more, position 11 is the eleventh.
		assertEquals("大量供应 西湖龙井 明前茶", cellText(view(screen, "lv"), 1, "title_tv"));
		more(lv);
		assertEquals(11, rows(lv));
		assertEquals("浙江省杭州市西湖区龙井路16号", cellText(lv, 11, "didian_tv"));
		more(lv);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(lv.isCanLoadMore());

		// paixu reorders the rows, so a different item sits at position 1.
		screen.paixu(null);
		settle();
		assertEquals("供应 庐山云雾 春茶", cellText(view(screen, "lv"), 1, "title_tv"));
		screen.showWindows(null);
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		// Picking position 1 in the popup reloads the list with the three 红茶 supply items, and
		// position 1 then opens id 2002.
		tap(popup, 1);
		assertEquals("红茶", text(screen, "tv_shaixuan"));
		assertEquals(3, rows(lv));

		lv.performItemClick(null, 1, 0);
		opened(screen, GongYingDetailsActivity2.class, "id", "2002");
	}

	@Test
	public void supplySearchListsMatchesAndAnUnknownWordNone() {
		// Reached through search with moduleid 5, only one supply item matches 龙井.
		Activity search = launch(SearchResultActivity.class, "moduleid", "5", "keyword", "龙井");
		GongYingActivity screen = start(GongYingActivity.class, shadowOf(search).getNextStartedActivity());
		assertEquals(1, rows((ListView) view(screen, "lv")));
		assertEquals("大量供应 西湖龙井 明前茶", cellText(view(screen, "lv"), 1, "title_tv"));

		// Launched directly with an unknown keyword, the list shows the no-data toast and no rows.
		screen = launch(GongYingActivity.class, "mpid", "5", "keyword", "乌龙咖啡");
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows((ListView) view(screen, "lv")));
	}

	@Test
	public void supplyListsFailedLoadsEndTheirSpinnersAndSkipNoPage() {
		failedLoadsEnd(view(launch(GongYingActivity.class, "mpid", "5", "catid", "201", "catname", "供应"), "lv"));
	}

	@Test
	public void supplySearchPagesItsMatchesAgainAfterAPull() {
		GongYingActivity screen = launch(GongYingActivity.class, "mpid", "5", "keyword", "供");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		// Even after a pull, the keyword search still pages. One load-more brings in the twelfth
		// match, at position 12, which opens 2020.
		pullReloads(lv);
		more(lv);
		lv.performItemClick(null, 12, 0);
		opened(screen, GongYingDetailsActivity2.class, "id", "2020");
	}

	@Test
	public void aCategoryPickLeavesTheSupplySearchSoATapOpensTheRowShown() {
		GongYingActivity screen = launch(GongYingActivity.class, "mpid", "5", "keyword", "供");
		// Picking filter 1 drops the keyword, so position 2 opens the second row of that category
		// (id 2007), not the second search match.
		pickFilter(screen, () -> screen.showWindows(null), 1);
		((ListView) view(screen, "lv")).performItemClick(null, 2, 0);
		opened(screen, GongYingDetailsActivity2.class, "id", "2007");
	}

	@Test
	public void aSupplyModuleWithoutCategoriesStillAsksForItsList() {
		// A module id without categories still requests its list, and nothingListed checks the row
		// count it ends with.
		nothingListed(rows((ListView) view(launch(GongYingActivity.class, "mpid", "21"), "lv")));
	}

	@Test
	public void buyAndSupplyTabsListSortPageAndOpenTheirItems() {
		QiuGouActivity2 screen = launch(QiuGouActivity2.class, "mpid", "6", "catid", "301", "catname", "求购");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		ImageView arrow = view(screen, "iv_time_paixu");
		assertEquals("绿茶求购", text(screen, "tv_shaixuan"));
		// Load-more brings the buy list to its twelfth row, read at position 12, and the next
		// request finds nothing.
		more(lv);
		assertEquals("数量：500  价格：面议  包装：真空包装", cellText(lv, 12, "content_tv"));
		noMore(lv);
		// Each paixu call flips the time order and swaps the arrow between sanjiao and sanjiao1.
		// The two orders must start with different titles.
		screen.paixu(null);
		settle();
		assertEquals(R.drawable.sanjiao, shadowOf(arrow.getBackground()).getCreatedFromResId());
		List<String> newestFirst = titles(view(screen, "lv"));
		screen.paixu(null);
		settle();
		assertEquals(R.drawable.sanjiao1, shadowOf(arrow.getBackground()).getCreatedFromResId());
		List<String> oldestFirst = titles(view(screen, "lv"));
		assertFalse(newestFirst.get(0).equals(oldestFirst.get(0)));
		lv.performItemClick(null, 1, 0);
		assertEquals(QiuGouDetailsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The rb_gy tab shows the second list, lv2, which pages on its own: 10 rows, then 11, with
		// its eleventh row at position 11.
		view(screen, "rb_gy").performClick();
		settle();
		LikeNeteasePull2RefreshListView lv2 = view(screen, "lv2");
		assertEquals(View.VISIBLE, lv2.getVisibility());
		assertEquals(10, rows(lv2));
		more(lv2);
		assertEquals(11, rows(lv2));
		assertEquals("福建省泉州市安溪县茶都路88号", cellText(lv2, 11, "didian_tv"));
		// Position 1 of lv2 opens the supply detail with id 2020.
		lv2.performItemClick(null, 1, 0);
		opened(screen, GongYingDetailsActivity2.class, "id", "2020");
	}
}
