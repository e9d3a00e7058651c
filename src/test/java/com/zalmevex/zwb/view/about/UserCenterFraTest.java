package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/** The user centre tab (UserCenterFra): header from the stored login, money block from appUser_findById. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFraTest extends AppTestSupport {

	/** The user centre's view, reached by its tab. */
	static View centre(final Activity home) throws Exception {
		home.findViewById(R.id.usercenter).performClick();
		waitUntil(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("UserCenterFra") != null);
		return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("UserCenterFra").getView();
	}

	/** The intent that a row of the user centre starts. */
	static Intent row(Activity home, int id) throws Exception {
		centre(home).findViewById(id).performClick();
		return nextStarted(home);
	}

	/** A page of the backend, as a WebView would load it. */
	public static String page(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsHeaderAndMoneyOfTheLogin() throws Exception {
		Activity home = login("13800000002", "123456");
		View centre = centre(home);
		final TextView money = (TextView) centre.findViewById(R.id.tv_money_usercenter);
		waitUntil(() -> money.getText().toString().equals("   2000.00"));
		assertEquals("   300", ((TextView) centre.findViewById(R.id.tv_integral_center)).getText().toString());
		assertEquals("   800.00", ((TextView) centre.findViewById(R.id.bail_usercenter)).getText().toString());
		assertEquals("顺达物流有限公司", ((TextView) centre.findViewById(R.id.tv_usercenter_produce)).getText().toString());
		assertEquals("广东省广州市天河区", ((TextView) centre.findViewById(R.id.tv_addr_usercenter)).getText().toString());
		assertEquals("2", ((TextView) centre.findViewById(R.id.tv_usercenter_grade)).getText().toString());
		// type "2" rows: car sources and the garage, not the goods sources of type "1"
		assertEquals(View.GONE, centre.findViewById(R.id.rl2).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.rl3_1).getVisibility());
	}
}
