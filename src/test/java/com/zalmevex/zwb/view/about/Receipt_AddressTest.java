/*
 * Tests the address lists of goods owner 13800000001, reached from the profile's receiving and
 * sending rows, through adding, editing, setting a default and deleting. open() logs in, opens the
 * profile, taps a row, and keeps the list's controller in a field so that lv(), item(), box() and
 * back() can reach it afterwards. The add and edit screens finish on commit; back() then pauses
 * and resumes the list and waits for the reloaded count. Region picks go through the wheel dialog,
 * and the results are read both from the rows and from the backend's addresses store.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.model.utils.citywheelview.WheelView;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Receiving and sending addresses (Receipt_Address) with Add_NewAddr and EditReceipt_Addr, for user 1. */
@RunWith(RobolectricTestRunner.class)
public class Receipt_AddressTest extends AppTestSupport {

	/**
	 * Set by open(); the helpers below read the list through it.
	 */
	ActivityController<Receipt_Address> list;

	/** The address list of a profile row (receiving or sending), loaded with its rows. */
	Receipt_Address open(int row, final int rows) throws Exception {
		Activity home = login("13800000001", "123456");
		final PersonInfoSetActivity info = launch(centreRow(home, R.id.ll_usercenter_info));
		// The profile's address marks its data loaded, after which its rows open their lists.
		waitUntil(() -> text(info, R.id.tv_addr).equals("上海市上海市黄浦区中山东一路1号"));
		info.findViewById(row).performClick();
		list = Robolectric.buildActivity(Receipt_Address.class, nextStarted(info)).setup();
		// The list fills from the backend after setup, so open() returns only once the expected
		// number of rows is there.
		waitUntil(() -> lv().getAdapter().getCount() == rows);
		return list.get();
	}

	ListView lv() {
		return (ListView) list.get().findViewById(R.id.lv);
	}

	View item(int i) {
		return row(lv(), i);
	}

	/** The box a row shows: agreement_chose_f ticked (the default), agreement_chose not. */
	int box(int i) {
		// Returns the resource id the row's default box background was created from, to compare
		// with agreement_chose_f and agreement_chose.
		return shadowOf(item(i).findViewById(R.id.iv_default_addr).getBackground()).getCreatedFromResId();
	}

	/** Back on the list after another screen: it reloads on resume. */
	void back(final int rows) throws Exception {
		// Waiting on the count below tells when the reload has arrived, so callers pass the number
		// of rows they expect.
		list.pause().resume();
		waitUntil(() -> lv().getAdapter().getCount() == rows);
	}

