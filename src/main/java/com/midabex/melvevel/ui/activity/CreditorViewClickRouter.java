/*
 * Click listener that acts only for kind 2, casting the stored key-event callback to
 * SubKeepSoftAutoText and calling its commitText; for every other kind a click does nothing.
 */
package com.midabex.melvevel.ui.activity;

import android.view.KeyEvent;
import android.view.View;

import com.midabex.newhomebuh.presentation.customview.autotext.SubKeepSoftAutoText;

public final class CreditorViewClickRouter implements View.OnClickListener {
	public final int kind;
	public final KeyEvent.Callback callback;

	public CreditorViewClickRouter(KeyEvent.Callback callback, int kind) {
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 2:
				((SubKeepSoftAutoText) callback).commitText();
				break;
			// The other kinds served screens that now set their own click handlers.
		}
	}
}
