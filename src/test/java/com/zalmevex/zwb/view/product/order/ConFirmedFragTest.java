/*
 * Covers a goods owner accepting a logistics company's offer on the order tab's first page. That
 * page is an ExpandableListView with one group per open demand and that demand's offers as its
 * children. Offers are made by company 102 through the backend's addOffer call, and confirming one
 * turns it into an order in state 3 and reloads the page. Group and child views are taken straight
 * from the adapter, not from laid-out rows.
 */
package com.zalmevex.zwb.view.product.order;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

import static com.zalmevex.zwb.view.product.ProductHomeTest.failedLoadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order tab's first page for a goods owner: his open demands with the offers on them. */
@RunWith(RobolectricTestRunner.class)
public class ConFirmedFragTest extends AppTestSupport {

	@Test
	public void acceptsAnOffer() throws Exception {
		backendGet("appDemand_addOffer?logistics.logisticsId=102&demandId=2&price=2500");
		Activity home = login("13800000001", "123456");
		View page = orderPage(home, R.id.home_rb0, 0);
		final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.content_view);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Only seed demand 2 has an offer, so there is one group.
		waitUntil(() -> adapter.getGroupCount() == 1);
		View group = adapter.getGroupView(0, false, null, list);
		assertEquals("上海市->深圳市", text(group, R.id.tv_starttostop_goods));
		group.findViewById(R.id.relativeLayout).performClick();
		// Tapping the group starts the demand's details with DemandId "2" as a string extra; the
		// started intent is only read and is not launched.
		assertEquals("2", nextStarted(home).getStringExtra("DemandId")); // the demand's details
		group.findViewById(R.id.openChild).performClick();
		assertTrue(list.isGroupExpanded(0));
		// Child 0 of group 0 is the only offer, fetched after the group has been expanded.
		View offer = adapter.getChildView(0, 0, true, null, list);
		assertEquals("顺达物流有限公司", text(offer, R.id.logistics));
		assertEquals("报价:2500", text(offer, R.id.tv_time_goods));
		offer.findViewById(R.id.tv_order_receiving).performClick();
		expectToast("订单确认成功!");
		final View none = page.findViewById(R.id.iv_noresource);
		// After the confirmation no demand is open with offers, so the empty-state image shows and
		// the adapter has no groups.
		waitUntil(() -> none.getVisibility() == View.VISIBLE); // the reload finds no open demand with offers
		assertEquals(0, adapter.getGroupCount());
		assertEquals("102", backend.store.find("orders", "demandId", "2").getString("logisticsId"));
		// The order takes its company and its price of 2500 from the accepted offer.
		assertEquals("2500", backend.store.find("orders", "demandId", "2").getString("price"));
		assertEquals("3", backend.store.find("orders", "demandId", "2").getString("state"));
	}

	/** Offers of company 102 on seed demand 2 and on five new demands of goods owner 101. */
	private void sixOffers() throws Exception {
		backendGet("appDemand_addOffer?logistics.logisticsId=102&demandId=2&price=2500");
		for (int i = 0; i < 5; i++) {
			// Each new demand's id goes straight into its own offer.
			backendGet("appDemand_addOffer?logistics.logisticsId=102&price=2500&demandId=" + addDemand("1", "0", "3101", "4401"));
		}
	}

	@Test
	public void loadsTheFailedPageOnTheNextPullAndPageOneAfterAConfirmation() throws Exception {
		sixOffers();
		Activity home = login("13800000001", "123456");
		final ExpandableListView list = (ExpandableListView) orderPage(home, R.id.home_rb0, 0).findViewById(R.id.content_view);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Six groups give a first page of five.
		waitUntil(() -> adapter.getGroupCount() == 5);
		backend.stop();
		failedLoadMore(list);
		backend = Backend.start();
		sixOffers();
		pull(list, -300);
		// The sixth group means page two was fetched again after the restart.
		waitUntil(() -> adapter.getGroupCount() == 6);
		adapter.getChildView(0, 0, true, null, list).findViewById(R.id.tv_order_receiving).performClick();
		expectToast("订单确认成功!");
		// Confirming one offer leaves five open demands, and the list reloads page one of five
		// instead of keeping six rows.
		waitUntil(() -> adapter.getGroupCount() == 5);
	}

	@Test
	public void refusesAnOfferOnADemandTakenMeanwhile() throws Exception {
		backendGet("appDemand_addOffer?logistics.logisticsId=102&demandId=2&price=2500");
		Activity home = login("13800000001", "123456");
		final ExpandableListView list = (ExpandableListView) orderPage(home, R.id.home_rb0, 0).findViewById(R.id.content_view);
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		// A direct wlOrder on demand 2 after the page has loaded means an order already exists, so
		// the owner's confirmation comes too late.
		backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=2");
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.tv_order_receiving).performClick();
		waitUntil(() -> "订单确认失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowToast.showedToast("确认成功"));
		// The only order is the one wlOrder made, and the refused confirmation adds none.
		assertEquals(1, backend.store.table("orders").size());
	}
}
