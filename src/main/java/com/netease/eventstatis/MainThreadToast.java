/*
 * Runnable that shows a long toast on the application context, joining the stored message with a
 * fixed warning text.
 */
package com.netease.eventstatis;

import android.widget.Toast;

final class MainThreadToast implements Runnable {

	final String message;

	MainThreadToast(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(StatisManager.appContext,
				message + "的埋点方法需要在主线程调用,有安全风险",
				Toast.LENGTH_LONG).show();
	}
}
