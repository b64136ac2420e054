/*
 * Stands in for the device under Robolectric: before each test it clears the app's static
 * singletons and patches the system context and package service so the tab activities can launch,
 * and after each test it stops the stub server if one was started. Helpers start the activities
 * the app requests, step the main looper together with real time until background work lands, and
 * send touch drags. Start requests are taken from Robolectric's queues, so each started or
 * lastStartedService call sees only what was asked after the previous one.
 */
package com.lansavo.babynote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lansavo.babynote.activity.BabyNoteActivity;
import com.lansavo.babynote.activity.MyApplication;
import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.activity.SplashActivity;
import com.lansavo.babynote.baby.AdvertActivity;
import com.lansavo.babynote.tool.Constant;
import com.lansavo.babynote.tool.DBHelper;
import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.tool.ImageManager;
import com.lansavo.babynote.view.ScrollLayout;
import stubserver.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part in the tests: a fresh process, the stub servers, passing time, and starting
 * what the app asks to start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Device {
	/**
	 * Resolved against the test's working directory.
	 */
	protected static final String STUB_WWW = "stubs/www";
	protected StubServer server;

	@Before
	public void newProcess() throws Exception {
		// the app's singletons live as long as its process
		for (Class<?> c : new Class<?>[] { DataDao.class, DBHelper.class, ImageManager.class }) {
			// Only static, non-final reference fields are cleared, so constants keep their values
			// and each test starts with null singleton references.
			for (Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
						&& !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Points the app's storage path at Robolectric's external storage and reports it mounted.
		Constant.AppPath = Environment.getExternalStorageDirectory();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// LocalActivityManager launches the tabs through the activity thread's system context,
		// which asks the package service for the SDK sandbox's name
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app().getBaseContext());
		PackageManager pm = app().getBaseContext().getPackageManager();
		final Object service = ReflectionHelpers.getField(pm, "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		// The proxy answers getSdkSandboxPackageName itself and forwards every other call to the
		// original package service.
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox"
						: method.invoke(service, args)));
	}

	@After
	public void stopServer() {
		// Null when the test never called serve, or when it stopped and cleared the server itself.
		if (server != null) {
			server.stop();
		}
	}

	protected void serve() throws Exception {
		serve(new File(STUB_WWW));
	}

	protected void serve(File www) throws Exception {
		server = new StubServer(www).start();
	}

	protected MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	protected static String daysAgo(int days) {
		// The long constant keeps the product in long arithmetic: as an int, 25 days would already
		// be 2,160,000,000 ms, past Integer.MAX_VALUE. Days are fixed 24-hour spans, formatted in
		// the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	protected void saveDate(String date) {
		// commit writes synchronously, so the value is in place before the app reads it.
		app().getSharedPreferences("babynote", Context.MODE_PRIVATE).edit().putString("firstdate", date).commit();
	}

	/** Runs the main looper until the condition holds, letting background work finish. */
	protected void until(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds with a 10 ms sleep, about five seconds plus the work run, before
		// failing.
		for (int i = 0; i < 500; i++) {
			// Idling first runs what background threads posted since the last round; the condition
			// is checked after that.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	protected void settle() throws Exception {
		// A fixed 20 rounds, about 200 ms, with no condition to stop early.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Starts the activity that the given one asked for, as the system would. */
	protected <T extends Activity> T started(Activity from, Class<T> type) {
		// Takes the oldest start request not yet taken, so requests must be read in the order they
		// were made.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** The app from its splash screen, with no advert, to the main screen with its tabs loaded. */
	protected BabyNoteActivity startMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper's clock two seconds so the splash screen's delayed work runs.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		final BabyNoteActivity main = started(started(splash, AdvertActivity.class), BabyNoteActivity.class);
		return tabsOf(main);
	}

	/** Waits for the tabs' pages; Robolectric's activities see their parent only when told. */
	protected BabyNoteActivity tabsOf(final BabyNoteActivity main) throws Exception {
		// The cookbook tab filling its scroll layout is the sign taken that the tabs have loaded.
		until(() -> ((ScrollLayout) tab(main, "cookbook").findViewById(R.id.CookScrollLayout)).getChildCount() > 0);
		for (String id : new String[] { "grivida", "baby", "cookbook", "women", "other" }) {
			// Without setParent each tab's getParent stays null.
			shadowOf(tab(main, id)).setParent(main);
		}
		return main;
	}

	protected static Activity tab(BabyNoteActivity main, String id) {
		return main.getLocalActivityManager().getActivity(id);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A slow horizontal drag across most of the view: to the next page, or back. */
	protected void swipe(View view, boolean next) throws Exception {
		// Next drags from 90% to 10% of the width, back the reverse; at a width of 480 that is 432
		// to 48, with moves at 336, 240, 144 and 48.
		float from = view.getWidth() * (next ? 0.9f : 0.1f);
		float to = view.getWidth() * (next ? 0.1f : 0.9f);
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 50, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves 100 ms apart, then the lift at 500 ms, all at y 50.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 50, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, to, 50, 0));
		settle();
	}

	protected Intent lastStartedService() {
		Intent last = null;
		// Drains the queue and keeps the last intent; null if nothing was started.
		for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null;) {
			last = next;
		}
		return last;
	}
}
