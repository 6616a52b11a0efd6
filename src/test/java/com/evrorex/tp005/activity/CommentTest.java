/*
 * Exercises CommentAcytivity for a given goodsid. The list loads that item's comments, fasong
 * posts the text in pinlun_et, and posting is refused with a toast when logged out or when the
 * text is empty. A successful post appends exactly one row carrying the posted text.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTest {

	@Test
	public void listsTheItemsCommentsAndPostsOneWhenLoggedIn() {
		CommentAcytivity screen = launch(CommentAcytivity.class, "goodsid", "4003");
		ListView list = view(screen, "lv");
		int before = list.getAdapter().getCount();

		((EditText) view(screen, "pinlun_et")).setText("价格走势很清楚");
		screen.fasong(null);
		// The logged-out refusal keeps the typed text, so the same text is posted after login
		// without retyping.
		assertEquals("尚未登录,请先登录", ShadowToast.getTextOfLatestToast());

		login("1", "chaye");
		screen.fasong(null);
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, list.getAdapter().getCount());
		// The new comment sits at the old count, that is at the end of the list.
		assertTrue(list.getAdapter().getItem(before).toString().contains("价格走势很清楚"));
	}

	@Test
	public void commentsOfAThreadAreItsReplies() {
		// goodsid 1 lists a thread's replies: more than one row, the first naming its poster.
		CommentAcytivity screen = launch(CommentAcytivity.class, "goodsid", "1");
		ListView list = view(screen, "lv");
		assertTrue(list.getAdapter().getCount() > 1);
		assertTrue(list.getAdapter().getItem(0).toString().contains("chaye"));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		login("1", "chaye");
		CommentAcytivity screen = launch(CommentAcytivity.class, "goodsid", "4003");
		screen.fasong(null);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
	}
}
