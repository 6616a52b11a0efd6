/*
 * Exercises the photo gallery screens. TuKuActivity shows one category, TuKuActivity1 a module
 * with a category panel, TuKuActivity2 a category tab or a keyword search, and TuKuDetailsActivity
 * one photo. Rows are read from the mgv grid, while paging and pull-to-refresh act on the
 * refresh_lv list. The tests therefore check that gestures on one view change the adapter of the
 * other. Checks shared by several screens (more, noMore, pullReloads, failedLoadsEnd,
 * pickCategory, openRow, shares, commentsListNone) come from AppTest.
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

public class GalleryScreensTest extends AppTest {

	/** TuKuActivity as ClassfyPidActivity1 starts it for the category 茶园风光 (12 photos). */
	private static TuKuActivity gardens() {
		// This screen takes the keys cat_id, pid and cat_name, while TuKuActivity1 and
		// TuKuActivity2 take mpid, catid and catname.
		return launch(TuKuActivity.class, "cat_id", "901", "pid", "12", "cat_name", "茶园风光");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenPagesUntilNoMore() {
		TuKuActivity screen = gardens();
		GridView grid = view(screen, "mgv");
		assertEquals("茶园风光", text(screen, "title_tv"));
		// The first page holds 10 of the 12 photos. One more() adds the remaining 2, after which
		// noMore expects no further page.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("武夷山茶园晨雾", cellText(grid, 0, "title_tv"));

		LikeNeteasePull2RefreshListView lv = view(screen, "refresh_lv");
		more(lv);
		assertEquals(12, grid.getAdapter().getCount());
		noMore(lv);
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		TuKuActivity screen = gardens();
		// The count is passed as a lambda so the helper can read the grid size at the moments it
		// chooses, before and after the reload.
		pullReloads(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void aFailedLoadEndsItsSpinnerAndSkipsNoPage() {
		TuKuActivity screen = gardens();
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void aFailedLoadOfTheModuleScreenEndsItsSpinner() {
		TuKuActivity1 screen = launch(TuKuActivity1.class, "mpid", "12");
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void aFailedLoadOfTheCategoryTabScreenEndsItsSpinner() {
		TuKuActivity2 screen = launch(TuKuActivity2.class, "mpid", "12", "catid", "901", "catname", "茶园风光");
		failedLoadsEnd(view(screen, "refresh_lv"), () -> count(screen, "mgv"));
	}

	@Test
	public void timeSortTogglesOldestAndNewestFirst() {
		TuKuActivity screen = gardens();
		// time toggles the order: the first call puts 恩施茶园晨光 first, and the second restores
		// 武夷山茶园晨雾 at the top.
		screen.time(null);
		settle();
		assertEquals("恩施茶园晨光", cellText(view(screen, "mgv"), 0, "title_tv"));
		screen.time(null);
		settle();
		assertEquals("武夷山茶园晨雾", cellText(view(screen, "mgv"), 0, "title_tv"));
	}

	@Test
	public void categoryPanelOfTheModuleScreenFiltersTheList() {
		TuKuActivity1 screen = launch(TuKuActivity1.class, "mpid", "12");
		GridView grid = view(screen, "mgv");
		assertEquals("茶园风光", text(screen, "title_tv"));
		assertEquals(10, grid.getAdapter().getCount());

		// Chooses panel entry 1, after which the title and the grid switch to that category's 4
		// photos.
		pickCategory(screen, () -> screen.toErjifenlei(null), 1);
		assertEquals("茶艺", text(screen, "title_tv"));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("西湖龙井采茶", cellText(grid, 0, "title_tv"));
	}

	@Test
	public void categoryTabScreenPagesItsCategory() {
		TuKuActivity2 screen = launch(TuKuActivity2.class, "mpid", "12", "catid", "901", "catname", "茶园风光");
		GridView grid = view(screen, "mgv");
		assertEquals("茶园风光", text(screen, "title_tv"));
		assertEquals(10, grid.getAdapter().getCount());
		more(view(screen, "refresh_lv"));
		assertEquals(12, grid.getAdapter().getCount());
	}

	@Test
	public void keywordSearchListsMatchesOrNothing() {
		TuKuActivity2 screen = launch(TuKuActivity2.class, "mpid", "12", "keyword", "紫砂");
		GridView grid = view(screen, "mgv");
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("紫砂壶全家福", cellText(grid, 0, "title_tv"));

		// A keyword with no match must leave the grid empty.
		nothingListed(count(launch(TuKuActivity2.class, "mpid", "12", "keyword", "咖啡"), "mgv"));
	}

	@Test
	public void loadMoreOfASearchAddsItsNextPage() {
		TuKuActivity2 screen = launch(TuKuActivity2.class, "mpid", "12", "keyword", "茶");
		GridView grid = view(screen, "mgv");
		assertEquals(10, grid.getAdapter().getCount());
		more(view(screen, "refresh_lv"));
		// With keyword 茶 the first page has 10 photos and more() brings the total to 16. The
		// second page therefore adds 6, and its last title still contains the keyword.
		assertEquals(16, grid.getAdapter().getCount());
		assertTrue(cellText(grid, 15, "title_tv").contains("茶"));
	}

	@Test
	public void afterASortOfASearchATapOpensThePhotoShown() {
		TuKuActivity2 screen = launch(TuKuActivity2.class, "mpid", "12", "keyword", "紫砂");
		screen.time(null);
		settle();
		// The title is read after the sort, so the tap on row 1 is checked against what the grid
		// shows then and not against the unsorted order.
		String shown = cellText(view(screen, "mgv"), 1, "title_tv");
		assertEquals(shown, text(openRow(screen, "mgv", 1, TuKuDetailsActivity.class), "name_tv"));
	}

	@Test
	public void anEmptyOrNonJsonDetailReplyShowsNothingAndCommentOpensNothing() {
		TuKuDetailsActivity detail = offline(() -> launch(TuKuDetailsActivity.class, "id", "9001"));
		noDetail(detail);
		detail.comment(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void tapOpensThePhotoWhichSharesAndOpensItsComments() {
		TuKuDetailsActivity screen = openRow(gardens(), "mgv", 0, TuKuDetailsActivity.class);
		assertEquals("武夷山茶园晨雾", text(screen, "name_tv"));
		assertEquals("作者：chaye", text(screen, "auther_tv"));
		assertEquals("150", text(screen, "hit_tv"));
		// startsWith accepts anything the loader appends after the photo URL.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(view(screen, "imgv"))
				.startsWith("http://img.appsite.example/photo/1.jpg"));

		shares(() -> screen.share(null), "武夷山茶园晨雾");
		// The comments screen is expected under id 9001, the same id the offline detail test
		// launches with.
		commentsListNone(screen, () -> screen.comment(null), "9001");
	}
}
