package com.zalmevex.fragment.logistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.model.bean.SearchGoods_list;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zalmevex.zwb.view.product.ProductHomeTest;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;

/** The home tab of a logistics company: the "零担" and "整车" pages of open demands (GoodsListFrag). */
@RunWith(RobolectricTestRunner.class)
public class GoodsListFragTest extends AppTestSupport {

	/** The list of the home tab's page (0 零担, 1 整车), reached by its radio button. */
	public static ListView page(Activity home, int index) throws Exception {
		home.findViewById(index == 0 ? R.id.goods_home_rb0 : R.id.goods_home_rb1).performClick();
		return (ListView) pagerPage(home, R.id.goods_viewPager, index).findViewById(R.id.content_view);
	}

	/** Logs in as the logistics company; answers its home's controller, to leave the home and come back to it. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> home() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13800000002", "123456");
		Intent intent = nextStarted(login);
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	@Test
	public void browsesFivePerPageBySendType() throws Exception {
		for (int i = 1; i <= 5; i++) {
			addDemand("0", "0", "3101", "4401");
		}
		backendGet("appOrder_wlOrder?logistics.logisticsId=102&demand.demandId=2"); // the only 整车 demand
		ActivityController<Activity> c = home();
		Activity home = c.get();
		final ListView lv = page(home, 0);
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		assertEquals("7", ((SearchGoods_list) lv.getAdapter().getItem(0)).getDemandId());
		pull(lv, -400); // scrolled to the end
		waitUntil(() -> lv.getAdapter().getCount() == 6);
		assertEquals("1", ((SearchGoods_list) lv.getAdapter().getItem(5)).getDemandId());
		c.pause().resume(); // coming back shows page 1 again, page 2 not twice
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		backend.stop(); // a failed pull up asks for the same page the next time
		ProductHomeTest.failedLoadMore(lv);
		backend = Backend.start();
		for (int i = 1; i <= 5; i++) {
			addDemand("0", "0", "3101", "4401");
		}
		pull(lv, -400);
		waitUntil(() -> lv.getAdapter().getCount() == 6);
		pull(lv, 400);
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		final ListView ltl = page(home, 1);
		final View none = ((View) ltl.getParent().getParent()).findViewById(R.id.iv_noresource);
		waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(0, ltl.getAdapter().getCount());
	}

	@Test
	public void quotesTakesAndShowsARefusedTake() throws Exception {
		String mine = addDemand("0", "0", "3101", "4401");
		Activity home = login("13800000002", "123456");
		final ListView lv = page(home, 0);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		backendGet("appOrder_wlOrder?logistics.logisticsId=101&demand.demandId=1"); // taken behind the screen's back
		row(lv, 1).findViewById(R.id.tv_order_receiving).performClick();
		waitUntil(() -> "该货源已被接单".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 1);
		View row = row(lv, 0);
		assertEquals("接单", text(row, R.id.tv_order_receiving));
		row.findViewById(R.id.tv_order_receiving).performClick();
		waitUntil(() -> backend.store.find("orders", "demandId", mine) != null);
		assertEquals("102", backend.store.find("orders", "demandId", mine).getString("logisticsId"));
		waitUntil(() -> lv.getAdapter().getCount() == 0); // the emptied first page drops the taken row

		final ListView ltl = page(home, 1);
		waitUntil(() -> ltl.getAdapter().getCount() == 1);
		View bid = row(ltl, 0).findViewById(R.id.tv_order_receiving);
		assertEquals("竞价", ((TextView) bid).getText().toString());
		bid.performClick();
		quote("2500");
		waitUntil(() -> backend.store.find("offers", "demandId", "2") != null);
		assertEquals("102", backend.store.find("offers", "demandId", "2").getString("logisticsId"));
		assertEquals("2500", backend.store.find("offers", "demandId", "2").getString("price"));
	}
}
