/*
 * Adapts a BufferedSinkWrapper to the OutputStream API. Each write appends to the wrapper's buffer
 * and then calls emitCompleteSegments, so data can move on before any flush. Once the wrapper is
 * closed, every write throws IOException.
 */
package galtadex

import java.io.IOException
import java.io.OutputStream

class BufferOutputStream(
    @JvmField
    val sink: BufferedSinkWrapper
) : OutputStream() {

    @Throws(IOException::class)
    override fun write(b: Int) {
        if (sink.closed) throw IOException("closed")
        sink.buffer.writeByte(b.toByte())
        sink.emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun write(data: ByteArray, offset: Int, byteCount: Int) {
        if (sink.closed) throw IOException("closed")
        sink.buffer.write(data, offset, byteCount)
        sink.emitCompleteSegments()
    }

    override fun flush() {
        // Flushing a closed sink is silently ignored, unlike write, which throws.
        if (!sink.closed) sink.flush()
    }

    override fun close() {
        sink.close()
    }

    override fun toString(): String {
        return "${sink}.outputStream()"
    }
}
