/*
 * Covers the exhibition screens: ZhanHuiActivity lists one category, ZhanHuiActivity1 a module
 * with a time flip and a category picker, ZhanHuiActivity2 a filtered or keyword list with a
 * time-order button, and ZhanHuiDetailsActivity one exhibition. fairList and filteredList give the
 * two common starting lists, and openDetail taps row 1 of the category list. Tests compare titles
 * after paging, sorting, filtering and searching, and check that a tap after a filter opens the
 * row actually shown. They also check that an offline detail starts nothing from its comment
 * button.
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
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Exhibitions: the list screens (from a category, per module, by filter or keyword), the detail and its comments. */
public class ExhibitionScreensTest extends AppTest {

	private static ZhanHuiActivity fairList() {
		return launch(ZhanHuiActivity.class, "cat_id", "501", "pid", "8", "cat_name", "茶博会");
	}

	private static ZhanHuiActivity2 filteredList() {
		return launch(ZhanHuiActivity2.class, "mpid", "8", "catid", "501", "catname", "展会");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenLoadsMoreUntilNoneAreLeft() {
		ZhanHuiActivity screen = fairList();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("茶博会", text(screen, "title_tv"));
		assertEquals(10, titles(lv).size());
		// Adapter position 1, not 0, holds the first exhibition's row.
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("2024中国国际茶叶博览会", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("杭州国际博览中心", ((TextView) first.findViewById(R.id.didian_tv)).getText().toString());

		more(lv);
		// The second page adds exactly two exhibitions, at indexes 10 and 11.
		assertEquals(List.of("2024南京茶文化博览会", "2024青岛茶博会"), titles(lv).subList(10, 12));
		noMore(lv);
		assertEquals(12, titles(lv).size());
	}

	@Test
	public void aFailedLoadOfTheCategoryListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(fairList(), "lv"));
	}

