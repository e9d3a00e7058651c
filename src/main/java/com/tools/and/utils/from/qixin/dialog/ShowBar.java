package com.tools.and.utils.from.qixin.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app. It may be dismissed with another context than the one that
 * showed it, so the dialog itself is kept here.
 */
public class ShowBar {
	private static ProgressDialog progressDialog;

	/** Shows msg; only an Activity can host the dialog, so other contexts show nothing. */
	public static void showProgress(String msg, Context context, boolean cancelable) {
		dismissProgress(context);
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	/** Closes the dialog if one is showing. */
	public static void dismissProgress(Context context) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// the window of its activity is already gone
			}
			progressDialog = null;
		}
	}
}
