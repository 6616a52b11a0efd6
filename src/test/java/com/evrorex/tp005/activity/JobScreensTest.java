/*
 * Drives the job-listing screens through listing, paging, refresh, failed loads, sorting,
 * filtering, keyword search and the job detail screen, checking the rows and texts each step
 * leaves on screen. Most tests start from sales(), which opens RenCaiActivity for one category.
 * Others open RenCaiActivity1 or RenCaiActivity2 by module id, and several tap a row to reach
 * RenCaiDetailsActivity. Each action that loads data is followed by settle() before the list is
 * read. The counts rest on the fixture data: twelve sales jobs, which arrive as ten rows and then
 * two more.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import org.junit.Test;

public class JobScreensTest extends AppTest {

	/** RenCaiActivity as ClassfyPidActivity1 starts it for the category 销售 (12 jobs). */
	private static RenCaiActivity sales() {
		// Extras go in as key/value pairs. The tests below expect this category to list 10 rows at
		// first and 12 after one further page.
		return launch(RenCaiActivity.class, "cat_id", "801", "pid", "9", "cat_name", "销售");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenPagesUntilNoMore() {
		RenCaiActivity screen = sales();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("销售", text(screen, "title_tv"));
		assertEquals(10, rows(lv));
		assertEquals("茶叶销售代表", titles(lv).get(0));

		// One more page takes the list from 10 to 12 rows. The next request finds nothing left, so
		// the count must stay at 12.
		more(lv);
		assertEquals(12, rows(lv));
		noMore(lv);
		assertEquals(12, rows(lv));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		pullReloads(view(sales(), "lv"));
	}

	@Test
	public void aFailedLoadEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(sales(), "lv"));
	}

	@Test
	public void aFailedLoadOfTheModuleScreenEndsItsSpinner() {
		// This screen gets only a module id. The category test further down shows it titles itself
		// 销售 without a cat_id extra.
		failedLoadsEnd(view(launch(RenCaiActivity1.class, "mpid", "9"), "lv"));
	}

	@Test
	public void aFailedLoadOfTheCategoryTabScreenEndsItsSpinner() {
		failedLoadsEnd(view(launch(RenCaiActivity2.class, "mpid", "9", "catid", "801", "catname", "人才"), "lv"));
	}

	@Test
	public void timeSortTogglesOldestAndNewestFirst() {
		RenCaiActivity screen = sales();
		// Each time() call flips the order. The first call puts 销售助理 on top and the second brings
		// back 茶叶销售代表, so the toggle has two states and starts from the default order.
		screen.time(null);
		settle();
		assertEquals("销售助理", titles(view(screen, "lv")).get(0));
		screen.time(null);
		settle();
		assertEquals("茶叶销售代表", titles(view(screen, "lv")).get(0));
	}

	@Test
	public void categoryPanelOfTheModuleScreenFiltersTheList() {
		RenCaiActivity1 screen = launch(RenCaiActivity1.class, "mpid", "9");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("销售", text(screen, "title_tv"));
		assertEquals(10, rows(lv));

		// Picking entry 2 of the second-level panel retitles the screen 制茶技术 and swaps the list
		// for that category's 4 jobs.
		pickCategory(screen, () -> screen.toErjifenlei(null), 2);
		assertEquals("制茶技术", text(screen, "title_tv"));
		assertEquals(4, rows(lv));
		assertEquals("制茶师傅", titles(lv).get(0));
	}

	@Test
	public void filterPopupAndTimeOrderOfTheCategoryTabScreen() {
		RenCaiActivity2 screen = launch(RenCaiActivity2.class, "mpid", "9", "catid", "801", "catname", "人才");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		// The filter label shows the first category, 销售, not the catname extra 人才 passed at
		// launch.
		assertEquals("销售", text(screen, "tv_shaixuan"));
		assertEquals(10, rows(lv));

		pickFilter(screen, () -> screen.showWindows(null), 1);
		assertEquals("茶艺师", text(screen, "tv_shaixuan"));
		assertEquals(4, rows(lv));
		assertEquals("高级茶艺师", titles(lv).get(0));

		// paixu() reorders the filtered list in place, so the same lv reference now starts with
		// 茶园技术员.
		screen.paixu(null);
		settle();
		assertEquals("茶园技术员", titles(lv).get(0));
	}

	@Test
	public void keywordSearchListsMatchesOrNothing() {
		RenCaiActivity2 screen = launch(RenCaiActivity2.class, "mpid", "9", "keyword", "销售");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals(4, rows(lv));
		// All 4 matches for 销售 must contain the keyword. A keyword with no match, 司机, must list
		// nothing.
		for (int row = 0; row < 4; row++) {
			assertTrue(titles(lv).get(row).contains("销售"));
		}

		nothingListed(rows(view(launch(RenCaiActivity2.class, "mpid", "9", "keyword", "司机"), "lv")));
	}

	@Test
	public void afterAFilterOfASearchATapOpensTheJobShown() {
		RenCaiActivity2 screen = launch(RenCaiActivity2.class, "mpid", "9", "keyword", "销售");
		pickFilter(screen, () -> screen.showWindows(null), 1);
		// Row 1 is the first job after the header row. After the filter that is 高级茶艺师, not the
		// search's first match, so the tap follows what is on screen.
		assertEquals("高级茶艺师", text(openRow(screen, "lv", 1, RenCaiDetailsActivity.class), "name_tv"));
	}

	@Test
	public void aModuleWithoutCategoriesStillRequestsItsList() {
		// Module 14 has no categories, yet the screen must still come up with an empty list rather
		// than fail.
		nothingListed(rows(view(launch(RenCaiActivity2.class, "mpid", "14"), "lv")));
	}

	@Test
	public void commentBeforeTheJobLoadedOrOnAnEmptyOrNonJsonReplyOpensNothing() {
		// The screen is opened offline, so the job never loads. The first comment() call happens
		// before any detail exists, and the second comes after noDetail. A single
		// getNextStartedActivity check covers both calls, because it returns the oldest start not
		// yet read.
		RenCaiDetailsActivity detail = offline(() -> launch(RenCaiDetailsActivity.class, "id", "8001"));
		detail.comment(null);
		noDetail(detail);
		detail.comment(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void tapOpensTheJobWhichSharesAndOpensItsComments() {
		// Row 1 of the sales list is 茶叶销售代表, whose id 8001 is the one the comments screen must
		// receive.
		RenCaiDetailsActivity screen = openRow(sales(), "lv", 1, RenCaiDetailsActivity.class);
		assertEquals("茶叶销售代表", text(screen, "name_tv"));
		assertEquals("安溪清源茶业有限公司", text(screen, "gongsi_tv"));
		assertEquals("【3K-6K】", text(screen, "jiage_tv"));
		assertEquals("长期有效", text(screen, "shixian_tv"));
		assertEquals("全职", text(screen, "type_tv"));
		assertEquals("无限制", text(screen, "xingbie_tv"));
		assertEquals("20-35岁", text(screen, "nianling_tv"));
		assertEquals("无经验要求", text(screen, "jingyan_tv"));

		shares(() -> screen.share(null), "茶叶销售代表");
		commentsListNone(screen, () -> screen.comment(null), "8001");
	}
}
