package com.midabex.melvevel.ui.activity;

import android.view.View;

/**
 * Общий обработчик нажатий.
 *
 * kind:
 *  0 — MelveVelActivity.CheckUpdate.dispatchUpdateClick
 *  иначе — Wizzard4.onButtonClick
 */
public final class ClickRouter implements View.OnClickListener {

    /**
     * 0 routes to CheckUpdate and every other value to Wizzard4, so target must have the matching
     * type or the cast throws on click.
     */
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Kind 0 served MelveVelActivity's update check, which now sets its own click handler.
            default:
                Wizzard4.onButtonClick((Wizzard4) target, v);
                break;
        }
    }
}
