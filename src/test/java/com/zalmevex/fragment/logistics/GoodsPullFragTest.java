/*
 * Drives the recommended tab as company 102: quoting on one recommended demand, taking another,
 * and reloading page one on return after page two. Demands are added and taken straight through
 * the backend, so the list's rows are known in advance.
 */
package com.zalmevex.fragment.logistics;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.model.bean.SearchGoods_list;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "小二推荐" tab of a logistics company (GoodsPullFrag): the demands recommended to it (appWaiter_findPageOfWl). */
@RunWith(RobolectricTestRunner.class)
public class GoodsPullFragTest extends AppTestSupport {

	@Test
	public void listsRecommendedDemandsToQuoteAndTake() throws Exception {
		String bid = addDemand("1", "0", "4401", "1101"); // from 广州, the company's city; seed demand 1 goes to 广州, 2 does not
		Activity home = login("13800000002", "123456");
		final ListView lv = (ListView) tab(home, R.id.recommended, "RecomFragment").findViewById(R.id.content_view);
		assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("RecomFragment") instanceof GoodsPullFrag);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		// The newest demand comes first, and seed demand 1 comes after it.
		assertEquals(bid, ((SearchGoods_list) lv.getAdapter().getItem(0)).getDemandId());
		assertEquals("1", ((SearchGoods_list) lv.getAdapter().getItem(1)).getDemandId());

		// Row 0's button opens the price dialog; row 1's button, below, takes demand 1 at once
		// with no dialog.
		row(lv, 0).findViewById(R.id.tv_order_receiving).performClick();
		quote("900");
		waitUntil(() -> backend.store.find("offers", "demandId", bid) != null);
		assertEquals("102", backend.store.find("offers", "demandId", bid).getString("logisticsId"));

		row(lv, 1).findViewById(R.id.tv_order_receiving).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("102", backend.store.find("orders", "demandId", "1").getString("logisticsId"));
		// Once company 101 takes both remaining demands, the pull down reloads an empty list.
		backendGet("appOrder_wlOrder?logistics.logisticsId=101&demand.demandId=" + bid); // the last open demands, taken elsewhere
		backendGet("appOrder_wlOrder?logistics.logisticsId=101&demand.demandId=2");
		pull(lv, 400);
		waitUntil(() -> lv.getAdapter().getCount() == 0);
	}

	@Test
	public void comingBackAfterPageTwoShowsPageOneOnce() throws Exception {
		// Five added demands and seed demand 1 make six rows: a full page of five and one on page
		// two, as reloadsPageOneOnReturn needs.
		for (int i = 1; i <= 5; i++) {
			addDemand("0", "0", "4401", "1101");
		}
		ActivityController<Activity> c = GoodsListFragTest.home();
		final ListView lv = (ListView) tab(c.get(), R.id.recommended, "RecomFragment").findViewById(R.id.content_view);
		reloadsPageOneOnReturn(c, lv);
	}
}
