/*
 * Launches an i_2 by attaching it as an extra to an intent with a fixed action. The returned
 * intent and result code come back as an a_2.
 */
package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.a_2
import androidx.activity.result.i_2

class StartIntentSenderForResult :
    CategoryListCallback<i_2, a_2>() {
    override fun createIntent(context: Context, input: i_2): Intent {
        return Intent(ACTION_INTENT_SENDER_REQUEST)
            .putExtra(EXTRA_INTENT_SENDER_REQUEST, input)
    }

    /**
     * No result code is filtered here, so a cancellation reaches the caller as its code with
     * whatever intent came back, possibly null.
     */
    override fun parseResult(intent: Intent?, resultCode: Int): a_2 {
        return a_2(intent, resultCode)
    }

    private companion object {
        const val ACTION_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"
        const val EXTRA_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST"
    }
}
