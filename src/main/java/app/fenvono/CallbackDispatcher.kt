/*
 * One object serves four callback interfaces, and each callback casts `target` to a different
 * type. An instance therefore works only for the interface whose type `target` really has, and the
 * others throw `ClassCastException`. `onApplyWindowInsets` picks an activity's inset handler by
 * `type`, and `onSuccess` forwards to `FirebaseMessaging.a`. `attachCompleter` gathers a future
 * under a lock and ties the completer to it. `create` builds a framework SQLite helper.
 */
package app.fenvono

import app.listeners.ListenerDispatcher
import app.shared.ExecutorProvider

import android.content.Context
import android.view.View

import androidx.camera.camera2.internal.u_2
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.i_2
import androidx.camera.core.t_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import com.google.android.gms.internal.mlkit_vision_barcode.F0
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity

/**
 * Shared callback object; [type] selects the window insets handler and
 * [target] is the object the callback works on.
 */
class CallbackDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any,
) : OnApplyWindowInsetsListener, CallbackToFutureAdapter.Resolver<Any?>,
    SupportSQLiteOpenHelper.Factory, OnSuccessListener<Any?> {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Type 4 goes to `MelveVelActivity` and 0 to the `FenvoNoActivity` cancel button; any
        // other value, for example 1, goes to `CurrencyEditorActivity`.
        return when (type) {
            4 -> MelveVelActivity.applyWindowInsets(target as MelveVelActivity, view, insets)
            0 -> FenvoNoActivity.applyCancelButtonInsets(
                target as FenvoNoActivity,
                view,
                insets
            )
            else -> CurrencyEditorActivity.applyWindowInsets(target as CurrencyEditorActivity, view, insets)
        }
    }

    override fun onSuccess(result: Any?) {
        // The result is cast to `Void?`, so only null or a `Void` gets through.
        FirebaseMessaging.a(target as FirebaseMessaging, result as Void?)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val camera = target as t_2

        // The block holds the monitor of `camera.a.a` and yields the future to wait on.
        val cameraX: ListenableFuture<*> = synchronized(camera.a.a) {
            // With `b` empty, the stored future `d` is reused when set, otherwise `j_2.b` is
            // returned.
            if (camera.a.b.isEmpty()) {
                val e = camera.a.d
                if (e == null) androidx.camera.core.impl.utils.futures.j_2.b else e
            } else {
                var listenableFuture = camera.a.d
                // The future is created once and stored in `d`, so later calls reuse it.
                if (listenableFuture == null) {
                    listenableFuture = F0.a(
                        ListenerDispatcher(3, camera.a)
                    )
                    camera.a.d = listenableFuture
                }
                // The entries of `b` are moved into `c`, each gets a listener on its `a()` future,
                // and `b` is cleared so the next call takes the empty branch.
                camera.a.c.addAll(camera.a.b.values)
                for (cameraInternal in camera.a.b.values as Collection<CameraInternal>) {
                    cameraInternal.a().addListener(
                        i_2(camera.a, cameraInternal),
                        ExecutorProvider.executor()
                    )
                }
                camera.a.b.clear()
                listenableFuture
            }
        }

        // The completer is wrapped in a `u_2` listener that runs on the `camera.d` executor when
        // the future finishes.
        cameraX.addListener(
            u_2(1, camera, completer),
            camera.d
        )
        // `CallbackToFutureAdapter` uses this returned value as the future's debug label.
        return "CameraX shutdownInternal"
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context = target as Context
        val name = configuration.name
        val callback = configuration.callback
        // A null or empty name is rejected before the helper is built.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // The first true requests the no-backup directory, which is why a database name is
        // required above.
        return FrameworkSQLiteOpenHelper(
            context,
            name,
            callback,
            true,
            true
        )
    }
}
