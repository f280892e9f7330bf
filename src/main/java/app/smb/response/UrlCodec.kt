/*
 * Percent-encodes and decodes a slice of a string, and converts between query strings and a flat
 * list of alternating names and values. Both codec methods first scan the slice and return a plain
 * substring when nothing needs changing; only at the first code point that needs work do they
 * switch to a second loop that rebuilds the rest through a K7.i_2 instance. The instance methods
 * test a four-byte prefix and wrap bytes, keeping no state.
 */
package app.smb.response

import androidx.camera.core.impl.CaptureStage
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.gms.stats.zzd
import com.hierynomus.protocol.PacketData
import com.hierynomus.protocol.transport.PacketFactory

/**
 * Percent-encoding helpers for URL components and query strings, and a packet factory
 * for packets starting with the 0xFD 'S' 'M' 'B' signature.
 */
class UrlCodec : PacketFactory, CaptureStage, CreationExtras.Key, zzd {
  companion object {
    /**
     * Bits of [defaultMask]: 1 uses 0 for [pos], 2 uses the string length for [limit];
     * 8, 0x10 and 0x20 turn off alreadyEncoded, strict and plusIsSpace, 0x40 allows only ASCII.
     */
    @JvmStatic
    fun encodeComponent(
      s: String,
      pos: Int,
      limit: Int,
      encodeSet: String,
      defaultMask: Int,
    ): String {
      val start = if ((defaultMask and 1) != 0) 0 else pos
      val end = if ((defaultMask and 2) != 0) s.length else limit
      val alreadyEncoded = (defaultMask and 8) == 0
      val strict = (defaultMask and 0x10) == 0
      val plusIsSpace = (defaultMask and 0x20) == 0
      val asciiOnly = (defaultMask and 0x40) != 0
      var i = start
      while (i < end) {
        val c = s.codePointAt(i)
        // A code point stays as is only if it is not below 0x20 or 0x7f, is ASCII when asciiOnly
        // is set, is absent from encodeSet, passes the '%' rule, and is not a '+' that plusIsSpace
        // rewrites.
        if (c >= 0x20 && c != 0x7f &&
          (c < 0x80 || !asciiOnly) &&
          encodeSet.indexOf(c.toChar()) == -1 &&
          (c != '%'.code || alreadyEncoded && (!strict || isPercentEncodedAt(i, s, end))) &&
          (c != '+'.code || !plusIsSpace)
        ) {
          i += Character.charCount(c)
        } else {
          // From the first code point needing work, the rest is rebuilt here; L0 gets start, s and
          // i, the bounds of the prefix already scanned.
          val buffer = K7.i_2()
          buffer.L0(start, s, i)
          var encodedIndex: K7.i_2? = null

          while (i < end) {
            val codePoint = s.codePointAt(i)
            // Already encoded input drops tabs, line feeds, form feeds and carriage returns.
            if (!alreadyEncoded ||
              codePoint != 0x09 && codePoint != 0x0a && codePoint != 0x0c && codePoint != 0x0d
            ) {
              when {
                // With plusIsSpace on, '+' stays literal for already encoded input and becomes %2B
                // otherwise.
                codePoint == '+'.code && plusIsSpace -> buffer.M0(if (alreadyEncoded) "+" else "%2B")
                codePoint >= 0x20 && codePoint != 0x7f &&
                  (codePoint < 0x80 || !asciiOnly) &&
                  encodeSet.indexOf(codePoint.toChar()) == -1 &&
                  (codePoint != '%'.code || alreadyEncoded && (!strict || isPercentEncodedAt(i, s, end))) ->
                  buffer.N0(codePoint)
                else -> {
                  if (encodedIndex == null) encodedIndex = K7.i_2()
                  encodedIndex.N0(codePoint)

                  // Bytes are read back until i() returns true, each written as '%' followed by
                  // two characters from v7.x_2.k.
                  while (!encodedIndex.i()) {
                    val byteToEncode: Byte = encodedIndex.readByte()
                    buffer.w0('%'.code)
                    // The byte's high and low four bits pick the two indices, each kept within
                    // 0..15; byte 0xC3 picks 12, then 3.
                    buffer.w0(v7.x_2.k[(byteToEncode.toInt() and 0xff) shr 4 and 0xf].code)
                    buffer.w0(v7.x_2.k[byteToEncode.toInt() and 0xf].code)
                  }
                }
              }
            }
            i += Character.charCount(codePoint)
          }
          return buffer.M()
        }
      }
      return s.substring(start, end)
    }

    /**
     * True only when pos holds '%' and the next two characters do not map to -1 through w7.c_2.q;
     * the bounds test runs first, so a '%4' ending at limit fails without reading past it.
     */
    @JvmStatic
    fun isPercentEncodedAt(
      pos: Int,
      ss: String,
      limit: Int,
    ): Boolean = pos + 2 < limit &&
      ss[pos] == '%' &&
      w7.c_2.q(ss[pos + 1]) != -1 &&
      w7.c_2.q(ss[pos + 2]) != -1

    /**
     * Bits of [defaultMask]: 1 uses 0 for [pos], 2 uses the string length for [limit],
     * 4 keeps '+' instead of decoding it to a space.
     */
    @JvmStatic
    fun decodeComponent(pos: Int, limit: Int, defaultMask: Int, ss: String): String {
      val start = if ((defaultMask and 1) != 0) 0 else pos
      val end = if ((defaultMask and 2) != 0) ss.length else limit
      val plusIsSpace = (defaultMask and 4) == 0
      var i = start
      while (i < end) {
        val ch = ss[i]
        if (ch == '%' || ch == '+' && plusIsSpace) {
          val out = K7.i_2()
          out.L0(start, ss, i)
          while (i < end) {
            val c = ss.codePointAt(i)
            when {
              // A '%' needs two more characters before end to be an escape; a '%' in either of the
              // last two positions falls to the else branch and is kept.
              c == '%'.code && i + 2 < end -> {
                val d1 = w7.c_2.q(ss[i + 1])
                val d2 = w7.c_2.q(ss[i + 2])
                if (d1 != -1 && d2 != -1) {
                  // The two digit values join into one, e.g. 4 and 1 give (4 shl 4) + 1 = 65, and
                  // i skips the '%' and both digits.
                  out.w0((d1 shl 4) + d2)
                  i += 2 + Character.charCount(c)
                } else {
                  out.N0(c)
                  i += Character.charCount(c)
                }
              }
              c == '+'.code && plusIsSpace -> {
                out.w0(' '.code)
                i++
              }
              else -> {
                out.N0(c)
                i += Character.charCount(c)
              }
            }
          }
          return out.M()
        }
        i++
      }
      return ss.substring(start, end)
    }

    @JvmStatic
    fun toQueryString(pairs: List<String?>, out: StringBuilder) {
      // pairs must alternate names and values with even size; an odd size throws at pairs[i + 1]
      // on the last name. E.g. [a, 1, b, null] gives a=1&b.
      for (i in pairs.indices step 2) {
        val name = pairs[i]
        val value = pairs[i + 1]
        if (i > 0) out.append('&')
        out.append(name)
        if (value != null) {
          out.append('=')
          out.append(value)
        }
      }
    }

    @JvmStatic
    fun toQueryStringPairs(queryString: String): ArrayList<String?> {
      val result = ArrayList<String?>()
      var pos = 0
      // Using <= makes an empty string or a trailing '&' add one more pair with an empty name and
      // a null value; e.g. a=1&b gives [a, 1, b, null].
      while (pos <= queryString.length) {
        var ampersandOffset = queryString.indexOf('&', pos)
        if (ampersandOffset == -1) ampersandOffset = queryString.length
        val equalsOffset = queryString.indexOf('=', pos)
        // An '=' found only after the next '&' belongs to a later pair, so this pair has a name
        // and no value.
        if (equalsOffset == -1 || equalsOffset > ampersandOffset) {
          result.add(queryString.substring(pos, ampersandOffset))
          result.add(null) // No value for this name.
        } else {
          result.add(queryString.substring(pos, equalsOffset))
          result.add(queryString.substring(equalsOffset + 1, ampersandOffset))
        }
        pos = ampersandOffset + 1
      }
      return result
    }
  }

  /**
   * The size check runs first, so arrays under four bytes give false instead of an index error.
   */
  override fun d(bs: ByteArray): Boolean = (
      bs.size >= 4 && bs[0] == 0xFD.toByte() && bs[1] == 0x53.toByte() && bs[2] == 0x4D.toByte() && bs[3] == 0x42.toByte()
      )

  /**
   * Wraps the whole array with a new TransformHeader without testing the prefix; d is the separate
   * check.
   */
  override fun read(bs: ByteArray): PacketData = BackupPanel(TransformHeader(), bs)
}
