/*
 * Robolectric tests that drive four quote screens. Three are list screens: one launched from a
 * category, one per module with a subcategory picker, and one with a filter popup or keyword. The
 * fourth is the detail screen. List tests check the first page of ten titles, load-more until
 * nothing is left, pull-to-refresh, time ordering and filtering. The detail is always reached by
 * tapping a list row through openRow, so what the detail shows comes from the row that was tapped.
 * Offline tests check that the comment action starts nothing until the detail has loaded.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Quotes: the list screens (from a category, per module, by filter or keyword), the detail and its comments. */
public class QuoteScreensTest extends AppTest {

	private static HangQingActivity originList() {
		// Category 401 of module 7 holds twelve quotes: a first page of ten and a second page of
		// two.
		return launch(HangQingActivity.class, "cat_id", "401", "pid", "7", "cat_name", "产地行情");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenLoadsMoreUntilNoneAreLeft() {
		HangQingActivity screen = originList();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("产地行情", text(screen, "title_tv"));
		assertEquals(10, titles(lv).size());
		assertEquals("西湖龙井 开园价格小幅上涨", titles(lv).get(0));

		more(lv);
		// The second page adds the last two quotes, at indexes 10 and 11.
		assertEquals(List.of("竹叶青 明前茶价平稳", "庐山云雾 茶市交投活跃"), titles(lv).subList(10, 12));
		noMore(lv);
		assertEquals(12, titles(lv).size());
	}

	@Test
	public void aFailedLoadEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(originList(), "lv"));
	}

	@Test
	public void aFailedLoadOfTheModuleListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(launch(HangQingActivity1.class, "mpid", "7"), "lv"));
	}

	@Test
	public void aFailedLoadOfTheFilteredListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(launch(HangQingActivity2.class, "mpid", "7", "catid", "401", "catname", "行情"), "lv"));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		pullReloads(view(launch(HangQingActivity1.class, "mpid", "7"), "lv"));
	}

	@Test
	public void timeFlipsTheOrderOfTheList() {
		HangQingActivity screen = originList();
		ListView lv = view(screen, "lv");
		// Each time call reverses the order: first the last quote comes to the top, then the
		// original first quote returns.
		screen.time(null);
		settle();
		assertEquals("庐山云雾 茶市交投活跃", titles(lv).get(0));
		screen.time(null);
		settle();
		assertEquals("西湖龙井 开园价格小幅上涨", titles(lv).get(0));
	}

	@Test
	public void categoryPickerListsThePickedCategory() {
		HangQingActivity1 screen = launch(HangQingActivity1.class, "mpid", "7");
		assertEquals("产地行情", text(screen, "title_tv"));
		// The picker is opened through toErjifenlei and position 1 is picked; that category holds
		// four quotes.
		pickCategory(screen, () -> screen.toErjifenlei(null), 1);
		assertEquals("批发市场", text(screen, "title_tv"));
		assertEquals(4, titles(view(screen, "lv")).size());
		assertEquals("安溪铁观音 春茶收购价持平", titles(view(screen, "lv")).get(0));
	}

	@Test
	public void filterDimsTheScreenWhileOpenAndListsThePickedCategory() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "catid", "401", "catname", "行情");
		assertEquals("产地行情", text(screen, "tv_shaixuan"));
		assertEquals(10, titles(view(screen, "lv")).size());
		// Filter position 2 must list exactly these four quotes, in this order.
		pickFilter(screen, () -> screen.showWindows(null), 2);
		assertEquals("价格指数", text(screen, "tv_shaixuan"));
		assertEquals(List.of("云南普洱 古树料价格回落", "福鼎白茶 老白茶走俏", "武夷岩茶 肉桂价格上扬", "四川早春茶 量增价稳"),
				titles(view(screen, "lv")));
	}

	@Test
	public void timeOrderButtonFlipsTheOrderAndItsArrow() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "catid", "401", "catname", "行情");
		ImageView arrow = view(screen, "iv_time_paixu");
		// paixu flips both the order and the arrow. Here the first flip shows sanjiao1, the
		// reverse of what the buy-request list in ProductScreensTest shows.
		screen.paixu(null);
		settle();
		assertEquals("庐山云雾 茶市交投活跃", titles(view(screen, "lv")).get(0));
		assertEquals(R.drawable.sanjiao1, shadowOf(arrow.getBackground()).getCreatedFromResId());
		screen.paixu(null);
		settle();
		assertEquals("西湖龙井 开园价格小幅上涨", titles(view(screen, "lv")).get(0));
		assertEquals(R.drawable.sanjiao, shadowOf(arrow.getBackground()).getCreatedFromResId());
	}

	@Test
	public void keywordSearchListsTheMatchesAndOpensOne() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "keyword", "白茶");
		ListView lv = view(screen, "lv");
		// Two quotes match 白茶, and row position 2 is the second of them, since positions start at
		// 1.
		assertEquals(List.of("福鼎白茶 老白茶走俏", "安吉白茶 产区价格走高"), titles(lv));
		HangQingDetailsActivity detail = openRow(screen, "lv", 2, HangQingDetailsActivity.class);
		assertEquals("安吉白茶 产区价格走高", text(detail, "name_tv"));
	}

	@Test
	public void keywordSearchLoadsItsNextPageAndAPullRestartsIt() {
		// Quotes containing 价 span two pages, 14 in all. After a pull and another load-more the
		// count is 14 again, so the pull replaced the list instead of adding to it.
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "keyword", "价");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		more(lv);
		assertEquals(14, titles(lv).size());
		assertTrue(titles(lv).stream().allMatch(title -> title.contains("价")));
		pull(lv);
		more(lv);
		assertEquals(14, titles(lv).size());
	}

	@Test
	public void filterAfterAKeywordSearchOpensTheRowsShown() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "keyword", "白茶");
		// The filter drops the keyword, so row 1 opens the first quote of filter 2, not the first
		// 白茶 match.
		pickFilter(screen, () -> screen.showWindows(null), 2);
		HangQingDetailsActivity detail = openRow(screen, "lv", 1, HangQingDetailsActivity.class);
		assertEquals("云南普洱 古树料价格回落", text(detail, "name_tv"));
	}

	@Test
	public void moduleWithoutCategoriesStillAsksForItsList() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "21");
		// Whether the module has no categories or the keyword has no match, the list must end up
		// empty.
		nothingListed(titles(view(screen, "lv")).size());
	}

	@Test
	public void keywordWithoutAMatchListsNothing() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "keyword", "砖茶");
		nothingListed(titles(view(screen, "lv")).size());
	}

	@Test
	public void tapOpensTheQuoteWithItsFieldsAndContent() {
		HangQingDetailsActivity detail = openDetail();
		assertEquals("西湖龙井 开园价格小幅上涨", text(detail, "name_tv"));
		assertEquals("西湖龙井 开园价格小幅上涨", text(detail, "tv_title"));
		assertEquals("作者：mingcha", text(detail, "auther_tv"));
		// The expected date is formatted from the same epoch milliseconds in the default time
		// zone, so the check holds in any zone the test runs in.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1717192800000L)), text(detail, "time_tv"));
		assertEquals(View.VISIBLE, view(detail, "imgv_lin").getVisibility());
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(detail, "imgv"))
				.startsWith("http://img.appsite.example/quote/1.jpg"));
		// The body is loaded as HTML data with a base URL, and only one phrase of it is checked.
		assertTrue(shadowOf((WebView) view(detail, "webview")).getLastLoadDataWithBaseURL().data.contains("成交活跃"));
	}

	@Test
	public void shareOpensTheSheetWithTheQuotesTitle() {
		HangQingDetailsActivity detail = openDetail();
		shares(() -> detail.share(null), "西湖龙井 开园价格小幅上涨");
	}

	@Test
	public void commentOpensTheQuotesComments() {
		HangQingDetailsActivity detail = openDetail();
		// The comments screen is opened for quote id 4001, the first row of the origin list.
		commentsListNone(detail, () -> detail.comment(null), "4001");
	}

	@Test
	public void commentBeforeTheQuoteLoadedOrOnNoDetailOpensNothing() {
		// Launched inside offline(...), the detail has not loaded, so the first comment call
		// starts nothing. After noDetail, a second call still starts nothing.
		HangQingDetailsActivity detail = offline(() -> launch(HangQingDetailsActivity.class, "id", "4001"));
		detail.comment(null);
		noDetail(detail);
		detail.comment(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static HangQingDetailsActivity openDetail() {
		return openRow(originList(), "lv", 1, HangQingDetailsActivity.class);
	}

}
