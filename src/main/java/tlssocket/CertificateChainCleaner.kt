/*
 * Validates a server's certificate chain with the Android X509TrustManagerExtensions and returns
 * the verified chain that leads to a trust anchor. Validation failures are reported as
 * SSLPeerUnverifiedException.
 */
package tlssocket

import app.textformat.TrustChainCleaner
import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class CertificateChainCleaner(
    val trustManager: X509TrustManager,
    val trustManagerExtensions: X509TrustManagerExtensions
) : TrustChainCleaner() {
    override fun clean(hostname: String, chain: List<Certificate>): List<Certificate> {
        @Suppress("UNCHECKED_CAST")
        val certificates = (chain as List<X509Certificate>).toTypedArray()
        try {
            // The chain is checked for the given hostname with the auth type fixed to RSA.
            return trustManagerExtensions.checkServerTrusted(
                certificates,
                "RSA", hostname
            )
        } catch (e: CertificateException) {
            // Rewrapping keeps the original CertificateException as the cause while callers see
            // the peer-verification exception type.
            val exception = SSLPeerUnverifiedException(e.message)
            exception.initCause(e)
            throw exception
        }
    }
    /**
     * Equality depends only on the identity of trustManager and ignores the extensions object.
     * hashCode uses identityHashCode to stay consistent with it.
     */
    override fun equals(other: Any?): Boolean = other is CertificateChainCleaner &&
            other.trustManager === trustManager
    override fun hashCode(): Int {
        return System.identityHashCode (trustManager)
    }
}
