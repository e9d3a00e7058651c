/*
 * Tests the driver's home as user 13800000003 against the stub backend. dispatched() builds each
 * order through the backend's own calls, so that it lands on truck 201 in confirmed state, and the
 * tests then drive the current-orders list, its stage buttons, the past orders page and the user
 * centre. Stage buttons are hit with tap(), a real touch, so a button that is not clickable
 * ignores it, and stages() reads which buttons are filled from their text colour. Several tests
 * switch a backend route to fail or answer empty, and restore it afterwards.
 */
package com.zalmevex.zwb.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.model.bean.CarUsers_OrderCheck_list;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zalmevex.zwb.view.web.WebActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;
import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's home (CarsUser, user type "3"): current orders and their stages, past orders, the centre. */
@RunWith(RobolectricTestRunner.class)
public class DriverTest extends AppTestSupport {

	/**
	 * Stage buttons in order: start, loaded, on the way, arrived; the stage tests expect states 7
	 * to 10 in the same order.
	 */
	static final int[] STAGES = {R.id.tv_start, R.id.tv_loadgoods, R.id.tv_ontheway, R.id.tv_end};

	/** A new order for goods, confirmed by its company and dispatched to the driver's truck 201 (the backend's own calls). */
	static String dispatched(String goods) throws Exception {
		// Creates an order for empty car 1 and logistics 101 with the URL-encoded goods name, then
		// reads its new orderId from the reply.
		String id = JSON.parseObject(backendGet("appOrder_scorder?emptyCar.emptyCarId=1&demand.logistics.logisticsId=101"
				+ "&demand.goodsName=" + URLEncoder.encode(goods, "UTF-8"))).getString("orderId");
		// State 0 is the confirmation the order needs before it is dispatched.
		backendGet("appOrder_updateState?state=0&orderId=" + id);
		// Dispatching to car 201 puts the order on the driver's current list.
		backendGet("appOrder_sendCarMethod?orderId=" + id + "&carids=201");
		return id;
	}

	static CarUsers_OrderCheck_list item(ListView lv, int i) {
		return (CarUsers_OrderCheck_list) lv.getAdapter().getItem(i);
	}

	/** A finger's tap, which (unlike performClick) a view that is not clickable ignores. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, make a click only for a view that is
		// clickable.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the click and anything it posts on the main looper.
		ShadowLooper.idleMainLooper();
	}

	/** The first row's four stage buttons: W where filled (white text), b where pending (blue text). */
	static String stages(ListView lv) {
		StringBuilder out = new StringBuilder();
		for (int id : STAGES) {
			// Example: with the first two stages done, the string is WWbb.
			out.append(((TextView) lv.getChildAt(0).findViewById(id)).getCurrentTextColor() == Color.WHITE ? 'W' : 'b');
		}
		return out.toString();
	}

