/*
 * Drives a logistics company's empty-truck listings from its user centre: publishing one through
 * the add form, opening, editing and deleting one, and reloading both its lists from page one on
 * return. The add form's refusals are checked in turn: incomplete fields, phone format, then
 * completeness again, each by toast while the emptyCars table stays at its two rows. Stored rows
 * are compared through fields, joining chosen columns with spaces, so one string covers every
 * value sent. pick and fromUserCentre come from GarageTest.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.bean.CarSource_list;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

import static com.zalmevex.zwb.view.about.GarageTest.fromUserCentre;
import static com.zalmevex.zwb.view.about.GarageTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A logistics company's empty-truck listings (user type "2"): CarsourceActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceTest extends AppTestSupport {

	@Test
	public void publishesAListingThatItsOwnListAndTheGoodsOwnersShow() throws Exception {
		Activity mine = fromUserCentre(R.id.rl3);
		final ListView lv = (ListView) mine.findViewById(R.id.lv_carssource_order);
		// Two listings exist before publishing; the count of three after the refresh is measured
		// against this.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		((BaseActivity) mine).getbtn_right().performClick();
		final Activity add = launch(nextStarted(mine));
		// Typing into fields that open pickers must not count as filling them: the form is refused
		// as incomplete.
		for (int id : new int[] {R.id.editText2, R.id.editText4, R.id.editText6, R.id.editText7, R.id.editText8, R.id.editText13}) {
			type(add, id, "5"); // typed, not picked
		}
		type(add, R.id.editText10, "13900000008");
		add.findViewById(R.id.pubBtn_cars).performClick();
		expectToast("请确认信息填写完整后再提交!");
		// Left empty so the later completeness check fails on this field alone until it is typed
		// again.
		type(add, R.id.editText13, "");

		// These fields open the city picker on focus, not on click.
		add.findViewById(R.id.editText4).requestFocus();
		pickCity(add, "广东省", "广州市");
		add.findViewById(R.id.editText6).requestFocus();
		pickCity(add, "上海市", "上海市");
		type(add, R.id.editText5, "广州-上海冷链");
		add.findViewById(R.id.editText2).requestFocus();
		pick(add, "冷藏车");
		add.findViewById(R.id.editText7).requestFocus();
		pick(add, "食品饮料");
		add.findViewById(R.id.zhengche).performClick();
		type(add, R.id.editText8, "8");
		type(add, R.id.editText9, "20");
		// Ten digits, so the phone check below refuses it.
		type(add, R.id.editText10, "1390000000");
		type(add, R.id.editText12, "3000");
		type(add, R.id.editText14, "冷链 & 冻品");
		add.findViewById(R.id.editText11).performClick();
		// DatePicker months count from 0, so month 5 is stored as 06 in endTime.
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2025, 5, 18);
		((TimePicker) date.findViewById(R.id.tv_time)).setCurrentHour(8);
		((TimePicker) date.findViewById(R.id.tv_time)).setCurrentMinute(30);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		add.findViewById(R.id.editText16).requestFocus();
		// Focusing the plate field starts the truck list for a result.
		Intent plates = nextStarted(add);
		Activity picker = launch(plates);
		final ListView cars = (ListView) picker.findViewById(R.id.content_view);
		// The company has a single truck, so one row is expected.
		waitUntil(() -> cars.getAdapter().getCount() == 1);
		row(cars, 0).findViewById(R.id.rella).performClick();
		// Robolectric does not deliver the picker's result by itself, so its code and intent are
		// handed back to the form.
		shadowOf(add).receiveResult(plates, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("沪A12345", text(add, R.id.editText16));

		add.findViewById(R.id.pubBtn_cars).performClick();
		expectToast("手机号码格式不正确");
		type(add, R.id.editText10, "13900000008");
		add.findViewById(R.id.pubBtn_cars).performClick();
		expectToast("请确认信息填写完整后再提交!");
		// Both refused submits stored nothing: still the two listings.
		assertEquals(2, backend.store.table("emptyCars").size());
		type(add, R.id.editText13, "5");
		add.findViewById(R.id.pubBtn_cars).performClick();
		waitUntil(add::isFinishing);

		JSONObject listing = backend.store.find("emptyCars", "liens", "广州-上海冷链");
		// In order: company 102, begin area 4401 from 广州市, end area 3101 from 上海市, truck type 23
		// from 冷藏车, goods type 33, sendType 1 from zhengche, tonnage, volume, phone, price,
		// showDay from the last field typed, memo with its & kept, the picked end time and truck
		// 201.
		assertEquals("102 4401 3101 23 33 1 8 20 13900000008 3000 5 冷链 & 冻品 2025年06月18日 08:30 201", fields(listing, "logisticsId",
				"beginAreaId", "endAreaId", "carTypeId", "goodsTypeId", "sendType", "residualTonnage", "residualSquare", "tel",
				"price", "showDay", "memo", "endTime", "carId"));
		// Dragging the refresh view down by 300 reloads the list, with the new listing first.
		drag(mine.findViewById(R.id.refresh_view), 300);
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		assertEquals(listing.getString("emptyCarId"), ((CarSource_list) lv.getAdapter().getItem(0)).getEmptyCarId());
		// The page a goods owner's screen fetches must also list the new emptyCarId first.
		assertEquals(listing.getString("emptyCarId"), JSON.parseObject(backendGet("appWaiter_findPageOfSc?page=1&pageSize=5"
				+ "&logistics.logisticsId=101")).getJSONArray("list").getJSONObject(0).getString("emptyCarId"));
	}

	@Test
	public void opensEditsAndDeletesAListing() throws Exception {
		Activity mine = fromUserCentre(R.id.rl3);
		final ListView lv = (ListView) mine.findViewById(R.id.lv_carssource_order);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		// The second row holds listing 1, which the edit and delete below change.
		row(lv, 1).findViewById(R.id.relativelayout1).performClick();
		final Activity details = launch(nextStarted(mine));
		waitUntil(() -> "广州市 —> 上海市".equals(text(details, R.id.text1)));
		// Four texts joined with | so one assertion covers plate, tonnage, send-type label and
		// schedule.
		assertEquals("沪A12345|10 吨余6|零担拼车|每周二发车", text(details, R.id.text4) + "|" + text(details, R.id.text7) + "|"
				+ text(details, R.id.lableText2) + "|" + text(details, R.id.text10));

		((BaseActivity) details).getbtn_right().performClick();
		final Activity edit = launch(nextStarted(details));
		waitUntil(() -> "广州-上海".equals(text(edit, R.id.editText3)));
		edit.findViewById(R.id.editText4).requestFocus();
		// On the edit form editText4 is the destination: picking 深圳市 changes endAreaId to 4403
		// while beginAreaId stays 4401.
		pickCity(edit, "广东省", "深圳市");
		type(edit, R.id.editText3, "广州-深圳");
		type(edit, R.id.editText10, "2800");
		type(edit, R.id.editText11, "3");
		type(edit, R.id.editText12, "冷链&冻品");
		// zhengche makes the stored sendType 1.
		edit.findViewById(R.id.zhengche).performClick();
		edit.findViewById(R.id.affBtn_cars).performClick();
		waitUntil(edit::isFinishing);
		expectToast("修改成功");
		assertEquals("4401 4403 广州-深圳 2800 3 1 21 冷链&冻品", fields(backend.store.find("emptyCars", "emptyCarId", "1"),
				"beginAreaId", "endAreaId", "liens", "price", "showDay", "sendType", "carTypeId", "memo"));

		// oderBtn deletes the listing shown and finishes the details screen.
		details.findViewById(R.id.oderBtn).performClick();
		waitUntil(details::isFinishing);
		assertNull(backend.store.find("emptyCars", "emptyCarId", "1"));
	}

	@Test
	public void reloadsItsListsFromPageOneOnReturn() throws Exception {
		// Five more trucks and four more listings for company 102 give both lists more rows than
		// at start before their reload is checked.
		for (int i = 1; i <= 5; i++) {
			backendGet("appCar_addCar?logistics.logisticsId=102&carNumber=" + URLEncoder.encode("粤B0000" + i, "UTF-8"));
		}
		for (int i = 1; i <= 4; i++) {
			backendGet("appEmptyCar_addEmptyCar?logistics.logisticsId=102&sendType=1&beginAreaMgyId=4401&endAreaMgyId=4403"
					+ "&carType.enumerationDetail=21&car.carId=201");
		}
		startApp();
		Intent mine = centreRow(login("13800000002", "123456"), R.id.rl3);
		// Built under a controller from the intent the centre row starts, so
		// reloadsPageOneOnReturn can drive its lifecycle.
		ActivityController<CarsourceActivity> list = Robolectric.buildActivity(CarsourceActivity.class, mine).setup();
		reloadsPageOneOnReturn(list, (ListView) list.get().findViewById(R.id.lv_carssource_order));
		// The plate list is built straight from an intent carrying the company id.
		ActivityController<CarNumberListViewActivity> plates = Robolectric.buildActivity(CarNumberListViewActivity.class,
				new Intent().putExtra("logistics.logisticsId", "102")).setup();
		reloadsPageOneOnReturn(plates, (ListView) plates.get().findViewById(R.id.content_view));
	}
}
