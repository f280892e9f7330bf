/*
 * Returns package info for the single app that handles the intent, but only if one of its
 * signatures, in toCharsString form, equals an entry of AuthStrings.trustedSignatures. In every
 * other case it returns null.
 */
package app.textformat

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import jalmetor.AuthStrings

object TrustedPackageFinder {
    fun findTrustedPackage(
        context: Context,
        intent: Intent
    ): PackageInfo? {
        val pm = context.packageManager
        val infos = pm.queryIntentActivities(
            intent,
            0
        )
        // With zero handlers or several, null is returned and no package is chosen.
        if (1 == infos.size) {
            val info = pm.resolveActivity(intent, 0)
            if (null != info) {
                var packageInfo: PackageInfo? = null

                try {
                    // If the package vanishes between resolving and this lookup,
                    // NameNotFoundException leaves packageInfo null, so the method returns null.
                    packageInfo = pm.getPackageInfo(info.activityInfo.packageName,
                        PackageManager.GET_SIGNATURES)
                } catch (e: PackageManager.NameNotFoundException) {
                }

                if (null != packageInfo) {
                    for (signature in packageInfo.signatures) {
                        for (s in AuthStrings.trustedSignatures) {
                            if (s == signature.toCharsString()) {
                                return packageInfo
                            }
                        }
                    }
                }
            }
        }

        return null
    }
}
