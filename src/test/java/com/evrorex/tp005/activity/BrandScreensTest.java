/*
 * Checks the brand grid screens and the brand detail screen against the server's brand data. The
 * grid mgv sits inside the pull-to-refresh list refresh_lv. Paging and refresh are therefore
 * driven on the list while items are counted on the grid, which is why pullReloads and
 * failedLoadsEnd get the count as a supplier. PinPaiActivity is started per category,
 * PinPaiActivity1 per module with a category panel, and PinPaiActivity2 per module with a filter
 * popup, a sort and a keyword search.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

public class BrandScreensTest extends AppTest {

	/** PinPaiActivity as ClassfyPidActivity1 starts it for the category 名优绿茶 (12 brands). */
	private static PinPaiActivity greenTea() {
		// cat_name becomes the title that the first test checks.
		return launch(PinPaiActivity.class, "cat_id", "701", "pid", "13", "cat_name", "名优绿茶");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenPagesUntilNoMore() {
		PinPaiActivity screen = greenTea();
		GridView grid = view(screen, "mgv");
		assertEquals("名优绿茶", text(screen, "title_tv"));
		// The first page holds 10 of the category's 12 brands.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("西湖龙井", cellText(grid, 0, "title_tv"));

		LikeNeteasePull2RefreshListView lv = view(screen, "refresh_lv");
		more(lv);
		// The second page adds the remaining 2, and the list still offers more until a further tap
		// finds nothing.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("所在地  江西", cellText(grid, 11, "diqu_tv"));
		assertTrue(cellText(grid, 11, "shijian_tv").startsWith("更新于2024-02-2"));
		assertTrue(lv.isCanLoadMore());
		noMore(lv);
		// The empty page adds nothing to the grid.
		assertEquals(12, grid.getAdapter().getCount());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		PinPaiActivity screen = greenTea();
		pullReloads(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void aFailedLoadEndsItsSpinnerAndSkipsNoPage() {
		PinPaiActivity screen = greenTea();
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void aFailedLoadOfTheModuleScreenEndsItsSpinner() {
		PinPaiActivity1 screen = launch(PinPaiActivity1.class, "mpid", "13");
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void aFailedLoadOfTheCategoryTabScreenEndsItsSpinner() {
		PinPaiActivity2 screen = launch(PinPaiActivity2.class, "mpid", "13", "catid", "701", "catname", "品牌");
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void timeSortTogglesOldestAndNewestFirst() {
		PinPaiActivity screen = greenTea();
		GridView grid = view(screen, "mgv");
		// The first call sorts oldest first, putting 恩施玉露 in front; the second restores newest
		// first.
		screen.time(null);
		settle();
		assertEquals("恩施玉露", cellText(grid, 0, "title_tv"));
		screen.time(null);
		settle();
		assertEquals("西湖龙井", cellText(grid, 0, "title_tv"));
	}

	@Test
	public void categoryPanelOfTheModuleScreenFiltersTheList() {
		PinPaiActivity1 screen = launch(PinPaiActivity1.class, "mpid", "13");
		GridView grid = view(screen, "mgv");
		assertEquals("名优绿茶", text(screen, "title_tv"));
		assertEquals(10, grid.getAdapter().getCount());
		more(view(screen, "refresh_lv"));
		assertEquals("所在地  江西", cellText(grid, 11, "diqu_tv"));

		pickCategory(screen, () -> screen.toErjifenlei(null), 1);
		// The panel lists 3 categories; position 1 is 红茶品牌, with 4 brands.
		assertEquals(3, count(screen, "erjiList"));
		assertEquals("红茶品牌", text(screen, "title_tv"));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("安溪铁观音", cellText(grid, 0, "title_tv"));
	}

	@Test
	public void filterPopupAndTimeOrderOfTheCategoryTabScreen() {
		PinPaiActivity2 screen = launch(PinPaiActivity2.class, "mpid", "13", "catid", "701", "catname", "品牌");
		GridView grid = view(screen, "mgv");
		// The filter label shows the first category's name from the server, not the catname extra
		// passed in.
		assertEquals("名优绿茶", text(screen, "tv_shaixuan"));
		assertEquals(10, grid.getAdapter().getCount());
		more(view(screen, "refresh_lv"));
		assertEquals("浏览数：31", cellText(grid, 11, "shijian_tv"));

		// Position 2 of the popup is 普洱品牌, which lists 4 brands.
		pickFilter(screen, () -> screen.showWindows(null), 2);
		assertEquals("普洱品牌", text(screen, "tv_shaixuan"));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("勐海普洱", cellText(grid, 0, "title_tv"));

		// paixu reorders the filtered brands, putting 婺源绿茶 first.
		screen.paixu(null);
		settle();
		assertEquals("婺源绿茶", cellText(grid, 0, "title_tv"));
	}

	@Test
	public void keywordSearchListsMatchesOrNothing() {
		PinPaiActivity2 screen = launch(PinPaiActivity2.class, "mpid", "13", "keyword", "红茶");
		GridView grid = view(screen, "mgv");
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("祁门红茶", cellText(grid, 0, "title_tv"));

		// A keyword with no match lists nothing and shows the nothing-found toast.
		nothingListed(count(launch(PinPaiActivity2.class, "mpid", "13", "keyword", "咖啡"), "mgv"));
	}

	@Test
	public void afterASortOfASearchATapOpensTheBrandShown() {
		PinPaiActivity2 screen = launch(PinPaiActivity2.class, "mpid", "13", "keyword", "红茶");
		screen.time(null);
		settle();
		String shown = cellText(view(screen, "mgv"), 1, "title_tv");
		// The tapped cell must open the brand now shown there, so the tap follows the sorted
		// order, not the first one.
		assertEquals(shown, text(openRow(screen, "mgv", 1, PinPaiDetailsActivity.class), "name_tv"));
	}

	@Test
	public void aModuleWithoutCategoriesStillRequestsItsList() {
		// Module 14 has no categories, yet the screen still requests its list and, finding
		// nothing, says so.
		nothingListed(count(launch(PinPaiActivity2.class, "mpid", "14"), "mgv"));
	}

	@Test
	public void commentBeforeTheBrandLoadedOrOnAnEmptyOrNonJsonReplyOpensNothing() {
		// Launched offline, the detail never loads, so comment has no brand to open comments for.
		PinPaiDetailsActivity detail = offline(() -> launch(PinPaiDetailsActivity.class, "id", "7001"));
		detail.comment(null);
		// Neither an empty reply nor an HTML page fills in the detail, so the comment below still
		// opens nothing.
		noDetail(detail);
		detail.comment(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void tapOpensTheBrandWhichSharesAndOpensItsComments() {
		PinPaiDetailsActivity screen = openRow(greenTea(), "mgv", 0, PinPaiDetailsActivity.class);
		assertEquals("西湖龙井", text(screen, "name_tv"));
		assertEquals("西湖龙井", text(screen, "tv_title"));
		assertEquals("安溪清源茶业有限公司", text(screen, "gongsi_tv"));
		assertEquals("所在地区：福建", text(screen, "didian_tv"));
		// The image is checked by the prefix of the URI the loader is loading for the view.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(view(screen, "imgv"))
				.startsWith("http://img.appsite.example/brand/1.jpg"));

		shares(() -> screen.share(null), "西湖龙井");
		// Brand 7001, the first in the grid, has no comments on the server.
		commentsListNone(screen, () -> screen.comment(null), "7001");
	}
}
