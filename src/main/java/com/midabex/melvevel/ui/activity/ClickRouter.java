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
            case 0:
                MelveVelActivity.CheckUpdate.dispatchUpdateClick((MelveVelActivity.CheckUpdate) target, v);
                break;
            default:
                Wizzard4.onButtonClick((Wizzard4) target, v);
                break;
        }
    }
}
