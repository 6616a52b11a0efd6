/*
 * Exercises the push client end to end against the in-process server that AppTest starts and
 * points the app at. Bind and unbind go through the PushCore singleton and a Reply listener that
 * the test blocks on. Each result is then checked in three places: the core's memory, PushDatabase
 * and the server's own bindings map. Statistics go through StatSender and show up either as a log
 * line under STAT_TAG or as a new entry in the server's stats list, so those checks wait by
 * polling.
 */
package com.baidu.android.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.db.PushDatabase;
import com.baidu.android.pushservice.e.PushCore;
import com.baidu.android.pushservice.e.ResultListener;
import com.baidu.android.pushservice.f.StatSender;
import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.network.HttpType;
import com.evrorex.tp005.server.PortalServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The push stand-in through the app's ResponseHandler and SendTask, against the server stand-in. */
public class PushTest extends AppTest {
	/**
	 * Log tag of the statistics sender: a first entry marks the start-up bind and send as done,
	 * and each later entry shows a send was attempted.
	 */
	private static final String STAT_TAG = "Statistics-BaseSender";
	private final Context app = RuntimeEnvironment.getApplication();
	private final PushCore core = PushCore.getInstance(app);

	/** The app binds and sends statistics once at its start; each test begins when that is done. */
	@Before
	public void startUpPushDone() {
		// Fails after ten seconds if the start-up send never logged, so no test runs against a
		// core that has not finished binding.
		assertTrue(waitUntil(() -> !ShadowLog.getLogsForTag(STAT_TAG).isEmpty()));
	}

	@Test
	public void bindKeepsTheChannelInMemoryAndInTheDatabase() throws Exception {
		Reply reply = new Reply();
		core.bind(server.url(), "push-test", reply);
		reply.await();
		assertEquals("success 0", reply.kind + " " + reply.code);
		// The channel id comes from the server's JSON reply, so the stores below are checked
		// against what the server issued.
		String channel = JSON.parseObject(reply.result).getString("channel_id");
		assertEquals(channel, core.getChannelId());
		assertEquals("push-test", core.getAppId());
		assertEquals("push-test", PushDatabase.getInstance().getAppId(channel));
		assertEquals("push-test", server.bindings().get(channel));
	}

	@Test
	public void unbindClearsTheBinding() throws Exception {
		String channel = core.getChannelId();
		// This is the channel bound at start-up with HttpType.SITEID, so the unbind below has a
		// real binding to clear.
		assertEquals(HttpType.SITEID, PushDatabase.getInstance().getAppId(channel));
		Reply reply = new Reply();
		core.unbind(server.url(), reply);
		reply.await();
		assertEquals(0, reply.code);
		assertNull(core.getAppId());
		assertNull(PushDatabase.getInstance().getAppId(channel));
		assertFalse(server.bindings().containsKey(channel));
	}

	@Test
	public void statisticsAreSentOnlyWithTheNetworkUp() {
		ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
		// Taken before the sends, so the checks below compare against it rather than against an
		// absolute size.
		int sent = server.stats().size();
		network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		StatSender sender = StatSender.getInstance(app);
		sender.send(server.url(), HttpType.SITEID, core.getChannelId(), true);
		assertTrue(waitUntil(() -> ShadowLog.getLogsForTag(STAT_TAG).stream()
				.anyMatch(log -> log.msg.equals("Network is not reachable!"))));
		// With the network down the sender only logs, and the server receives nothing.
		assertEquals(sent, server.stats().size());

		network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		sender.send(server.url(), HttpType.SITEID, core.getChannelId(), true);
		assertTrue(waitUntil(() -> server.stats().size() == sent + 1));
		// The new entry sits at index sent, the old size, and must carry the current channel.
		assertEquals(core.getChannelId(), JSON.parseObject(server.stats().get(sent)).getString("channel_id"));
	}

	@Test
	public void aBindThatFailsIsLoggedAndSendsNoStatistics() {
		// Starting and then stopping a server leaves a port where nothing listens, so the bind
		// made by onCreate fails and the app logs it.
		PortalServer gone = PortalServer.start();
		gone.stop();
		System.setProperty("tp005.server", gone.url());
		int logged = ShadowLog.getLogsForTag(STAT_TAG).size();
		try {
			((IApplication) app).onCreate();
			assertTrue(waitUntil(() -> ShadowLog.getLogsForTag("IApplication").stream()
					.anyMatch(log -> log.msg.startsWith("push bind failed: -1"))));
			assertEquals(logged, ShadowLog.getLogsForTag(STAT_TAG).size());
		} finally {
			// Restores the server address even when an assertion fails, so later tests still reach
			// the server.
			System.setProperty("tp005.server", server.url());
		}
	}

	/**
	 * Collects the single answer of a push call; the fields are volatile because the answer may
	 * arrive on a thread other than the test's.
	 */
	private static class Reply implements ResultListener {
		private final CountDownLatch done = new CountDownLatch(1);
		volatile String kind;
		volatile String result;
		volatile int code;

		@Override
		public void onSuccessResult(int code, String result) {
			answer("success", code, result);
		}

		@Override
		public void onFailureResult(int code, String result) {
			answer("failure", code, result);
		}

		private void answer(String kind, int code, String result) {
			this.kind = kind;
			this.code = code;
			this.result = result;
			done.countDown();
		}

		void await() throws InterruptedException {
			// Fails rather than hangs when no answer comes within ten seconds.
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}
	}
}
