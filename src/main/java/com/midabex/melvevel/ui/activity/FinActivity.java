/*
 * A screen with no UI: on creation it reports its own simple class name to the application object,
 * turns off the transition animation, and finishes at once.
 */
package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.midabex.melvevel.HBApp;

public class FinActivity extends Activity {

	public FinActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HBApp) getApplicationContext()).handleEvent(this.getClass()
				.getSimpleName());
		overridePendingTransition(0, 0);
		finish();
	}

}
