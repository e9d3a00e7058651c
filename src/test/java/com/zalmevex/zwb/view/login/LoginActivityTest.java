/*
 * One test submits a ten-digit number, then an empty password, then a wrong password and finally
 * the right one, checking the toast each answer gives. It then checks the screen that was started
 * and the values saved to the "user" and "userinfo" preferences.
 */
package com.zalmevex.zwb.view.login;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.CarsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	@Test
	public void answersEachWrongEntryThenOpensTheHomeAndStoresTheLogin() throws Exception {
		LoginActivity login = launch(startApp());
		// "1380000000" has ten digits, one fewer than the other numbers, so the number check
		// rejects it before the password is looked at.
		logIn(login, "1380000000", "123456");
		expectToast("请输入正确的手机号码!");
		logIn(login, "13800000003", "");
		expectToast("请输入密码");
		logIn(login, "13800000003", "654321");
		expectToast("账号或者密码错误");
		logIn(login, "13800000003", "123456");
		assertEquals(CarsUser.class.getName(), nextStarted(login).getComponent().getClassName());
		// After a successful login the typed username and password are both kept under "user", and
		// the account's type and car under "userinfo".
		assertEquals("13800000003", login.getSharedPreferences("user", 0).getString("username", null));
		assertEquals("123456", login.getSharedPreferences("user", 0).getString("userpwd", null));
		assertEquals("3", login.getSharedPreferences("userinfo", 0).getString("UserType", null));
		assertEquals("201", login.getSharedPreferences("userinfo", 0).getString("CarId", null));
	}
}
