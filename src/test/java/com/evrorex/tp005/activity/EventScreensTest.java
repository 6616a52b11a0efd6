/*
 * Checks More's grid of site links: it has four cells, and tapping one starts UrlWebActivity4,
 * built here from that very intent so its web view loads the cell's URL.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex21829ys.templte.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventScreensTest extends AppTest {

	@Test
	public void eventsListTheSiteLinksAndATapOpensThatPage() {
		More screen = launch(More.class);
		GridView grid = view(screen, "lv");
		assertEquals(4, grid.getAdapter().getCount());
		// Cell 1's view is built through the adapter to read its title.
		assertEquals("茶叶百科", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.title_tv)).getText());

		tap(grid, 1);
		// Building the page from the intent the tap started means the loaded URL shows exactly
		// what the tap passed.
		UrlWebActivity4 page = Robolectric.buildActivity(UrlWebActivity4.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("http://www.appsite.example/baike/", shadowOf((WebView) view(page, "webview")).getLastLoadedUrl());
	}
}
