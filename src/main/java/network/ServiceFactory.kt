/*
 * Dagger Factory that builds one of two objects on each get() call, chosen by classId, which is
 * set by the constructor used: the two-argument constructor selects a RepositoryHolder, the
 * three-argument one a Retrofit instance. Both branches pull their dependencies from the two
 * untyped providers and cast them, so the providers must supply the types the chosen branch
 * expects. No instance is cached, so every get() builds a new object.
 */
package network

import android.content.Context
import app.backup.MelveVelRepository
import com.google.gson.Gson
import com.midabex.newhomebuh.domain.repositories.ConstantsRepository
import dagger.internal.Factory
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory as CallAdapterFactory
import data.DataModule

/**
 * Provides either a [RepositoryHolder] (classId 0) or a [Retrofit] instance (classId 1).
 */
class ServiceFactory : Factory<Any> {
    val classId: Int

    val first: Provider<*>

    val second: Provider<*>

    /**
     * first must yield a Context and second a MelveVelRepository, or get() throws
     * ClassCastException.
     */
    constructor(first: Provider<*>, second: Provider<*>) {
        this.classId = 0
        this.first = first
        this.second = second
    }

    constructor(module: DataModule, first: Provider<*>, second: Provider<*>) {
        this.classId = 1
        this.first = first
        this.second = second
    }

    override fun get(): Any {
        // Any classId other than 0 falls into the Retrofit branch.
        when (classId) {
            0 -> {
                val context = first.get() as Context
                val databaseRepository = second.get() as MelveVelRepository
                return RepositoryHolder(context, databaseRepository)
            }

            else -> {
                // For classId 1, first must yield an OkHttpClient and second a
                // ConstantsRepository, or these casts throw ClassCastException.
                val okHttpClient = first.get() as OkHttpClient
                val constantsRepository = second.get() as ConstantsRepository
                // The base URL is read from the constants repository on every get(), so each new
                // Retrofit uses the value current at that moment.
                val baseUrl: String = constantsRepository.getPrimaryConstant()

                return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(CallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .build()
            }
        }
    }
}
