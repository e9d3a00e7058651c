/*
 * Checks the company's news list. It first loads five items; a pull up loads the remaining two, a
 * further one finds no more and says so by toast, and a pull down reloads the first five. A row's
 * seemore button opens WebActivity on that item's page. A second test stops the backend during a
 * load, waits for the refresh view's 加载失败 text, restarts it and expects the same pull to load the
 * page that failed. shown is shared with AboutActivityTest.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.web.WebActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's news (NewsActivity, appWebNews_findByLogis) five a page, one opened in WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends AppTestSupport {

	/** The page that a WebActivity loads, as the backend serves it. */
	public static String shown(WebActivity web) throws Exception {
		// Robolectric renders no page, so the URL handed to the WebView is fetched again from the
		// backend to get its HTML.
		return backendGet(shadowOf((WebView) web.findViewById(R.id.xiagqing_webView1)).getLastLoadedUrl());
	}

	@Test
	public void pagesTheNewsAndOpensOne() throws Exception {
		final Activity news = launch(centreRow(login("13800000002", "123456"), R.id.rl1));
		final ListView lv = (ListView) news.findViewById(R.id.lv_news);
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		assertEquals("2024-01-20 09:00:00", text(row(lv, 0), R.id.tv_time));
		pull(lv, -400);
		waitUntil(() -> lv.getAdapter().getCount() == 7);
		pull(lv, -400);
		waitUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// A positive pull refreshes, dropping back to the first five rows.
		pull(lv, 400);
		waitUntil(() -> lv.getAdapter().getCount() == 5);

		row(lv, 2).findViewById(R.id.seemore).performClick();
		WebActivity web = launch(nextStarted(news));
		assertEquals("消息详情", text(web, R.id.tv_title));
		assertTrue(shown(web).contains("车辆年检通知"));
	}

	@Test
	public void loadsAgainThePageThatFailed() throws Exception {
		final Activity news = launch(centreRow(login("13800000002", "123456"), R.id.rl1));
		final ListView lv = (ListView) news.findViewById(R.id.lv_news);
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		// With the backend stopped, the next page request fails.
		backend.stop();
		pull(lv, -400);
		final ViewGroup refresh = (ViewGroup) news.findViewById(R.id.refresh_view);
		waitUntil(() -> {
			// The failure text is a direct child of the refresh view, not of the list, so each
			// child is searched.
			for (int i = 0; i < refresh.getChildCount(); i++) {
				if (refresh.getChildAt(i) instanceof TextView && "加载失败".equals(((TextView) refresh.getChildAt(i)).getText().toString())) {
					return true;
				}
			}
			return false;
		});
		// A new Backend is started and stored in the shared field, so later calls and checks reach
		// it.
		backend = Backend.start();
		pull(lv, -400);
		// Seven rows show the failed page was requested again rather than skipped.
		waitUntil(() -> lv.getAdapter().getCount() == 7);
	}
}
