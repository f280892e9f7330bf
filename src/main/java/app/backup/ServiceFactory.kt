/*
 * A Dagger factory that keeps one provider and, on every get call, builds a new service around
 * that provider's current value.
 */
package app.backup

import android.content.Context
import app.di.appmodules.AppModule
import app.sms.SmsTemplateHolder
import app.sms.SmsTemplateHolderFactory
import dagger.internal.Factory
import javax.inject.Provider

// One factory class for two bindings: kind 0 builds a VersionFetcher, kind 1 a ContextRepository.
class ServiceFactory : Factory<Any> {
    /**
     * Set by whichever constructor ran. In get, any value other than 0 falls to the
     * ContextRepository branch.
     */
    val kind: Int
    /**
     * Held untyped, so get casts the provided value to the type its kind expects. A provider of
     * the wrong type fails there with ClassCastException.
     */
    val provider: Provider<*>

    constructor(provider: SmsTemplateHolderFactory) {
        kind = 0
        this.provider = provider
    }

    override fun get(): Any =
        when (kind) {
            0 -> {
                val templatesProvider = provider.get() as SmsTemplateHolder
                VersionFetcher(templatesProvider)
            }
            else -> {
                val context = provider.get() as Context
                ContextRepository(context)
            }
        }

    constructor(module: AppModule, provider: Provider<Context>) {
        kind = 1
        this.provider = provider
    }
}
