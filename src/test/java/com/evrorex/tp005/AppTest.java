package com.evrorex.tp005;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.tp005.network.HttpRequest;
import com.evrorex.tp005.server.PortalServer;
import com.evrorex.wsc.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Runs the server stand-in in-process, points the app at it before the app starts, and starts
 * screens as the host does: by explicit intent with their extras.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static PortalServer server;

	@BeforeClass
	public static void startServer() {
		server = PortalServer.start();
		System.setProperty("tp005.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Starts the screen with "key", "value" pairs as string extras and waits for its requests. */
	public static <T extends Activity> T launch(Class<T> type, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Stores the login of a user in data.json as LoginActivity2 does on a successful login. */
	public static void login(String userid, String username) {
		SPUtils user = new SPUtils(IApplication.getInstance());
		user.setIslogin("1");
		user.setUser_id(userid);
		user.setUsername(username);
		IApplication.getInstance().saveValue("isLogion", true);
		IApplication.getInstance().saveValue("userid", userid);
		IApplication.getInstance().saveValue("username", username);
	}

	/** The view of the screen's layout with that id name. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity activity, String id) {
		return (T) activity.findViewById(MCResource.getInstance(activity).getViewId(id));
	}

	/** The text of the TextView with that id name. */
	public static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** Title and text of the share sheet that is showing, or null when none shows. */
	public static String shareSheet() {
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		if (sheet == null || !sheet.isShowing()) {
			return null;
		}
		ListView list = (ListView) shadowOf(sheet).getView();
		TextView text = (TextView) list.getAdapter().getView(0, null, list);
		return shadowOf(sheet).getTitle() + "\n" + text.getText();
	}

	/** Idles the main looper until every request has answered, for ten seconds at most. */
	public static void settle() {
		waitUntil(() -> HttpRequest.running() == 0);
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}
}
