package com.zalmevex.zwb.view.product.child;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.zalmevex.zwb.view.product.ProductHomeTest.pullUp;
import static com.zalmevex.zwb.view.product.ProductHomeTest.row;
import static com.zalmevex.zwb.view.product.ProductHomeTest.text;
import static com.zalmevex.zwb.view.product.child.AddMatterActivityTest.fillForm;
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
		final Activity home = login("13800000001", "123456");
		home.findViewById(R.id.usercenter).performClick();
		waitUntil(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("UserCenterFra").getView() != null);
		((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("UserCenterFra").getView().findViewById(R.id.rl2).performClick();
		final Activity mine = launch(nextStarted(home));
		final ListView list = (ListView) mine.findViewById(R.id.content_view);
		waitUntil(() -> list.getCount() == 5);
		pullUp(list);
		waitUntil(() -> list.getCount() == 6);
		pullUp(list);
		expectToast("暂无更多消息");

		mine.findViewById(R.id.btn_right).performClick();
		final Activity form = launch(nextStarted(mine));
		assertEquals(Add_NewGoodsSource.class, form.getClass());
		fillForm(form, "钢材");
		form.findViewById(R.id.pubBtn).performClick();
		waitUntil(() -> form.isFinishing());
		assertTrue(backendGet("appDemand_findPage?page=1&pageSize=5&sendType=0").contains("钢材")); // the companies' 整车 list
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		drag((View) list.getParent(), 300);
		waitUntil(() -> list.getCount() == 5 && text(row(list, 0), R.id.goods_name_s).equals("钢材"));

		row(list, 0).findViewById(R.id.relativeLayout).performClick();
		final Activity details = launch(nextStarted(mine));
		waitUntil(() -> text(details.getWindow().getDecorView(), R.id.text2).equals("钢材"));
		details.findViewById(R.id.btn_right).performClick();
		final Activity edit = launch(nextStarted(details));
		assertEquals(GoodsEdit.class, edit.getClass());
		waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.editText1).equals("钢材"));
		((EditText) edit.findViewById(R.id.editText1)).setText("钢管");
		edit.findViewById(R.id.pubBtn).performClick();
		waitUntil(() -> edit.isFinishing());
		String id = backend.store.find("demands", "goodsName", "钢管").getString("demandId");

		assertEquals("删除", text(details.getWindow().getDecorView(), R.id.oderBtn));
		details.findViewById(R.id.oderBtn).performClick();
		waitUntil(() -> details.isFinishing());
		assertNull(backend.store.find("demands", "demandId", id));
	}
}
