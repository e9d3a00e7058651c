/*
 * Opens a demand's details from the home tab's list as company 102 and checks each field shown. It
 * then takes or quotes through the details button, and checks that the button does nothing when
 * the details never arrive.
 */
package com.zalmevex.view.logistics;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalmevex.fragment.logistics.GoodsListFragTest.page;
import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A demand's details (DemandDetailsActivity), opened from a row of the home tab's list. */
@RunWith(RobolectricTestRunner.class)
public class DemandDetailsActivityTest extends AppTestSupport {

	/** Taps the only row of the home tab's page and opens the details screen it starts, once loaded. */
	static DemandDetailsActivity open(Activity home, int index) throws Exception {
		final ListView lv = page(home, index);
		// Only row 0 is tapped, so the page must hold exactly one row.
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.relative2).performClick();
		final DemandDetailsActivity details = launch(nextStarted(home));
		// A filled company name marks that the details reply has arrived; a tap before it is the
		// case of the last test.
		waitUntil(() -> text(details, R.id.logistics).length() > 0);
		return details;
	}

	@Test
	public void showsEveryFieldOfTheDemand() throws Exception {
		DemandDetailsActivity d = open(login("13800000002", "123456"), 0);
		// ids and shown are matched by index, so both arrays must keep the same length and order.
		int[] ids = {R.id.logistics, R.id.grade, R.id.lableText2, R.id.text1, R.id.text2, R.id.text3, R.id.text4,
				R.id.text5, R.id.text6, R.id.text7, R.id.text8, R.id.text9, R.id.text10, R.id.oderBtn};
		String[] shown = {"华东商贸有限公司", "[1]", "一般", "上海市 -> 广州市", "服装", "2024年06月01日  09:00", "普通货物",
				"厢式货车", "9.6", "8", "40", "13800000001", "小心轻放", "接单"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(d, ids[i]));
		}
	}

	@Test
	public void takesAndQuotesFromTheDetails() throws Exception {
		Activity home = login("13800000002", "123456");
		final DemandDetailsActivity take = open(home, 0);
		take.findViewById(R.id.oderBtn).performClick();
		// Taking finishes the details screen, and the stored order for demand 1 then names company
		// 102.
		waitUntil(() -> take.isFinishing());
		assertEquals("102", backend.store.find("orders", "demandId", "1").getString("logisticsId"));

		// Page 1 holds demand 2, whose button reads "竞价" and opens the price dialog.
		final DemandDetailsActivity quote = open(home, 1);
		assertEquals("竞价", text(quote, R.id.oderBtn));
		quote.findViewById(R.id.oderBtn).performClick();
		quote("1800");
		waitUntil(() -> quote.isFinishing());
		assertEquals("1800", backend.store.find("offers", "demandId", "2").getString("price"));
		assertEquals("102", backend.store.find("offers", "demandId", "2").getString("logisticsId"));
	}

	@Test
	public void aTapBeforeTheDetailsArriveDoesNothing() throws Exception {
		Activity home = login("13800000002", "123456");
		for (int i = 0; i <= 1; i++) { // a take (page 0) and a bid (page 1)
			final ListView lv = page(home, i);
			waitUntil(() -> lv.getAdapter().getCount() == 1);
			row(lv, 0).findViewById(R.id.relative2).performClick();
			Intent intent = nextStarted(home);
			// The intent is taken before the backend stops, so only the details request fails, and
			// the tap must not finish the screen.
			backend.stop(); // the details do not come
			DemandDetailsActivity details = launch(intent);
			details.findViewById(R.id.oderBtn).performClick();
			assertFalse(details.isFinishing());
			// A fresh backend serves the next pass and the stopBackend after the test.
			backend = Backend.start();
		}
	}
}
