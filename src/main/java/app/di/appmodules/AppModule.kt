package app.di.appmodules

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The component's module for the application context. Its provider methods are static, as
 * Dagger's factories call them: provide gives the default preferences, provideFilterPreferences
 * the file the operation-list filters are saved in.
 */
class AppModule(val context: Context) {
    companion object {
        @JvmStatic
        fun provide(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        @JvmStatic
        fun provideFilterPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("filter_preferences", Context.MODE_PRIVATE)
    }
}
