/*
 * Registers a new account with an SMS code, then logs in with it on the LoginActivity that opened
 * registration and checks the title of the home screen. An existing number and a wrong code are
 * tried first, and each is answered by its own toast.
 */
package com.zalmevex.zwb.view.login;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.MainActivity;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestSupport {

	@Test
	public void registersALogisticsCompanyThatThenLogsInToItsHome() throws Exception {
		LoginActivity login = launch(startApp());
		login.findViewById(R.id.register).performClick();
		RegisterActivity register = launch(nextStarted(login));
		// tv_type2 chooses the account type before anything is typed.
		register.findViewById(R.id.tv_type2).performClick();
		type(register, R.id.et_number, "13800000001");
		register.findViewById(R.id.tv_getcode).performClick();
		expectToast("账号已存在!");
		type(register, R.id.et_number, "13900000021");
		register.findViewById(R.id.tv_getcode).performClick();
		expectToast("发送成功!");
		type(register, R.id.et_yzm, "x");
		type(register, R.id.et_pwd1, "abc&123");
		type(register, R.id.et_pwd2, "abc&123");
		register.findViewById(R.id.login).performClick();
		expectToast("验证码错误");
		// The right code is read from the stub's smsCodes row that the send request created for
		// 13900000021.
		type(register, R.id.et_yzm, backend.store.find("smsCodes", "userName", "13900000021").getString("code"));
		// The stored handler is kept so that the wrapper below can pass POST requests to it.
		Backend.Api setPwd = backend.routes.get("appUser_setPwd");
		// the password goes in a form body: a GET gets an empty reply
		backend.route("appUser_setPwd", r -> "POST".equals(r.method) ? setPwd.handle(r) : "");
		register.findViewById(R.id.login).performClick();
		expectToast("注册成功");
		assertTrue(register.isFinishing());
		logIn(login, "13900000021", "abc&123");
		// The home screen is launched from the intent the login started, and its title confirms
		// which home this account gets.
		MainActivity home = launch(nextStarted(login));
		assertEquals("货源", text(home, R.id.tv_title));
	}
}