	@Test
	public void currentOrdersComePageByPageAndOpenTheirDetails() throws Exception {
		for (int i = 1; i <= 6; i++) {
			dispatched("货" + i);
		}
		// This order for logistics 102 is confirmed but never sent to truck 201, so it does not
		// count among the six rows.
		backendGet("appOrder_updateState?state=0&orderId=" + JSON.parseObject(backendGet("appOrder_wlOrder?logistics.logisticsId=102"
				+ "&demand.demandId=1")).getString("orderId"));
		Activity home = login("13800000003", "123456");
		final ListView lv = (ListView) fragment(home, "Home_Car_Users_Fragment").findViewById(R.id.lv_homepage);
		// The first page holds 5 rows; the wait also needs a laid-out child, so getChildAt(0)
		// exists.
		waitUntil(() -> lv.getAdapter().getCount() == 5 && lv.getChildCount() > 0);
		// Newest first, so the last order dispatched is on top.
		assertEquals("货6", item(lv, 0).getGoodsName());
		lv.getChildAt(0).findViewById(R.id.rl_more).performClick();
		// The detail intent is taken now and launched later, after the list has changed.
		Intent detail = nextStarted(home);
		// Pulling up loads page 2, which holds the one remaining order.
		pull(lv, -300);
		waitUntil(() -> lv.getAdapter().getCount() == 6);
		assertEquals("货1", item(lv, 5).getGoodsName());

		final Activity details = launch(detail);
		final String orderNum = backend.store.find("orders", "orderId", item(lv, 0).getOrderId()).getString("orderNum");
		waitUntil(() -> orderNum.equals(text(details, R.id.ordernum)));
		assertEquals("货6", text(details, R.id.goodsname));
		assertEquals("运输中", text(details, R.id.confirm_receipt));
		pull(lv, -300); // past the last page: nothing more comes
		expectToast("已无更多数据");
		// The count is checked only after everything pending has run, so a late page would show.
		settle();
		assertEquals(6, lv.getAdapter().getCount());
		dispatched("货7");
		pull(lv, 300); // pulling down reloads page 1
		// After the reload the list is back to one page of 5, with the new order first.
		waitUntil(() -> lv.getAdapter().getCount() == 5 && "货7".equals(item(lv, 0).getGoodsName()));
	}

	@Test
	public void stageButtonsMoveTheOrderOnOneStageAtATime() throws Exception {
		final String id = dispatched("钢材");
		Activity home = login("13800000003", "123456");
		final ListView lv = (ListView) fragment(home, "Home_Car_Users_Fragment").findViewById(R.id.lv_homepage);
		waitUntil(() -> lv.getChildCount() == 1);
		assertEquals("bbbb", stages(lv));
		String[] states = {"7", "8", "9", "10"};
		for (int i = 0; i < 4; i++) {
			for (int other : STAGES) {
				// Taps on every other stage come first; none of them may move the order, so only
				// the next stage in turn is clickable.
				if (other != STAGES[i]) {
					tap(lv.getChildAt(0).findViewById(other));
				}
			}
			tap(lv.getChildAt(0).findViewById(STAGES[i]));
			final String state = states[i];
			// For i = 1 this is WW followed by bb, WWbb, with the state expected to be 8.
			final String filled = "WWWW".substring(0, i + 1) + "bbbb".substring(i + 1);
			waitUntil(() -> state.equals(item(lv, 0).getState()) && filled.equals(stages(lv)));
		}
		JSONArray steps = backend.store.find("orders", "orderId", id).getJSONArray("orderAddress");
		assertEquals(7, steps.size());
		// The last four steps of the order's address trail are the four stages, in order.
		assertEquals(Arrays.asList("已发车", "已装货", "运输途中", "已到达"), Arrays.asList(steps.getJSONObject(3).getString("oaName"),
				steps.getJSONObject(4).getString("oaName"), steps.getJSONObject(5).getString("oaName"), steps.getJSONObject(6).getString("oaName")));
		assertEquals("10", backend.store.find("orders", "orderId", id).getString("state"));
	}

	@Test
	public void aRowReboundFromAnOrderOnItsWayTakesTheNextStage() throws Exception {
		String first = dispatched("钢材");
		// The first order is already on its way, state 9, before the driver logs in.
		for (String state : new String[] {"7", "8", "9"}) {
			backendGet("appOrder_updateState?state=" + state + "&orderId=" + first);
		}
		Activity home = login("13800000003", "123456");
		final ListView lv = (ListView) fragment(home, "Home_Car_Users_Fragment").findViewById(R.id.lv_homepage);
		waitUntil(() -> lv.getChildCount() == 1);
		final String second = dispatched("水果");
		backendGet("appOrder_updateState?state=7&orderId=" + second);
		backendGet("appOrder_updateState?state=8&orderId=" + second);
		pull(lv, 300);
		// The pull reloads the list, and the newer order now sits in the row view first filled
		// from the order on its way.
		waitUntil(() -> lv.getChildCount() == 2 && second.equals(item(lv, 0).getOrderId()));
		// The tap must take the next stage from the order the row now shows, state 8, and so move
		// it to 9.
		tap(lv.getChildAt(0).findViewById(R.id.tv_ontheway));
		waitUntil(() -> "9".equals(backend.store.find("orders", "orderId", second).getString("state")));
	}

