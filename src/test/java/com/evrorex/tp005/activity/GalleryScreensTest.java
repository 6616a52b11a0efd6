package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GalleryScreensTest extends AppTest {

	/** TuKuActivity as ClassfyPidActivity1 starts it for the category 茶园风光 (12 photos). */
	private static TuKuActivity gardens() {
		return launch(TuKuActivity.class, "cat_id", "901", "pid", "12", "cat_name", "茶园风光");
	}

	private static String title(AdapterView<?> grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.title_tv)).getText().toString();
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
		TuKuActivity screen = gardens();
		GridView grid = view(screen, "mgv");
		assertEquals("茶园风光", text(screen, "title_tv"));
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("武夷山茶园晨雾", title(grid, 0));

		LikeNeteasePull2RefreshListView more = view(screen, "refresh_lv");
		pullUp(more);
		assertEquals(12, grid.getAdapter().getCount());
		pullUp(more);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(more.isCanLoadMore());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		TuKuActivity screen = gardens();
		LikeNeteasePull2RefreshListView list = view(screen, "refresh_lv");
		pullUp(list);
		pullDown(list);
		assertEquals(10, ((GridView) view(screen, "mgv")).getAdapter().getCount());
	}

	@Test
	public void timeSortTogglesOldestAndNewestFirst() {
		TuKuActivity screen = gardens();
		screen.time(null);
		settle();
		assertEquals("恩施茶园晨光", title(view(screen, "mgv"), 0));
		screen.time(null);
		settle();
		assertEquals("武夷山茶园晨雾", title(view(screen, "mgv"), 0));
	}

	@Test
	public void categoryPanelOfTheModuleScreenFiltersTheList() {
		TuKuActivity1 screen = launch(TuKuActivity1.class, "mpid", "12");
		GridView grid = view(screen, "mgv");
		assertEquals("茶园风光", text(screen, "title_tv"));
		assertEquals(10, grid.getAdapter().getCount());

		screen.toErjifenlei(null);
		((ListView) view(screen, "erjiList")).performItemClick(null, 1, 1);
		settle();
		assertEquals("茶艺", text(screen, "title_tv"));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("西湖龙井采茶", title(grid, 0));
	}

	@Test
	public void categoryTabScreenPagesItsCategory() {
		TuKuActivity2 screen = launch(TuKuActivity2.class, "mpid", "12", "catid", "901", "catname", "茶园风光");
		GridView grid = view(screen, "mgv");
		assertEquals("茶园风光", text(screen, "title_tv"));
		assertEquals(10, grid.getAdapter().getCount());
		pullUp(view(screen, "refresh_lv"));
		assertEquals(12, grid.getAdapter().getCount());
	}

	@Test
	public void keywordSearchListsMatchesOrNothing() {
		TuKuActivity2 screen = launch(TuKuActivity2.class, "mpid", "12", "keyword", "紫砂");
		GridView grid = view(screen, "mgv");
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("紫砂壶全家福", title(grid, 0));

		screen = launch(TuKuActivity2.class, "mpid", "12", "keyword", "咖啡");
		assertEquals(0, ((GridView) view(screen, "mgv")).getAdapter().getCount());
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOpensThePhotoWhichSharesAndOpensItsComments() {
		TuKuActivity list = gardens();
		((GridView) view(list, "mgv")).performItemClick(null, 0, 0);
		TuKuDetailsActivity screen = follow(list, TuKuDetailsActivity.class);
		assertEquals("武夷山茶园晨雾", text(screen, "name_tv"));
		assertEquals("作者：chaye", text(screen, "auther_tv"));
		assertEquals("150", text(screen, "hit_tv"));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(view(screen, "imgv"))
				.startsWith("http://img.appsite.example/photo/1.jpg"));

		screen.share(null);
		assertTrue(shareSheet().contains("武夷山茶园晨雾"));
		screen.comment(null);
		assertEquals("9001", follow(screen, CommentAcytivity.class).getIntent().getStringExtra("goodsid"));
	}
}
