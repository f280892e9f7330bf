/*
 * OkHttp SocketAdapter for Conscrypt sockets. Every socket operation first checks
 * Conscrypt.isConscrypt, and for any other socket it returns null or does nothing.
 */
package tlssocket

import E7.ConscryptSupport
import E7.PlatformInfo
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun isSupported(): Boolean {
        return ConscryptSupport.isSupported
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (matchesSocket(sslSocket)) {
            return Conscrypt.getApplicationProtocol(sslSocket)
        }
        return null
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            // On a Conscrypt socket this enables session tickets and then sets the ALPN protocol
            // names in the same call.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, PlatformInfo.protocolNames(protocols).toTypedArray())
        }
    }

    companion object
}
