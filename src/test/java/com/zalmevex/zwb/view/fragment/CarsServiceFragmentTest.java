/*
 * Checks the vehicle services tab as a goods owner. Each of its eight tabs opens a pager page
 * whose list fills from the backend's information rows, with tab i showing infoType 8 + i. The
 * first page also loads its next page on an upward pull and opens an item in WebActivity.
 */
package com.zalmevex.zwb.view.fragment;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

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
		// The tab strip's first child holds one view per category.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) tab(home, R.id.cars_service, "CarsServiceFragment1").findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(8, tabs.getChildCount());
		for (int i = 0; i < 8; i++) {
			tabs.getChildAt(i).performClick();
			final ListView lv = (ListView) pagerPage(home, R.id.pager, i).findViewById(R.id.content_view);
			// The first category's seed has enough rows to fill a page of 10; the others have 3.
			final int rows = i == 0 ? 10 : 3;
			waitUntil(() -> lv.getAdapter().getCount() == rows);
			// The first row of tab i is the first stored information row of infoType 8 + i.
			String title = backend.store.findAll("information", "infoType", String.valueOf(8 + i)).get(0).getString("title");
			assertEquals(title, text(row(lv, 0), R.id.tv1));
			if (i == 0) {
				// Pulling up past the end loads the next page, which here adds one row, for 11.
				pull(lv, -400);
				waitUntil(() -> lv.getAdapter().getCount() == 11);
				// Clicking the eleventh row opens its detail page in WebActivity.
				lv.performItemClick(row(lv, 10), 10, 10);
				WebActivity web = launch(nextStarted(home));
				assertEquals("资讯详情", text(web, R.id.tv_title));
				assertTrue(NewsActivityTest.shown(web).contains("广州北二环交通事故处理完毕"));
			}
		}
	}
}
