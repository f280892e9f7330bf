/*
 * Exposes a SourceWrapper as an InputStream. Reads are served from the wrapper's buffer, which is
 * refilled from upstream with up to 8192 bytes only when it is empty. A -1 from upstream is passed
 * on as end of stream. Every read fails after the wrapper is closed, and close closes the wrapper.
 */
package galtadex

import app.textformat.Util
import java.io.IOException
import java.io.InputStream

class SourceInputStream(
  val source: SourceWrapper,
) : InputStream() {
  override fun read(): Int {
    val buffer = source.buffer
    if (source.closed) throw IOException("closed")

    if (buffer.size == 0L) {
      val count = source.upstream.read(buffer, 8192L)
      if (count == -1L) return -1
    }

    // Masking to 0..255 makes byte 0xFF return 255 rather than -1, which callers would read as end
    // of stream.
    return buffer.readByte().toInt() and 0xff
  }

  override fun read(
    data: ByteArray,
    offset: Int,
    byteCount: Int,
  ): Int {
    val buffer = source.buffer
    if (source.closed) throw IOException("closed")
    Util.checkOffsetAndCount(data.size.toLong(), offset.toLong(), byteCount.toLong())

    if (buffer.size == 0L) {
      val count = source.upstream.read(buffer, 8192L)
      if (count == -1L) return -1
    }

    // May return fewer than byteCount bytes: only what the buffer holds after at most one refill.
    return buffer.read(data, offset, byteCount)
  }

  override fun available(): Int {
    if (source.closed) throw IOException("closed")
    // Counts only bytes already buffered, without reading upstream, capped at Int.MAX_VALUE.
    return minOf(source.buffer.size, Int.MAX_VALUE.toLong()).toInt()
  }

  override fun close() = source.close()

  override fun toString() = "$source.inputStream()"
}
