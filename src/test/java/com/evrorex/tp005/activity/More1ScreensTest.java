/*
 * Checks that each handler on the More1 menu starts the screen it should, and that the QR-code
 * share screen asks the image loader for this site's QR image.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.evrorex.tp005.AppTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

public class More1ScreensTest extends AppTest {

	@Test
	public void eachHandlerOpensItsScreen() {
		// mindex is static on MainActivity, so it is reset here before the user centre is
		// launched.
		MainActivity.mindex = "0";
		UserCenterActivity2 me = launch(UserCenterActivity2.class);
		More1 more = opens(me, () -> me.more(null), More1.class);
		opens(more, () -> more.more(null), More.class);
		opens(more, () -> more.luntan(null), LunTanActivity.class);
		opens(more, () -> more.zhongxin(null), UserCenterActivity2.class);
		opens(more, () -> more.youhui(null), YouHuiQuanActivity.class);
		opens(more, () -> more.liuyan(null), AdviceFedback.class);
		// The 微信 handler reuses AboutUs3 and tells it apart only by its title extra, 彩信推送.
		AboutUs3 mms = opens(more, () -> more.weixin(null), AboutUs3.class);
		assertEquals("彩信推送", mms.getIntent().getStringExtra("title"));
	}

	@Test
	public void theQrCodeShareShowsThisSitesQrImage() {
		More1 more = launch(More1.class);
		AboutUs2 qr = opens(more, () -> more.erweima(null), AboutUs2.class);
		assertEquals("二维码分享", text(qr, "tv_aboutus"));
		// The view with id webview is an ImageView here. Its loading URI is the address
		// ImageLoader was asked to fetch.
		String image = ImageLoader.getInstance().getLoadingUriForView((ImageView) view(qr, "webview"));
		assertTrue(image.startsWith("http://res.appvendor.example/api/qrcode.php?text="));
		assertTrue(image.contains("siteid=21829"));
	}
}
