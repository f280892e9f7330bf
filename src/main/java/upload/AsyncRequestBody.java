/*
 * Request body whose bytes arrive through an in-memory pipe instead of a buffer known up front.
 * Another thread writes to pipe.output while writeTo copies pipe.input into the outgoing sink. The
 * copy runs until the writer closes its end, and then the pipe is closed.
 */
package upload;

import app.textformat.OkioStreams;

import galtadex.BufferedSinkWrapper;

import java.io.Closeable;

import okio.BufferedSink;

import http.ReceiptRequest;
import http.StreamHandler;

public final class AsyncRequestBody extends ReceiptRequest implements Closeable {
    public final PipePair pipe = new PipePair();

    @Override
    public final void close() {
        this.pipe.close();
    }

    @Override
    public final long contentLength() {
        return -1L;
    }

    @Override
    public final StreamHandler contentType() {
        return null;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) {
        ByteCountingSink byteCountingSink = new ByteCountingSink(bufferedSink);
        byteCountingSink.bytesWritten = 0L;
        BufferedSinkWrapper buffer = OkioStreams.buffer(byteCountingSink);
        // Blocks until the pipe reports end of stream, which needs the writer to close
        // pipe.output. Writing and calling writeTo on one thread can block once the pipe's buffer
        // fills.
        buffer.writeAll(OkioStreams.source(this.pipe.input));
        buffer.flush();
        close();
    }
}
