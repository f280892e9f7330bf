/*
 * Wraps an adapter that does not exist until a socket the factory accepts is seen. The delegate
 * field is shared by every socket that passes through this adapter, and calls on sockets seen
 * before it exists return null or do nothing.
 */
package tlssocket

import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.android.DeferredSocketAdapter.Factory
import okhttp3.internal.platform.android.SocketAdapter
import okhttp3.Protocol

/**
 * A [SocketAdapter] that delegates calls to an adapter which its factory creates
 * for the first matching socket.
 */
class DeferredSocketAdapter(val socketAdapterFactory: Factory) :
    SocketAdapter {

    var delegate: SocketAdapter? = null

    @Synchronized
    fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // The delegate is created at most once under the lock. Once set it is never replaced and
        // is returned even for sockets the factory rejects.
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }

        return delegate // may be null
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = socketAdapterFactory.matchesSocket(sslSocket)

    /**
     * This reports support unconditionally. Whether a given socket is handled is left to the
     * factory through matchesSocket and findDelegate.
     */
    override fun isSupported(): Boolean = true

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        (findDelegate(sslSocket) ?: return).configureTlsExtensions(sslSocket, hostname, protocols)
    }
}
