/*
 * Shows the first setup wizard step and supplies the skeleton its subclasses reuse: onCreate picks
 * a theme from the app's black-theme setting, inflates the layout returned by the overridable
 * contentId, pads the root for system bars and the keyboard, and wires next and skip. Window
 * insets reach applyInsetsToRoot through MultiCallbackAdapter and onApplyInsets, which add them to
 * paddings captured once from the layout. Each navigation finishes this step before starting the
 * next one.
 */
package com.midabex.melvevel.ui.activity;

import app.accounteditor.ActivityClickListener;
import app.accounteditor.MultiActionClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;
import com.midabex.newhomebuh.presentation.wizzard.WizzardSkip;

public class Wizzard1 extends Activity {
	Button next;
	Button skip;

	/**
	 * Базовые padding корневого LinearLayout (w1columnright) из layout.
	 */
	private int initialRootPaddingLeft;
	private int initialRootPaddingTop;
	private int initialRootPaddingRight;
	private int initialRootPaddingBottom;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the inflated views use it.
		if (((HBApp) getApplicationContext()).isBlackTheme()) setTheme(2131951632);
		else setTheme(2131951634);
		// Subclasses override contentId, so this same call inflates each step's own layout.
		setContentView(contentId());

		/* Применяем insets к корню */
		applyWindowInsets();

		next = (Button) findViewById(R.id.next);
		skip = (Button) findViewById(R.id.skip);
		next.setOnClickListener(new ActivityClickListener(2, this));
		if (skip != null) skip.setOnClickListener(new MultiActionClickListener(5, this));
	}

	public int contentId() {
		return R.layout.wizzard;
	}

	// ------------------------------------------------------------------
	// EdgeToEdge: применяем WindowInsets к корневому LinearLayout
	// ------------------------------------------------------------------

	private void applyWindowInsets() {
		LinearLayout root = (LinearLayout) findViewById(R.id.w1columnright);
		if (root == null) return;

		// Сохраняем исходные padding из layout
		initialRootPaddingLeft = root.getPaddingLeft();
		initialRootPaddingTop = root.getPaddingTop();
		initialRootPaddingRight = root.getPaddingRight();
		initialRootPaddingBottom = root.getPaddingBottom();

		// Обрабатываем insets
		ViewCompat.setOnApplyWindowInsetsListener(root, new MultiCallbackAdapter(0, this));
	}

	public static void onNextClick(Wizzard1 __self, View v) {
		__self.openWizzard2(v);
	}

	public static void onSkipClick(Wizzard1 __self, View v) {
		__self.openSkip(v);
	}

	/**
	 * Static entry used by MultiCallbackAdapter, which casts its target to Wizzard1 and calls this
	 * on every inset dispatch.
	 */
	public static WindowInsetsCompat onApplyInsets(Wizzard1 __self, View v, WindowInsetsCompat insets) {
		return __self.applyInsetsToRoot(v, insets);
	}

	/**
	 * The bottom takes the larger of the system-bar and keyboard heights so content clears
	 * whichever is taller: a base of 8 with a 48 bar and a 300 keyboard gives 308; the other sides
	 * add only the system bars.
	 */
	private WindowInsetsCompat applyInsetsToRoot(View v, WindowInsetsCompat windowInsets) {
		// Системные полосы
		Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
		// Клавиатура (IME)
		Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());

		// Базовые padding + системные insets
		v.setPadding(
				initialRootPaddingLeft + systemBars.left,
				initialRootPaddingTop + systemBars.top,
				initialRootPaddingRight + systemBars.right,
				initialRootPaddingBottom + Math.max(systemBars.bottom, imeInsets.bottom)
		);

		return windowInsets;
	}

	// ------------------------------------------------------------------
	// Навигация
	// ------------------------------------------------------------------

	private void openWizzard2(View v) {
		// finish() only schedules this step to close, so startActivity still runs and the new step
		// takes its place.
		finish();
		Intent intent = new Intent();
		intent.setClass(this, Wizzard2.class);
		startActivity(intent);
	}

	private void openSkip(View v) {
		finish();
		Intent intent = new Intent();
		intent.setClass(this, WizzardSkip.class);
		startActivity(intent);
	}
}
