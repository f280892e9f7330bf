/*
 * Decides whether to show a premium prompt or a paywall from the cached store code, activation
 * checks and remaining trial days. Codes 6 and 7 follow the same rule in both methods. Code 8
 * joins that rule only for the prompt and only gates the paywall on premium. Code 2 only affects
 * the prompt, and any other code returns false. On the activation branch, a null activity throws
 * through !!.
 */
package app.ui.base

import android.app.Activity
import com.midabex.melvevel.HBApp
import compat.AppUtils
import java.util.Locale

object PremiumChecks {

    @JvmStatic
    fun needsPremiumPrompt(app: HBApp, activity: Activity?): Boolean {
        return if (AppUtils.getCachedStoreCode(app) == 6 || AppUtils.getCachedStoreCode(app) == 7
            || AppUtils.getCachedStoreCode(app) == 8
        ) {
            if (AppUtils.checkActivationWithWarning(false, activity!!)) {
                AppUtils.trialDaysLeft >= 0
            } else {
                !app.isPremiumForever()
            }
        } else {
            AppUtils.getCachedStoreCode(app) == 2
                    && (!AppUtils.checkActivation(app) || AppUtils.trialDaysLeft >= 0)
        }
    }

    @JvmStatic
    fun needsPaywall(app: HBApp, activity: Activity?): Boolean {
        return if (AppUtils.getCachedStoreCode(app) == 6 || AppUtils.getCachedStoreCode(app) == 7) {
            if (AppUtils.checkActivationWithWarning(false, activity!!)) {
                AppUtils.trialDaysLeft >= 0
            } else {
                !app.isPremiumForever()
            }
        } else {
            AppUtils.getCachedStoreCode(app) == 8 && !app.isPremium()
        }
    }

    @JvmStatic
    fun isRussianLocale(app: HBApp): Boolean {
        // Throws if getOldLocale returns null. Both country names are rendered in the default
        // locale, so only the country is compared, not the language.
        return app.getOldLocale()!!.displayCountry == Locale("ru", "RU").displayCountry
    }

}
