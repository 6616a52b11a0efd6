/*
 * Checks the category screens that route into each module's list screen. The categories tab
 * (ClassfyPidActivity3), the per-module grids (ClassfyPidActivity1, ClassfyPidActivity2) and the
 * per-module lists (TongYongActivity, TongYongActivity1) are tapped through, and each started
 * intent's class and extras are compared with the expected module, category and screen. headerGrid
 * reaches the grid that sits as a header row of a pull list. The last tests check that a failed
 * pull of each of these lists ends.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evrorex.tp005.AppTest;
import com.evrorex21829ys.templte.R;

import org.junit.After;
import org.junit.Test;

public class CategoryScreensTest extends AppTest {

	/**
	 * Module id, its second category's id and name, the list screen each category screen opens, and
	 * that screen's label of the category it lists.
	 */
	private static final Object[][] MODULES = {
			{ "5", "202", "红茶", GongYingActivity.class, "tv_shaixuan" },
			{ "6", "302", "红茶求购", QiuGouActivity2.class, "tv_shaixuan" },
			{ "7", "402", "批发市场", HangQingActivity2.class, "tv_shaixuan" },
			{ "8", "502", "茶文化节", ZhanHuiActivity2.class, "tv_shaixuan" },
			{ "9", "802", "茶艺师", RenCaiActivity2.class, "tv_shaixuan" },
			{ "12", "902", "茶艺", TuKuActivity2.class, "title_tv" },
			{ "13", "702", "红茶品牌", PinPaiActivity2.class, "tv_shaixuan" },
			{ "16", "102", "红茶", ProductActivity4.class, "fenlei_tv" },
			{ "22", "602", "茶馆招商", ZhaoShangActivity2.class, "tv_shaixuan" } };

	/** The grid in the header the screen adds above its pull list. */
	private static GridView headerGrid(Activity screen) {
		ListView list = view(screen, "refresh_lv");
		// The grid is found inside the view the list adapter builds for position 1.
		return (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.mgv);
	}


	@After
	public void backToTheHomeTab() {
		// mindex is a static field, so resetting it after each test keeps a tab chosen in one test
		// from carrying into the next.
		MainActivity.mindex = "0";
	}

	@Test
	@SuppressWarnings("unchecked")
	public void categoriesTabOpensEachModulesListForAChosenCategory() {
		MainActivity main = launch(MainActivity.class);
		// Reading the next started activity here drops whatever MainActivity started on launch, so
		// follow then picks up the activity started by the tab click.
		shadowOf(main).getNextStartedActivity();
		((RadioGroup) view(main, "main_radio")).getChildAt(1).performClick();
		ClassfyPidActivity3 screen = follow(main, ClassfyPidActivity3.class);
		GridView modules = headerGrid(screen);
		GridView categories = view(screen, "left_gv");
		assertEquals(MODULES.length, modules.getAdapter().getCount());
		assertEquals(5, categories.getAdapter().getCount());

		// For each module i, tapping module i then category 1 must start MODULES[i][3] with that
		// module's mpid, catid and catname, and the started screen must show the category name in
		// its label view.
		for (int i = 0; i < MODULES.length; i++) {
			tap(modules, i);
			tap(categories, 1);
			Activity list = start((Class<? extends Activity>) MODULES[i][3], opened(screen, (Class<?>) MODULES[i][3],
					"mpid", (String) MODULES[i][0], "catid", (String) MODULES[i][1], "catname", (String) MODULES[i][2]));
			assertEquals(MODULES[i][2], text(list, (String) MODULES[i][4]));
		}

		screen.goGG(null);
		opened(screen, UrlWebActivity4.class, "id", "http://www.appsite.example/special/teaware.html");
		screen.search(null);
		opened(screen, SearchActivity1.class);
	}

	@Test
	public void categoryGridOfAModuleOpensThatModulesListScreen() {
		// Each entry holds mpid, the id of its first category and the list screen; cell 0 opens
		// that screen with cat_id and pid extras instead of the mpid, catid and catname extras the
		// other screens send.
		Object[][] pids = { { "8", "501", ZhanHuiActivity.class }, { "16", "101", ProductActivity3.class },
				{ "7", "401", HangQingActivity.class }, { "12", "901", TuKuActivity.class },
				{ "13", "701", PinPaiActivity.class }, { "22", "601", ZhaoShangActivity.class },
				{ "9", "801", RenCaiActivity.class }, { "6", "301", QiuGouActivity.class } };
		for (Object[] pid : pids) {
			ClassfyPidActivity1 screen = launch(ClassfyPidActivity1.class, "mpid", (String) pid[0], "cat_name", "分类");
			assertEquals("分类", text(screen, "title_tv"));
			tap(headerGrid(screen), 0);
			opened(screen, (Class<?>) pid[2], "cat_id", (String) pid[1], "pid", (String) pid[0]);
		}

		ClassfyPidActivity2 quotes = launch(ClassfyPidActivity2.class);
		GridView grid = headerGrid(quotes);
		// The quote grid has 3 cells; cell 2 opens category 403.
		assertEquals(3, grid.getAdapter().getCount());
		tap(grid, 2);
		opened(quotes, HangQingActivity.class, "cat_id", "403", "cat_name", "价格指数", "pid", "7");
		quotes.search(null);
		opened(quotes, SearchActivity1.class);
	}

	@Test
	public void categoryListOfAModuleOpensThatModulesListScreen() {
		for (Object[] module : MODULES) {
			// Modules 5 and 12 are not checked against TongYongActivity.
			if (module[0].equals("5") || module[0].equals("12")) {
				continue;
			}
			TongYongActivity screen = launch(TongYongActivity.class, "mpid", (String) module[0], "title", "分类");
			assertEquals("分类", text(screen, "title_tv"));
			ListView list = view(screen, "lv");
			// List position 2 is the second category, matching column 1 of MODULES.
			tap(list, 2);
			opened(screen, (Class<?>) module[3], "mpid", (String) module[0], "catid", (String) module[1],
					"catname", (String) module[2]);
		}

		TongYongActivity1 jobs = launch(TongYongActivity1.class, "mpid", "9", "title", "人才");
		ListView list = view(jobs, "lv");
		// Two adapter rows are not categories; of the other 3, position 3 opens the third, 803.
		assertEquals(3, list.getAdapter().getCount() - 2);
		tap(list, 3);
		opened(jobs, RenCaiActivity2.class, "mpid", "9", "catid", "803", "catname", "制茶技术");
	}
	@Test
	public void aFailedPullOfTheCategoriesTabEnds() {
		failedPullEnds(view(launch(ClassfyPidActivity3.class), "refresh_lv"));
	}

	@Test
	public void aFailedPullOfAModulesCategoryGridEnds() {
		failedPullEnds(view(launch(ClassfyPidActivity1.class, "mpid", "16", "cat_name", "分类"), "refresh_lv"));
	}

	@Test
	public void aFailedPullOfTheQuoteCategoryGridEnds() {
		failedPullEnds(view(launch(ClassfyPidActivity2.class), "refresh_lv"));
	}

	@Test
	public void aFailedPullOfAModulesCategoryListEnds() {
		failedPullEnds(view(launch(TongYongActivity.class, "mpid", "16", "title", "分类"), "lv"));
	}

	@Test
	public void aFailedPullOfTheJobCategoryListEnds() {
		failedPullEnds(view(launch(TongYongActivity1.class, "mpid", "9", "title", "人才"), "lv"));
	}
}
