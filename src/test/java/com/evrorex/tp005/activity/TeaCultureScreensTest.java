/*
 * Robolectric tests of the two tea-culture screens: the tab reached from the main screen's radio
 * group, and the channel page. They check how many banner pages there are and what the captions
 * say, how many articles each tab lists, and which detail screen and id a tapped article opens.
 * They also check how the channel page reloads after a channel edit in ChannelActivity, how it
 * handles an empty reply, and that leaving either screen shuts its banner executor.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.evrorex21829ys.templte.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class TeaCultureScreensTest extends AppTest {

	/**
	 * mindex is static, so its value outlives the activity. Putting it back after each test keeps
	 * one test's tab choice out of the next.
	 */
	@After
	public void backToTheHomeTab() {
		MainActivity.mindex = "0";
	}

	@Test
	public void teaCultureTabShowsBannerTabsAndArticlesAndOpensOne() {
		MainActivity main = launch(MainActivity.class);
		// Robolectric's started-activity queue is drained here, so any intent MainActivity fired
		// while starting up isn't mistaken for the one the tab click fires.
		shadowOf(main).getNextStartedActivity();
		((RadioGroup) view(main, "main_radio")).getChildAt(2).performClick();
		// Child 2 of main_radio is the third tab, and clicking it must lead to
		// TeaCultureActivity1.
		TeaCultureActivity1 page = follow(main, TeaCultureActivity1.class);

		ViewPager banner = view(page, "vp");
		// The banner has three pages, and dot_2, the third dot, is shown for them.
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(View.VISIBLE, view(page, "dot_2").getVisibility());
		// The caption goes through waitUntil as a lambda instead of being read once, because it
		// only reads 六大茶类怎么区分 after the banner's timer has moved the pages.
		assertTrue(waitUntil(() -> "六大茶类怎么区分".equals(text(page, "lbt_tv"))));

		AdapterView<?> tabs = view(page, "tools_hv");
		ListView articles = view(page, "lv");
		// There are four tabs, and the first tab lists four articles. Tapping tab 1 reloads the
		// same list, which then holds three.
		assertEquals(4, tabs.getAdapter().getCount());
		assertEquals(4, articles.getAdapter().getCount());
		tap(tabs, 1);
		assertEquals(3, articles.getAdapter().getCount());
		tap(articles, 0);
		// The first article of tab 1 opens SyZiXunDetailsActivity with the extra id set to 10004.
		opened(page, SyZiXunDetailsActivity.class, "id", "10004");
		// search is called directly with a null view, and it must open SearchActivity1.
		page.search(null);
		opened(page, SearchActivity1.class);
	}

	@Test
	public void channelPageListsTheUsersChannelsArticlesAndReloadsAfterAnEdit() {
		TeaCultureActivity2 page = launch(TeaCultureActivity2.class);
		// Counts on this adapter are taken minus 3 throughout, for three rows that are not
		// articles. Position 1 gives the header holding the banner, and position 2 is the first
		// article.
		ListView list = view(page, "main_lv");
		View header = list.getAdapter().getView(1, null, list);
		ViewPager banner = header.findViewById(R.id.vp);
		assertEquals(3, banner.getAdapter().getCount());
		// lbt_fztv shows the current page over the total. The text 2/3 appears only once the timer
		// has moved on from the first of the three pages.
		assertTrue(waitUntil(() -> "2/3".equals(
				((TextView) header.findViewById(R.id.lbt_fztv)).getText().toString())));

		AdapterView<?> tabs = view(page, "tools_hv");
		// The user starts with two channels. The first lists four articles, and its first article
		// has id 10001.
		assertEquals(2, tabs.getAdapter().getCount());
		assertEquals(4, list.getAdapter().getCount() - 3);
		tap(list, 2);
		opened(page, SyZiXunDetailsActivity.class, "id", "10001");
		// Switching to tab 1 reloads the list with three articles.
		tap(tabs, 1);
		assertEquals(3, list.getAdapter().getCount() - 3);

		view(page, "button_more_columns").performClick();
		ChannelActivity channels = follow(page, ChannelActivity.class);
		// Tapping the first of the other channels adds it to the user's channels. The still-open
		// page then rebuilds its tabs (3 now) and lists the first channel's four articles again.
		tap(view(channels, "otherGridView"), 0);
		assertEquals(3, tabs.getAdapter().getCount());
		assertEquals(4, list.getAdapter().getCount() - 3);
	}

	@Test
	public void aChannelEditAfterPagingListsTheFirstChannelFromItsFirstPage() {
		TeaCultureActivity2 page = launch(TeaCultureActivity2.class);
		ListView list = view(page, "main_lv");
		// Tapping the last row pages the list on before the edit. The checks below show that the
		// edit still restarts at the first channel's first page: four articles, the first with id
		// 10001.
		tap(list, list.getAdapter().getCount() - 1);
		view(page, "button_more_columns").performClick();
		tap(view(follow(page, ChannelActivity.class), "otherGridView"), 0);
		assertEquals(4, list.getAdapter().getCount() - 3);
		tap(list, 2);
		opened(page, SyZiXunDetailsActivity.class, "id", "10001");
	}

	@Test
	public void anEmptyChannelReplyListsNoArticles() {
		TeaCultureActivity2 page = launch(TeaCultureActivity2.class);
		// onFinish is fed an empty JSON array tagged list, as a reply for the article list. The
		// three non-article rows stay, so zero articles are left.
		page.onFinish(true, "[]", "list");
		ListView list = view(page, "main_lv");
		assertEquals(0, list.getAdapter().getCount() - 3);
	}

	@Test
	public void aFailedPullEndsItsSpinner() {
		// The check itself is AppTest's failedPullEnds, run on this screen's main_lv list.
		failedPullEnds(view(launch(TeaCultureActivity2.class), "main_lv"));
	}

	@Test
	public void leavingATeaCulturePageStopsItsBannerTimer() throws Exception {
		for (Class<? extends Activity> type : List.of(TeaCultureActivity1.class, TeaCultureActivity2.class)) {
			// setup() carries the screen through create, start and resume. settle lets its banner
			// timer run before destroy is called.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
			settle();
			screen.destroy();
			// scheduledExecutor is private, so reflection reads it from the destroyed activity to
			// check that the executor was shut down.
			Field timer = type.getDeclaredField("scheduledExecutor");
			timer.setAccessible(true);
			assertTrue(((ExecutorService) timer.get(screen.get())).isShutdown());
		}
	}
}
