package app.callbacks3

import android.text.StaticLayout
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.ui.base.BaseMviActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.internal.StaticLayoutBuilderConfigurer
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity

/**
 * Each method casts target to the type its interface needs, so an instance built for one callback
 * throws ClassCastException if it is called through another.
 */
class CallbackDispatcher(
    val target: Any
) : StaticLayoutBuilderConfigurer,
                             ActivityResultCallback<Any>,
                             CallbackToFutureAdapter.Resolver<Any>,
                             OnSuccessListener<Any>,
                             OnApplyWindowInsetsListener {

    /* ---------- StaticLayoutBuilderConfigurer ---------- */
    override fun configure(builder: StaticLayout.Builder) {
        val til = target as TextInputLayout
        // The builder takes its break strategy from til.u, replacing whatever the builder had.
        builder.setBreakStrategy(til.u.breakStrategy)
    }

    /* ---------- ActivityResultCallback ---------- */
    override fun onActivityResult(result: Any?) {
        val activity = target as BaseMviActivity
        val res = result as androidx.activity.result.a_2
        val app = activity.application as HBApp
        // With no signed-in user the activity finishes and starts again with its own intent. With
        // a user present the result is ignored.
        if (app.currentUser == null) {
            activity.finish()
            activity.startActivity(activity.intent)
        }
    }

    /* ---------- CallbackToFutureAdapter.Resolver ---------- */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        val cam = target as androidx.camera.camera2.internal.D_2
        cam.c.execute(
            androidx.camera.camera2.internal.p_2(cam, completer, 0)
        )
        // The returned string only labels the future. getAndIncrement gives each call its own
        // number, for example 0 and then 1.
        return "Release[request=" + cam.m.getAndIncrement() + "]"
    }

    /* ---------- OnSuccessListener ---------- */
    override fun onSuccess(result: Any?) {
        val firebase = target as FirebaseMessaging
        FirebaseMessaging.j(firebase, result as com.google.android.gms.cloudmessaging.a_2?)
    }

    /* ---------- OnApplyWindowInsetsListener ---------- */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as CurrencyEditorActivity
        // The insets returned here are the ones the view passes on.
        return CurrencyEditorActivity.applyWindowInsets(activity, view, insets)
    }
}
