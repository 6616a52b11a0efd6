/*
 * Robolectric tests for five single-purpose screens that show a title, an image or a web page
 * taken from their launch extras. Each test launches a screen through the AppTest helpers and
 * looks its views up by id name. It then checks the text shown and the URL handed to the web view
 * or image loader. Some tests also check what a share, a tap or a back press does.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrorex.tp005.AppTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

public class PageScreensTest extends AppTest {

	/**
	 * Sends a full down/up pair, the way a hardware key arrives, so the activity's own back
	 * handling runs and not only onKeyDown.
	 */
	private static void pressBack(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aboutUs2ShowsTitleAndSharesItsImage() {
		AboutUs2 screen = launch(AboutUs2.class, "title", "关于我们", "url", "http://img.appsite.example/qr.png");
		assertEquals("关于我们", ((TextView) view(screen, "tv_aboutus")).getText().toString());
		assertEquals("茶叶交易网", ((TextView) view(screen, "tv")).getText().toString());
		// The loading URI is compared by prefix only, so anything the image loader appends after
		// the given URL does not fail the check.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(screen, "webview"))
				.startsWith("http://img.appsite.example/qr.png"));

		// A null View is enough to trigger the share handler, and the share sheet must carry the
		// same image URL that was passed in.
		screen.share(null);
		assertTrue(shareSheet().contains("http://img.appsite.example/qr.png"));
	}

	@Test
	public void urlWebActivity2ShowsTrackingPageAndBackStepsThroughHistory() {
		UrlWebActivity2 screen = launch(UrlWebActivity2.class);
		WebView web = view(screen, "webview");
		assertEquals("快递查询", ((TextView) view(screen, "tv_aboutus")).getText().toString());
		assertEquals("http://m.kuaidi100.com/uc/index.html", shadowOf(web).getLastLoadedUrl());

		// Loading a second page puts one entry in the web view's history. The first back is then
		// consumed inside the web view: onKeyDown returns true, the history is empty and the
		// screen stays. With no history left, the next back finishes the activity.
		web.loadUrl("http://m.kuaidi100.com/uc/result.html");
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(web.canGoBack());
		assertFalse(screen.isFinishing());
		pressBack(screen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void urlWebActivity4LoadsThePageOfItsIdEncodingWideCharacters() {
		// Wide characters are percent-encoded as their UTF-8 bytes, so 茶 becomes %E8%8C%B6 and 叶
		// becomes %E5%8F%B6, while the space and the ASCII part stay as they are.
		UrlWebActivity4 screen = launch(UrlWebActivity4.class, "id", "http://www.appsite.example/a?q=茶 叶");
		assertEquals("http://www.appsite.example/a?q=%E8%8C%B6 %E5%8F%B6",
				shadowOf((WebView) view(screen, "webview")).getLastLoadedUrl());
	}

	@Test
	public void daoHangActivityLoadsTheRouteFromItsAddresses() {
		DaoHangActivity screen = launch(DaoHangActivity.class, "add", "杭州", "adds", "西湖", "end", "龙井");
		assertEquals("店铺导航", ((TextView) view(screen, "tv_aboutus")).getText().toString());
		// Each of the three extras is percent-encoded into its own query parameter, in the order
		// add, adds, end, with type=2 appended after them.
		assertEquals("http://www.mall-guide.example/zsearch/baidu_api.php?add=%E6%9D%AD%E5%B7%9E"
				+ "&adds=%E8%A5%BF%E6%B9%96&end=%E9%BE%99%E4%BA%95&type=2",
				shadowOf((WebView) view(screen, "webview")).getLastLoadedUrl());
	}

	@Test
	public void tuActivityShowsItsImageAndClosesOnTap() {
		TuActivity screen = launch(TuActivity.class, "imgvs", "http://img.appsite.example/big.jpg");
		ImageView image = view(screen, "image");
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://img.appsite.example/big.jpg"));
		// A tap on the image alone is enough to close the screen.
		image.performClick();
		assertTrue(screen.isFinishing());
	}
}
