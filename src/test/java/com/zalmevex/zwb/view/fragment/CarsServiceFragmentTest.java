package com.zalmevex.zwb.view.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.about.NewsActivityTest;
import com.zalmevex.zwb.view.web.WebActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The vehicle services tab (CarsServiceFragment): eight category pages (ServiceListActivity, appInformation_findPage). */
@RunWith(RobolectricTestRunner.class)
public class CarsServiceFragmentTest extends AppTestSupport {

	@Test
	public void showsEachCategoryPageAndOpensAnItem() throws Exception {
		final Activity home = login("13800000001", "123456");
		home.findViewById(R.id.cars_service).performClick();
		final FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
		waitUntil(() -> fm.findFragmentByTag("CarsServiceFragment1") != null);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) fm.findFragmentByTag("CarsServiceFragment1").getView().findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(8, tabs.getChildCount());
		for (int i = 0; i < 8; i++) {
			tabs.getChildAt(i).performClick();
			final String tag = "android:switcher:" + R.id.pager + ":" + i;
			waitUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
			final ListView lv = (ListView) fm.findFragmentByTag(tag).getView().findViewById(R.id.content_view);
			final int rows = i == 0 ? 10 : 3;
			waitUntil(() -> lv.getAdapter().getCount() == rows);
			String title = backend.store.findAll("information", "infoType", String.valueOf(8 + i)).get(0).getString("title");
			assertEquals(title, ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv1)).getText().toString());
			if (i == 0) {
				NewsActivityTest.pullUp(lv);
				waitUntil(() -> lv.getAdapter().getCount() == 11);
				lv.performItemClick(lv.getAdapter().getView(10, null, lv), 10, 10);
				WebActivity web = launch(nextStarted(home));
				assertEquals("资讯详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
				assertTrue(NewsActivityTest.shown(web).contains("广州北二环交通事故处理完毕"));
			}
		}
	}
}
