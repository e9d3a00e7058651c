/*
 * Runs the goods owner's own goods list through paging, publishing a new demand, editing it and
 * deleting it, all reached from the user centre's rl2 row. Four demands are added to the two the
 * stub already holds for owner 101, so the list holds six: a first page of five and a second page
 * of one. The second test fails a load-more against a stopped backend and checks that page two is
 * fetched again on the next pull.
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

import stubs.backend.Backend;

import static com.zalmevex.zwb.view.product.ProductHomeTest.failedLoadMore;
import static com.zalmevex.zwb.view.product.child.AddMatterActivityTest.fillForm;
import static com.zalmevex.zwb.view.product.child.AddMatterActivityTest.typeWithoutPicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user centre's "货源管理" (MyGoodsActivity): my goods, a new one, and editing and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsActivityTest extends AppTestSupport {

	@Test
	public void listsPublishesEditsAndDeletesMyGoods() throws Exception {
		for (int i = 0; i < 4; i++) {
			addDemand("0", "0", "3101", "4401");
		}
		startApp();
		final Activity mine = launch(centreRow(login("13800000001", "123456"), R.id.rl2));
		final ListView list = (ListView) mine.findViewById(R.id.content_view);
		waitUntil(() -> list.getCount() == 5);
		pull(list, -300);
		waitUntil(() -> list.getCount() == 6);
		pull(list, -300);
		// A third pull finds nothing past page two and says so with a toast.
		expectToast("暂无更多消息");

		mine.findViewById(R.id.btn_right).performClick();
		final Activity form = launch(nextStarted(mine));
		assertEquals(Add_NewGoodsSource.class, form.getClass());
		typeWithoutPicks(form);
		fillForm(form, "钢材");
		form.findViewById(R.id.rb2).performClick(); // 一口价
		form.findViewById(R.id.rb4).performClick(); // 整车
		form.findViewById(R.id.pubBtn).performClick();
		waitUntil(() -> form.isFinishing());
		JSONObject stored = backend.store.find("demands", "goodsName", "钢材");
		// Choosing rb2 and rb4 stores demandType 0 and sendType 1.
		assertEquals("0|1", stored.getString("demandType") + "|" + stored.getString("sendType"));
		// The check is read straight from the backend, page 1 of five items filtered on sendType
		// 1, so it does not depend on the app.
		assertTrue(backendGet("appDemand_findPage?page=1&pageSize=5&sendType=1").contains("钢材")); // the companies' 整车 list
		pull(list, 300);
		// The refresh goes back to page one, five rows newest first, so the new demand is row 0.
		waitUntil(() -> list.getCount() == 5 && text(row(list, 0), R.id.goods_name_s).equals("钢材"));

		row(list, 0).findViewById(R.id.relativeLayout).performClick();
		final Activity details = launch(nextStarted(mine));
		waitUntil(() -> text(details, R.id.text2).equals("钢材"));
		details.findViewById(R.id.btn_right).performClick();
		final Activity edit = launch(nextStarted(details));
		assertEquals(GoodsEdit.class, edit.getClass());
		waitUntil(() -> text(edit, R.id.editText1).equals("钢材"));
		type(edit, R.id.editText1, "钢管");
		edit.findViewById(R.id.pubBtn).performClick();
		waitUntil(() -> edit.isFinishing());
		// The rename is checked in the store, and its id is kept for the check after deleting.
		String id = backend.store.find("demands", "goodsName", "钢管").getString("demandId");

		// For the owner's own demand the details button reads 删除 and deletes instead of ordering.
		assertEquals("删除", text(details, R.id.oderBtn));
		details.findViewById(R.id.oderBtn).performClick();
		waitUntil(() -> details.isFinishing());
		assertNull(backend.store.find("demands", "demandId", id));
	}

	@Test
	public void loadsTheFailedPageOnTheNextPull() throws Exception {
		for (int i = 0; i < 4; i++) {
			addDemand("0", "0", "3101", "4401");
		}
		final ListView list = (ListView) launch(centreRow(login("13800000001", "123456"), R.id.rl2)).findViewById(R.id.content_view);
		waitUntil(() -> list.getCount() == 5);
		backend.stop();
		failedLoadMore(list);
		backend = Backend.start();
		// Demands are added again after the restart so that a second page exists to fetch.
		for (int i = 0; i < 4; i++) {
			addDemand("0", "0", "3101", "4401");
		}
		pull(list, -300);
		// Six rows means the failed page two was fetched again and appended.
		waitUntil(() -> list.getCount() == 6);
	}
}
