/*
 * Orders a truck with goods the owner enters on the spot. The test reaches AddMatterActivity
 * through the 零担 page, the details screen and its order popup. fillForm and typeWithoutPicks are
 * shared with MyGoodsActivityTest, whose Add_NewGoodsSource has the same fields. The test checks
 * that the form's checks run in a fixed order and that nothing is stored until they all pass, then
 * reads the demand and the order from the stub store.
 */
package com.zalmevex.zwb.view.product.child;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalmevex.zwb.view.product.ProductHomeTest.page;
import static com.zalmevex.zwb.view.product.ProductHomeTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Ordering a truck with new goods: from a truck source's details, its popup's add button opens AddMatterActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddMatterActivityTest extends AppTestSupport {

	/** Fills the goods form (AddMatterActivity or Add_NewGoodsSource) as a user does: typing, popups and city picks. */
	public static void fillForm(Activity form, String goodsName) throws Exception {
		type(form, R.id.editText1, goodsName);
		// Focusing editText2 opens a popup list, and performItemClick picks the item at position
		// 1, with both position and id set to 1.
		form.findViewById(R.id.editText2).requestFocus();
		((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1); // 电子产品
		// Focusing each area field opens the city picker, which pickCity answers with the province
		// first and then the city.
		form.findViewById(R.id.editText3).requestFocus();
		pickCity(form, "广东省", "广州市");
		form.findViewById(R.id.editText4).requestFocus();
		pickCity(form, "上海市", "上海市");
		form.findViewById(R.id.editText6).requestFocus();
		((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 2, 2); // 冷藏车
		// ids and texts are matched by index and must stay the same length, because the loop runs
		// over ids.
		int[] ids = {R.id.editText5, R.id.editText7, R.id.editText8, R.id.editText9, R.id.editText10, R.id.editText11,
				R.id.editText12, R.id.editText13, R.id.editText14, R.id.editText18, R.id.editText21};
		String[] texts = {"9.6", "30", "5", "张三", "13812345678", "李四", "13912345678", "广州市天河路1号", "2000", "3", "易碎"};
		for (int i = 0; i < ids.length; i++) {
			type(form, ids[i], texts[i]);
		}
	}

	/** Types every field of the goods form, its goods type, car type and cities too, without picking them; publishing asks for the rest. */
	public static void typeWithoutPicks(Activity form) throws Exception {
		int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6, R.id.editText7,
				R.id.editText8, R.id.editText9, R.id.editText11, R.id.editText12, R.id.editText18};
		for (int id : ids) {
			// Typing "3" into the picker fields leaves their picks unmade, so publishing still
			// fails the completeness check although every field has text.
			type(form, id, "3");
		}
		// Eleven digits starting with 138 pass the phone check, so the completeness check is the
		// one reached.
		type(form, R.id.editText10, "13812345678");
		form.findViewById(R.id.pubBtn).performClick();
		expectToast("请确认信息填写完整后再提交!");
	}

	@Test
	public void ordersATruckWithNewGoodsOnceTheFormIsRight() throws Exception {
		startApp();
		Activity home = login("13800000001", "123456");
		final ListView partLoad = page(home, 0);
		// The single seed 零担 listing.
		waitUntil(() -> partLoad.getCount() == 1);
		row(partLoad, 0).findViewById(R.id.relativeLayout).performClick();
		final Activity details = launch(nextStarted(home));
		waitUntil(() -> text(details, R.id.text1).length() > 0);
		details.findViewById(R.id.oderBtn).performClick();
		waitUntil(() -> popup() != null && popup().isShowing());
		popup().getContentView().findViewById(R.id.addBtn).performClick();
		final Activity form = launch(nextStarted(details));
		assertEquals(AddMatterActivity.class, form.getClass());

		form.findViewById(R.id.pubBtn).performClick();
		// An empty form fails the phone check first, so that check runs before the completeness
		// check.
		expectToast("手机号码格式不正确");
		typeWithoutPicks(form);
		fillForm(form, "钢材");
		// Eleven digits starting with 12 are still rejected as a phone number.
		type(form, R.id.editText10, "12345678901");
		form.findViewById(R.id.pubBtn).performClick();
		expectToast("手机号码格式不正确");
		type(form, R.id.editText10, "13812345678");
		// A single space in editText7 counts as empty.
		type(form, R.id.editText7, " ");
		form.findViewById(R.id.pubBtn).performClick();
		expectToast("请确认信息填写完整后再提交!");
		// Nothing is stored while any check fails.
		assertNull(backend.store.find("demands", "goodsName", "钢材"));

		type(form, R.id.editText7, "30");
		form.findViewById(R.id.pubBtn).performClick();
		waitUntil(() -> form.isFinishing());
		JSONObject demand = backend.store.find("demands", "goodsName", "钢材");
		// The demand's logisticsId is 101, the goods owner, while the order carries 102, the
		// truck's company, with emptyCarId 1, the seed listing.
		assertEquals("电子产品 冷藏车 广州市 上海市 13812345678 101", fields(demand, "goodsType", "carType", "beginArea", "endArea", "sendTel",
				"logisticsId"));
		assertEquals("1 102", fields(backend.store.find("orders", "demandId", demand.getString("demandId")), "emptyCarId", "logisticsId"));
	}
}
