/*
 * Static wrappers for framework back-navigation and accessibility-node calls, reachable from Java
 * through @JvmStatic. The callback methods take Any and cast both arguments, so passing anything
 * other than an OnBackInvokedDispatcher and an OnBackInvokedCallback throws ClassCastException.
 */
package app.compat

import android.app.Activity
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

abstract class BackNavigation {

    companion object {
        
        @JvmStatic
        fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
            val dispatcher = activity.getOnBackInvokedDispatcher()
            return dispatcher
        }

        /**
         * Registers at PRIORITY_DEFAULT. Pair each call with unregisterBackCallback, passing the
         * same dispatcher and callback objects.
         */
        @JvmStatic
        fun registerBackCallback(dispatcher: Any, callback: Any) {
            (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback as OnBackInvokedCallback
            )
        }

        @JvmStatic
        fun unregisterBackCallback(dispatcher: Any, callback: Any) {
            (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
                callback as OnBackInvokedCallback
            )
        }

        @JvmStatic
        fun getUniqueId(info: AccessibilityNodeInfo): String? {
            return info.getUniqueId()
        }

        @JvmStatic
        fun isTextSelectable(info: AccessibilityNodeInfo): Boolean {
            return info.isTextSelectable()
        }

    }
}
