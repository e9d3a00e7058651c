/*
 * Covers a logistics company's finished orders on page 3 of the order tab, and the details screen
 * reached from a row through UnderWayFragTest.details. Orders are made with wlOrder and then set
 * to state 2, the state this page lists. The second test fails a load-more with the backend
 * stopped and checks the retry.
 */
package com.zalmevex.zwb.view.product.order;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

import static com.zalmevex.zwb.view.product.ProductHomeTest.failedLoadMore;
import static org.junit.Assert.assertEquals;

/** The order tab's "已完成" page (FinshedFrag) of a logistics company, and an order's details from it. */
@RunWith(RobolectricTestRunner.class)
public class FinshedFragTest extends AppTestSupport {

	@Test
	public void refreshesFinishedOrdersAndOpensOnesDetails() throws Exception {
		String bare = addDemand("0", "0", "3101", "4401"); // no price, width, tonnage or volume
		backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=" + bare);
		backendGet("appOrder_updateState?state=2&orderId=1");
		Activity home = login("13800000002", "123456");
		final ListView list = (ListView) orderPage(home, R.id.home_rb2, 3).findViewById(R.id.content_view);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=1");
		backendGet("appOrder_updateState?state=2&orderId=2");
		// A downward drag on the list's parent refreshes the list, picking up order 2, which was
		// made after the first load.
		drag((View) list.getParent(), 400);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Row 1 is order 1 on the bare demand, older than order 2 in row 0.
		View row = row(list, 1);
		// The company sees the goods owner's name in the logistics field.
		assertEquals("华东商贸有限公司", text(row, R.id.logistics));
		assertEquals("已完成", text(row, R.id.carState));
		View details = UnderWayFragTest.details(home, row);
		assertEquals(backend.store.find("orders", "orderId", "1").getString("orderNum"), text(details, R.id.ordernum));
		// With no price stored the details show 面议, and an empty width still gets its unit, giving
		// " 米".
		assertEquals("面议", text(details, R.id.price));
		assertEquals(" 米", text(details, R.id.carwidth));
		assertEquals("", text(details, R.id.confirm_receipt)); // no word for a finished order
		// A finished order shows two steps, where a dispatched one in UnderWayFragTest shows
		// three.
		assertEquals(2, ((ListView) details.findViewById(R.id.lv_order_details)).getAdapter().getCount());
	}

	/** Six finished orders of company 102 on new demands of goods owner 101. */
	private void sixFinished() throws Exception {
		for (int i = 1; i <= 6; i++) {
			backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=" + addDemand("0", "0", "3101", "4401"));
			// Order ids 1 to 6 follow creation order, since the stub holds no orders before these
			// calls.
			backendGet("appOrder_updateState?state=2&orderId=" + i);
		}
	}

	@Test
	public void loadsTheFailedPageOnTheNextPull() throws Exception {
		sixFinished();
		Activity home = login("13800000002", "123456");
		final ListView list = (ListView) orderPage(home, R.id.home_rb2, 3).findViewById(R.id.content_view);
		waitUntil(() -> list.getAdapter().getCount() == 5);
		backend.stop();
		failedLoadMore(list);
		backend = Backend.start();
		sixFinished();
		pull(list, -300);
		// A page of five plus page two, fetched again after the failed attempt.
		waitUntil(() -> list.getAdapter().getCount() == 6);
	}
}
