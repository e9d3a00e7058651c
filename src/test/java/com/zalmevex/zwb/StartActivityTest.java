/*
 * Checks the launcher activity. On a first start it fills the ACache with goods kinds, truck types
 * and the provinces table, then opens LoginActivity. With a saved login it opens CarsUser for the
 * driver account or MainActivity for the goods owner. Logging out from either user centre makes
 * the next start open login again. Each check starts the launcher afresh through start() and
 * compares the class name of the screen it opens.
 */
package com.zalmevex.zwb;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.view.CarsUser;
import com.zalmevex.zwb.view.MainActivity;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher: what it caches, where it goes with and without a saved login, and after a log-out. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTestSupport {

	/** Starts the app at its launcher and answers the class name of the screen it opens. */
	private static String start() throws Exception {
		// The component of the intent the launcher fires names the screen it chose, so no second
		// activity has to be built.
		return startApp().getComponent().getClassName();
	}

	@Test
	public void cachesTheListsThenOpensLoginOrTheSavedUsersHome() throws Exception {
		assertEquals(LoginActivity.class.getName(), start());
		ACache cache = ACache.get(Utils.getInstance().CachePath(RuntimeEnvironment.getApplication()));
		// kindsData and carType must stay apart: each holds its own list and none of the other's
		// entries.
		assertTrue(cache.getAsString("kindsData").contains("电子产品") && !cache.getAsString("kindsData").contains("厢式货车"));
		assertTrue(cache.getAsString("carType").contains("厢式货车") && !cache.getAsString("carType").contains("电子产品"));
		// cityData must equal the provinces table exactly as fastjson serialises it.
		assertEquals(JSON.toJSONString(backend.store.table("provinces")), cache.getAsString("cityData"));
		login("13800000003", "123456");
		// Once logged in, the next start skips login and the driver account is sent to CarsUser.
		assertEquals(CarsUser.class.getName(), start());
		login("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), start());
	}

	@Test
	public void aSavedLoginAnsweredAfterTheSplashStillOpensTheHome() throws Exception {
		login("13800000001", "123456");
		// The real login answer is fetched first and replayed 2.5 s late, so it arrives after the
		// launcher's splash; the saved login must still lead to the home.
		String answer = backendGet("appUser_login?userName=13800000001&password=123456");
		backend.route("appUser_login", r -> {
			Thread.sleep(2500);
			return answer;
		});
		assertEquals(MainActivity.class.getName(), start());
	}

	@Test
	public void logOutFromTheUserCentreMakesTheNextStartOpenLogin() throws Exception {
		logOut((FragmentActivity) login("13800000001", "123456"), R.id.usercenter, "UserCenterFra", R.id.rl5);
	}

	@Test
	public void logOutFromTheDriversCentreMakesTheNextStartOpenLogin() throws Exception {
		logOut((FragmentActivity) login("13800000003", "123456"), R.id.usercenter, "CarUsers_Center_Fragment", R.id.rl7_about);
	}

	private static void logOut(FragmentActivity home, int tab, String centre, int row) throws Exception {
		home.findViewById(tab).performClick();
		// The fragment is looked up by its tag on each try, since the tab adds it only after the
		// click.
		waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(centre).isVisible());
		home.getSupportFragmentManager().findFragmentByTag(centre).getView().findViewById(row).performClick();
		// Logging out must both start LoginActivity and finish the home, so back cannot return to
		// it.
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
		// A fresh start opening login shows the saved login was cleared too.
		assertEquals(LoginActivity.class.getName(), start());
	}
}
