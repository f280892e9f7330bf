/*
 * Passes the caller's Intent through unchanged as the launch intent, and wraps the returned intent
 * and result code in an a_2.
 */
package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.a_2

class StartActivityForResult : CategoryListCallback<Intent, a_2>() {
    override fun parseResult(intent: Intent?, resultCode: Int): a_2 {
        return a_2(intent, resultCode)
    }

    override fun createIntent(context: Context, input: Intent) = input
}
