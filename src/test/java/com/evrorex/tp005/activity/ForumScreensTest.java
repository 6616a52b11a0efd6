/*
 * Drives the forum screens: the board list opened from More1, one board's thread list, and a
 * thread's detail with its replies. Each test either launches a screen or follows the one a
 * handler starts. It then checks list rows, view texts, toasts and dialogs after settle(). Login
 * state set by login() applies to later calls on a screen that is already open. That lets one test
 * post first as a guest and then as a user on the same LunTanActivity1.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ForumScreensTest extends AppTest {

	/**
	 * Starts the thread list the way a board tap does, passing the board's catid and title as
	 * extras.
	 */
	private static LunTanActivity1 board(String catid, String title) {
		return launch(LunTanActivity1.class, "catid", catid, "title", title);
	}

	@Test
	public void theBoardsListAndABoardsThreadsComeInPages() {
		More1 more = launch(More1.class);
		// The handler is called directly with a null view, so it must not read its argument.
		more.luntan(null);
		LunTanActivity boards = follow(more, LunTanActivity.class);
		ListView lv = view(boards, "lv");
		assertEquals(3, rows(lv));
		// The first board is read from row 1, with its zhuti_tv count of 12.
		assertEquals("品茗交流", cellText(lv, 1, "title_tv"));
		assertEquals("12", cellText(lv, 1, "zhuti_tv"));

		tap(lv, 1);
		LunTanActivity1 threads = follow(boards, LunTanActivity1.class);
		assertEquals("品茗交流", text(threads, "title_tv"));
		ListView list = view(threads, "lv");
		assertEquals(10, rows(list));
		assertEquals("新入手的大红袍，大家品鉴一下", cellText(list, 1, "title_tv"));
		assertEquals("3", cellText(list, 1, "tiezi_tv"));
		// Builds the view for the adapter's last position and clicks it. After settle the list
		// grows from 10 to 12 rows and row 12 holds a new thread, so the next page is appended to
		// the first.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		settle();
		assertEquals(12, rows(list));
		assertEquals("红茶加奶好喝吗", cellText(list, 12, "title_tv"));
	}

	@Test
	public void failedLoadsOfTheBoardsAndOfABoardEndTheirSpinners() {
		failedPullEnds(view(launch(LunTanActivity.class), "lv"));
		failedLoadsEnd(view(board("1001", "品茗交流"), "lv"));
	}

	@Test
	public void commentBeforeTheThreadLoadedOrOnNoDetailOpensNothing() {
		// Comment is tried right after the offline launch and again after noDetail, and neither
		// call may start an activity.
		LunTanDetailsActivity thread = offline(() -> launch(LunTanDetailsActivity.class, "pid", "1", "catid", "1001"));
		thread.comment(null);
		noDetail(thread);
		thread.comment(null);
		assertNull(shadowOf(thread).getNextStartedActivity());
	}

	@Test
	public void aLoggedInUserPostsAThreadThatTheBoardThenLists() {
		LunTanActivity1 threads = board("1003", "茶市闲谈");
		threads.show(null);
		assertEquals(View.VISIBLE, view(threads, "bottom_ll").getVisibility());
		type(threads, "title_et", "春茶采购经验交流", "content_et", "今年春茶价格略涨，大家怎么看？");
		// The counter counts only content_et: the typed content is 15 characters long, against the
		// limit of 500.
		assertEquals("15/500", text(threads, "zishu_tv"));
		threads.fasong(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no login, fasong raises this prompt instead of posting, and its positive button
		// leads to UserCenterActivity2.
		assertEquals("尚未登录,请先登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		follow(threads, UserCenterActivity2.class);

		login("1", "chaye");
		// After login the same screen posts, and the form row bottom_ll is hidden once the toast
		// shows.
		threads.fasong(null);
		settle();
		assertEquals("发帖成功，帖子审核中", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(threads, "bottom_ll").getVisibility());
		ListView list = view(threads, "lv");
		// A down at y 0 and an up at y 200, with no move between, is the pull gesture. After
		// settle the board lists 3 rows with the new thread at row 1.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
		settle();
		assertEquals(3, rows(list));
		assertEquals("春茶采购经验交流", cellText(list, 1, "title_tv"));

		threads.show(null);
		// Only the title is typed, so fasong refuses the post with the missing-content toast.
		type(threads, "title_et", "只有标题");
		threads.fasong(null);
		assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aThreadShowsWithItsRepliesAndTakesAReplyAndAReport() {
		LunTanActivity1 threads = board("1001", "品茗交流");
		tap(view(threads, "lv"), 1);
		LunTanDetailsActivity thread = follow(threads, LunTanDetailsActivity.class);
		assertEquals("新入手的大红袍，大家品鉴一下", text(thread, "name_tv"));
		assertEquals("chaye", text(thread, "auther_tv"));
		assertEquals("新入手的大红袍，大家品鉴一下，欢迎茶友讨论。", text(thread, "content_tv"));
		ListView replies = view(thread, "lv");
		// The reply list is counted through its adapter and read from position 0, unlike the board
		// lists above.
		assertEquals(3, replies.getAdapter().getCount());
		assertEquals("汤色红亮，岩韵明显，好茶！", cellText(replies, 0, "content_tv"));

		login("2", "mingcha");
		thread.show(null);
		type(thread, "pinlun_et", "同意楼上，岩韵很足。");
		thread.fasong(null);
		settle();
		assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
		assertFalse(view(thread, "bottom_ll").isShown());

		thread.jubao(null);
		settle();
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// After jubao and settle the replies number 4, and the new last row, index 3, shows the
		// logged-in user mingcha.
		assertEquals(4, replies.getAdapter().getCount());
		assertEquals("mingcha", cellText(replies, 3, "title_tv"));
		// A second report on the same day gets the already-reported toast. showedToast confirms
		// the first success toast was also shown.
		thread.jubao(null);
		settle();
		assertEquals("今天已经举报过", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.showedToast("举报成功"));
	}
}
