/*
 * OkHttp SocketAdapter for BouncyCastle JSSE sockets that reports availability from
 * BouncyCastleSupport and reads the ALPN protocol a handshake selected.
 */
package tlssocket

import E7.BouncyCastleSupport
import E7.PlatformInfo
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return false
    }

    override fun isSupported(): Boolean {
        return BouncyCastleSupport.isSupported
    }

    /**
     * The socket must be a BCSSLSocket: nothing checks this before the cast, so any other socket
     * type throws ClassCastException.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol
        // A null or empty protocol both mean that nothing was negotiated, so both become null for
        // the caller.
        if (protocol == null || protocol == "") {
            return null
        }
        return protocol
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            val bcSslSocket = sslSocket as BCSSLSocket
            val sslParameters = bcSslSocket.parameters
            // The protocols are offered as ALPN under the names that PlatformInfo.protocolNames
            // produces.
            sslParameters.applicationProtocols = PlatformInfo.protocolNames(protocols).toTypedArray()
            bcSslSocket.parameters = sslParameters
        }
    }

    companion object
}
