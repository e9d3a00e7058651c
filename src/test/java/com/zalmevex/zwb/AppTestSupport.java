package com.zalmevex.zwb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.zwb.model.bean.CityGroupBean;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zalmevex.zwb.view.product.child.SelectCityActivity;
import com.zenvorix.wxb.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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

	/** Lets replies still on their way (e.g. a screen's second request for page 1) arrive and be handled. */
	public static void settle() throws Exception {
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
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
		logIn(login, phone, password);
		return launch(nextStarted(login));
	}

	/** Types the phone and password into the login screen and taps its login button. */
	public static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.et_login_username, phone);
		type(login, R.id.et_login_passwd, password);
		login.findViewById(R.id.login).performClick();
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

	/** Calls the backend as another party, or a WebView, would (path = call and query, e.g. "appDemand_findById?demandId=1", or a whole URL); answers the reply body. */
	public static String backendGet(String path) throws Exception {
		java.io.InputStream in = new java.net.URL(path.startsWith("http") ? path : "http://localhost:18080/freight/" + path).openStream();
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

	/** Scrolls the list to its end (dy < 0) or its top (dy > 0), then pulls it there by dy pixels, as a finger loads more or reloads. */
	public static void pull(final ListView list, float dy) throws Exception {
		final int edge = dy < 0 ? list.getAdapter().getCount() - 1 : 0;
		list.setSelection(edge);
		waitUntil(() -> (dy < 0 ? list.getLastVisiblePosition() : list.getFirstVisiblePosition()) == edge);
		drag((View) list.getParent(), dy);
	}

	/** The view of the home's fragment under this tag, once it has one. */
	public static View fragment(Activity home, final String tag) throws Exception {
		final FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
		waitUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		return fm.findFragmentByTag(tag).getView();
	}

	/** Taps a tab of the home and answers the view of the fragment it shows under this tag. */
	public static View tab(Activity home, int tab, String tag) throws Exception {
		home.findViewById(tab).performClick();
		return fragment(home, tag);
	}

	/** The view of a view pager's page (the fragment its FragmentPagerAdapter tags by pager and index). */
	public static View pagerPage(Activity home, int pager, int index) throws Exception {
		return fragment(home, "android:switcher:" + pager + ":" + index);
	}

	/** Opens the order tab, then its page by the radio button, as a user does; answers the page fragment's view. */
	public static View orderPage(Activity home, int radioId, int index) throws Exception {
		tab(home, R.id.order, "OrderHomeActivity").findViewById(radioId).performClick();
		return pagerPage(home, R.id.orderViewPager, index);
	}

	/** Taps a row of the user centre tab and answers the intent it starts. */
	public static Intent centreRow(Activity home, int row) throws Exception {
		tab(home, R.id.usercenter, "UserCenterFra").findViewById(row).performClick();
		return nextStarted(home);
	}

	/** In the SelectCityActivity that the screen has just started: taps the province's row, then its city's. */
	public static void pickCity(Activity from, String province, String city) throws Exception {
		SelectCityActivity picker = launch(nextStarted(from));
		ExpandableListView elv = (ExpandableListView) picker.findViewById(R.id.expandableListView1);
		ExpandableListAdapter cities = elv.getExpandableListAdapter();
		for (int g = 0; g < cities.getGroupCount(); g++) {
			CityGroupBean group = (CityGroupBean) cities.getGroup(g);
			for (int c = 0; group.getPrivinceName().equals(province) && c < group.getCity().size(); c++) {
				if (group.getCity().get(c).getCityName().equals(city)) {
					elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
					elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
					return;
				}
			}
		}
		throw new AssertionError("no city " + province + " " + city);
	}

	/** In the price dialog just opened: types the price and taps its OK button. */
	public static void quote(String price) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		type(dialog.getWindow().getDecorView(), R.id.dialog_input_price, price);
		dialog.findViewById(R.id.goods_dialog_ok).performClick();
	}

	/** In a list of 6 rows, loads page 2, leaves the screen and comes back: page 1 replaces the rows. */
	public static void reloadsPageOneOnReturn(ActivityController<?> screen, final ListView lv) throws Exception {
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		settle();
		pull(lv, -300);
		waitUntil(() -> lv.getAdapter().getCount() == 6);
		screen.pause().resume();
		waitUntil(() -> lv.getAdapter().getCount() == 5);
	}

	/** A list's row view at this position, as its adapter makes it. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The text a TextView (or EditText) inside the view shows. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Types the text into an EditText inside the view. */
	public static void type(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	public static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	/** A store row's values of these keys, joined by spaces. */
	public static String fields(JSONObject row, String... keys) {
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			sb.append(sb.length() == 0 ? "" : " ").append(row.getString(key));
		}
		return sb.toString();
	}
}
