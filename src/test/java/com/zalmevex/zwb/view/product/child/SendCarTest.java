package com.zalmevex.zwb.view.product.child;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The order tab's "派车" page of a logistics company (Send_Car) and the car picker it opens (SelectCarActivity). */
@RunWith(RobolectricTestRunner.class)
public class SendCarTest extends AppTestSupport {

	/** Logs in as the company, opens the 派车 page, waits for the confirmed order and taps its 派车 button; answers the picker. */
	private SelectCarActivity openPicker() throws Exception {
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
		car.findViewById(R.id.rl).performClick();
		return picker;
	}

	@Test
	public void dispatchesATruck() throws Exception {
		SelectCarActivity picker = openPicker();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> picker.isFinishing());
		assertEquals("派车成功", ShadowToast.getTextOfLatestToast());
		assertEquals("201", backend.store.find("orders", "orderId", "1").getString("carId"));
		assertEquals("1", backend.store.find("orders", "orderId", "1").getString("state"));
	}

	@Test
	public void staysOpenWhenTheCarIsGone() throws Exception {
		SelectCarActivity picker = openPicker();
		backendGet("appCar_deleteCar?carId=201&logistics.logisticsId=102");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		expectToast("派车失败");
		assertFalse(picker.isFinishing());
		assertEquals("0", backend.store.find("orders", "orderId", "1").getString("state"));
	}
}