	@Test
	public void addsEditsSetsDefaultAndDeletesReceivingAddresses() throws Exception {
		Receipt_Address addresses = open(R.id.rl_receiptaddr, 2);
		assertEquals("上海市上海市黄浦区中山东一路1号", text(item(0), R.id.tv_addr));
		// Address 1 is the seeded default, and the second row's box is unticked.
		assertEquals(R.drawable.agreement_chose_f, box(0)); // the seed's default
		assertEquals(R.drawable.agreement_chose, box(1));

		addresses.findViewById(R.id.tv_add_addr).performClick();
		final Activity add = launch(nextStarted(addresses));
		type(add, R.id.et_name, "赵六");
		type(add, R.id.et_phone, "13900000099");
		type(add, R.id.et_detail_addr, "长安街1号");
		add.findViewById(R.id.rl_select_city).performClick();
		// Confirming without moving the wheels takes the first province, city and district, which
		// gives 北京市北京市东城区.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick(); // the wheels as they open
		assertEquals("北京市北京市东城区", text(add, R.id.tv_set_addr));
		add.findViewById(R.id.commit).performClick();
		waitUntil(add::isFinishing);
		back(3);
		assertEquals("北京市北京市东城区长安街1号", text(item(2), R.id.tv_addr));
		// The district's id 110101 is stored as areaId of the new row.
		assertEquals("110101", backend.store.find("addresses", "contractsPerson", "赵六").getString("areaId"));

		item(1).findViewById(R.id.rl_edit_addr).performClick();
		final Activity edit = launch(nextStarted(addresses));
		assertEquals("王先生", text(edit, R.id.et_name));
		assertEquals("天河路200号仓库", text(edit, R.id.et_detail_addr));
		edit.findViewById(R.id.rl_select_city).performClick();
		AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(1);
		wheels.findViewById(R.id.tv_sure).performClick();
		type(edit, R.id.et_detail_addr, "科技园5号");
		edit.findViewById(R.id.commit).performClick();
		waitUntil(edit::isFinishing);
		// The row count stays at 3 after an edit, so the wait below is on the new text instead.
		list.pause().resume();
		waitUntil(() -> text(item(1), R.id.tv_addr).equals("广东省深圳市罗湖区科技园5号"));
		assertEquals("440303", backend.store.find("addresses", "addressId", "2").getString("areaId"));

		item(1).findViewById(R.id.rl_set_default_addr).performClick();
		waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())
				&& "1".equals(backend.store.find("addresses", "addressId", "2").getString("is_default")));
		// Setting a new default cleared the old one.
		assertEquals("0", backend.store.find("addresses", "addressId", "1").getString("is_default"));
		// The list reloads after setting a default, so only address 2's box is ticked now.
		waitUntil(() -> box(1) == R.drawable.agreement_chose_f); // the reloaded list
		assertEquals(R.drawable.agreement_chose, box(0));
		assertEquals(R.drawable.agreement_chose, box(2));

		// Row 0 is address 1, the former default.
		item(0).findViewById(R.id.rl_del).performClick();
		expectToast("删除成功");
		waitUntil(() -> lv().getAdapter().getCount() == 2);
		assertEquals(null, backend.store.find("addresses", "addressId", "1"));
	}

	/** Adds an address of this name through Add_NewAddr, after the wheels have moved to these items. */
	void add(Receipt_Address addresses, String name, int province, int city, int district) throws Exception {
		addresses.findViewById(R.id.tv_add_addr).performClick();
		final Activity add = launch(nextStarted(addresses));
		type(add, R.id.et_name, name);
		type(add, R.id.et_phone, "13900000099");
		// The district index counts within the city chosen on the line before, and the city index
		// within the province.
		add.findViewById(R.id.rl_select_city).performClick();
		AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(city);
		((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(district);
		wheels.findViewById(R.id.tv_sure).performClick();
		add.findViewById(R.id.commit).performClick();
		waitUntil(add::isFinishing);
	}

	@Test
	public void picksCitiesWithoutDistrictsAndDistrictsOfSharedNames() throws Exception {
		Receipt_Address addresses = open(R.id.rl_receiptaddr, 2);
		// 110105 is stored, so the id comes from the chosen city's district and not from another
		// city's district of the same name.
		add(addresses, "赵六", 0, 0, 1); // 北京市朝阳区; 长春市 has a 朝阳区 too
		// With no districts under this city, the city id 4419 is stored and the row shows only
		// province and city.
		add(addresses, "钱七", 2, 2, 0); // 东莞市 (no districts), after 广州市
		back(4);
		assertEquals("110105", backend.store.find("addresses", "contractsPerson", "赵六").getString("areaId"));
		// No detail address was typed in add(), so the row shows only the region.
		assertEquals("广东省东莞市", text(item(3), R.id.tv_addr));
		assertEquals("4419", backend.store.find("addresses", "contractsPerson", "钱七").getString("areaId"));

		item(1).findViewById(R.id.rl_edit_addr).performClick();
		final Activity edit = launch(nextStarted(addresses));
		type(edit, R.id.et_name, "王 & 李");
		type(edit, R.id.et_detail_addr, "建国路 1&2号");
		edit.findViewById(R.id.rl_select_city).performClick();
		AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(4); // 台湾省, no cities in the data
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(0);
		((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(1);
		wheels.findViewById(R.id.tv_sure).performClick();
		edit.findViewById(R.id.commit).performClick();
		waitUntil(edit::isFinishing);
		// Name, detail and area id, joined with spaces, keep their spaces and ampersands.
		assertEquals("王 & 李 建国路 1&2号 110105",
				fields(backend.store.find("addresses", "addressId", "2"), "contractsPerson", "detailedAddress", "areaId"));
	}

	@Test
	public void listsSendingAddressesAndRefusesAnAddressWithoutName() throws Exception {
		Receipt_Address addresses = open(R.id.rl_sendaddress, 1);
		// The same screen titles itself 发货地址 when opened from the sending row.
		assertEquals("发货地址", text(addresses, R.id.tv_title));
		// Cuts the region prefix off the row's text, leaving the detail address.
		assertEquals("张江路88号", text(item(0), R.id.tv_addr).substring("上海市上海市浦东新区".length()));
		addresses.findViewById(R.id.tv_add_addr).performClick();
		final Activity add = launch(nextStarted(addresses));
		type(add, R.id.et_phone, "13900000099");
		add.findViewById(R.id.commit).performClick();
		// Committing without a name shows this toast and leaves the screen open.
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_name, "孙七");
		add.findViewById(R.id.commit).performClick();
		waitUntil(add::isFinishing);
		back(2);
		List<JSONObject> rows = backend.store.findAll("addresses", "userId", "1");
		// The test takes the last stored row for user 1 as the one just added.
		JSONObject added = rows.get(rows.size() - 1);
		// addressType 2 marks a sending address, and a new one is not made default.
		assertEquals("2", added.getString("addressType"));
		assertEquals("0", added.getString("is_default"));
	}
}
