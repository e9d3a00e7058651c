/*
 * Checks that WifiUtils.getInstance answers an object, and the same one on every call.
 */
package com.evnorex.tts.from.qixin.utils;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class WifiUtilsTest {
	@Test
	public void everyCallerSharesOneInstance() {
		assertNotNull(WifiUtils.getInstance());
		assertSame(WifiUtils.getInstance(), WifiUtils.getInstance());
	}
}
