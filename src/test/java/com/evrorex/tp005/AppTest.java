package com.evrorex.tp005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.tp005.activity.CommentAcytivity;
import com.evrorex.tp005.network.HttpRequest;
import com.evrorex.tp005.network.RequestListener;
import com.evrorex.tp005.server.PortalServer;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex.wsc.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * Runs the server stand-in in-process, points the app at it before the app starts, and starts
 * screens as the host does: by explicit intent with their extras.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * One server is shared by every test of a class and stopped after the last one.
	 */
	protected static PortalServer server;

	@BeforeClass
	public static void startServer() {
		server = PortalServer.start();
		// Set before any test runs, so the app reads this URL when it starts.
		System.setProperty("tp005.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the step with the app pointed at a closed port, so its requests fail, then points it back at the server. */
	public static void offline(Runnable step) {
		// Wrapped as a Supplier returning null, so the URL switching lives in one place.
		offline(() -> {
			step.run();
			return null;
		});
	}

	/** As offline(Runnable), giving back what the step gives, such as a screen started offline. */
	public static <T> T offline(Supplier<T> step) {
		// Starting and then stopping gives a port with nothing listening, so every request fails
		// to connect.
		PortalServer gone = PortalServer.start();
		gone.stop();
		System.setProperty("tp005.server", gone.url());
		try {
			return step.get();
		} finally {
			// In finally, so the URL is restored even when the step throws.
			System.setProperty("tp005.server", server.url());
		}
	}

	/** Starts the screen with "key", "value" pairs as string extras and waits for its requests. */
	public static <T extends Activity> T launch(Class<T> type, String... extras) {
		Intent intent = new Intent();
		// A trailing key without a value is ignored. Every extra is put as a String.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return start(type, intent);
	}

	/** Starts the screen with that intent as the host does and waits for its requests. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume, as the host would.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Returns only after the screen's start-up requests have answered.
		settle();
		return activity;
	}

	/** The intent the screen started last, checked to open that screen with those "key", "value" string extras. */
	public static Intent opened(Activity from, Class<?> type, String... extras) {
		// Taking the intent removes it from the queue. If the screen started nothing, next is null
		// and the following line throws, failing the test.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		for (int i = 0; i + 1 < extras.length; i += 2) {
			assertEquals(extras[i + 1], next.getStringExtra(extras[i]));
		}
		return next;
	}

	/** Follows the intent the screen started last to that screen (checked) and waits for its requests. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Called with no extras, so only the target class is checked.
		return start(type, opened(from, type));
	}

	/** Runs the handler of the screen and follows what it starts to that screen (checked). */
	public static <T extends Activity> T opens(Activity from, Runnable handler, Class<T> type) {
		handler.run();
		return follow(from, type);
	}

	/** Follows the screen to CommentAcytivity, checked to be for the item with that id. */
	public static CommentAcytivity comments(Activity from, String goodsid) {
		// The intent must carry goodsid with exactly that id.
		return start(CommentAcytivity.class, opened(from, CommentAcytivity.class, "goodsid", goodsid));
	}

	/** Taps the row or cell at that position of a list or grid and follows what it starts to that screen (checked). */
	public static <T extends Activity> T openRow(Activity from, String listId, int position, Class<T> type) {
		tap(view(from, listId), position);
		return follow(from, type);
	}

	/** Runs the share handler of the screen, checked to show the share sheet with that title. */
	public static void shares(Runnable share, String title) {
		share.run();
		assertTrue(shareSheet().contains(title));
	}

	/** Runs the comment handler of the screen and follows it to the comments, checked to be the item's and to list none. */
	public static void commentsListNone(Activity from, Runnable comment, String goodsid) {
		comment.run();
		assertEquals(0, rows(view(comments(from, goodsid), "lv")));
	}

	/** Stores the login of a user in data.json as LoginActivity2 does on a successful login. */
	public static void login(String userid, String username) {
		// Both stores are written: the SPUtils "user" file and the IApplication values.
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
		// Ids are looked up by name at run time, so tests use the layout's id names.
		return (T) activity.findViewById(MCResource.getInstance(activity).getViewId(id));
	}

	/** The text of the TextView with that id name. */
	public static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** Types each text into the EditText with the id name before it. */
	public static void type(Activity screen, String... idsAndTexts) {
		for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
			((EditText) view(screen, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
		}
	}

	/** The number of items of the list or grid with that id name. */
	public static int count(Activity activity, String id) {
		return ((AdapterView<?>) view(activity, id)).getAdapter().getCount();
	}

	/** The view with that id name in the row or cell at that position of a list or grid. */
	public static View cell(AdapterView<?> list, int position, String id) {
		// The row is built from the adapter's data with no view to reuse.
		View cell = list.getAdapter().getView(position, null, list);
		return cell.findViewById(MCResource.getInstance(list.getContext()).getViewId(id));
	}

	/** The text of the TextView with that id name in the row or cell at that position. */
	public static String cellText(AdapterView<?> list, int position, String id) {
		return ((TextView) cell(list, position, id)).getText().toString();
	}

	/** The number of rows of a list, its header and footer aside. */
	public static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A null adapter counts as no rows. Example: 12 adapter items with one header and one
		// footer give 10 rows.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The titles (title_tv) of a list's rows, its header and footer aside. */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			// Offset by the header count, because adapter positions include the headers.
			titles.add(cellText(list, list.getHeaderViewsCount() + i, "title_tv"));
		}
		return titles;
	}

	/** Taps the load-more footer of a list and waits for its requests. */
	public static void more(ListView list) {
		// The last adapter position is the load-more footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		settle();
	}

	/** Taps the load-more footer past the last page, checked to say there is no more and to offer no more. */
	public static void noMore(LikeNeteasePull2RefreshListView list) {
		more(list);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isCanLoadMore());
	}

	/** Loads a list's second page (12 rows) and pulls it, checked to hold its first page (10) and to offer more again. */
	public static void pullReloads(LikeNeteasePull2RefreshListView list) {
		pullReloads(list, () -> rows(list));
	}

	/** As pullReloads(list), with the items counted by size (a grid in the list's header). */
	public static void pullReloads(LikeNeteasePull2RefreshListView list, IntSupplier size) {
		more(list);
		// The first page holds 10 items and the second adds 2, making 12.
		assertEquals(12, size.getAsInt());
		pull(list);
		// A pull drops back to the first page only.
		assertEquals(10, size.getAsInt());
		assertTrue(list.isCanLoadMore());
	}

	/** Loads more with the server out of reach, checked to end the spinner and to show the loading dialog again,
	 * then online, checked to add the next page (none skipped); then pulls offline, checked to end the pull. */
	public static void failedLoadsEnd(LikeNeteasePull2RefreshListView list) {
		failedLoadsEnd(list, () -> rows(list));
	}

	/** As failedLoadsEnd(list), with the items counted by size (a grid in the list's header). */
	public static void failedLoadsEnd(LikeNeteasePull2RefreshListView list, IntSupplier size) {
		int before = size.getAsInt();
		// The footer tap happens while offline. Afterwards the footer must show its tap-to-load
		// text again rather than a spinner.
		offline(() -> more(list));
		assertEquals("点击加载更多", edgeText(list, list.getAdapter().getCount() - 1));
		// True means the next request shows the loading dialog again.
		assertTrue(((BaseActivity) list.getContext()).is_alert_request_dialog);
		more(list);
		// Greater than before: the page that failed to load is the one that arrives, not a later
		// one.
		assertTrue(size.getAsInt() > before);
		failedPullEnds(list);
	}

	/** Hands a detail screen an empty "detail" reply, then one that is not JSON (a proxy's error page). */
	public static void noDetail(BaseActivity screen) {
		// An empty reply, then a non-JSON one. The screen must survive both without opening
		// anything.
		screen.onFinish(true, "", "detail");
		screen.onFinish(true, "<html><body>502 Bad Gateway</body></html>", "detail");
	}

	/** Pulls the list with the server out of reach, checked to end the pull and to show the loading dialog again. */
	public static void failedPullEnds(ListView list) {
		offline(() -> pull(list));
		// Position 0 is the pull header, back to its pull-to-refresh prompt.
		assertEquals("下拉刷新", edgeText(list, 0));
		assertTrue(((BaseActivity) list.getContext()).is_alert_request_dialog);
	}

	private static String edgeText(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/** Checked that the search listed nothing and said so. */
	public static void nothingListed(int count) {
		assertEquals(0, count);
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the item at that position of a list or grid and waits for its requests. */
	public static void tap(AdapterView<?> list, int position) {
		// The position is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** Opens the category panel (erjiList) by its handler, checked to show, and picks the category at that position, checked to hide it. */
	public static void pickCategory(Activity screen, Runnable open, int position) {
		View panel = view(screen, "erjiLin");
		open.run();
		assertEquals(View.VISIBLE, panel.getVisibility());
		tap(view(screen, "erjiList"), position);
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** Opens the filter popup by its handler, checked to dim the screen (mubu), and picks the category at that position, checked to undim it. */
	public static void pickFilter(Activity screen, Runnable open, int position) {
		View dim = view(screen, "mubu");
		open.run();
		assertEquals(View.VISIBLE, dim.getVisibility());
		// The popup's content view is the ListView of categories.
		tap((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), position);
		assertEquals(View.GONE, dim.getVisibility());
	}

	/** Pulls a list down to refresh it and waits for its requests. */
	public static void pull(ListView list) {
		// A down event at y 0 followed by an up event at y 200 on the same x makes a 200-pixel
		// downward drag.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
		settle();
	}

	/** Makes the call with a listener and gives back the body it answers. */
	public static String answer(Function<RequestListener, ?> call) {
		// A one-element array lets the callback write a result the method can return.
		String[] body = new String[1];
		call.apply(new RequestListener() {
			public void onFinish(boolean success, String respond, String threadName) {
				body[0] = respond;
			}

			public void onScokedTimeOut(boolean is_refresh) {
			}
		});
		settle();
		// Null when no answer arrived within settle's ten seconds.
		return body[0];
	}

	/** Title and text of the share sheet that is showing, or null when none shows. */
	public static String shareSheet() {
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		// Null both when no dialog was ever shown and when the last one was dismissed.
		if (sheet == null || !sheet.isShowing()) {
			return null;
		}
		ListView list = (ListView) shadowOf(sheet).getView();
		// Item 0 of the sheet's list holds its text.
		TextView text = (TextView) list.getAdapter().getView(0, null, list);
		return shadowOf(sheet).getTitle() + "\n" + text.getText();
	}

	/** Idles the main looper until every request has answered, for ten seconds at most. */
	public static void settle() {
		// HttpRequest.running() counts requests still in flight. Zero means every one has
		// answered.
		waitUntil(() -> HttpRequest.running() == 0);
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitUntil(BooleanSupplier condition) {
		// Ten-second deadline. Returns false instead of throwing, so the caller decides whether to
		// assert.
		long end = System.currentTimeMillis() + 10000;
		do {
			// Runs the tasks posted to the main thread so far, which is where the replies are
			// delivered.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// A short sleep gives background threads time between checks.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as not met.
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}
}
