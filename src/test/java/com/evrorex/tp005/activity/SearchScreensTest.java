/*
 * Robolectric tests for the search flow. SearchActivity1, reached from the home screen, picks a
 * module and a keyword and starts SearchResultActivity, which forwards both to that module's own
 * list screen. The tests trace this hand-off through to the listed items. They also check how the
 * keyword is cleaned or refused, and which screen each module id leads to, including an empty id.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.evrorex.tp005.AppTest;
import com.zxing.zxingdemoforlm.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SearchScreensTest extends AppTest {

	private static SearchActivity1 searchFromHome() {
		ShangChengActivity home = launch(ShangChengActivity.class);
		// The search screen is reached through the home screen's search action, so it opens on its
		// default module, 供应.
		home.search(null);
		return follow(home, SearchActivity1.class);
	}

	@Test
	public void searchListsTheChosenModulesItemsMatchingTheKeyword() {
		SearchActivity1 search = searchFromHome();
		assertEquals("供应", text(search, "sousuo_title"));
		// Tapping the title shows the module grid. Position 7 selects 商城, and the grid hides
		// again.
		view(search, "sousuo_title").performClick();
		GridView modules = view(search, "left_gv");
		assertEquals(View.VISIBLE, modules.getVisibility());
		tap(modules, 7);
		assertEquals("商城", text(search, "sousuo_title"));
		assertEquals(View.GONE, modules.getVisibility());

		((EditText) view(search, "et_keyword")).setText(" 龙 井 ");
		// Spaces are removed both around and inside the keyword, so " 龙 井 " is sent as 龙井 with
		// moduleid 16.
		search.search(null);
		// The started intent is replayed into a real SearchResultActivity. It must pass moduleid
		// on as mpid and keep the keyword unchanged.
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
				opened(search, SearchResultActivity.class, "moduleid", "16", "keyword", "龙井")).setup().get();
		ProductActivity4 goods = follow(result, ProductActivity4.class);
		assertEquals("16", goods.getIntent().getStringExtra("mpid"));
		assertEquals("龙井", goods.getIntent().getStringExtra("keyword"));
		GridView grid = view(goods, "mgv");
		assertEquals(1, grid.getAdapter().getCount());

		view(search, "sousuo_title").performClick();
		// Position 1 of the module grid leads to QiuGouActivity2, whose list shows the two buy
		// requests matching 普洱.
		tap(modules, 1);
		((EditText) view(search, "et_keyword")).setText("普洱");
		search.search(null);
		result = Robolectric.buildActivity(SearchResultActivity.class, opened(search, SearchResultActivity.class)).setup().get();
		QiuGouActivity2 requests = follow(result, QiuGouActivity2.class);
		assertEquals(List.of("求购 2015年普洱熟茶", "收购 古树普洱 毛料"), titles(view(requests, "lv")));
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		SearchActivity1 search = searchFromHome();
		((EditText) view(search, "et_keyword")).setText("  ");
		// A keyword made only of spaces is refused with a toast before any screen starts.
		search.search(null);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// The scan action opens the barcode capture screen.
		search.scan(null);
		opened(search, CaptureActivity.class);
	}

	@Test
	public void resultsGoToTheModulesListScreenInKeywordModeAndNeedAModule() {
		// Each module id maps to one list screen, which receives the id as mpid together with the
		// keyword.
		Object[][] modules = { { "5", GongYingActivity.class }, { "6", QiuGouActivity2.class },
				{ "7", HangQingActivity2.class }, { "8", ZhanHuiActivity2.class }, { "9", RenCaiActivity2.class },
				{ "12", TuKuActivity2.class }, { "13", PinPaiActivity2.class }, { "16", ProductActivity4.class },
				{ "22", ZhaoShangActivity2.class } };
		for (Object[] module : modules) {
			SearchResultActivity result = launch(SearchResultActivity.class, "moduleid", (String) module[0],
					"keyword", "茶");
			opened(result, (Class<?>) module[1], "mpid", (String) module[0], "keyword", "茶");
		}

		// An empty moduleid shows a toast and starts nothing.
		SearchResultActivity none = launch(SearchResultActivity.class, "moduleid", "", "keyword", "茶");
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(none).getNextStartedActivity());
	}
}
