/*
 * Logs in as the logistics company once it has taken demand 1, opens the order tab's first page,
 * and confirms the one waiting order through its dialog.
 */
package com.zalmevex.fragment.logistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab's first page for a logistics company: orders waiting for its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPendingFragTest extends AppTestSupport {

	@Test
	public void confirmsADeal() throws Exception {
		// Company 102, the one logged in below, takes demand 1 through the backend, so exactly one
		// order waits.
		backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=1");
		Activity home = login("13800000002", "123456");
		final ListView list = (ListView) orderPage(home, R.id.home_rb0, 0).findViewById(R.id.content_view);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		// The loading dialog is searched among all dialogs shown so far: it must have appeared and
		// already be closed once the rows arrived.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog // its loading dialog, on the home
				&& "加载中,请稍后...".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage())) && !d.isShowing()));
		View row = row(list, 0);
		assertEquals("华东商贸有限公司", text(row, R.id.logistics));
		assertEquals("上海市  -> 广州市", text(row, R.id.tv_starttostop_goods));
		row.findViewById(R.id.carState).performClick();
		// The positive button confirms; the row then leaves the list and the stored order's state
		// is "0".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals("0", backend.store.find("orders", "demandId", "1").getString("state"));
	}
}
