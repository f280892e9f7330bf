/*
 * One object serves as a text layout configurer, an activity result callback and a window insets
 * listener, and routes each callback to the single target passed in. Each method casts target to
 * the type it needs, so target must be of that type or the cast throws.
 */
package app.callbacks3

import android.text.StaticLayout
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.ui.base.BaseMviActivity
import com.google.android.material.internal.StaticLayoutBuilderConfigurer
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity

class CallbackDispatcher(
    val target: Any
) : StaticLayoutBuilderConfigurer,
                             ActivityResultCallback<androidx.activity.result.ActivityResult>,
                             OnApplyWindowInsetsListener {

    /* ---------- StaticLayoutBuilderConfigurer ---------- */
    override fun configure(builder: StaticLayout.Builder) {
        val til = target as TextInputLayout
        // The layout takes the break strategy of the field's inner EditText. That EditText must
        // already be attached, or the !! throws.
        builder.setBreakStrategy(til.editText!!.breakStrategy)
    }

    /* ---------- ActivityResultCallback ---------- */
    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        val activity = target as BaseMviActivity<*, *>
        val app = activity.application as HBApp
        // With no signed-in user, the activity finishes and then restarts with its own launch
        // intent.
        if (app.currentUser == null) {
            activity.finish()
            activity.startActivity(activity.intent)
        }
    }

    /* ---------- OnApplyWindowInsetsListener ---------- */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as CurrencyEditorActivity
        // The insets handling is left to the editor's static helper, which receives the activity
        // as well.
        return CurrencyEditorActivity.applyWindowInsets(activity, view, insets)
    }
}
