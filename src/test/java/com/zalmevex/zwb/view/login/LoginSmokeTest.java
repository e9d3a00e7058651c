package com.zalmevex.zwb.view.login;

import android.app.Activity;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginSmokeTest extends AppTestSupport {
	@Test
	public void logsIn() throws Exception {
		Activity home = login("13800000002", "123456");
		assertTrue(home instanceof MainActivity);
	}
}
