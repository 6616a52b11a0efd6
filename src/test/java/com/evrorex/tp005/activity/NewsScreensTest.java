/*
 * Covers the notice, message and news lists and their detail screens, plus shop news and the
 * article page. The list tests page through 12 fixture items, 10 and then 2, and check that later
 * loads stop. The detail tests check titles, the HTML handed to the WebView, and the share and
 * comment actions. Messages need a logged-in user, while notices and news lists are opened without
 * one.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Notices, site messages, news articles, shop news and the article page. */
public class NewsScreensTest extends AppTest {

	private static String page(Activity screen) {
		// Reads the data from the last loadDataWithBaseURL call, so it sees the HTML string the
		// screen built, not a rendered page.
		return shadowOf((WebView) view(screen, "webview")).getLastLoadDataWithBaseURL().data;
	}

	/** Shares, then opens the comments, checked to be the item's and to list. */
	private static void shareAndComment(Activity screen, String title, String goodsid) {
		// Both buttons are found by the shared ids btn_share and btn_comment, so one helper serves
		// every detail screen here.
		shares(() -> screen.findViewById(R.id.btn_share).performClick(), title);
		commentsListNone(screen, () -> screen.findViewById(R.id.btn_comment).performClick(), goodsid);
	}

	@Test
	public void noticesPageToTheLastAndRefresh() {
		GongGaoActivity screen = launch(GongGaoActivity.class);
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals(10, rows(lv));
		assertEquals("端午节放假及发货安排", titles(lv).get(0));
		more(lv);
		assertEquals(12, rows(lv));
		assertEquals("平台隐私政策更新", titles(lv).get(11));
		// Row 12 is the last of the 12 items, since row 0 is the header. Here it is the privacy
		// notice, 平台隐私政策更新.
		GongGaoDetailsActivity notice = openRow(screen, "lv", 12, GongGaoDetailsActivity.class);
		assertTrue(text(notice, "time_tv").startsWith("2024-04-0"));
		assertTrue(page(notice).contains("平台隐私政策更新，详情请咨询客服"));
		noMore(lv);
		// A pull after the list is exhausted reloads only the first page, taking it from 12 back
		// to 10 rows.
		pull(lv);
		assertEquals(10, rows(lv));
	}

	@Test
	public void failedNoticeAndMessageLoadsEndAndSkipNoPage() {
		failedLoadsEnd(view(launch(GongGaoActivity.class), "lv"));
		// The message list needs a logged-in user, so the failure check logs in first.
		login("1", "chaye");
		failedLoadsEnd(view(launch(XiaoXiActivity.class), "lv"));
	}

	@Test
	public void noticeShowsAndOpensItsComments() {
		GongGaoDetailsActivity screen = openRow(launch(GongGaoActivity.class), "lv", 1, GongGaoDetailsActivity.class);
		assertEquals("端午节放假及发货安排", text(screen, "title_tv"));
		assertTrue(page(screen).contains("详情请咨询客服"));
		shareAndComment(screen, "端午节放假及发货安排", "11001");
	}

	@Test
	public void messagesAreTheLoggedInUsersAndPage() {
		XiaoXiActivity screen = launch(XiaoXiActivity.class);
		// Logged out, the screen shows the lin view and the 暂无数据 toast instead of a list.
		assertEquals(View.VISIBLE, view(screen, "lin").getVisibility());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		login("1", "chaye");
		screen = launch(XiaoXiActivity.class);
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals(10, rows(lv));
		more(lv);
		assertEquals(12, rows(lv));
		assertEquals("密码修改成功", titles(lv).get(11));
		XiaoXiDetailsActivity message = openRow(screen, "lv", 12, XiaoXiDetailsActivity.class);
		assertTrue(text(message, "time_tv").startsWith("发布时间：2024-05-"));
		assertTrue(page(message).contains("密码修改成功，请登录查看详情"));
		// A load after the last page finds nothing and turns load-more off.
		more(lv);
		assertFalse(lv.isCanLoadMore());
	}

