/*
 * Tests the investment screens. ZhaoShangActivity shows one category, ZhaoShangActivity1 a module
 * with a category picker, ZhaoShangActivity2 a filter, time order and keyword search, and
 * ZhaoShangDetailsActivity one offer. Rows are read through titles(), and paging, refresh and
 * failure checks act on the lv list through the AppTest helpers. partPageShows hands onFinish a
 * written page to check that a row with missing fields does not lose the rows before it. Detail
 * tests check the text fields, WebView content, share and comments, and that nothing starts when
 * no detail was loaded.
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
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Investment: the list screens (from a category, per module, by filter or keyword), the detail and its comments. */
public class InvestmentScreensTest extends AppTest {

	private static ZhaoShangActivity franchiseList() {
		// This screen takes cat_id, pid and cat_name, while filteredList passes mpid, catid and
		// catname.
		return launch(ZhaoShangActivity.class, "cat_id", "601", "pid", "22", "cat_name", "加盟代理");
	}

	private static ZhaoShangActivity2 filteredList() {
		return launch(ZhaoShangActivity2.class, "mpid", "22", "catid", "601", "catname", "招商");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenLoadsMoreUntilNoneAreLeft() {
		ZhaoShangActivity screen = franchiseList();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("加盟代理", text(screen, "title_tv"));
		assertEquals(10, titles(lv).size());
		assertEquals("清源茶庄 全国加盟", titles(lv).get(0));

		more(lv);
		// more() adds exactly two rows at indexes 10 and 11, and noMore leaves the total at 12.
		assertEquals(List.of("茶叶电商 招募分销", "白茶 地区代理"), titles(lv).subList(10, 12));
		noMore(lv);
		assertEquals(12, titles(lv).size());
	}

	@Test
	public void aFailedLoadOfTheCategoryListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(franchiseList(), "lv"));
	}

	@Test
	public void aFailedLoadOfTheModuleListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(launch(ZhaoShangActivity1.class, "mpid", "22"), "lv"));
	}

	@Test
	public void aFailedLoadOfTheFilteredListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(filteredList(), "lv"));
	}

	@Test
	public void aNextPageWithARowLackingAFieldShowsTheRowsBeforeIt() {
		partPageShows(franchiseList());
	}

	@Test
	public void aNextPageOfTheModuleListWithARowLackingAFieldShowsTheRowsBeforeIt() {
		partPageShows(launch(ZhaoShangActivity1.class, "mpid", "22"));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		pullReloads(view(launch(ZhaoShangActivity1.class, "mpid", "22"), "lv"));
	}

	@Test
	public void timeFlipsTheOrderOfTheList() {
		ZhaoShangActivity screen = franchiseList();
		ListView lv = view(screen, "lv");
		screen.time(null);
		settle();
		// The first time() puts 白茶 地区代理, the last of the 12 rows seen while paging, at the top.
		// The second call restores the default first row.
		assertEquals("白茶 地区代理", titles(lv).get(0));
		screen.time(null);
		settle();
		assertEquals("清源茶庄 全国加盟", titles(lv).get(0));
	}

	@Test
	public void timeOrderButtonFlipsTheOrderAndItsArrow() {
		ZhaoShangActivity2 screen = filteredList();
		ImageView arrow = view(screen, "iv_time_paixu");
		screen.paixu(null);
		settle();
		assertEquals("白茶 地区代理", titles(view(screen, "lv")).get(0));
		// The arrow is checked by the drawable resource its background was made from, expected to
		// be sanjiao1 after one paixu.
		assertEquals(R.drawable.sanjiao1, shadowOf(arrow.getBackground()).getCreatedFromResId());
	}

	@Test
	public void categoryPickerListsThePickedCategory() {
		ZhaoShangActivity1 screen = launch(ZhaoShangActivity1.class, "mpid", "22");
		assertEquals("加盟代理", text(screen, "title_tv"));
		// Picker entry 2 is chosen, and the list must then hold exactly these four titles in this
		// order.
		pickCategory(screen, () -> screen.toErjifenlei(null), 2);
		assertEquals("品牌招商", text(screen, "title_tv"));
		assertEquals(List.of("古树普洱 区域代理", "白茶礼品 招代理", "单丛茶 城市合伙人", "毛尖 县级经销"), titles(view(screen, "lv")));
	}

	@Test
	public void filterDimsTheScreenWhileOpenAndListsThePickedCategory() {
		ZhaoShangActivity2 screen = filteredList();
		assertEquals("加盟代理", text(screen, "tv_shaixuan"));
		pickFilter(screen, () -> screen.showWindows(null), 1);
		assertEquals("茶馆招商", text(screen, "tv_shaixuan"));
		assertEquals(4, titles(view(screen, "lv")).size());
		assertEquals("明茶茶馆 连锁招商", titles(view(screen, "lv")).get(0));
	}

	@Test
	public void keywordSearchListsTheMatchesAndOpensOne() {
		ZhaoShangActivity2 screen = launch(ZhaoShangActivity2.class, "mpid", "22", "keyword", "白茶");
		ListView lv = view(screen, "lv");
		assertEquals(List.of("白茶礼品 招代理", "白茶 地区代理"), titles(lv));
		// Positions given to openRow are one above the titles() index, so position 2 opens the
		// second match.
		ZhaoShangDetailsActivity detail = openRow(screen, "lv", 2, ZhaoShangDetailsActivity.class);
		assertEquals("白茶 地区代理", text(detail, "name_tv"));
	}

	@Test
	public void filterAfterAKeywordSearchOpensTheRowsShown() {
		ZhaoShangActivity2 screen = launch(ZhaoShangActivity2.class, "mpid", "22", "keyword", "白茶");
		pickFilter(screen, () -> screen.showWindows(null), 1);
		// After filtering, position 1 opens the filtered list's first row rather than a keyword
		// match, so taps follow the rows shown.
		ZhaoShangDetailsActivity detail = openRow(screen, "lv", 1, ZhaoShangDetailsActivity.class);
		assertEquals("明茶茶馆 连锁招商", text(detail, "name_tv"));
	}

	@Test
	public void moduleWithoutCategoriesStillAsksForItsList() {
		// Module 21 is expected to have no categories, yet the screen still lists nothing rather
		// than failing.
		ZhaoShangActivity2 screen = launch(ZhaoShangActivity2.class, "mpid", "21");
		nothingListed(titles(view(screen, "lv")).size());
	}

	@Test
	public void keywordWithoutAMatchListsNothing() {
		ZhaoShangActivity2 screen = launch(ZhaoShangActivity2.class, "mpid", "22", "keyword", "砖茶");
		nothingListed(titles(view(screen, "lv")).size());
	}

	@Test
	public void tapOpensTheOfferWithItsFieldsAndContent() {
		ZhaoShangDetailsActivity detail = openDetail();
		assertEquals("清源茶庄 全国加盟", text(detail, "name_tv"));
		assertEquals("清源茶庄 全国加盟", text(detail, "tv_title"));
		assertEquals("作者：chaye", text(detail, "auther_tv"));
		// The expected date is formatted in the default time zone from the same millisecond value.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1717178400000L)), text(detail, "time_tv"));
		assertEquals("60", text(detail, "hit_tv"));
		assertEquals("安溪清源茶业有限公司", text(detail, "gongsi_tv"));
		assertEquals("福建", text(detail, "didian_tv"));
		assertEquals("联系电话：0595-23281234,13805951234", text(detail, "lianxi_tv"));
		assertEquals("QQ:80000", text(detail, "qq_tv"));
		assertEquals(View.VISIBLE, view(detail, "vp_lin").getVisibility());
		// The content reaches the WebView through loadDataWithBaseURL, so the check reads the last
		// data the shadow recorded.
		assertTrue(shadowOf((WebView) view(detail, "webview")).getLastLoadDataWithBaseURL().data.contains("总部提供培训"));
	}

	@Test
	public void shareOpensTheSheetWithTheOffersTitle() {
		ZhaoShangDetailsActivity detail = openDetail();
		shares(() -> detail.share(null), "清源茶庄 全国加盟");
	}

	@Test
	public void commentOpensTheOffersComments() {
		ZhaoShangDetailsActivity detail = openDetail();
		commentsListNone(detail, () -> detail.comment(null), "6001");
	}

	@Test
	public void commentAndCallsBeforeTheOfferLoadedOrOnNoDetailOpenNothing() {
		ZhaoShangDetailsActivity detail = offline(() -> launch(ZhaoShangDetailsActivity.class, "id", "6001"));
		noDetail(detail);
		detail.comment(null);
		detail.phone(null);
		detail.phone1(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** Hands the screen a next page whose second row lacks its fields, checked to show the first row and to lay out. */
	private static void partPageShows(BaseActivity screen) {
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		// onFinish gets success true, a JSON array of two rows and the tag "more". The second row
		// carries only itemid and title.
		screen.onFinish(true, "[{\"itemid\":\"6021\",\"title\":\"红茶 诚招代理\",\"linkurl\":\"\",\"addtime\":\"1717000000\","
				+ "\"thumb\":\"\",\"keyword\":\"\",\"address\":\"\"},{\"itemid\":\"6022\",\"title\":\"绿茶 招商\"}]", "more");
		// Laying the list out at 480 by 800 builds its visible row views, not just the adapter's
		// data.
		lv.layout(0, 0, 480, 800);
		// Index 10 is the first row after the 10-row first page.
		assertEquals("红茶 诚招代理", titles(lv).get(10));
	}

	private static ZhaoShangDetailsActivity openDetail() {
		// Position 1 opens the first offer, whose comments the comment test expects under id 6001.
		return openRow(franchiseList(), "lv", 1, ZhaoShangDetailsActivity.class);
	}

}
