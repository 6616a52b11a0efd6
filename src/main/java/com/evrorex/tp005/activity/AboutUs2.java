/*
 * Screen that shows a title and the app name, and loads an image from the "url" extra into a view
 * whose height follows the screen width. It also offers one-key sharing of that image together
 * with a link built from the site id. The remaining methods are the hooks that BaseActivity
 * requires. A helper percent-encodes non-Latin-1 characters as UTF-8.
 */
package com.evrorex.tp005.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.netease.microblog.NetEaseMicroBlog;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.sohu.microblog.SohuMicroBlog;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.sharesdk.youdao.YouDao;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.Constant;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.ShareContentCustomize;
import com.evrorex.tp005.bean.AboutUsBean;
import com.evrorex.tp005.network.HttpType;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AboutUs2 extends BaseActivity {

	private MCResource res;
	private TextView mAbout;
	private ImageView mLogo;
	private Bundle bun;
	private String title;
	private String url;
	private DisplayImageOptions options;
	private ImageView image;
	private DisplayMetrics dm;
	private float density; //屏幕像素密度比
	private int screenWidth;//屏幕宽
	private int screenHeigh;//屏幕高
	private TextView tv;
	private AboutUsBean mBean;
	@Override
	protected void setContentView() {
		// Layouts and views are found by resource name through MCResource, so res must be set here
		// before initView uses it.
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_aboutus2"));
	}

	@Override
	protected void initView() {
		mAbout = (TextView) findViewById(res.getViewId("tv_aboutus"));
		tv = (TextView) findViewById(res.getViewId("tv"));
		mLogo = (ImageView) findViewById(res.getViewId("iv_aboutus_logo"));
		image = (ImageView) findViewById(res.getViewId("webview"));

		// With no extras, url and title stay null. The title text is then empty, and no image is
		// loaded.
		bun = getIntent().getExtras();
		if (bun!=null) {
			url = bun.getString("url");
			title = bun.getString("title");
		}
		dm = new DisplayMetrics();

		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The density is only printed. Layout sizing uses the pixel width from dm.
		density = getResources().getDisplayMetrics().density;
		
		System.out.println("屏幕像素密度比= " + density);
		
		
		// 窗口的宽度
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", screenWidth+"");
		// 窗口高度
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", screenHeigh+"");

		//根据屏幕的宽 动态改变控件大小。			
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Makes the image square-ish: height equals screen width minus 40dp.
        params.height = screenWidth-ToolUtils.dip2px(this, 40);
        // For example, if dip2px returns 120 on a 1080-pixel-wide screen, the image view becomes
        // 960 pixels tall.
        image.setLayoutParams(params);

		// Images are cached in memory and on disk and fade in over 300 ms. RGB_565 uses 2 bytes
		// per pixel, and IN_SAMPLE_INT downsamples by whole-number factors.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		
		mAbout.setText(title);

		tv.setText(IApplication.getInstance().getApplicationContext().getString(R.string.app_name));
		
		System.out.println("url="+url);
		// Skips loading when url is null or "", which avoids a loader call with no source.
		if (!TextUtils.isEmpty(url)) {
			IApplication.getInstance().imageLoader.displayImage(url, image, options);
		}
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	
	public void share(View v) {
		// Opens the share UI with silent mode on and no platform preset.
		share(true, null);
	}

	/**
	 * When platform is given together with silent set to true, the share goes straight to that
	 * platform. With a null platform, the user picks one from the list.
	 */
	private void share(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(res.getDrawableId("ic_launcher"),
				Constant.appName);
		
		// 二维码地址
		String sharecnt = "http://res.appsite.example/api/qrcode.php?text=http://www.appsite.example/downapp.php?siteid="+HttpType.SITEID+"&size=12";
		// 标题
		oks.setTitle(Constant.appName);
		// The text embeds the raw image url. If no url extra was passed, this prints "null".
		oks.setText("二维码分享" + url + "  --- 来自: " + Constant.appName);
		oks.setImageUrl(url);
		// The title link combines the QR-code endpoint with the download page for HttpType.SITEID.
		oks.setTitleUrl(sharecnt);
		oks.setSilent(true);
		// 自定义分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		
		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 隐藏不使用的平台
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(SohuMicroBlog.NAME);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(YouDao.NAME);
		oks.addHiddenPlatform(Yixin.NAME);
		oks.addHiddenPlatform(YixinMoments.NAME);
		oks.addHiddenPlatform(NetEaseMicroBlog.NAME);

		oks.show(this);
	}

	/**
	 * Chars from 0 to 255 are copied as they are. Every other char becomes its UTF-8 bytes, each
	 * written as % plus uppercase hex. For example, '中' encodes to bytes -28, -72, -83, which
	 * become 228, 184, 173 and give "%E4%B8%AD".
	 */
	public String Utf8URLencode(String text) {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // ASCII, including space and '%', passes through unescaped, so the output is not a
            // full URL encoding.
            if (c >= 0 && c <= 255) {
                result.append(c);
            } else {
                // If getBytes throws, b stays empty and the char is dropped.
                byte[] b = new byte[0];
                try {
                    b = Character.toString(c).getBytes("UTF-8");
                } catch (Exception ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed; adding 256 gives the unsigned value.
                    if (k < 0)
                        k += 256;
                    // toHexString does not pad, but bytes of multi-byte UTF-8 sequences are all
                    // 0x80 or above, so each one gives two hex digits.
                    result.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return result.toString();
    }

}
