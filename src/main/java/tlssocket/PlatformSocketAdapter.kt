/*
 * SocketAdapter backed by the Android platform SSLSockets API, usable only on Android at API level
 * 29 or higher. It sets and reads ALPN through the socket's standard SSLParameters.
 */
package tlssocket

import E7.PlatformInfo
import android.net.ssl.SSLSockets
import android.os.Build
import compat.SslSocketCompat
import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter
import java.io.IOException
import javax.net.ssl.SSLSocket

class PlatformSocketAdapter : SocketAdapter {

    override fun isSupported(): Boolean = PlatformInfo.isAndroid() && Build.VERSION.SDK_INT >= 29

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

    /**
     * An empty protocol string is treated like null, meaning that nothing was negotiated.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = sslSocket.applicationProtocol
        .takeUnless {
            it == null || it == ""
        }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            // The compat configuration runs before the ALPN list is applied.
            SslSocketCompat.configureSocket(sslSocket)
            // The parameters are read, changed inside apply and assigned back in one expression.
            sslSocket.sslParameters = sslSocket.sslParameters.apply {
                this.applicationProtocols = PlatformInfo.protocolNames(protocols).toTypedArray()
            }
        } catch (e: IllegalArgumentException) {
            // IllegalArgumentException from the platform is turned into an IOException, so callers
            // that handle I/O failures also receive this case.
            throw IOException("Android internal error", e)
        }
    }
}
