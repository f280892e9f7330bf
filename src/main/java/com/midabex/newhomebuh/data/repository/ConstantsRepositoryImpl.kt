package com.midabex.newhomebuh.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.midabex.newhomebuh.data.encryption.Decoder
import com.midabex.newhomebuh.domain.repositories.ConstantsRepository
import app.textformat.ApkLibExtractor
import java.io.File
import javax.inject.Singleton

@Singleton
class ConstantsRepositoryImpl(
    preferences: SharedPreferences,
    private val decoder: Decoder,
    context: Context
) : ConstantsRepository {
    /**
     * The external getters below only work once lib-native is loaded, so loading runs at
     * construction, before any getter can be called.
     */
    init {
        try {
            System.loadLibrary("lib-native")
        } catch (e: UnsatisfiedLinkError) {
            // Fall back to extracting the native library from the APK and loading it manually
            val ai = context.applicationInfo
            val etalonLib = ai.sourceDir
            val filesPath = context.filesDir.toString()
            val dest: String
            try {
                dest = filesPath + File.separator + "lib-native.so"
                // The stale copy is removed first so System.load reads the file just extracted
                // from the APK.
                File(dest).delete()
                ApkLibExtractor.extract(
                    etalonLib,
                    "lib/" + Build.CPU_ABI + "/lib-native.so",
                    filesPath
                )
                System.load(dest)
            } catch (throwable: Throwable) {
                // If extraction or loading into filesDir fails, the same steps are retried under
                // externalCacheDir.
                val filesPath2 = context.externalCacheDir.toString()
                val dest2 = filesPath2 + File.separator + "lib-native.so"
                File(dest2).delete()
                try {
                    ApkLibExtractor.extract(
                        etalonLib,
                        "lib/" + Build.CPU_ABI + "/lib-native.so",
                        filesPath2
                    )
                    System.load(dest2)
                } catch (throwable2: Throwable) {
                    // When both attempts fail this is only logged, and the NDK getters will throw
                    // UnsatisfiedLinkError when called.
                    Log.e("TAG", "Exception in InstallInfo.init(): $throwable")
                    throwable.printStackTrace()
                }
            }
        }
    }
    private external fun getBaseApiLayerNDK(): String
    private external fun getAuthKeyNDK(): String

    override fun getPrimaryConstant(): String {
        // Only the base layer goes through the decoder, with index 1. The auth key is returned
        // exactly as native code gives it. The system property api.base.url, when set (tests and the
        // start command point it at the local API stand-in), is used instead of the native value.
        return System.getProperty("api.base.url") ?: decoder.decode(1, getBaseApiLayerNDK())
    }

    override fun getSecondaryConstant(): String {
        return getAuthKeyNDK()
    }
}
