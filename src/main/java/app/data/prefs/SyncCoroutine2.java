package app.data.prefs;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspend lambda that writes one boolean under a name through the repository's store. It never
 * returns COROUTINE_SUSPENDED, so it always finishes in a single step.
 */
final class SyncCoroutine2 extends y6.g implements Function2<CoroutineScope, Continuation<? super t6.i_2>, Object> {
    final String key;
    final boolean value;
    final ReceiptViewModel repository;

    public SyncCoroutine2(ReceiptViewModel repository, String key, boolean value,
            Continuation<? super SyncCoroutine2> creator) {
        super(2, creator);
        this.key = key;
        this.value = value;
        this.repository = repository;
    }

    @Override
    @NotNull
    public final Continuation<t6.i_2> create(@Nullable Object notification, @NotNull Continuation<?> continuation) {
        // Each invocation gets a fresh instance carrying the same key, value and repository; the
        // notification argument is ignored.
        return new SyncCoroutine2(this.repository, this.key, this.value, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object scope2) {
        return ((SyncCoroutine2) create((CoroutineScope) scope, (Continuation) scope2)).invokeSuspend(t6.i_2.a);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        x6.a_2 suspended = x6.a_2.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // The write repeats on every invoke, so running it twice with the same key and value
        // writes twice.
        ReceiptViewModel.accessStore(this.repository).selectByName(this.key, this.value);
        return t6.i_2.a;
    }
}
