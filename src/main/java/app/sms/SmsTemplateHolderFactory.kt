/*
 * Builds objects for dependency injection from a single Provider. One form wraps an
 * SmsTemplatesService in a new SmsTemplateHolder, and the other turns a Context into a
 * FilterPreferencesRepository through AppModule.
 */
package app.sms

import android.content.Context
import app.backup.FilterPreferencesRepository
import app.di.appmodules.AppModule
import com.midabex.newhomebuh.data.remote.retrofit.services.SmsTemplatesService
import dagger.internal.Factory
import javax.inject.Provider

// The constructor used decides which object get() builds.
class SmsTemplateHolderFactory : Factory<Any> {
    val id: Int
    val provider: Provider<*>

    constructor(provider: Provider<*>) {
        id = 0
        this.provider = provider
    }

    /**
     * The module is not stored. It only selects id 1, and the static AppModule function does the
     * work.
     */
    constructor(module: AppModule, provider: Provider<*>) {
        id = 1
        this.provider = provider
    }

    override fun get(): Any {
        return when (id) {
            0 -> {
                // The provider's value must match the id, or the cast throws ClassCastException.
                // Each get builds a new object.
                val service = provider.get() as SmsTemplatesService
                SmsTemplateHolder(service)
            }
            else -> {
                val context = provider.get() as Context
                FilterPreferencesRepository(AppModule.provideFilterPreferences(context))
            }
        }
    }
}
