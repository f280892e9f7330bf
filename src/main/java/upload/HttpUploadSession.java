/*
 * Drives one upload over an HttpURLConnection. Building the session opens the output stream, the
 * caller writes the body through openOutputStream, and finish reads the status and the response
 * stream. finish and disconnect both clear the connection. After either one, finish throws
 * IllegalStateException and disconnect does nothing.
 */
package upload;

import app.textformat.UploadSession;

import iostreams.StreamConstants;
import iostreams.StreamSink;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class HttpUploadSession extends UploadSession {
    public final HttpUploadClient client;
    public HttpURLConnection connection;
    public final StreamSink sink;

    public HttpUploadSession(HttpUploadClient httpUploadClient, HttpURLConnection httpURLConnection) throws IOException {
        this.client = httpUploadClient;
        this.connection = httpURLConnection;
        // Output must be enabled before getOutputStream, which otherwise throws ProtocolException.
        httpURLConnection.setDoOutput(true);
        OutputStream outputStream = this.connection.getOutputStream();
        StreamSink streamSink = new StreamSink();
        streamSink.stream = outputStream;
        streamSink.count = 0L;
        this.sink = streamSink;
        // getOutputStream has already opened the connection, so URLConnection ignores this connect
        // call.
        this.connection.connect();
    }

    @Override // app.textformat.UploadSession
    public final void disconnect() {
        URLConnection urlConnection = this.connection;
        if (urlConnection == null) {
            return;
        }
        // Only the request output stream is closed here; close errors are swallowed, so disconnect
        // does not throw.
        if (urlConnection.getDoOutput()) {
            int bufferSize = StreamConstants.BUFFER_SIZE;
            try {
                OutputStream outputStream = this.connection.getOutputStream();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException unused) {
            }
        }
        this.connection = null;
    }

    @Override // app.textformat.UploadSession
    public final UploadResponse finish() throws IOException {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection == null) {
            throw new IllegalStateException("Can't finish().  Uploader already closed.");
        }
        try {
            this.client.getClass();
            int responseCode = httpURLConnection.getResponseCode();
            // Status 400 and above, or -1 when no valid status line came back, reads the error
            // stream, and every other code reads the normal input stream. For example, 404 takes
            // getErrorStream and 200 takes getInputStream.
            InputStream errorStream = (responseCode >= 400 || responseCode == -1) ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();
            return new UploadResponse(responseCode, errorStream, httpURLConnection.getHeaderFields());
        } finally {
            // Cleared even when reading the response throws, so a failed finish cannot be retried
            // on this session.
            this.connection = null;
        }
    }

    @Override // app.textformat.UploadSession
    public final void flush() {
        this.sink.getClass();
    }

    @Override // app.textformat.UploadSession
    public final OutputStream openOutputStream() {
        // Returns the same sink on every call; that StreamSink wraps the connection's output
        // stream.
        return this.sink;
    }
}
