package com.zalmevex.zwb;

import android.app.Activity;
import android.widget.TextView;

import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do, on Robolectric, against the backend replacement already running
 * (see README): the launcher StartActivity, then the screen it opens, and prints which one shows.
 * Not a test of the suite (its name doesn't match surefire's includes):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = AppTestSupport.launch(AppTestSupport.nextStarted(
				Robolectric.buildActivity(StartActivity.class).setup().get()));
		TextView title = (TextView) screen.findViewById(R.id.tv_title);
		System.out.println("Showing " + screen.getClass().getSimpleName()
				+ (title != null ? ": " + title.getText() : ""));
	}
}
