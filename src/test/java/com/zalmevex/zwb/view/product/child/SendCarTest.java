/*
 * Covers a logistics company dispatching a truck to a confirmed order: the 派车 row on the order
 * tab, SelectCarActivity's car list and the confirmation dialog. openPicker builds the state each
 * dispatch test needs. That state is an order of company 102 on seed demand 1 in state 0, a login
 * as the company, and the picker open with its only car, 沪A12345 (car 201), tapped. The remaining
 * tests page the order list across a return to the screen and page the car list past a failed
 * load.
 */
package com.zalmevex.zwb.view.product.child;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

import static com.zalmevex.zwb.view.product.ProductHomeTest.failedLoadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The order tab's "派车" page of a logistics company (Send_Car) and the car picker it opens (SelectCarActivity). */
@RunWith(RobolectricTestRunner.class)
public class SendCarTest extends AppTestSupport {

	/** Logs in as the company, opens the 派车 page, waits for the confirmed order and taps its 派车 button; answers the picker. */
	private SelectCarActivity openPicker() throws Exception {
		// wlOrder creates order 1 for company 102, since the stub holds no orders before it, and
		// updateState then puts it in state 0, where the row offers 派车.
		backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=1");
		backendGet("appOrder_updateState?orderId=1&state=0");
		Activity home = login("13800000002", "123456");
		final ListView list = (ListView) orderPage(home, R.id.home_rb3, 1).findViewById(R.id.content_view);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("派车", text(row, R.id.carState));
		row.findViewById(R.id.carState).performClick();
		final SelectCarActivity picker = launch(nextStarted(home));
		final ListView cars = (ListView) picker.findViewById(R.id.content_view);
		waitUntil(() -> cars.getAdapter().getCount() == 1);
		View car = row(cars, 0);
		assertEquals("沪A12345", text(car, R.id.tv_number));
		// Tapping the car row raises the confirmation dialog that each caller answers.
		car.findViewById(R.id.rl).performClick();
		return picker;
	}

	@Test
	public void dispatchesATruck() throws Exception {
		SelectCarActivity picker = openPicker();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> picker.isFinishing());
		// The toast is read directly rather than waited for, because the picker finishing has
		// already been waited on.
		assertEquals("派车成功", ShadowToast.getTextOfLatestToast());
		assertEquals("201", backend.store.find("orders", "orderId", "1").getString("carId"));
		// Dispatching writes car 201 to the order and moves it from state 0 to state 1.
		assertEquals("1", backend.store.find("orders", "orderId", "1").getString("state"));
	}

	@Test
	public void staysOpenWhenTheCarIsGone() throws Exception {
		SelectCarActivity picker = openPicker();
		// Deleting car 201 after it was picked makes the dispatch request fail.
		backendGet("appCar_deleteCar?carId=201&logistics.logisticsId=102");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		expectToast("派车失败");
		assertFalse(picker.isFinishing());
		// A failed dispatch leaves the order in state 0.
		assertEquals("0", backend.store.find("orders", "orderId", "1").getString("state"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void comingBackAfterPageTwoShowsPageOneOnce() throws Exception {
		for (int i = 1; i <= 6; i++) {
			// addDemand returns the new demand's id, and the orders get ids 1 to 6 in creation
			// order, which the updateState call on the next line relies on.
			backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=" + addDemand("0", "0", "3101", "4401"));
			backendGet("appOrder_updateState?state=0&orderId=" + i);
		}
		// LoginActivity and the home screen are built by Robolectric directly rather than
		// launched. This keeps an ActivityController for the home screen that
		// reloadsPageOneOnReturn can drive.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13800000002", "123456");
		Intent intent = nextStarted(login);
		// The class the login started is loaded by its name and built with that same intent.
		ActivityController<Activity> home = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		final ListView list = (ListView) orderPage(home.get(), R.id.home_rb3, 1).findViewById(R.id.content_view);
		reloadsPageOneOnReturn(home, list);
	}

	@Test
	public void pickerLoadsTheFailedPageOnTheNextPull() throws Exception {
		// The login happens before the picker is built straight from an intent that carries only
		// getOrderNum.
		login("13800000002", "123456");
		for (int i = 0; i < 5; i++) {
			// Five cars plus seed car 201 make six: a page of five and a page of one.
			backendGet("appCar_addCar?logistics.logisticsId=102&carNumber=B1000" + i);
		}
		SelectCarActivity picker = Robolectric.buildActivity(SelectCarActivity.class, new Intent().putExtra("getOrderNum", "1")).setup().get();
		final ListView cars = (ListView) picker.findViewById(R.id.content_view);
		waitUntil(() -> cars.getAdapter().getCount() == 5);
		backend.stop();
		failedLoadMore(cars);
		backend = Backend.start();
		for (int i = 0; i < 5; i++) {
			backendGet("appCar_addCar?logistics.logisticsId=102&carNumber=B1000" + i);
		}
		pull(cars, -300);
		// Six cars means the failed page two was fetched again after the restart.
		waitUntil(() -> cars.getAdapter().getCount() == 6);
	}
}
