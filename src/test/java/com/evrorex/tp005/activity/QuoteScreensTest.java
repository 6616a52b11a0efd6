package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Quotes: the list screens (from a category, per module, by filter or keyword), the detail and its comments. */
public class QuoteScreensTest extends AppTest {

	private static HangQingActivity originList() {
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
		assertEquals(List.of("竹叶青 明前茶价平稳", "庐山云雾 茶市交投活跃"), titles(lv).subList(10, 12));
		more(lv);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(12, titles(lv).size());
		assertFalse(lv.isCanLoadMore());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		HangQingActivity1 screen = launch(HangQingActivity1.class, "mpid", "7");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		more(lv);
		assertEquals(12, titles(lv).size());
		pull(lv);
		assertEquals(10, titles(lv).size());
		assertTrue(lv.isCanLoadMore());
	}

	@Test
	public void timeFlipsTheOrderOfTheList() {
		HangQingActivity screen = originList();
		ListView lv = view(screen, "lv");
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
		View panel = view(screen, "erjiLin");
		assertEquals("产地行情", text(screen, "title_tv"));
		screen.toErjifenlei(null);
		assertEquals(View.VISIBLE, panel.getVisibility());

		ListView picker = view(screen, "erjiList");
		picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
		settle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("批发市场", text(screen, "title_tv"));
		assertEquals(4, titles(view(screen, "lv")).size());
		assertEquals("安溪铁观音 春茶收购价持平", titles(view(screen, "lv")).get(0));
	}

	@Test
	public void filterDimsTheScreenWhileOpenAndListsThePickedCategory() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "catid", "401", "catname", "行情");
		View dim = view(screen, "mubu");
		assertEquals("产地行情", text(screen, "tv_shaixuan"));
		assertEquals(10, titles(view(screen, "lv")).size());

		screen.showWindows(null);
		assertEquals(View.VISIBLE, dim.getVisibility());
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		ListView categories = (ListView) popup.getContentView();
		categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
		settle();
		assertEquals(View.GONE, dim.getVisibility());
		assertEquals("价格指数", text(screen, "tv_shaixuan"));
		assertEquals(List.of("云南普洱 古树料价格回落", "福鼎白茶 老白茶走俏", "武夷岩茶 肉桂价格上扬", "四川早春茶 量增价稳"),
				titles(view(screen, "lv")));
	}

	@Test
	public void timeOrderButtonFlipsTheOrderAndItsArrow() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "catid", "401", "catname", "行情");
		ImageView arrow = view(screen, "iv_time_paixu");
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
	public void keywordSearchListsTheMatchesAndOpensOne() throws Exception {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "keyword", "白茶");
		ListView lv = view(screen, "lv");
		assertEquals(List.of("福鼎白茶 老白茶走俏", "安吉白茶 产区价格走高"), titles(lv));
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		HangQingDetailsActivity detail = follow(screen, HangQingDetailsActivity.class);
		assertEquals("安吉白茶 产区价格走高", text(detail, "name_tv"));
	}

	@Test
	public void keywordWithoutAMatchListsNothing() {
		HangQingActivity2 screen = launch(HangQingActivity2.class, "mpid", "7", "keyword", "砖茶");
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, titles(view(screen, "lv")).size());
	}

	@Test
	public void tapOpensTheQuoteWithItsFieldsAndContent() throws Exception {
		HangQingDetailsActivity detail = openDetail();
		assertEquals("西湖龙井 开园价格小幅上涨", text(detail, "name_tv"));
		assertEquals("西湖龙井 开园价格小幅上涨", text(detail, "tv_title"));
		assertEquals("作者：mingcha", text(detail, "auther_tv"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1717192800000L)), text(detail, "time_tv"));
		assertEquals(View.VISIBLE, view(detail, "imgv_lin").getVisibility());
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(detail, "imgv"))
				.startsWith("http://img.appsite.example/quote/1.jpg"));
		assertTrue(shadowOf((WebView) view(detail, "webview")).getLastLoadData().data.contains("成交活跃"));
	}

	@Test
	public void shareOpensTheSheetWithTheQuotesTitle() throws Exception {
		HangQingDetailsActivity detail = openDetail();
		detail.share(null);
		assertTrue(shareSheet().contains("西湖龙井 开园价格小幅上涨"));
	}

	@Test
	public void commentOpensTheQuotesComments() throws Exception {
		HangQingDetailsActivity detail = openDetail();
		detail.comment(null);
		assertEquals(0, rows(view(comments(detail, "4001"), "lv")));
	}

	private static HangQingDetailsActivity openDetail() throws Exception {
		HangQingActivity list = originList();
		ListView lv = view(list, "lv");
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		return follow(list, HangQingDetailsActivity.class);
	}

}