	@Test
	public void aStageTheBackendRefusesShowsFailure() throws Exception {
		String id = dispatched("钢材");
		Activity home = login("13800000003", "123456");
		final ListView lv = (ListView) fragment(home, "Home_Car_Users_Fragment").findViewById(R.id.lv_homepage);
		waitUntil(() -> lv.getChildCount() == 1);
		// The order is gone from the store, so the stage update the tap sends is refused.
		backend.store.delete("orders", "orderId", id);
		tap(lv.getChildAt(0).findViewById(R.id.tv_start));
		waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOrderThatArrivedShowsInPastOrders() throws Exception {
		String arrived = dispatched("家具");
		for (String state : new String[] {"7", "8", "9", "10"}) {
			backendGet("appOrder_updateState?state=" + state + "&orderId=" + arrived);
		}
		// This order stops at state 9 and does not reach the past orders.
		backendGet("appOrder_updateState?state=9&orderId=" + dispatched("水果"));
		Activity home = login("13800000003", "123456");
		// The home screen's own loads finish before the route is replaced.
		settle();
		// The real route is kept so it can be put back after the failing load.
		Backend.Api byCar = backend.routes.get("appOrder_findByCar");
		backend.route("appOrder_findByCar", r -> { throw new Exception("down"); }); // the first load fails
		home.findViewById(R.id.order).performClick();
		assertEquals("历史订单", text(home, R.id.tv_title));
		View past = fragment(home, "History_Order_Fragment");
		final ListView lv = (ListView) past.findViewById(R.id.lv_history_order);
		settle();
		// After the failing first load the page shows its no-resource image.
		assertEquals(View.VISIBLE, past.findViewById(R.id.iv_noresource).getVisibility());
		backend.route("appOrder_findByCar", byCar);
		pull(lv, 300);
		waitUntil(() -> lv.getChildCount() == 1);
		assertEquals(1, lv.getAdapter().getCount());
		// Only the order that reached state 10 is listed.
		assertEquals(arrived, text(lv.getChildAt(0), R.id.tv_id));
		pull(lv, -300); // past the last page: nothing more comes
		expectToast("暂无更多数据");
		// An empty reply to the reload leaves the existing row in place.
		backend.route("appOrder_findByCar", r -> ""); // an empty reply to a reload
		pull(lv, 300);
		settle();
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void centreOpensTheAboutAndAgreementPagesAndLogsOut() throws Exception {
		Activity home = login("13800000003", "123456");
		home.findViewById(R.id.usercenter).performClick();
		ShadowLooper.idleMainLooper();
		// The driver's centre shows the login's phone number.
		assertEquals("13800000003", text(home, R.id.tv_tel));
		String[][] rows = {{"平台简介", "app/jianjie.jsp"}, {"使用协议", "app/xieyi.jsp"}};
		int[] ids = {R.id.rl3_about, R.id.rl4_about};
		for (int i = 0; i < 2; i++) {
			home.findViewById(ids[i]).performClick();
			Intent page = nextStarted(home);
			assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(rows[i][0], page.getStringExtra("title"));
			String url = page.getStringExtra("linkUrl");
			// Each page's link ends in its own jsp path.
			assertTrue(url, url.endsWith(rows[i][1]));
			Activity web = launch(page);
			assertEquals(url, shadowOf((WebView) web.findViewById(R.id.xiagqing_webView1)).getLastLoadedUrl());
			// The backend serves an HTML page at that link.
			assertTrue(backendGet(url).contains("<html"));
		}
		home.findViewById(R.id.rl7_about).performClick();
		// Logging out finishes the home screen and starts the login screen.
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
