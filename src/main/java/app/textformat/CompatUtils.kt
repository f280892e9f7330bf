/*
 * Small compatibility helpers: mapping a JSSE protocol name to an OkHttp TlsVersion, tinting a
 * drawable, and unwrapping a WrappedDrawable.
 */
package app.textformat

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.WrappedDrawable
import okhttp3.TlsVersion

/**
 * Only the five exact names listed map to a version; any other string throws
 * IllegalArgumentException.
 */
fun tlsVersionFromJavaName(javaName: String): TlsVersion {
    return when (javaName) {
        "TLSv1.3" -> TlsVersion.TLS_1_3
        "TLSv1.2" -> TlsVersion.TLS_1_2
        "TLSv1.1" -> TlsVersion.TLS_1_1
        "TLSv1" -> TlsVersion.TLS_1_0
        "SSLv3" -> TlsVersion.SSL_3_0
        else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
    }
}

/**
 * Kotlin resolves this.setTint to Drawable's own member, so the body calls the platform method
 * instead of recursing.
 */
fun Drawable.setTint(color: Int) {
    this.setTint(color)
}

/**
 * Unwraps one level only.
 */
fun Drawable.unwrapDrawable(): Drawable {
    return if (this is WrappedDrawable) this.wrappedDrawable else this
}
