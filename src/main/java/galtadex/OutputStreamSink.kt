/*
 * Drains a Buffer2 into an OutputStream one segment at a time, checking the timeout before each
 * chunk. Each chunk advances the head segment and shrinks the buffer's size. A fully consumed
 * segment is popped and handed to SegmentPool. flush and close go straight to the stream.
 */
package galtadex

import app.textformat.Util
import java.io.OutputStream
import okio.Sink

class OutputStreamSink(
    val out: OutputStream,
    val timeout: IoTimeout
) : Sink {

    override fun write(source: Buffer2, byteCount: Long) {
        // Rejects a byteCount outside 0..source.size, so the head segment cannot be null inside
        // the loop.
        Util.checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most what the head segment holds: with 8 readable bytes and 20 remaining,
            // 8 go now and the loop continues with the next segment.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy
            source.size -= toCopy

            if (head.pos == head.limit) {
                // The segment is unlinked and its successor becomes the head before recycling, so
                // the buffer never points at a pooled segment.
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun timeout(): IoTimeout {
        return timeout
    }

    override fun toString(): String {
        return "sink($out)"
    }
}
