/*
 * Holds connect and read timeouts in milliseconds. DEFAULT takes UploadClient's constants: 20,000
 * ms to connect and 120,000 ms to read.
 */
package upload;

import java.net.Proxy;

public final class HttpConfig {
    public static final HttpConfig DEFAULT;
    public final long connectTimeoutMillis;
    public final long readTimeoutMillis;

    static {
        Proxy proxy = Proxy.NO_PROXY;
        DEFAULT = new HttpConfig(UploadClient.CONNECT_TIMEOUT_MILLIS, UploadClient.READ_TIMEOUT_MILLIS);
    }

    public HttpConfig(long connectTimeoutMillis, long readTimeoutMillis) {
        Proxy proxy = Proxy.NO_PROXY;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }
}
