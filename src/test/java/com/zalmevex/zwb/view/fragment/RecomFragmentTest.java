/*
 * Checks the goods owner's recommended tab, which lists empty trucks matched to the owner's city
 * and opens their details. A second test adds listings through the backend's own call, builds a
 * MainActivity controller of its own and hands it with the list to the shared reload check.
 */
package com.zalmevex.zwb.view.fragment;

import android.app.Activity;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.MainActivity;
import com.zalmevex.zwb.view.product.child.CarDetailsActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The goods owner's "小二推荐" tab: trucks near the owner's city, and their details. */
@RunWith(RobolectricTestRunner.class)
public class RecomFragmentTest extends AppTestSupport {

	@Test
	public void listsNearTrucksAndOpensDetails() throws Exception {
		final Activity home = login("13800000001", "123456");
		// The recommended tab's list is its content_view.
		final ListView list = (ListView) tab(home, R.id.recommended, "RecomFragment").findViewById(R.id.content_view);
		waitUntil(() -> list.getCount() == 1); // of the two listings, the one that ends in the owner's 上海市
		assertEquals("零担", text(row(list, 0), R.id.tv_need_cartype_s));

		// Tapping the row's relativeLayout opens the truck's details.
		row(list, 0).findViewById(R.id.relativeLayout).performClick();
		final Activity details = launch(nextStarted(home));
		assertEquals(CarDetailsActivity.class, details.getClass());
		// The details show the route, start city and end city joined by an arrow.
		waitUntil(() -> text(details, R.id.text1).equals("广州市 —> 上海市"));
	}

	@Test
	public void comingBackReloadsFromPageOne() throws Exception {
		for (int i = 0; i < 5; i++) {
			// Five extra listings are stored for logistics 102 before login, so the list starts
			// with more rows than the seed gives.
			backendGet("appEmptyCar_addEmptyCar?logistics.logisticsId=102&lineType.enumerationDetail=41&sendType=0"
					+ "&beginAreaMgyId=4401&endAreaMgyId=3101&carType.enumerationDetail=21&car.carId=201&memo=");
		}
		login("13800000001", "123456");
		// A controller is built here, after login, so the shared check can pause and resume the
		// home screen.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		final ListView list = (ListView) tab(home.get(), R.id.recommended, "RecomFragment").findViewById(R.id.content_view);
		reloadsPageOneOnReturn(home, list);
	}
}
