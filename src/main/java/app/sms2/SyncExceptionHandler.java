package app.sms2;

import app.textformat.CoroutineLauncher;

import coroutines.core.AppDispatchers;
import coroutines.core.CoroutineScopes;
import coroutines.core.ExceptionHandlerKey;
import coroutines.internal.DispatcherHolder;
import coroutines.scheduling.CoroutineDispatcherType;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class SyncExceptionHandler extends kotlin.coroutines.a_2 implements CoroutineExceptionHandler {
    public final SmsTemplateSync sync;

    public SyncExceptionHandler(SmsTemplateSync smsTemplateSync) {
        super(ExceptionHandlerKey.INSTANCE);
        this.sync = smsTemplateSync;
    }

    // On failure, finish the sync in a new coroutine.
    @Override
    public final void w(Throwable throwable) {
        CoroutineDispatcherType dispatcher = AppDispatchers.dispatcher;
        // The cleanup runs in a newly built scope rather than the failing one, so it is not
        // cancelled along with it. The throwable itself is never inspected.
        CoroutineLauncher.launch(CoroutineScopes.scopeWith(DispatcherHolder.dispatcher), null, new SyncTask(this.sync, null), 3);
    }
}
