/*
 * Holds one ProgressDialog at a time and shows, swaps or dismisses it. Dismissing a showing dialog
 * also clears the field, so the next show() does nothing until a new dialog is set or created.
 */
package com.oblatec.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
	ProgressDialog dialog;

	public ProgressDialogHelper() {

	}

	/**
	 * Builds a cancelable, indeterminate dialog but does not show it; this is the only constructor
	 * that sets activity, which dismissOnUiThread needs.
	 */
	public ProgressDialogHelper(Activity activity) {
		this.activity = activity;
		dialog = new ProgressDialog(activity);
		dialog.setTitle("Please wait");
		dialog.setMessage("Loading");
		dialog.setCancelable(true);
		dialog.setIndeterminate(true);
	}

	private Activity activity;

	public ProgressDialogHelper(Context c, String title, String message) {
		dialog = new ProgressDialog(c);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
	}

	public ProgressDialog getDialog() {
		return dialog;
	}

	public void setDialog(ProgressDialog dialog) {
		this.dismiss();
		this.dialog = dialog;
	}

	public void show() {
		if (dialog != null) {
			if (!dialog.isShowing())
				dialog.show();
		}
	}

	public void showDialog(Context c, String title, String message) {
		if (dialog != null) {
			dialog.dismiss();
		}

		dialog = ProgressDialog.show(c, title, message);
	}

	/**
	 * A dialog that is not showing stays referenced, so show() can still display it later.
	 */
	public void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	public void dismissOnUiThread() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				// keep a reference, the field is cleared before the UI thread runs
				final ProgressDialog shown = dialog;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shown.dismiss();
					}
				});

				dialog = null;
			}
		}
	}

	public void close() {
		dismiss();
	}
}
