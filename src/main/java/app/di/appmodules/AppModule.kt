package app.di.appmodules

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.midabex.melvevel.HBApp

/**
 * The component's module: holds the application, whose context the providers are given.
 */
class AppModule(val app: HBApp) {

    fun provideContext(): Context = app

    companion object {
        @JvmStatic
        fun provide(context: Context): Context = context.applicationContext

        /** The saved list filters live in the app's default preferences. */
        @JvmStatic
        fun provideFilterPreferences(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
    }
}
