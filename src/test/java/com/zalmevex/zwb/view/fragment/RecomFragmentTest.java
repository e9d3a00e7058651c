package com.zalmevex.zwb.view.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.product.child.CarDetailsActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalmevex.zwb.view.product.ProductHomeTest.row;
import static com.zalmevex.zwb.view.product.ProductHomeTest.text;
import static org.junit.Assert.assertEquals;

/** The goods owner's "小二推荐" tab: trucks near the owner's city, and their details. */
@RunWith(RobolectricTestRunner.class)
public class RecomFragmentTest extends AppTestSupport {

	@Test
	public void listsNearTrucksAndOpensDetails() throws Exception {
		final Activity home = login("13800000001", "123456");
		home.findViewById(R.id.recommended).performClick();
		waitUntil(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("RecomFragment").getView() != null);
		final ListView list = (ListView) ((FragmentActivity) home).getSupportFragmentManager()
				.findFragmentByTag("RecomFragment").getView().findViewById(R.id.content_view);
		waitUntil(() -> list.getCount() == 1); // of the two listings, the one that ends in the owner's 上海市
		assertEquals("零担", text(row(list, 0), R.id.tv_need_cartype_s));

		row(list, 0).findViewById(R.id.relativeLayout).performClick();
		final Activity details = launch(nextStarted(home));
		assertEquals(CarDetailsActivity.class, details.getClass());
		waitUntil(() -> text(details.getWindow().getDecorView(), R.id.text1).equals("广州市 —> 上海市"));
	}
}