	@Test
	public void aFailedLoadOfTheModuleListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(launch(ZhanHuiActivity1.class, "mpid", "8"), "lv"));
	}

	@Test
	public void aFailedLoadOfTheFilteredListEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(filteredList(), "lv"));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		pullReloads(view(filteredList(), "lv"));
	}

	@Test
	public void timeFlipsTheOrderOfTheList() {
		ZhanHuiActivity1 screen = launch(ZhanHuiActivity1.class, "mpid", "8");
		ListView lv = view(screen, "lv");
		// Each time call flips the order: the first puts the last exhibition first, the second
		// restores the first one.
		screen.time(null);
		settle();
		assertEquals("2024青岛茶博会", titles(lv).get(0));
		screen.time(null);
		settle();
		assertEquals("2024中国国际茶叶博览会", titles(lv).get(0));
	}

	@Test
	public void timeOrderButtonFlipsTheOrderAndItsArrow() {
		ZhanHuiActivity2 screen = filteredList();
		ImageView arrow = view(screen, "iv_time_paixu");
		screen.paixu(null);
		settle();
		assertEquals("2024青岛茶博会", titles(view(screen, "lv")).get(0));
		// After one press, the arrow's background must come from sanjiao1.
		assertEquals(R.drawable.sanjiao1, shadowOf(arrow.getBackground()).getCreatedFromResId());
	}

	@Test
	public void categoryPickerListsThePickedCategory() {
		ZhanHuiActivity1 screen = launch(ZhanHuiActivity1.class, "mpid", "8");
		assertEquals("茶博会", text(screen, "title_tv"));
		pickCategory(screen, () -> screen.toErjifenlei(null), 1);
		assertEquals("茶文化节", text(screen, "title_tv"));
		assertEquals(List.of("2024海峡两岸茶业博览会", "2024安溪铁观音茶文化节", "2024北京国际茶业展", "2024四川茶叶采购洽谈会"),
				titles(view(screen, "lv")));
	}

	@Test
	public void filterDimsTheScreenWhileOpenAndListsThePickedCategory() {
		ZhanHuiActivity2 screen = filteredList();
		assertEquals("茶博会", text(screen, "tv_shaixuan"));
		// Filter row 2 relabels tv_shaixuan and lists only its four exhibitions.
		pickFilter(screen, () -> screen.showWindows(null), 2);
		assertEquals("采购会", text(screen, "tv_shaixuan"));
		assertEquals(4, titles(view(screen, "lv")).size());
		assertEquals("2024中国(广州)国际茶业博览会", titles(view(screen, "lv")).get(0));
	}

	@Test
	public void keywordSearchListsTheMatchesAndOpensOne() {
		ZhanHuiActivity2 screen = launch(ZhanHuiActivity2.class, "mpid", "8", "keyword", "茶文化节");
		ListView lv = view(screen, "lv");
		// The keyword matches two titles; row 2 then opens the second of them.
		assertEquals(List.of("2024云南普洱茶文化节", "2024安溪铁观音茶文化节"), titles(lv));
		ZhanHuiDetailsActivity detail = openRow(screen, "lv", 2, ZhanHuiDetailsActivity.class);
		assertEquals("2024安溪铁观音茶文化节", text(detail, "name_tv"));
	}

	@Test
	public void filterAfterAKeywordSearchOpensTheRowsShown() {
		ZhanHuiActivity2 screen = launch(ZhanHuiActivity2.class, "mpid", "8", "keyword", "茶文化节");
		// The filter replaces the keyword's rows, so row 1 opens the filtered category's first
		// exhibition, the same one the filter alone lists first.
		pickFilter(screen, () -> screen.showWindows(null), 2);
		ZhanHuiDetailsActivity detail = openRow(screen, "lv", 1, ZhanHuiDetailsActivity.class);
		assertEquals("2024中国(广州)国际茶业博览会", text(detail, "name_tv"));
	}

	@Test
	public void moduleWithoutCategoriesStillAsksForItsList() {
		// Module 21 has no categories, yet the screen must still request its list and show
		// nothing.
		ZhanHuiActivity2 screen = launch(ZhanHuiActivity2.class, "mpid", "21");
		nothingListed(titles(view(screen, "lv")).size());
	}

	@Test
	public void keywordWithoutAMatchListsNothing() {
		ZhanHuiActivity2 screen = launch(ZhanHuiActivity2.class, "mpid", "8", "keyword", "砖茶");
		nothingListed(titles(view(screen, "lv")).size());
	}

	@Test
	public void tapOpensTheExhibitionWithItsFieldsAndContent() {
		ZhanHuiDetailsActivity detail = openDetail();
		assertEquals("2024中国国际茶叶博览会", text(detail, "name_tv"));
		assertEquals("2024中国国际茶叶博览会", text(detail, "tv_title"));
		assertEquals("作者：组委会", text(detail, "auther_tv"));
		// Times arrive as epoch values and are formatted in the default zone, so the expected
		// strings use the same SimpleDateFormat patterns rather than fixed text.
		assertEquals("发布时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1717185600000L)),
				text(detail, "time_tv"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1718928000000L)), text(detail, "fromtime_tv"));
		assertEquals("杭州国际博览中心", text(detail, "didian_tv"));
		assertEquals("80", text(detail, "hit_tv"));
		// The image is checked through the URI ImageLoader is loading into imgv; startsWith allows
		// text after the expected path.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(detail, "imgv"))
				.startsWith("http://img.appsite.example/exhibit/1.jpg"));
		assertTrue(shadowOf((WebView) view(detail, "webview")).getLastLoadDataWithBaseURL().data.contains("面向茶企"));
	}

	@Test
	public void shareOpensTheSheetWithTheExhibitionsTitle() {
		ZhanHuiDetailsActivity detail = openDetail();
		shares(() -> detail.share(null), "2024中国国际茶叶博览会");
	}

	@Test
	public void commentOpensTheExhibitionsComments() {
		ZhanHuiDetailsActivity detail = openDetail();
		commentsListNone(detail, () -> detail.comment(null), "5001");
	}

	@Test
	public void anEmptyOrNonJsonDetailReplyLeavesTheScreenUsable() {
		// Launched offline, the detail has no data, and its comment button must then start
		// nothing.
		ZhanHuiDetailsActivity detail = offline(() -> launch(ZhanHuiDetailsActivity.class, "id", "5001"));
		noDetail(detail);
		detail.comment(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static ZhanHuiDetailsActivity openDetail() {
		return openRow(fairList(), "lv", 1, ZhanHuiDetailsActivity.class);
	}

}
