package app.sms2;

import app.textformat.CoroutineLauncher;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class SyncExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final SmsTemplateSync sync;

    public SyncExceptionHandler(SmsTemplateSync smsTemplateSync) {
        super(CoroutineExceptionHandler.Key);
        this.sync = smsTemplateSync;
    }

    // On failure, finish the sync in a new coroutine.
    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        CoroutineDispatcher dispatcher = Dispatchers.getMain();
        // The cleanup runs in a newly built scope rather than the failing one, so it is not
        // cancelled along with it. The throwable is written to the error stream first.
        throwable.printStackTrace();
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(dispatcher), null, new SyncTask(this.sync, null), 3);
    }
}
