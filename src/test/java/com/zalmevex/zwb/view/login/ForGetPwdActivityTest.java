/*
 * Drives the forgotten-password flow from the login screen under Robolectric against the stub
 * backend. It then proves the change by logging in on the same LoginActivity, first with the old
 * password and then with the new one. The single test walks the two steps held in fg_content in
 * order: phone number and SMS code first, then the new password typed twice. Backend routes are
 * swapped during the test, first to force a failed request and then to answer only POST requests.
 */
package com.zalmevex.zwb.view.login;

import android.view.View;
import android.view.ViewGroup;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.MainActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForGetPwdActivityTest extends AppTestSupport {

	@Test
	public void resetsThePasswordWithTheSmsCodeSoOnlyTheNewOneLogsIn() throws Exception {
		LoginActivity login = launch(startApp());
		login.findViewById(R.id.forgetpwd).performClick();
		// The intent the login screen started is handed to buildActivity, so the activity gets the
		// same extras the app would give it.
		ActivityController<ForGetPwdActivity> controller = Robolectric.buildActivity(ForGetPwdActivity.class, nextStarted(login)).setup();
		controller.recreate(); // e.g. turned: the steps come back once each
		ForGetPwdActivity forget = controller.get();
		ViewGroup steps = (ViewGroup) forget.findViewById(R.id.fg_content);
		assertEquals(2, steps.getChildCount());
		View phoneStep = steps.getChildAt(0);
		final View passwordStep = steps.getChildAt(1);
		// 13900000031 has no account in the stub, while 13800000001 below has one, so the two taps
		// on tv_sendcode get different toasts.
		type(phoneStep, R.id.et_number, "13900000031");
		phoneStep.findViewById(R.id.tv_sendcode).performClick();
		expectToast("该账户未注册");
		type(phoneStep, R.id.et_number, "13800000001");
		phoneStep.findViewById(R.id.tv_sendcode).performClick();
		expectToast("验证码已发送至您的手机，请注意查收");
		type(phoneStep, R.id.et_code, "x");
		phoneStep.findViewById(R.id.tv_next).performClick();
		expectToast("验证码错误");
		// The code is read from the stub's smsCodes table, from the row the send request above
		// created for this number.
		type(phoneStep, R.id.et_code, backend.store.find("smsCodes", "userName", "13800000001").getString("code"));
		phoneStep.findViewById(R.id.tv_next).performClick();
		// passwordStep was captured before the switch, so the wait checks the second step's own
		// visibility.
		waitUntil(() -> passwordStep.isShown());
		type(passwordStep, R.id.et_number, "654&321");
		type(passwordStep, R.id.et_number2, "654&321");
		Backend.Api setNewPwd = backend.routes.get("appUser_setNewPwd");
		// The original handler is kept in setNewPwd first, so the wrapper below can hand POST
		// requests back to it.
		backend.route("appUser_setNewPwd", r -> { throw new Exception("down"); });
		passwordStep.findViewById(R.id.check).performClick();
		expectToast("请求失败,请稍后重试！");
		// The latest dialog must be closed after a failed request as well, not only after a
		// successful one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the password goes in a form body: a GET gets an empty reply
		backend.route("appUser_setNewPwd", r -> "POST".equals(r.method) ? setNewPwd.handle(r) : "");
		passwordStep.findViewById(R.id.check).performClick();
		expectToast("新密码设置成功");
		assertTrue(forget.isFinishing());
		// The old password 123456 must now be refused, and only 654&321 reaches MainActivity.
		logIn(login, "13800000001", "123456");
		expectToast("账号或者密码错误");
		logIn(login, "13800000001", "654&321");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}
}
