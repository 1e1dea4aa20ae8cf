package com.dordevio.mojing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UpgradeChecker;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.params.ConnRoutePNames;

import org.json.JSONException;

import server.BackendServer;

/**
 * Runs the app as a user does: the launcher activity, the real Application and manifest, and the
 * stand-in server of stubs/ on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** One server for the test run; the app reads its address from the setting "mojing.server". */
	protected static BackendServer server;

	protected static BackendServer server() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("mojing.server", "http://127.0.0.1:" + server.port() + "/");
		}
		return server;
	}

	/** No request of the app gets through while the action runs, as with the network down. */
	protected static void offline(Runnable action) {
		AsyncHttpClient client = ReflectionHelpers.getStaticField(HttpUtil.class, "client");
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			client.setProxy("127.0.0.1", closed.getLocalPort());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		try {
			action.run();
		} finally {
			client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void freshProcess() {
		// Process-wide singletons start anew, as in a new process.
		ReflectionHelpers.setStaticField(UpgradeChecker.class, "instance", null);
	}

	/** Closes what a test opened, so that no screen of it stays on the bus. */
	@After
	public void closeScreens() {
		for (ActivityController<? extends Activity> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		clockRuns = false;
	}

	/** Signs in as the seed user (uid 1) with the token the server holds, as a login leaves it. */
	protected void logIn() throws JSONException {
		UserPrefs.setLoggedIn(app(), true);
		UserPrefs.setUserId(app(), "1");
		UserPrefs.setTokens(app(), server().user("13800000000").getString("tokens"));
	}

	private volatile boolean clockRuns;

	/**
	 * On a device the clock moves on its own; under the paused looper it stands still, and views that
	 * animate by re-posting themselves (pull-to-refresh, flings) would wait for ever. This moves it
	 * along until the test ends.
	 */
	protected void runClock() {
		clockRuns = true;
		Thread clock = new Thread(() -> {
			while (clockRuns) {
				SystemClock.sleep(16);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		clock.setDaemon(true);
		clock.start();
	}

	protected Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app from its launcher entry. */
	protected Activity launch() {
		server();
		hostTabs();
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return open(intent);
	}

	/**
	 * Robolectric leaves the system context unset and its package manager does not answer the
	 * SDK-sandbox question that LocalActivityManager (MainActivity's tab host) asks on Android 15.
	 */
	protected void hostTabs() {
		Context base = ((Application) app()).getBaseContext();
		PackageManager pm = base.getPackageManager();
		Object real = ReflectionHelpers.getField(pm, "mPM");
		if (!Proxy.isProxyClass(real.getClass()) || !(Proxy.getInvocationHandler(real) instanceof SandboxAnswer)) {
			Class<?> type = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.content.pm.IPackageManager");
			ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new SandboxAnswer(real)));
		}
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", base);
	}

	private static class SandboxAnswer implements InvocationHandler {
		final Object real;

		SandboxAnswer(Object real) {
			this.real = real;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("getSdkSandboxPackageName")) {
				return "com.android.sdksandbox";
			}
			try {
				return method.invoke(real, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	/** Opens the activity that an intent names, as the system would. */
	protected Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			opened.add(controller);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the next activity that the given one started, checking its class. As on a phone, an open
	 * singleTask screen, stopped below the others, takes the intent and comes back to the front, and
	 * the screens above it close.
	 */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (int i = 0; i < opened.size(); i++) {
				if (type.isInstance(opened.get(i).get()) && !opened.get(i).get().isFinishing()) {
					for (ActivityController<? extends Activity> above : opened.subList(i + 1, opened.size())) {
						above.get().finish();
					}
					return type.cast(opened.get(i).pause().stop().newIntent(intent).restart().resume().get());
				}
			}
		}
		return type.cast(open(intent));
	}

	private int launchMode(Intent intent) {
		try {
			return app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (server replies arrive on it). */
	protected void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the server's replies that are on their way arrive. */
	protected void settle() {
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
	}

	/** A finger drags the view slowly up (-1, to the list's end) or down (1, to pull it). */
	protected void dragSlowly(View view, int direction) {
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2, y = direction < 0 ? view.getHeight() - 10 : 10, step = direction * view.getHeight() / 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("no view " + id, view != null);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
