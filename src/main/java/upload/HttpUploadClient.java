/*
 * Opens java.net HTTP connections for uploads, always without a proxy and with caching and user
 * interaction turned off. openConnection applies the configured timeouts, optional chunked
 * streaming and the caller's headers. newRequest and newChunkedRequest then set POST and hand the
 * connection to an HttpUploadSession, which sends the body and reads the reply. INSTANCE uses
 * HttpConfig.DEFAULT.
 */
package upload;

import app.textformat.UploadSession;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

public final class HttpUploadClient extends UploadClient {
    public static final HttpUploadClient INSTANCE;
    public final HttpConfig config;

    static {
        Logger.getLogger(HttpUploadClient.class.getCanonicalName());
        INSTANCE = new HttpUploadClient(HttpConfig.DEFAULT);
    }

    public HttpUploadClient(HttpConfig httpConfig) {
        this.config = httpConfig;
    }

    public final HttpURLConnection openConnection(String str, List<CategoryListCallback> list, boolean chunked) throws IOException {
        // A URL whose connection is not an HttpURLConnection, such as a file URL, fails this cast
        // with ClassCastException.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection(Proxy.NO_PROXY);
        this.config.getClass();
        // Timeouts narrow from long to int; the defaults of 20,000 and 120,000 ms fit easily.
        httpURLConnection.setConnectTimeout((int) this.config.connectTimeoutMillis);
        httpURLConnection.setReadTimeout((int) this.config.readTimeoutMillis);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setAllowUserInteraction(false);
        if (chunked) {
            // Chunked mode must be set before the connection opens; with 16,384-byte chunks the
            // body streams out without being buffered whole to learn its length.
            httpURLConnection.setChunkedStreamingMode(16384);
        }
        if (httpURLConnection instanceof HttpsURLConnection) {
            this.config.getClass();
        } else {
            this.config.getClass();
        }
        for (CategoryListCallback categoryListCallback : list) {
            // addRequestProperty appends, so repeated keys in the list are sent as repeated
            // headers instead of replacing each other.
            httpURLConnection.addRequestProperty(categoryListCallback.key, categoryListCallback.value);
        }
        return httpURLConnection;
    }

    @Override
    public final UploadSession newChunkedRequest(String str, List<CategoryListCallback> list) throws IOException {
        HttpURLConnection openConnection = openConnection(str, list, true);
        // The method can still be set because nothing has connected yet; HttpUploadSession
        // connects as it is built.
        openConnection.setRequestMethod("POST");
        return new HttpUploadSession(this, openConnection);
    }

    @Override
    public final UploadSession newRequest(String str, List<CategoryListCallback> list) throws IOException {
        HttpURLConnection openConnection = openConnection(str, list, false);
        openConnection.setRequestMethod("POST");
        return new HttpUploadSession(this, openConnection);
    }
}
