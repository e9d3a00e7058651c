/*
 * Checks both home activities: MainActivity for the goods-owner and company accounts, and CarsUser
 * for the driver account. showTab taps a bottom tab, waits for the fragment with the given tag to
 * become visible and compares the bar title. showMain walks all five tabs, opens the home tab's
 * search, whose screen depends on the account, and checks that the back key asks before finishing.
 * A last test recreates each home after switching tabs and expects a single fragment in the
 * container.
 */
package com.zalmevex.zwb.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.zalmevex.view.logistics.GoodsSearchActivity;
import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.CarSerchActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The two homes: each tab shown once with its title, the home tab's search and the back key's question. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest extends AppTestSupport {

	@Test
	public void mainActivityShowsItsFiveTabsForGoodsOwnersAndCompanies() throws Exception {
		// Home title and search screen differ by account: the goods owner searches trucks, the
		// company searches goods.
		showMain("13800000001", "车源", CarSerchActivity.class);
		showMain("13800000002", "货源", GoodsSearchActivity.class);
	}

	@Test
	public void carsUserShowsItsThreeTabsToDrivers() throws Exception {
		CarsUser home = (CarsUser) login("13800000003", "123456");
		// Tab 0 means no tap, the fragment shown at start; its title is not compared here.
		showTab(home, 0, "Home_Car_Users_Fragment", null);
		showTab(home, R.id.order, "History_Order_Fragment", "历史订单");
		showTab(home, R.id.usercenter, "CarUsers_Center_Fragment", "个人中心");
		// Tapping home again must show the same tagged fragment; only now is its title compared.
		showTab(home, R.id.homepage, "Home_Car_Users_Fragment", "我的订单");
	}

	@Test
	public void aRecreatedHomeShowsItsHomeTabAlone() throws Exception {
		for (String phone : new String[] {"13800000001", "13800000003"}) {
			// The login answers the account's home; only its class is used, built anew under a
			// controller so it can be recreated.
			ActivityController<? extends Activity> home = Robolectric.buildActivity(login(phone, "123456").getClass()).setup();
			home.get().findViewById(R.id.usercenter).performClick();
			// Lets the user-centre tab's fragment transaction run before recreation, so there is
			// more than the home fragment to restore.
			ShadowLooper.idleMainLooper();
			home.recreate(); // e.g. turned
			ViewGroup tabs = (ViewGroup) home.get().findViewById(R.id.fragment_conter);
			waitUntil(() -> tabs.getChildCount() > 0);
			// Exactly one child: the recreated home shows its home tab only, not a restored user
			// centre beside a new home fragment.
			assertEquals(1, tabs.getChildCount());
		}
	}

	private static void showMain(String phone, String homeTitle, Class<?> search) throws Exception {
		MainActivity home = (MainActivity) login(phone, "123456");
		showTab(home, 0, "ProductHomeActivity", homeTitle);
		showTab(home, R.id.cars_service, "CarsServiceFragment1", "车辆服务");
		showTab(home, R.id.order, "OrderHomeActivity", "订单");
		showTab(home, R.id.recommended, "RecomFragment", "小二推荐");
		showTab(home, R.id.usercenter, "UserCenterFra", "个人中心");
		showTab(home, R.id.homepage, "ProductHomeActivity", homeTitle);
		home.findViewById(R.id.btn_right).performClick();
		assertEquals(search, launch(nextStarted(home)).getClass());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", shadowOf(ask).getMessage().toString());
		// The back key alone only asks; the home finishes after the positive button.
		assertFalse(home.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> home.isFinishing());
	}

	/** Taps a tab (0: none, the tab shown at start) and waits until its fragment shows, under its title (null: not checked). */
	private static void showTab(FragmentActivity home, int tab, String tag, String title) throws Exception {
		// 0 is never a view id here, so it stands for staying on the tab shown at start.
		if (tab != 0) {
			home.findViewById(tab).performClick();
		}
		waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
		if (title != null) {
			assertEquals(title, text(home, R.id.tv_title));
		}
	}
}
