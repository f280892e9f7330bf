package com.midabex.melvevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midabex.melvevel.R;

/**
 * The wizard's last page: next and skip end the wizard, back to the screen that started it; the
 * prev button goes back to the currency page (Wizzard3).
 */
public class Wizzard4 extends Wizzard1 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		next.setOnClickListener(new ActivateViewClickRouter(this, 2));
		if (skip != null) skip.setOnClickListener(new WizardViewClickRouter(this, 2));
		View prev = findViewById(R.id.prev);
		if (prev != null) prev.setOnClickListener(new ClickRouter(1, this));
	}

	@Override
	public int contentId() {
		return R.layout.wizzard4;
	}

	public static void onNextClick(Wizzard4 __self, View v) {
		__self.finish();
	}

	public static void onSkipClick(Wizzard4 __self, View v) {
		__self.finish();
	}

	public static void onButtonClick(Wizzard4 __self, View v) {
		__self.finish();
		__self.startActivity(new Intent(__self, Wizzard3.class));
	}
}
