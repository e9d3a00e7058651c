package com.zalmevex.zwb;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zenvorix.wxb.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement for each test and drives the app's own screens against it. */
public abstract class AppTestSupport {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper, where the app's HTTP callbacks arrive, until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** Waits for a toast with this text, then clears the toasts (so the same text must come again to be seen again). */
	public static void expectToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ShadowToast.reset();
	}

	/** The next activity that the given one started, waiting for it. */
	public static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Starts the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Logs in through LoginActivity as a user does and answers the home screen it opens. */
	public static Activity login(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_passwd)).setText(password);
		login.findViewById(R.id.login).performClick();
		return launch(nextStarted(login));
	}

	/** Opens the app at StartActivity, as the launcher does, waits until it has cached goods kinds, car types and places, and answers the screen it starts next. */
	public static Intent startApp() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		final ACache cache = ACache.get(Utils.getInstance().CachePath(start));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cache.getAsString("kindsData") != null && cache.getAsString("carType") != null
						&& cache.getAsString("cityData") != null;
			}
		});
		// Its own start of the next screen comes 2 s on (started intents are one list for all activities): taken here, not by a later nextStarted.
		return nextStarted(start);
	}

	/** Calls the backend as another party would (path = call and query, e.g. "appDemand_findById?demandId=1"); answers the reply body. */
	public static String backendGet(String path) throws Exception {
		java.io.InputStream in = new java.net.URL("http://localhost:18080/freight/" + path).openStream();
		return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** A goods owner's (company 101) new demand through appDemand_add, from city id to city id; answers its demandId. */
	public static String addDemand(String demandType, String sendType, String fromCity, String toCity) throws Exception {
		return com.alibaba.fastjson.JSON.parseObject(backendGet("appDemand_add?logisticsId=101&goodsName=goods&goodsType.enumerationDetail=31"
				+ "&carType.enumerationDetail=21&demandType=" + demandType + "&sendType=" + sendType
				+ "&beginAreaMgyId=" + fromCity + "&endAreaMgyId=" + toCity)).getString("demandId");
	}

	/** A finger's drag over a view: down by dy pixels, or up where dy is negative (a list's pull down or pull up). */
	public static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/** Opens the order tab, then its page by the radio button, as a user does; answers the page fragment's view. */
	public static View orderPage(Activity home, int radioId, int index) throws Exception {
		final android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager();
		home.findViewById(R.id.order).performClick();
		waitUntil(() -> fm.findFragmentByTag("OrderHomeActivity") != null && fm.findFragmentByTag("OrderHomeActivity").getView() != null);
		fm.findFragmentByTag("OrderHomeActivity").getView().findViewById(radioId).performClick();
		final String tag = "android:switcher:" + R.id.orderViewPager + ":" + index;
		waitUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		return fm.findFragmentByTag(tag).getView();
	}
}
