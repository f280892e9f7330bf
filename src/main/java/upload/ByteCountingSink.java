/*
 * Forwards writes to the wrapped sink and, after each write returns, adds its byte count to the
 * public bytesWritten total.
 */
package upload;

import okio.Sink;

import galtadex.Buffer;
import galtadex.ForwardingSink;

public final class ByteCountingSink extends ForwardingSink {
    public long bytesWritten;

    public ByteCountingSink(Sink sink) {
        super(sink);
    }

    @Override
    public final void write(Buffer buffer, long byteCount) {
        super.write(buffer, byteCount);
        this.bytesWritten += byteCount;
    }
}
