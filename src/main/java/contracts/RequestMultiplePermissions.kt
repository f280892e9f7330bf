/*
 * Implements a permission-request contract on CategoryListCallback, taking permission names and
 * producing a map from name to granted. createIntent puts the names on an intent.
 * getSynchronousResult answers from the current grant state and returns null while any permission
 * is still missing. parseResult reads the names and grant codes back from the returned intent.
 */
package contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.e_2
import com.android.billingclient.api.r_2

class RequestMultiplePermissions : CategoryListCallback<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent(ACTION_REQUEST_PERMISSIONS)
            .putExtra(EXTRA_PERMISSIONS, input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): r_2<Map<String, Boolean>>? {
        // An empty request gives an empty map rather than null.
        if (input.isEmpty()) {
            return r_2(emptyMap())
        }
        for (permission in input) {
            // The first name whose e_2.a result is not PERMISSION_GRANTED ends the check with
            // null.
            val isPermissionNotGranted = e_2.a(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED
            if (isPermissionNotGranted) {
                return null
            }
        }
        // This is reached only when every name is granted, so [A, B] becomes {A=true, B=false}.
        return r_2(input.associateWith { true })
    }

    override fun parseResult(intent: Intent?, resultCode: Int): Map<String, Boolean> {
        // A non-OK result code, a null intent or a missing extra each give an empty map instead of
        // throwing.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: return emptyMap()
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
            ?: return emptyMap()

        // Null names are dropped, then zip pairs by position and stops at the shorter list. toMap
        // keeps the last value for a repeated name, so names [A, B] with codes [0, -1] give
        // {A=true, B=false}.
        return permissions.filterNotNull().zip(grantResults.map {
            it == PackageManager.PERMISSION_GRANTED
        }).toMap()
    }

    private companion object {
        const val ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }
}
