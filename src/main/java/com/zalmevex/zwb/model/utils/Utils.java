package com.zalmevex.zwb.model.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zalmevex.zwb.model.appcation.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers: the logged-in user's ids, network state, cache folder, notifications, dates,
 * window dimming and the soft keyboard.
 */
public class Utils {
	private static final String CHANNEL_ID = "zwb";
	private static Utils instance = null;

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** Logistics id of the logged-in user, held by the application. */
	public static String getlogisticsId() {
		return UserInfo.getInstance().getLogisticsId();
	}

	/** User type of the logged-in user ("1" goods owner, "2" logistics company, "3" driver). */
	public static String getUserType() {
		return UserInfo.getInstance().getUserType();
	}

	public boolean IsNetWorkEnable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/** Folder of the ACache files. */
	public File CachePath(Context context) {
		return new File(context.getCacheDir(), "ACache");
	}

	public void showNotification(Context context, String text, String title) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title)
				.setContentText(text).setTicker(text).setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		manager.notify(1, builder.build());
	}

	/** Epoch millis or "yyyy-MM-dd HH:mm:ss" become "yyyy-MM-dd HH:mm"; other text is kept. */
	public String formatDateTime(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** Epoch millis or "yyyy-MM-dd HH:mm:ss" become "yyyy-MM-dd"; other text is kept. */
	public String formatTime(String time) {
		return format(time, "yyyy-MM-dd");
	}

	private String format(String time, String pattern) {
		if (time == null) {
			return "";
		}
		try {
			Date date;
			if (time.matches("\\d+")) {
				date = new Date(Long.parseLong(time));
			} else {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			}
			return new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			return time;
		}
	}

	/** Dims the activity behind a popup. */
	public void setWindowAlpha(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	public void setWindowAlpha1f(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}

	public void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
