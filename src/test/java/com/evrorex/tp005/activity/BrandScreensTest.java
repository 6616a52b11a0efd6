package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrandScreensTest extends AppTest {

	/** PinPaiActivity as ClassfyPidActivity1 starts it for the category 名优绿茶 (12 brands). */
	private static PinPaiActivity greenTea() {
		return launch(PinPaiActivity.class, "cat_id", "701", "pid", "13", "cat_name", "名优绿茶");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenPagesUntilNoMore() {
		PinPaiActivity screen = greenTea();
		GridView grid = view(screen, "mgv");
		assertEquals("名优绿茶", text(screen, "title_tv"));
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("西湖龙井", cellText(grid, 0, "title_tv"));

		LikeNeteasePull2RefreshListView lv = view(screen, "refresh_lv");
		more(lv);
		assertEquals(12, grid.getAdapter().getCount());
		assertTrue(lv.isCanLoadMore());
		more(lv);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(lv.isCanLoadMore());
		assertEquals(12, grid.getAdapter().getCount());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		PinPaiActivity screen = greenTea();
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		more(list);
		pull(list);
		assertEquals(10, count(screen, "mgv"));
		assertTrue(list.isCanLoadMore());
	}

	@Test
	public void timeSortTogglesOldestAndNewestFirst() {
		PinPaiActivity screen = greenTea();
		GridView grid = view(screen, "mgv");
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

		screen.toErjifenlei(null);
		ListView panel = view(screen, "erjiList");
		assertEquals(3, panel.getAdapter().getCount());
		panel.performItemClick(null, 1, 1);
		settle();
		assertEquals("红茶品牌", text(screen, "title_tv"));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("安溪铁观音", cellText(grid, 0, "title_tv"));
	}

	@Test
	public void filterPopupAndTimeOrderOfTheCategoryTabScreen() {
		PinPaiActivity2 screen = launch(PinPaiActivity2.class, "mpid", "13", "catid", "701", "catname", "品牌");
		GridView grid = view(screen, "mgv");
		assertEquals("名优绿茶", text(screen, "tv_shaixuan"));
		assertEquals(10, grid.getAdapter().getCount());

		screen.showWindows(null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.VISIBLE, view(screen, "mubu").getVisibility());
		((ListView) popup.getContentView()).performItemClick(null, 2, 2);
		settle();
		assertEquals("普洱品牌", text(screen, "tv_shaixuan"));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("勐海普洱", cellText(grid, 0, "title_tv"));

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

		screen = launch(PinPaiActivity2.class, "mpid", "13", "keyword", "咖啡");
		assertEquals(0, count(screen, "mgv"));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOpensTheBrandWhichSharesAndOpensItsComments() {
		PinPaiActivity list = greenTea();
		((GridView) view(list, "mgv")).performItemClick(null, 0, 0);
		PinPaiDetailsActivity screen = follow(list, PinPaiDetailsActivity.class);
		assertEquals("西湖龙井", text(screen, "name_tv"));
		assertEquals("西湖龙井", text(screen, "tv_title"));
		assertEquals("安溪清源茶业有限公司", text(screen, "gongsi_tv"));
		assertEquals("所在地区：福建", text(screen, "didian_tv"));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(view(screen, "imgv"))
				.startsWith("http://img.appsite.example/brand/1.jpg"));

		screen.share(null);
		assertTrue(shareSheet().contains("西湖龙井"));
		screen.comment(null);
		comments(screen, "7001");
	}
}
