/*
 * Covers orders in progress on the order tab for both sides: the goods owner on page 1, the
 * company on page 2, and the details screen one row opens. sixOrders builds the same six orders
 * for each test, so row order and states are known, with rows newest first and order 6 at the top.
 * details is shared with FinshedFragTest. The last test opens the details with the backend stopped
 * to check the failure path.
 */
package com.zalmevex.zwb.view.product.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

import static com.zalmevex.zwb.view.product.ProductHomeTest.failedLoadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The order tab's "进行中" page (UnderWayFrag) and the order details it opens (OrderDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class UnderWayFragTest extends AppTestSupport {

	/** Orders 1-6 of company 102 on goods owner 101's demands; order 2 is seed demand 1's and dispatched, the others in the given states. */
	private void sixOrders(String... states) throws Exception {
		// Indexes 1 and 3 use seed demands 1 and 2 and the rest are new demands, so order i+1 is
		// made on demands[i].
		String[] demands = {addDemand("0", "0", "3101", "4401"), "1", addDemand("0", "0", "3101", "4401"), "2",
				addDemand("0", "0", "3101", "4401"), addDemand("0", "0", "3101", "4401")};
		for (int i = 0; i < 6; i++) {
			backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=" + demands[i]);
			// Every order is set to state 0 first.
			backendGet("appOrder_updateState?state=0&orderId=" + (i + 1));
			// Order 2 is dispatched with car 201 instead of being set from states, so states[1] is
			// never read; the other orders get states[i].
			backendGet(i == 1 ? "appOrder_sendCarMethod?orderId=2&carids=201" : "appOrder_updateState?state=" + states[i] + "&orderId=" + (i + 1));
		}
	}

	/** Taps an order's row and answers the details screen (OrderDetailActivity) it opens, once loaded. */
	static View details(Activity home, View row) throws Exception {
		row.findViewById(R.id.relativeLayout).performClick();
		// The cast fails if the started activity is not an OrderDetailActivity; the decor view
		// lets text find ids anywhere in its window.
		final View details = ((OrderDetailActivity) launch(nextStarted(home))).getWindow().getDecorView();
		// A non-empty order number marks the details as loaded.
		waitUntil(() -> text(details, R.id.ordernum).length() > 0);
		return details;
	}

	@Test
	public void pagesOrdersUnderWayAndOpensOnesDetails() throws Exception {
		sixOrders("0", "1", "7", "8", "9", "10");
		Activity home = login("13800000001", "123456");
		final ListView list = (ListView) orderPage(home, R.id.home_rb1, 1).findViewById(R.id.content_view);
		waitUntil(() -> list.getAdapter().getCount() == 5);
		list.setSelection(4); // scrolled to the end, the user pulls up for more
		waitUntil(() -> true);
		list.scrollListBy(10000);
		// The upward drag on the list's parent, with the list scrolled to its end, asks for the
		// next page.
		drag((View) list.getParent(), -400);
		waitUntil(() -> list.getAdapter().getCount() == 6);
		// Row 5 is order 1, still in state 0.
		assertEquals("配车中", text(row(list, 5), R.id.carState));
		// Row 4 is order 2, the dispatched one, and the owner sees company 102's name on it.
		View row = row(list, 4);
		assertEquals("顺达物流有限公司", text(row, R.id.logistics));
		assertEquals("运输中", text(row, R.id.carState));
		View details = details(home, row);
		assertEquals(backend.store.find("orders", "orderId", "2").getString("orderNum"), text(details, R.id.ordernum));
		assertEquals("运输中", text(details, R.id.confirm_receipt));
		assertEquals("华东商贸有限公司", text(details, R.id.sclogistics));
		assertEquals("上海市->广州市", text(details, R.id.begin_and_endArea));
		// The price of seed demand 1, followed by its unit.
		assertEquals("3000 元", text(details, R.id.price));
		int[] ids = {R.id.senduser, R.id.sendtel, R.id.getuser, R.id.gettel, R.id.goodsname, R.id.goodstype, R.id.cartype,
				R.id.carwidth, R.id.tunnage, R.id.square, R.id.loadingtime, R.id.address, R.id.memo};
		String[] keys = {"sendUser", "sendTel", "getUser", "getTel", "goodsName", "goodsType", "carType", "carWidth", "tunnage",
				"square", "loadingTime", "address", "memo"};
		// units line up with ids and keys by index, and only the width, tonnage and volume fields
		// get a unit after the stored value.
		String[] units = {"", "", "", "", "", "", "", " 米", " 吨", " 立方米", "", "", ""};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(backend.store.find("demands", "demandId", "1").getString(keys[i]) + units[i], text(details, ids[i]));
		}
		ListView steps = (ListView) details.findViewById(R.id.lv_order_details);
		// A dispatched order shows three steps, and the last one names the car.
		assertEquals(3, steps.getAdapter().getCount());
		View last = row(steps, 2);
		assertEquals("已派车 沪A12345", text(last, R.id.tv1));
		assertEquals(View.VISIBLE, last.findViewById(R.id.tv_point2).getVisibility());
	}

	@Test
	public void namesEachStateForTheCompany() throws Exception {
		// Order 1, set to state 2, is finished and left out, so page 2 shows orders 6 down to 2.
		// Those are states 10, 9, 8 and 7 and then the dispatched order, named by words in that
		// order.
		sixOrders("2", "1", "7", "8", "9", "10");
		Activity home = login("13800000002", "123456");
		final ListView list = (ListView) orderPage(home, R.id.home_rb1, 2).findViewById(R.id.content_view);
		waitUntil(() -> list.getAdapter().getCount() == 5);
		String[] words = {"到达", "路途中", "已装货", "已发车", "运输中"};
		for (int i = 0; i < 5; i++) {
			View row = row(list, i);
			assertEquals("华东商贸有限公司", text(row, R.id.logistics));
			assertEquals(words[i], text(row, R.id.carState));
		}
		for (int i = 1; i <= 6; i++) {
			backendGet("appOrder_updateState?state=2&orderId=" + i);
		}
		drag((View) list.getParent(), 400);
		// Once every order is finished, a refresh leaves no rows.
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void loadsTheFailedPageOnTheNextPull() throws Exception {
		sixOrders("0", "1", "7", "8", "9", "10");
		Activity home = login("13800000001", "123456");
		final ListView list = (ListView) orderPage(home, R.id.home_rb1, 1).findViewById(R.id.content_view);
		waitUntil(() -> list.getAdapter().getCount() == 5);
		backend.stop();
		failedLoadMore(list);
		backend = Backend.start();
		// The six orders are made again after the restart so that page two exists to fetch.
		sixOrders("0", "1", "7", "8", "9", "10");
		pull(list, -300);
		waitUntil(() -> list.getAdapter().getCount() == 6);
	}

	@Test
	public void detailsThatCannotBeHadSayItAndCloseTheProgress() throws Exception {
		backend.stop();
		// setup runs the details request, which fails because the backend is stopped, and the
		// screen must still close its dialog.
		Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", "1")).setup();
		expectToast("请求失败,请稍后重试!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		backend = Backend.start();
	}
}
