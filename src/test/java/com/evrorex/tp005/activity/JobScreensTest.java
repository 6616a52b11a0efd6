package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class JobScreensTest extends AppTest {

	/** RenCaiActivity as ClassfyPidActivity1 starts it for the category 销售 (12 jobs). */
	private static RenCaiActivity sales() {
		return launch(RenCaiActivity.class, "cat_id", "801", "pid", "9", "cat_name", "销售");
	}

	/** Rows of a pull list, its header and footer aside. */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The title of a pull list's row (row 0 is the first item, under the pull header). */
	private static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.title_tv)).getText().toString();
	}

	private static void pullDown(LikeNeteasePull2RefreshListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		settle();
	}

	private static void pullUp(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		settle();
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		T next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
		settle();
		return next;
	}

	@Test
	public void listShowsTheCategorysFirstPageThenPagesUntilNoMore() {
		RenCaiActivity screen = sales();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("销售", text(screen, "title_tv"));
		assertEquals(10, rows(lv));
		assertEquals("茶叶销售代表", title(lv, 0));

		pullUp(lv);
		assertEquals(12, rows(lv));
		pullUp(lv);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(lv.isCanLoadMore());
		assertEquals(12, rows(lv));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		RenCaiActivity screen = sales();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		pullUp(lv);
		pullDown(lv);
		assertEquals(10, rows(lv));
		assertTrue(lv.isCanLoadMore());
	}

	@Test
	public void timeSortTogglesOldestAndNewestFirst() {
		RenCaiActivity screen = sales();
		screen.time(null);
		settle();
		assertEquals("销售助理", title(view(screen, "lv"), 0));
		screen.time(null);
		settle();
		assertEquals("茶叶销售代表", title(view(screen, "lv"), 0));
	}

	@Test
	public void categoryPanelOfTheModuleScreenFiltersTheList() {
		RenCaiActivity1 screen = launch(RenCaiActivity1.class, "mpid", "9");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("销售", text(screen, "title_tv"));
		assertEquals(10, rows(lv));

		screen.toErjifenlei(null);
		ListView panel = view(screen, "erjiList");
		panel.performItemClick(null, 2, 2);
		settle();
		assertEquals("制茶技术", text(screen, "title_tv"));
		assertEquals(4, rows(lv));
		assertEquals("制茶师傅", title(lv, 0));
	}

	@Test
	public void filterPopupAndTimeOrderOfTheCategoryTabScreen() {
		RenCaiActivity2 screen = launch(RenCaiActivity2.class, "mpid", "9", "catid", "801", "catname", "人才");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("销售", text(screen, "tv_shaixuan"));
		assertEquals(10, rows(lv));

		screen.showWindows(null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, 1, 1);
		settle();
		assertEquals("茶艺师", text(screen, "tv_shaixuan"));
		assertEquals(4, rows(lv));
		assertEquals("高级茶艺师", title(lv, 0));

		screen.paixu(null);
		settle();
		assertEquals("茶园技术员", title(lv, 0));
	}

	@Test
	public void keywordSearchListsMatchesOrNothing() {
		RenCaiActivity2 screen = launch(RenCaiActivity2.class, "mpid", "9", "keyword", "销售");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals(4, rows(lv));
		for (int row = 0; row < 4; row++) {
			assertTrue(title(lv, row).contains("销售"));
		}

		screen = launch(RenCaiActivity2.class, "mpid", "9", "keyword", "司机");
		assertEquals(0, rows(view(screen, "lv")));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOpensTheJobWhichSharesAndOpensItsComments() {
		RenCaiActivity list = sales();
		((ListView) view(list, "lv")).performItemClick(null, 1, 1);
		RenCaiDetailsActivity screen = follow(list, RenCaiDetailsActivity.class);
		assertEquals("茶叶销售代表", text(screen, "name_tv"));
		assertEquals("安溪清源茶业有限公司", text(screen, "gongsi_tv"));
		assertEquals("【3K-6K】", text(screen, "jiage_tv"));
		assertEquals("长期有效", text(screen, "shixian_tv"));
		assertEquals("全职", text(screen, "type_tv"));
		assertEquals("无限制", text(screen, "xingbie_tv"));
		assertEquals("20-35岁", text(screen, "nianling_tv"));
		assertEquals("无经验要求", text(screen, "jingyan_tv"));

		screen.share(null);
		assertTrue(shareSheet().contains("茶叶销售代表"));
		screen.comment(null);
		assertEquals("8001", follow(screen, CommentAcytivity.class).getIntent().getStringExtra("goodsid"));
	}
}
