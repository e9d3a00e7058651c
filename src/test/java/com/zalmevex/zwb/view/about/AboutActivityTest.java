/*
 * Exercises the about menu reached from the goods owner's user centre. The feedback screen refuses
 * an empty message; a sent one appears as a second chat row, the field is cleared and the text
 * lands in the appeals table. The introduction and agreement rows open WebActivity on pages whose
 * HTML the backend serves, and the share screen closes from its back image. about() is the common
 * entry: log in, tap the centre's row and launch what it starts.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.web.WebActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The about menu (AboutActivity): feedback (Feedback, appAppeal_addAppeal), the two pages and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestSupport {

	static Activity about() throws Exception {
		return launch(centreRow(login("13800000001", "123456"), R.id.rl4));
	}

	@Test
	public void sendsFeedbackAndRefusesAnEmptyOne() throws Exception {
		Activity about = about();
		about.findViewById(R.id.rl2_about).performClick();
		Activity feedback = launch(nextStarted(about));
		final ListView chat = (ListView) feedback.findViewById(R.id.lv_feedback);
		feedback.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The chat opens with one row, and the refused send adds none.
		assertEquals(1, chat.getAdapter().getCount());

		final EditText et = (EditText) feedback.findViewById(R.id.et);
		et.setText("希望增加夜间客服");
		feedback.findViewById(R.id.tv_send).performClick();
		// The sent text shows at once as row 1, ahead of the server's answer that the toast waits
		// for.
		assertEquals(2, chat.getAdapter().getCount());
		assertEquals("希望增加夜间客服", text(row(chat, 1), R.id.tv_chatcontent));
		waitUntil(() -> "我们已收到您的建议".equals(ShadowToast.getTextOfLatestToast()));
		// Checked after the confirming toast, by which time the field must be empty.
		assertEquals("", et.getText().toString());
		assertEquals(1, backend.store.table("appeals").size());
		assertEquals("希望增加夜间客服", backend.store.table("appeals").get(0).getString("content"));
	}

	@Test
	public void opensTheIntroductionTheAgreementAndTheShareScreen() throws Exception {
		Activity about = about();
		about.findViewById(R.id.rl3_about).performClick();
		WebActivity intro = launch(nextStarted(about));
		assertEquals("平台简介", text(intro, R.id.tv_title));
		// shown fetches the URL the WebView last loaded, so the check is on the served page, not
		// just the title.
		assertTrue(NewsActivityTest.shown(intro).contains("<h3>平台简介</h3>"));
		about.findViewById(R.id.rl4_about).performClick();
		WebActivity terms = launch(nextStarted(about));
		assertEquals("使用协议", text(terms, R.id.tv_title));
		assertTrue(NewsActivityTest.shown(terms).contains("<h3>软件许可及服务协议</h3>"));
		about.findViewById(R.id.rl6_about).performClick();
		Activity qr = launch(nextStarted(about));
		qr.findViewById(R.id.iv_backshare).performClick();
		assertTrue(qr.isFinishing());
	}
}
