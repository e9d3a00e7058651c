package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.view.View;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The user centre tab (UserCenterFra): header from the stored login, money block from appUser_findById. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFraTest extends AppTestSupport {

	@Test
	public void showsHeaderAndMoneyOfTheLogin() throws Exception {
		Activity home = login("13800000002", "123456");
		View centre = tab(home, R.id.usercenter, "UserCenterFra");
		waitUntil(() -> text(centre, R.id.tv_money_usercenter).equals("   2000.00"));
		assertEquals("   300", text(centre, R.id.tv_integral_center));
		assertEquals("   800.00", text(centre, R.id.bail_usercenter));
		assertEquals("顺达物流有限公司", text(centre, R.id.tv_usercenter_produce));
		assertEquals("广东省广州市天河区", text(centre, R.id.tv_addr_usercenter));
		assertEquals("2", text(centre, R.id.tv_usercenter_grade));
		// type "2" rows: car sources and the garage, not the goods sources of type "1"
		assertEquals(View.GONE, centre.findViewById(R.id.rl2).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.rl3_1).getVisibility());
	}
}
