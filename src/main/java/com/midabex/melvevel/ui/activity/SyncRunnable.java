/*
 * Runnable that, when run, passes its stored SyncActivity, progress dialog and DialogRunnable to
 * SyncActivity.observeYandexDownload, so that call can be deferred to whichever thread runs it.
 */
package com.midabex.melvevel.ui.activity;

import app.callbacks.DialogRunnable;

import android.app.ProgressDialog;

public final class SyncRunnable implements Runnable {
	public final SyncActivity activity;
	public final ProgressDialog dialog;
	public final DialogRunnable task;

	public SyncRunnable(SyncActivity activity, ProgressDialog dialog, DialogRunnable task) {
		this.activity = activity;
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public final void run() {
		ProgressDialog d = dialog;
		DialogRunnable t = task;
		SyncActivity.observeYandexDownload(activity, d, t);
	}
}
