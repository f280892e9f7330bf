/*
 * Stream and string helpers: quoting a key with percent escapes, copying one stream into another
 * through a fixed buffer, and reading a stream fully into a byte array.
 */
package app.textformat

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.math.max

/**
 * Only double quote, CR and LF are escaped; a percent sign passes through unchanged. For example,
 * a"b becomes "a%22b".
 */
fun StringBuilder.appendQuotedEscaped(key: String) {
     append('"')
     for (ch in key) {
         when (ch) {
             '"' -> append("%22")
             '\r' -> append("%0D")
             '\n' -> append("%0A")
             else -> append(ch)
         }
     }
     append('"')
 }

 /**
  * Reads until read returns -1 and closes neither stream.
  */
 fun copyStream(input: InputStream, output: OutputStream): Long {
     var bytesCopied: Long = 0
     val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
     var bytes = input.read(buffer)
     while (bytes >= 0) {
         output.write(buffer, 0, bytes)
         bytesCopied += bytes
         bytes = input.read(buffer)
     }

     return bytesCopied
 }

 fun InputStream.readAllBytes(): ByteArray {
     // Presizes the buffer to the larger of DEFAULT_BUFFER_SIZE and available().
     val output = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, available()))
     copyStream(this, output)
     return output.toByteArray()
 }
