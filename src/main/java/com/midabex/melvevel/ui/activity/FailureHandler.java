package com.midabex.melvevel.ui.activity;

import io.appmetrica.analytics.impl.Id;
import io.appmetrica.analytics.impl.Rd;
import io.appmetrica.analytics.impl.al;

import ru.rustore.sdk.core.tasks.OnFailureListener;

/**
 * Serves as a RuStore failure listener; every failure goes to MelveVelActivity.reportError.
 */
public final class FailureHandler implements OnFailureListener, Rd {
    @Override
    public final al a(io.appmetrica.analytics.impl.G0 g0Var) {
        return Id.b(g0Var);
    }

    @Override
    public final void onFailure(Throwable th) {
        MelveVelActivity.reportError(th);
    }
}
