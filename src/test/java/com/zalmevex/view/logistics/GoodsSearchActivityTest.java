/*
 * Drives the search screen opened from the home tab: cities picked in SelectCityActivity, results
 * paged and reloaded, the progress dialog closed on a refused or failed search, and quotes and
 * takes from the results. openSearch reaches it from the chosen home page, and pickCity checks
 * that the picked city shows in its field.
 */
package com.zalmevex.view.logistics;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.model.bean.SearchGoods_list;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.zalmevex.fragment.logistics.GoodsListFragTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's search button (GoodsSearchActivity): demands between two cities picked in SelectCityActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchActivityTest extends AppTestSupport {

	/** Opens the city picker from a field of the search screen, taps the province, then the city, and sees it in the field. */
	static void pickCity(Activity search, int field, String province, String city) throws Exception {
		// The tap starts the picker, which the other pickCity takes from the started intents.
		search.findViewById(field).performClick();
		pickCity(search, province, city);
		assertEquals(city, text(search, field));
	}

	/** Logs in as the logistics company, shows the home tab's page (0 零担, 1 整车) and opens the search from there. */
	static GoodsSearchActivity openSearch(int homePage) throws Exception {
		// startApp fills the cache of kinds, car types and places and takes its own delayed start
		// before login runs.
		startApp();
		Activity home = login("13800000002", "123456");
		page(home, homePage);
		home.findViewById(R.id.btn_right).performClick();
		return launch(nextStarted(home));
	}

	@Test
	public void searchesBetweenPickedCitiesPageByPage() throws Exception {
		for (int i = 1; i <= 5; i++) {
			addDemand("0", "0", "3101", "4401");
		}
		// This demand's end city differs from the picked route, so it stays out of the results.
		addDemand("0", "0", "3101", "4403");
		GoodsSearchActivity search = openSearch(0);
		final ListView lv = (ListView) search.findViewById(R.id.content_view);
		View pull = search.findViewById(R.id.refresh_view);
		drag(pull, 400); // before any search the pull is only closed: its state line goes
		// A second of idle time lets the closing pull finish before the visibilities are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < ((ViewGroup) pull).getChildCount(); i++) {
			assertEquals(((ViewGroup) pull).getChildAt(i) == lv ? View.VISIBLE : View.GONE, ((ViewGroup) pull).getChildAt(i).getVisibility());
		}
		pickCity(search, R.id.beginEdit, "上海市", "上海市");
		pickCity(search, R.id.purposeEdit, "广东省", "广州市");
		search.findViewById(R.id.serchBtn).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		pull(lv, -400);
		waitUntil(() -> lv.getAdapter().getCount() == 6);
		// Page two holds only seed demand 1, the oldest match.
		assertEquals("1", ((SearchGoods_list) lv.getAdapter().getItem(5)).getDemandId());
		pull(lv, -400); // page 2 was the last: nothing more is asked
		// A pull down reloads page one alone.
		pull(lv, 400);
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		// Neither paging nor reloading may report "未找到线路".
		assertFalse(ShadowToast.showedToast("未找到线路"));
		pickCity(search, R.id.purposeEdit, "广东省", "深圳市"); // a new pick drops the old results
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void closesTheProgressOnARefusedOrFailedSearch() throws Exception {
		GoodsSearchActivity search = openSearch(0);
		search.findViewById(R.id.serchBtn).performClick(); // no city picked
		expectToast("始发地和目的地不能为空");
		// The progress dialog closes even when the search is refused before any request.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pickCity(search, R.id.beginEdit, "上海市", "上海市");
		// With the backend down the search fails: it shows a toast of its own and again closes the
		// dialog.
		backend.stop();
		search.findViewById(R.id.serchBtn).performClick();
		expectToast("没有搜索到相关的货源信息");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quotesAndTakesFromTheResults() throws Exception {
		// On the 整车 page the route finds this demand as row 0 and seed demand 2 as row 1.
		String direct = addDemand("0", "1", "3101", "4403");
		GoodsSearchActivity search = openSearch(1);
		final ListView lv = (ListView) search.findViewById(R.id.content_view);
		pickCity(search, R.id.beginEdit, "上海市", "上海市");
		pickCity(search, R.id.purposeEdit, "广东省", "深圳市");
		search.findViewById(R.id.serchBtn).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 2);

		// The count taken here lets the quote be shown to add exactly one toast.
		final int toasts = ShadowToast.shownToastCount();
		row(lv, 1).findViewById(R.id.tv_order_receiving).performClick();
		quote("2100");
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2100", backend.store.find("offers", "demandId", "2").getString("price"));

		row(lv, 0).findViewById(R.id.tv_order_receiving).performClick();
		// The take adds one more toast and an order for the new demand under company 102.
		waitUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
		assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("102", backend.store.find("orders", "demandId", direct).getString("logisticsId"));
	}
}
