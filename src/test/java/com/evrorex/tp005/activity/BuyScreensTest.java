/*
 * Drives the buy-request screens. QiuGouActivity lists one category from cat_id, pid and cat_name
 * extras, QiuGouActivity1 lists a module by mpid with a category picker, QiuGouActivity2 lists by
 * category or keyword with a sort, and QiuGouDetailsActivity shows one request. Paging is checked
 * by row counts after more and noMore, ordering by the titles after the sort buttons, and
 * navigation by the intent each tap starts. Offline launches check that a screen without data
 * starts nothing from its buttons.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buy requests: the list screens (from a category, per module), the detail, comments, my requests. */
public class BuyScreensTest extends AppTest {

	private static QiuGouActivity greenTeaList() {
		return launch(QiuGouActivity.class, "cat_id", "301", "pid", "6", "cat_name", "绿茶求购");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenLoadsMoreUntilNoneAreLeft() {
		QiuGouActivity screen = greenTeaList();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("绿茶求购", text(screen, "title_tv"));
		// The first page holds 10 requests; one more page brings 2, for 12, and a further load
		// adds none.
		assertEquals(10, titles(lv).size());
		assertEquals("求购 明前龙井 500斤", titles(lv).get(0));

		more(lv);
		assertEquals(12, titles(lv).size());
		assertEquals("求购 庐山云雾 特级", titles(lv).get(11));
		// Position 12 is the last loaded row, whose content line joins quantity, price and
		// packaging.
		assertEquals("数量：60  价格：380元/斤  包装：礼盒", cellText(lv, 12, "content_tv"));
		noMore(lv);
		assertEquals(12, titles(lv).size());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		// The module list opened by mpid alone pages the same rows, so after a pull its second
		// page ends in the same row 12.
		LikeNeteasePull2RefreshListView lv = view(launch(QiuGouActivity1.class, "mpid", "6"), "lv");
		pullReloads(lv);
		more(lv);
		assertEquals("数量：60  价格：380元/斤  包装：礼盒", cellText(lv, 12, "content_tv"));
	}

	@Test
	public void timeAndPriceReorderTheList() {
		QiuGouActivity screen = greenTeaList();
		ListView lv = view(screen, "lv");
		// Each sort reorders the same rows; price is pressed twice and row 0 differs from the
		// first press, so a second press changes the order again rather than repeating it.
		screen.time(null);
		settle();
		assertEquals("求购 庐山云雾 特级", titles(lv).get(0));
		screen.price(null);
		settle();
		assertEquals("长期收购 炒青绿茶", titles(lv).get(3));
		screen.price(null);
		settle();
		assertEquals("收购 太平猴魁", titles(lv).get(0));
	}

	@Test
	public void categoryPickerListsThePickedCategory() {
		QiuGouActivity1 screen = launch(QiuGouActivity1.class, "mpid", "6");
		assertEquals("绿茶求购", text(screen, "title_tv"));
		// Picking picker row 1 retitles the screen and lists only that category's three requests.
		pickCategory(screen, () -> screen.toErjifenlei(null), 1);
		assertEquals("红茶求购", text(screen, "title_tv"));
		assertEquals(List.of("长期求购 工夫红茶", "求购 正山小种 礼盒装", "求购 滇红 碎茶 原料"), titles(view(screen, "lv")));
	}

	@Test
	public void tapOpensTheRequestWithItsFieldsAndContent() {
		QiuGouDetailsActivity detail = openDetail();
		assertEquals("求购 明前龙井 500斤", text(detail, "name_tv"));
		assertEquals("求购 明前龙井 500斤", text(detail, "tv_title"));
		assertEquals("500", text(detail, "num_tv"));
		assertEquals("面议", text(detail, "jiage_tv"));
		assertEquals("真空包装", text(detail, "baozhuang_tv"));
		assertEquals("安溪清源茶业有限公司", text(detail, "gongsi_tv"));
		assertEquals("浙江", text(detail, "didian_tv"));
		assertEquals("联系电话：0595-23281234,13805951234", text(detail, "lianxi_tv"));
		// The image pager row shows and its counter text reads 1.
		assertEquals(View.VISIBLE, view(detail, "vp_lin").getVisibility());
		assertEquals("1", text(detail, "dots_tv"));
		// The request body is handed to the web view as HTML data with a base URL, not as a URL to
		// load, so its text is searched in that data.
		assertTrue(shadowOf((WebView) view(detail, "webview")).getLastLoadDataWithBaseURL().data.contains("无农残"));
	}

	@Test
	public void shareOpensTheSheetWithTheRequestsTitle() {
		QiuGouDetailsActivity detail = openDetail();
		shares(() -> detail.share(null), "求购 明前龙井 500斤");
	}

	@Test
	public void commentOpensTheRequestsComments() {
		QiuGouDetailsActivity detail = openDetail();
		commentsListNone(detail, () -> detail.comment(null), "3001");
	}

	@Test
	public void myRequestsListsTheLoggedInUsersRequestsAndOpensOne() {
		login("1", "chaye");
		FabuListActivity screen = launch(FabuListActivity.class);
		ListView lv = view(screen, "lv");
		// Only the logged-in user's requests are listed: 10 rows, and a request listed under
		// another category is absent.
		assertEquals(10, titles(lv).size());
		assertEquals("求购 明前龙井 500斤", titles(lv).get(0));
		assertFalse(titles(lv).contains("长期求购 工夫红茶"));

		QiuGouDetailsActivity detail = openRow(screen, "lv", 2, QiuGouDetailsActivity.class);
		assertEquals("采购 清香型铁观音 200斤", text(detail, "name_tv"));
	}

	@Test
	public void myRequestsAreEmptyWhenLoggedOut() {
		FabuListActivity screen = launch(FabuListActivity.class);
		// Logged out, the adapter holds no rows at all.
		assertEquals(0, ((ListView) view(screen, "lv")).getCount());
	}

	@Test
	public void failedLoadsEndTheirSpinnersAndSkipNoPage() {
		failedLoadsEnd(view(greenTeaList(), "lv"));
	}

	@Test
	public void failedLoadsOfTheCategoryPickerListEndTheirSpinners() {
		failedLoadsEnd(view(launch(QiuGouActivity1.class, "mpid", "6"), "lv"));
	}

	@Test
	public void failedLoadsOfTheTabbedListEndTheirSpinners() {
		failedLoadsEnd(view(launch(QiuGouActivity2.class, "mpid", "6", "catid", "301", "catname", "求购"), "lv"));
	}

	@Test
	public void categoryToggleBeforeTheCategoriesSaysThereAreNone() {
		// Launched offline, the picker has no categories, so the toggle shows a toast and keeps
		// erjiLin hidden.
		QiuGouActivity1 screen = offline(() -> launch(QiuGouActivity1.class, "mpid", "6"));
		screen.toErjifenlei(null);
		assertEquals("当前无地区选项", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(screen, "erjiLin").getVisibility());
	}

	@Test
	public void detailStartedOfflineOrGivenNoDetailOpensNothingOnItsButtons() {
		QiuGouDetailsActivity detail = offline(() -> launch(QiuGouDetailsActivity.class, "id", "3001"));
		// Without detail data, the comment button and both phone buttons must start no activity.
		noDetail(detail);
		detail.comment(null);
		detail.phone(null);
		detail.phone1(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aSearchPagesItsMatchesAgainAfterAPull() {
		LikeNeteasePull2RefreshListView lv = view(launch(QiuGouActivity2.class, "mpid", "6", "keyword", "求购"), "lv");
		more(lv);
		// A keyword search plus one more page gives 14 rows; after a pull the same two pages again
		// give 14, so the pull restarts paging instead of appending.
		assertEquals(14, rows(lv));
		pull(lv);
		more(lv);
		assertEquals(14, rows(lv));
	}

	@Test
	public void aSortLeavesTheSearchSoATapOpensTheRowShown() {
		QiuGouActivity2 screen = launch(QiuGouActivity2.class, "mpid", "6", "keyword", "求购");
		// After sorting, a tap on row 2 must open request 3005, the row now displayed, not
		// whichever row held that position before the sort.
		screen.paixu(null);
		settle();
		((ListView) view(screen, "lv")).performItemClick(null, 2, 0);
		opened(screen, QiuGouDetailsActivity.class, "id", "3005");
	}

	/**
	 * Taps row 1 of the green tea list, checks the started intent carries the packaging extra, and
	 * starts the detail from that same intent, so the detail sees exactly what the list passed.
	 */
	private static QiuGouDetailsActivity openDetail() {
		QiuGouActivity list = greenTeaList();
		tap(view(list, "lv"), 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("真空包装", next.getStringExtra("pack"));
		return start(QiuGouDetailsActivity.class, next);
	}

}
