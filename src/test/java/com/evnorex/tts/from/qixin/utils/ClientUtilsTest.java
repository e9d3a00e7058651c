/*
 * Robolectric tests for the shared ClientUtils instance. They cover screen size and density,
 * dip-to-pixel rounding, closing the soft keyboard, random UUIDs, the installed-package check,
 * dial and call intents, and the brand check. Each test gets a freshly set-up activity because
 * JUnit creates a new instance of this class per test.
 */
package com.evnorex.tts.from.qixin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInputMethodManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientUtilsTest {
	private final ClientUtils client = ClientUtils.getInstance();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Robolectric's input method manager is never active; a device's is while a keyboard can show. */
	@Implements(InputMethodManager.class)
	public static class ActiveInputMethodManager extends ShadowInputMethodManager {
		/**
		 * Reporting the manager as active lets code that checks isActive go on to hide the
		 * keyboard.
		 */
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-hdpi")
	public void screenSizeInPixelsAndDipRoundedToPixels() {
		// At hdpi the density is 1.5, so 360dp is 540 pixels wide and 640dp is 960 pixels high.
		assertEquals(540, client.getScreenWidth(activity));
		assertEquals(960, client.getScreenHeight(activity));
		assertEquals(1.5f, client.getScreenDensity(activity), 0f);
		// 3dp is 4.5 pixels, and the expected 5 shows that halves round up.
		assertEquals(5, client.dip2px(activity, 3));
	}

	@Test
	@Config(shadows = ActiveInputMethodManager.class)
	public void closeInputHidesTheKeyboardOfTheFocusedViewAndKeepsItWithoutFocus() {
		EditText edit = new EditText(activity);
		activity.setContentView(edit);
		// Makes the edit text the activity's focused view, whose keyboard closeInput should hide.
		shadowOf(activity).setCurrentFocus(edit);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
		client.closeInput(activity, activity);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// With no focused view in this activity, closeInput has nothing to act on and the keyboard
		// stays visible.
		Activity unfocused = Robolectric.buildActivity(Activity.class).setup().get();
		imm.showSoftInput(edit, 0);
		client.closeInput(unfocused, unfocused);
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void uuidsAreRandomAndFresh() {
		// Version 4 marks a randomly generated UUID.
		assertEquals(4, client.getUuid().version());
		assertNotEquals(client.getUuid(), client.getUuid());
	}

	@Test
	public void browserCheckFindsOnlyAnInstalledPackage() {
		PackageInfo browser = new PackageInfo();
		browser.packageName = "com.android.browser";
		// Registers the package with Robolectric's package manager so the check can find it.
		shadowOf(activity.getPackageManager()).installPackage(browser);
		assertTrue(client.checkBrowser("com.android.browser", activity));
		assertFalse(client.checkBrowser("com.example.nobrowser", activity));
		// Empty and null names give false rather than throwing.
		assertFalse(client.checkBrowser("", activity));
		assertFalse(client.checkBrowser(null, activity));
	}

	@Test
	public void phoneCallsOpenTheDialerOrCallAtOnce() {
		client.callPhonePan("13800000001", activity);
		// getNextStartedActivity removes the intent it returns, so the next call sees the intent
		// started after it.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		client.callPhonePass("13800000002", activity);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
	}

	@Test
	public void onlyTheBrandXiaomiCountsAsXiaomi() {
		// The brand check is case-sensitive: only the capitalised spelling counts.
		ShadowBuild.setBrand("Xiaomi");
		assertTrue(client.isOthersBrand(activity));
		ShadowBuild.setBrand("xiaomi");
		assertFalse(client.isOthersBrand(activity));
	}
}
