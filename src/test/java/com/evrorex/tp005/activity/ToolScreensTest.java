/*
 * Robolectric tests of the app's smaller screens: the about pages, sending the download link by
 * message, the web pages, the region and branch-shop lists, and the nearby list driven by a
 * shadowed location manager. They also cover the shake screen driven by shadowed accelerometer
 * events, channel editing with its stored result and broadcasts, and the login line of
 * WeiShangActivity. The helpers build GPS fixes and reach the location manager through the
 * IApplication instance. Rows are checked by their adapter item's toString, matching shop names
 * and fields as substrings.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.bean.ChannelItem;
import com.evrorex.tp005.bean.ChannelManage;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolScreensTest extends AppTest {

	/** The text of the list's row at that position, all its texts joined. */
	private static String row(ListView list, int position) {
		// NearByActivity's items print as JSON, so a field can be matched as a substring such as
		// "distance":"3.1km".
		return list.getAdapter().getItem(position).toString();
	}

	private static Location position(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// A new Location has time 0, so the fix is stamped with the current time.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static LocationManager locationManager() {
		// The manager is reached through the IApplication instance, so a test can shadow it before
		// any screen exists.
		return (LocationManager) IApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void aboutUsShowsTheAppAndItsVersion() {
		AboutUs screen = launch(AboutUs.class);
		assertEquals("关于我们", text(screen, "tv_aboutus"));
		assertEquals("茶叶交易网", text(screen, "tv"));
		assertEquals("版本 1.0", text(screen, "version_tv"));
	}

	@Test
	public void aboutUs3SendsTheDownloadLinkByMessage() {
		// The title extra passed to launch becomes the screen's heading.
		AboutUs3 screen = launch(AboutUs3.class, "title", "彩信推送");
		assertEquals("彩信推送", text(screen, "tv_aboutus"));

		// send opens the SMS composer (type vnd.android-dir/mms-sms). Its body must carry the
		// download link and match the text shown in content_tv.
		screen.send(null);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("downapp.php?siteid=21829"));
		assertEquals(sms.getStringExtra("sms_body"), text(screen, "content_tv"));
	}

	@Test
	public void webPagesLoadTheirOwnAddresses() {
		UrlWebActivity site = launch(UrlWebActivity.class);
		assertEquals("手机网站", text(site, "tv_aboutus"));
		// Robolectric's WebView shadow records the last URL given to loadUrl, so the address each
		// screen loads is checked without any network.
		assertEquals("http://www.appsite.example/mobile/", shadowOf((WebView) view(site, "webview")).getLastLoadedUrl());

		UrlWebActivity3 points = launch(UrlWebActivity3.class);
		assertEquals("附近配送网点", text(points, "tv_aboutus"));
		assertEquals("http://m.kuaidi100.com/network/", shadowOf((WebView) view(points, "webview")).getLastLoadedUrl());
	}

	@Test
	public void aRegionOpensItsShops() {
		AreaListActivity areas = launch(AreaListActivity.class);
		ListView list = view(areas, "lv");
		// There are eight regions, with 浙江 at position 1.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("浙江", list.getAdapter().getItem(1));

		tap(list, 1);
		// The intent fired by the tap is handed to start, so the shop screen is built from exactly
		// what the region list sent. Its title then ends in the region name.
		Intent next = shadowOf(areas).getNextStartedActivity();
		FilialeManageActivity shops = start(FilialeManageActivity.class, next);
		assertEquals("分店管理 - 浙江", text(shops, "title_tv"));
		ListView rows = view(shops, "lv");
		// The pull header and the load-more footer around two shops.
		assertEquals(4, rows.getCount());
		// Row 0 is the pull header, so the shops sit at positions 1 and 2.
		assertTrue(row(rows, 1).contains("杭州西湖明茶商贸有限公司"));
		assertTrue(row(rows, 2).contains("宜兴紫砂茶具坊"));
	}

	@Test
	public void branchShopsPageOnAndDialAShop() {
		FilialeManageActivity screen = launch(FilialeManageActivity.class);
		assertEquals("分店管理", text(screen, "title_tv"));
		ListView rows = view(screen, "lv");
		// 10 + 2 is a first page of ten shops plus the header and footer rows. isCanLoadMore shows
		// that more may be fetched.
		assertEquals(10 + 2, rows.getCount());
		assertTrue(((LikeNeteasePull2RefreshListView) rows).isCanLoadMore());

		View footer = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
		// The footer view from the adapter is clicked to fetch the next page, and settle lets that
		// load finish. Two more shops arrive, 12 in all, and load-more is then off.
		footer.performClick();
		settle();
		assertEquals(12 + 2, rows.getCount());
		assertFalse(((LikeNeteasePull2RefreshListView) rows).isCanLoadMore());

		// Row 1, the first shop, opens the dialer instead of calling: ACTION_DIAL with
		// tel:400-800-0111.
		tap(rows, 1);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-0111", dial.getDataString());
	}

	@Test
	public void nearByListsTheShopsNearestTheKnownPositionFirst() {
		// The last known fix is set before launch so that the screen prints it to four decimals
		// and lists shops at once.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, position(30.25, 120.16));
		NearByActivity screen = launch(NearByActivity.class);
		assertEquals("当前位置：30.2500, 120.1600", text(screen, "location_tv"));
		ListView rows = view(screen, "lv");
		// The ten rows run nearest first. The shop 3.1 km away leads, and 勐海古树普洱茶厂 is not even in
		// the last row for this fix.
		assertEquals(10, rows.getCount());
		assertTrue(row(rows, 0).contains("杭州西湖明茶商贸有限公司"));
		assertTrue(row(rows, 0).contains("\"distance\":\"3.1km\""));
		assertTrue(row(rows, 1).contains("宜兴紫砂茶具坊"));
		assertFalse(row(rows, 9).contains("勐海古树普洱茶厂"));
	}

	@Test
	public void nearByWaitsForAPositionWhenNoneIsKnown() {
		NearByActivity screen = launch(NearByActivity.class);
		// With no known fix the screen waits and lists nothing.
		assertEquals("正在定位...", text(screen, "location_tv"));
		assertEquals(0, ((ListView) view(screen, "lv")).getCount());

		// simulateLocation hands the fix to the registered listeners. At 22.0, 100.5 the nearest
		// shop becomes 勐海古树普洱茶厂.
		shadowOf(locationManager()).simulateLocation(position(22.0, 100.5));
		settle();
		assertTrue(row(view(screen, "lv"), 0).contains("勐海古树普洱茶厂"));
	}

	@Test
	public void aShakeShowsOneOfTheRecommendedGoods() {
		SensorManager sensors = (SensorManager) IApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before launch so that it exists when the screen starts.
		shadow.addSensor(accelerometer);
		YaoYiYaoActivity screen = launch(YaoYiYaoActivity.class);
		View shown = view(screen, "yaoyiyao_dialog");

		// Lying still: gravity alone is no shake.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 0, 9.8f }).build());
		// The dialog view stays GONE here.
		assertEquals(View.GONE, shown.getVisibility());

		// 19 on x and 4 on y, on top of gravity, count as a shake. The dialog shows one of the
		// five recommended goods with a ￥ price.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 19, 4, 9.8f }).build());
		assertEquals(View.VISIBLE, shown.getVisibility());
		List<String> recommended = Arrays.asList("2024明前西湖龙井 特级 250g", "正山小种 桐木关红茶 500g",
				"福鼎白毫银针 2023年", "宜兴紫砂壶 原矿朱泥 西施", "凤凰单丛 鸭屎香 250g");
		assertTrue(recommended.contains(text(screen, "title_tv")));
		assertTrue(text(screen, "price_tv").startsWith("￥"));
	}

	@Test
	public void editingChannelsStoresThemAndTellsTheTeaCulturePage() {
		final List<String> heard = new ArrayList<String>();
		// The receiver counts each jason.broadcast.action broadcast that ChannelActivity sends.
		IApplication.getInstance().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("jason.broadcast.action"));
		ChannelActivity screen = launch(ChannelActivity.class);
		GridView mine = view(screen, "userGridView");
		GridView others = view(screen, "otherGridView");
		// The screen starts with two user channels and two others.
		assertEquals(2, mine.getAdapter().getCount());
		assertEquals(2, others.getAdapter().getCount());

		// Adding 行业资讯, then dropping 茶文化.
		tap(others, 0);
		tap(mine, 0);
		// The store then holds 568, then 569 with 行业资讯 added at the end. One broadcast was heard
		// per change, and others is back to two because 茶文化 took the place of 行业资讯.
		List<ChannelItem> stored = ChannelManage.getManage(IApplication.getInstance().getSQLHelper()).getUserChannel();
		assertEquals(2, stored.size());
		assertEquals(568, stored.get(0).getId());
		assertEquals(569, stored.get(1).getId());
		assertEquals("行业资讯", stored.get(1).getName());
		assertEquals(2, heard.size());
		assertEquals(2, others.getAdapter().getCount());
	}

	@Test
	public void theLastChannelStays() {
		// Only channel 570 is stored before launch, which leaves three others.
		ChannelManage.getManage(IApplication.getInstance().getSQLHelper())
				.saveUserChannel(new ArrayList<ChannelItem>(Arrays.asList(new ChannelItem(570, "养生茶饮", 0))));
		ChannelActivity screen = launch(ChannelActivity.class);
		GridView mine = view(screen, "userGridView");
		assertEquals(3, count(screen, "otherGridView"));

		// Removing the only channel is refused with a toast, and the store keeps its single entry.
		tap(mine, 0);
		assertEquals("至少保留一个频道", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ChannelManage.getManage(IApplication.getInstance().getSQLHelper()).getUserChannel().size());
	}

	@Test
	public void weiShangChangeShowsTheLogout() {
		// After login the screen names chaye.
		login("1", "chaye");
		WeiShangActivity screen = launch(WeiShangActivity.class);
		assertEquals("当前用户：chaye", text(screen, "user_tv"));

		// Setting isLogion to false and calling the static change() refreshes the screen already
		// shown without relaunching it.
		IApplication.getInstance().saveValue("isLogion", false);
		WeiShangActivity.change();
		assertEquals("尚未登录", text(screen, "user_tv"));
	}
}
