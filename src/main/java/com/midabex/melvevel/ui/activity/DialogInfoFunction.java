package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/**
 * Function1 adapter passing the dialog to MelveVelActivity's callback and returning its result.
 */
public final class DialogInfoFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MelveVelActivity.dismissDialog((DialogInterface) obj);
    }
}