	@Test
	public void messageShowsAndOpensItsComments() {
		login("1", "chaye");
		XiaoXiDetailsActivity screen = openRow(launch(XiaoXiActivity.class), "lv", 1, XiaoXiDetailsActivity.class);
		assertEquals("您的订单已发货", text(screen, "title_tv"));
		assertTrue(text(screen, "time_tv").startsWith("发布时间：20"));
		assertTrue(page(screen).contains("请登录查看详情"));
		shareAndComment(screen, "您的订单已发货", "12001");
	}

	@Test
	public void newsListsAChannelOrPagesThroughAll() {
		// With channel id 567 the list holds that channel's 4 articles. Without an id it pages
		// through all news.
		SYZiXunActivity screen = launch(SYZiXunActivity.class, "id", "567", "title", "茶文化");
		assertEquals("茶文化", text(screen, "title_tv"));
		assertEquals(4, rows(view(screen, "lv")));

		screen = launch(SYZiXunActivity.class, "title", "资讯");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals(10, rows(lv));
		more(lv);
		assertEquals(12, rows(lv));
		assertEquals("陆羽与茶经", titles(lv).get(11));
		more(lv);
		assertFalse(lv.isCanLoadMore());
	}

	@Test
	public void aFailedNewsLoadEndsItsSpinnerAndSkipsNoPage() {
		failedLoadsEnd(view(launch(SYZiXunActivity.class, "title", "资讯"), "lv"));
	}

	@Test
	public void commentBeforeTheArticleLoadedOrOnNoDetailOpensNothing() {
		// The article never loads while offline. Neither comment() call, before or after noDetail,
		// may start a screen.
		SyZiXunDetailsActivity screen = offline(() -> launch(SyZiXunDetailsActivity.class, "id", "10001"));
		screen.comment(null);
		noDetail(screen);
		screen.comment(null);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void newsArticleShowsItsPictureAndOpensItsComments() {
		SyZiXunDetailsActivity screen = openRow(launch(SYZiXunActivity.class, "id", "567", "title", "茶文化"), "lv", 1,
				SyZiXunDetailsActivity.class);
		assertEquals("茶道的起源与发展", text(screen, "tv_title"));
		assertEquals("mingcha", text(screen, "auther_tv"));
		// Since this article has a picture, imgv_lin is visible and imgv is loading the article's
		// image URL.
		assertEquals(View.VISIBLE, view(screen, "imgv_lin").getVisibility());
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(view(screen, "imgv"))
				.startsWith("http://img.appsite.example/article/1.jpg"));
		assertTrue(page(screen).contains("饮茶之风"));
		shareAndComment(screen, "茶道的起源与发展", "10001");
	}

	@Test
	public void shopNewsShowsAndOpensItsComments() {
		DPXinWenDetailsActivity screen = launch(DPXinWenDetailsActivity.class,
				"title", "清源茶业春茶开采", "content", "<p>清源茶业春茶开采。</p>", "id", "14001");
		assertEquals("清源茶业春茶开采", text(screen, "title_tv"));
		// The content extra goes to the WebView unchanged, so the exact string is expected.
		assertEquals("<p>清源茶业春茶开采。</p>", page(screen));
		shareAndComment(screen, "清源茶业春茶开采", "14001");
	}

	@Test
	public void articlePageShowsTheArticleAndKeepsTheSiteLogo() {
		ShopDetailsActivity1 screen = launch(ShopDetailsActivity1.class, "id", "10002");
		assertEquals("宋代点茶的讲究", text(screen, "name_tv"));
		assertEquals("作者：林清源", text(screen, "auther_tv"));
		assertEquals("231", text(screen, "hit_tv"));
		// Opening the article page leaves IApplication's logo value set to the site logo URL.
		assertEquals("http://img.appsite.example/logo/site.jpg", IApplication.getInstance().getStrValue("logo"));
		shareAndComment(screen, "宋代点茶的讲究", "10002");
	}
}
