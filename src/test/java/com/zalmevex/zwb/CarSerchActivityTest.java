/*
 * Drives a goods owner's truck search on Robolectric. The home tab's right button opens
 * CarSerchActivity, and an empty search is refused with a toast. A search from 广州市 to 上海市 then
 * lists one truck, whose row opens CarDetailsActivity. Its booking button picks goods from a
 * popup, and the test checks that an order is stored linking that goods listing to the truck.
 */
package com.zalmevex.zwb;

import android.app.Activity;
import android.widget.ListView;

import com.zalmevex.zwb.view.product.child.CarDetailsActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalmevex.zwb.view.product.ProductHomeTest.addTruck;
import static com.zalmevex.zwb.view.product.ProductHomeTest.popup;
import static org.junit.Assert.assertEquals;

/** The goods owner's home-tab search button: trucks between two cities, their details, and booking one. */
@RunWith(RobolectricTestRunner.class)
public class CarSerchActivityTest extends AppTestSupport {

	@Test
	public void searchesByCitiesOpensDetailsAndBooks() throws Exception {
		addTruck("41", "0"); // 广州市 -> 深圳市, left out of the search below
		startApp();
		Activity home = login("13800000001", "123456");
		home.findViewById(R.id.btn_right).performClick();
		final CarSerchActivity search = launch(nextStarted(home));
		search.findViewById(R.id.serchBtn).performClick();
		expectToast("终点或起点不能为空!");
		search.findViewById(R.id.beginEdit).performClick();
		pickCity(search, "广东省", "广州市");
		search.findViewById(R.id.purposeEdit).performClick();
		pickCity(search, "上海市", "上海市");
		search.findViewById(R.id.serchBtn).performClick();
		final ListView list = (ListView) search.findViewById(R.id.content_view);
		// Exactly one row is expected because the truck added first shares the origin but not the
		// destination, so the count proves the destination filters the result.
		waitUntil(() -> list.getCount() == 1);

		row(list, 0).findViewById(R.id.relativeLayout).performClick();
		final Activity details = launch(nextStarted(search));
		assertEquals(CarDetailsActivity.class, details.getClass());
		waitUntil(() -> text(details, R.id.text1).equals("广州市 —> 上海市"));

		// The booking button sits on the same list row whose details were opened above; the popup
		// it raises is read through ProductHomeTest.popup.
		row(list, 0).findViewById(R.id.tv_order_receiving).performClick();
		waitUntil(() -> popup() != null && popup().isShowing());
		ListView goods = (ListView) popup().getContentView().findViewById(R.id.listView);
		// The second goods row is chosen; the assertion below expects the order stored for
		// demandId 1 to carry emptyCarId 1, the truck booked.
		row(goods, 1).findViewById(R.id.linearItem).performClick();
		// The popup closing is the sign the booking was answered, so the store is read only after
		// it.
		waitUntil(() -> !popup().isShowing());
		assertEquals("1", backend.store.find("orders", "demandId", "1").getString("emptyCarId"));
	}
}
