/*
 * Pairs a piped input stream and output stream for passing upload bytes between threads; close
 * shuts both ends.
 */
package upload;

import java.io.Closeable;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public final class PipePair implements Closeable {
    /**
     * The buffer holds 5,242,880 bytes (5 MiB); when it is full, a writer blocks until the reader
     * drains it.
     */
    public final PipedInputStream input = new PipedInputStream(5242880);
    public final PipedOutputStream output;

    public PipePair() {
        try {
            this.output = new PipedOutputStream(this.input);
        } catch (IOException unused) {
            throw new IllegalStateException("Unable to create piped stream for async upload request.");
        }
    }

    @Override
    public final void close() {
        // Each end is closed in its own try, so a failure on the output does not leave the input
        // open.
        try {
            this.output.close();
        } catch (IOException unused) {
        }
        try {
            this.input.close();
        } catch (IOException unused2) {
        }
    }
}
