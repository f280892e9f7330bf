/*
 * Socket factory whose connected createSocket overloads build address pairs and pass them to
 * connect, which binds, logs and connects with a fixed timeout. The no-argument overload returns
 * an unconnected socket. Because the proxy field is fixed to Proxy.NO_PROXY, every socket connects
 * directly.
 */
package net.valroza;

import d8.b_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

import org.slf4j.Logger;

public final class ProxySocketFactory extends SocketFactory {
    public static final Logger LOG = b_2.b(ProxySocketFactory.class);
    public final Proxy proxy = Proxy.NO_PROXY;
    /**
     * Connect timeout in milliseconds; connect throws SocketTimeoutException if no connection is
     * made within 5 s.
     */
    public final int timeoutMillis = 5000;

    // Opens a socket through the proxy, optionally binds it locally, then connects with the timeout.
    public final Socket connect(InetSocketAddress address, InetSocketAddress local) throws IOException {
        Socket socket = new Socket(proxy);
        // Binding has to happen before connect; a null local skips it, so the system picks the
        // local address.
        if( local != null )
            socket.bind(local);
        LOG.x(address, "Connecting to {}");
        socket.connect(address, this.timeoutMillis);
        return socket;
    }

    @Override
    public final Socket createSocket() {
        // The socket is neither bound nor connected, so the 5000 ms timeout is not applied here.
        return new Socket(this.proxy);
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        // A null localHost yields the wildcard address, and a localPort of 0 yields an ephemeral
        // port.
        return connect(new InetSocketAddress(host, port), new InetSocketAddress(localHost, localPort));
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return connect(new InetSocketAddress(host, port), null);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return connect(new InetSocketAddress(address, port), new InetSocketAddress(localAddress, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        return connect(new InetSocketAddress(address, port), null);
    }
}
