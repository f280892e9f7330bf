/*
 * Launches an auth intent for an AuthActivity. It asks TrustedPackageFinder for a package that
 * handles the intent, then either starts the intent or calls activity.b with the auth state. After
 * either branch it stores the auth state in AuthSessionHolder. If ActivityNotFoundException is
 * thrown, it logs the error, finishes the activity and returns before the holder is touched.
 */
package jalmetor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import app.authsession.AuthSessionHolder
import app.textformat.TrustedPackageFinder
import com.dropbox.core.android.AuthActivity

class AuthIntentLauncher(
    activity: AuthActivity,
    intent: Intent,
    authState: String,
) : Runnable {

    val activity: AuthActivity
    val intent: Intent
    val authState: String

    init {
        this.activity = activity
        this.intent = intent
        this.authState = authState
    }

    override fun run() {
        val activity = activity
        val intent = intent
        Log.d("com.dropbox.core.android.AuthActivity", "running startActivity in handler")
        try {
            // Start the intent only when a package handles it; otherwise hand the auth state to the activity.
            val trustedPackage =
                TrustedPackageFinder.findTrustedPackage(activity.applicationContext, intent)

            if (trustedPackage == null) {
                activity.b(authState)
            } else {
                activity.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            Log.e("com.dropbox.core.android.AuthActivity", "Could not launch intent. User may have restricted profile", e)
            activity.finish()
            return
        }

        // Reached on both branches, including the one that calls activity.b.
        AuthSessionHolder.instance.authState = authState
    }
}
