/*
 * Tests paging with pull-up loads, refresh with a pull down, the booking popup and the details
 * screen on the goods owner's truck pages. Listings are added through the backend's add call
 * before login. The stub already holds one 零担 listing, id 1, which shows on both 零担 and 空回, and
 * one more on 专线. failedLoadMore and popup are shared with the goods and order tests, which pull
 * their lists against a stopped backend in the same way.
 */
package com.zalmevex.zwb.view.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.product.child.CarDetails_for_chengchan_Activity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The goods owner's home tab: truck sources on the pages 零担 (41, sendType 0), 空回 (41) and 专线 (40), and booking one. */
@RunWith(RobolectricTestRunner.class)
public class ProductHomeTest extends AppTestSupport {

	/** A listing of company 102 (广州市 to 深圳市) through the backend's own call. */
	public static void addTruck(String lineType, String sendType) throws Exception {
		// lineType and sendType are joined into the query unencoded, and every listing uses
		// company 102 and car 201. Ids come from the store's counter, so the first listing added
		// gets id 3, as booksTheTruckTappedFromThePopup checks.
		backendGet("appEmptyCar_addEmptyCar?logistics.logisticsId=102&lineType.enumerationDetail=" + lineType
				+ "&sendType=" + sendType + "&beginAreaMgyId=4401&endAreaMgyId=4403&carType.enumerationDetail=21&car.carId=201&memo=");
	}

	public static ListView page(Activity home, int position) throws Exception {
		// The cast fails with ClassCastException if that page's content_view is not a ListView.
		return (ListView) pagerPage(home, R.id.viewPager, position).findViewById(R.id.content_view);
	}

	@Test
	public void browsesTheThreePagesAndOpensDetails() throws Exception {
		for (int i = 0; i < 5; i++) {
			addTruck("41", "0");
		}
		addTruck("41", "1");
		Activity home = login("13800000001", "123456");
		final ListView partLoad = page(home, 0), back = page(home, 1), railway = page(home, 2);
		// 零担 shows the first five of six (five added plus the seed listing), 空回 the first five of
		// seven (those six plus the sendType 1 listing), and 专线 only its seed listing.
		waitUntil(() -> partLoad.getCount() == 5 && back.getCount() == 5 && railway.getCount() == 1);
		pull(partLoad, -300);
		// A negative pull loads the next page, which for 零担 holds only the sixth row.
		waitUntil(() -> partLoad.getCount() == 6);
		pull(back, -300);
		waitUntil(() -> back.getCount() == 7);
		// Row 0 of 空回 is the sendType 1 listing, which was added last, so rows come newest first.
		assertEquals("整车", text(row(back, 0), R.id.tv_need_cartype_s));
		assertEquals("广州市  -> 北京市", text(row(railway, 0), R.id.tv_starttostop_goods));

		row(railway, 0).findViewById(R.id.relativeLayout).performClick();
		final Activity details = launch(nextStarted(home));
		assertEquals(CarDetails_for_chengchan_Activity.class, details.getClass());
		waitUntil(() -> text(details, R.id.text1).equals("广州市 —> 北京市"));
	}

	@Test
	public void booksTheTruckTappedFromThePopup() throws Exception {
		addTruck("41", "1");
		Activity home = login("13800000001", "123456");
		final ListView back = page(home, 1);
		// The seed listing plus the one just added.
		waitUntil(() -> back.getCount() == 2);
		// Row 1 is the seed listing. Its popup is only dismissed, to check that a tap on another
		// row opens a popup again.
		row(back, 1).findViewById(R.id.tv_order_receiving).performClick();
		waitUntil(() -> popup() != null && popup().isShowing());
		popup().dismiss();
		row(back, 0).findViewById(R.id.tv_order_receiving).performClick();
		waitUntil(() -> popup().isShowing());
		ListView goods = (ListView) popup().getContentView().findViewById(R.id.listView);
		waitUntil(() -> goods.getCount() == 2);
		View first = row(goods, 0);
		assertEquals("电视机", text(first, R.id.pop_text1));
		first.findViewById(R.id.linearItem).performClick();
		waitUntil(() -> !popup().isShowing());
		// Row 0 is the listing just added, id 3, and the goods row booked from it is demand 2, so
		// the order pairs the two.
		assertEquals("3", backend.store.find("orders", "demandId", "2").getString("emptyCarId"));
	}

	@Test
	public void railwayLoadMoreStopsAtTheLastPage() throws Exception {
		for (int i = 0; i < 10; i++) {
			addTruck("40", "1");
		}
		Activity home = login("13800000001", "123456");
		final ListView railway = page(home, 2);
		// 专线 shows ten rows at first, not five; the eleventh is the seed listing, fetched by the
		// next pull.
		waitUntil(() -> railway.getCount() == 10);
		pull(railway, -300);
		waitUntil(() -> railway.getCount() == 11);
		pull(railway, -300);
		ViewGroup ptrl = (ViewGroup) railway.getParent();
		// The last child of the list's parent is read as the load-more footer, and after a pull
		// past the last page it still reads 加载成功.
		assertEquals("加载成功", ((TextView) ptrl.getChildAt(ptrl.getChildCount() - 1)).getText().toString());
	}

	@Test
	public void orderTapBeforeTheDetailsCameDoesNothing() throws Exception {
		// Stopping the backend first makes the details request fail, so the order button is tapped
		// with no details loaded.
		backend.stop();
		Activity details = Robolectric.buildActivity(CarDetails_for_chengchan_Activity.class, new Intent().putExtra("carId", "2")).setup().get();
		details.findViewById(R.id.oderBtn).performClick();
		assertNull(popup());
		// backend is reassigned to a running instance, so whatever runs after this test finds one.
		backend = Backend.start();
	}

	@Test
	public void refreshShowingNoTruckClearsTheRows() throws Exception {
		Activity home = login("13800000001", "123456");
		final ListView back = page(home, 1);
		// Only the seed listing is on 空回.
		waitUntil(() -> back.getCount() == 1);
		backendGet("appEmptyCar_deleteMyEmptyCar?emptyCarId=1");
		// A positive pull refreshes from the top, and the list must drop its stale row when the
		// reply has none.
		pull(back, 300);
		waitUntil(() -> back.getCount() == 0);
	}

	@Test
	public void loadsTheFailedPageOnTheNextPull() throws Exception {
		for (int i = 0; i < 5; i++) {
			addTruck("41", "0");
		}
		Activity home = login("13800000001", "123456");
		final ListView partLoad = page(home, 0);
		waitUntil(() -> partLoad.getCount() == 5);
		backend.stop();
		failedLoadMore(partLoad);
		// The five listings are added again after the restart so that a second page exists. Six
		// rows then means the failed page two was fetched again and appended.
		backend = Backend.start();
		for (int i = 0; i < 5; i++) {
			addTruck("41", "0");
		}
		pull(partLoad, -300);
		waitUntil(() -> partLoad.getCount() == 6);
	}

	/** Pulls the list up for more and waits until that load fails (with the backend stopped). */
	public static void failedLoadMore(ListView list) throws Exception {
		pull(list, -300);
		final ViewGroup ptrl = (ViewGroup) list.getParent();
		// The footer text 加载失败 marks the failure, read from the last child of the list's parent.
		waitUntil(() -> "加载失败".equals(((TextView) ptrl.getChildAt(ptrl.getChildCount() - 1)).getText().toString()));
	}

	public static PopupWindow popup() {
		// Robolectric's shadow application records the latest popup window. It is null when no
		// popup has been shown, which orderTapBeforeTheDetailsCameDoesNothing relies on.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
