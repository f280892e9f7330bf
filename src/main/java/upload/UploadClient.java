/*
 * Base for upload clients, with shared default timeouts of 20 s (20,000 ms) to connect and 2 min
 * (120,000 ms) to read. Subclasses must supply plain requests; chunked requests are optional.
 */
package upload;

import app.textformat.UploadSession;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class UploadClient {
    public static final long CONNECT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(20);
    public static final long READ_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(2);

    public abstract UploadSession newRequest(String str, List<CategoryListCallback> list) throws IOException;

    public UploadSession newChunkedRequest(String str, List<CategoryListCallback> list) throws IOException {
        // Without an override, a chunked request falls back to an ordinary one with the same URL
        // and headers.
        return newRequest(str, list);
    }
}
