package sorting

import okio.Buffer
import okio.Options
import okio.Segment

internal val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".toByteArray()

/**
 * newline is the index of '\n', and a '\r' just before it is dropped too. For example, "ab\r\n"
 * with newline 3 returns "ab" and consumes 4 bytes.
 */
internal fun Buffer.readLine(newline: Long): String {
    return if (newline > 0L && this[newline - 1L].toChar() == '\r') {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = readString(newline - 1L, Charsets.UTF_8)
        skip(2L)
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = readString(newline, Charsets.UTF_8)
        skip(1L)
        result
    }
}

/**
 * Returns the matched option index, or -1 for no match. It returns -2 when selectTruncated is set
 * and the buffer ends before a match can be decided.
 */
internal fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
    val head: Segment = this.head ?: return if (selectTruncated) -2 else -1

    // A single read cursor as we walk the trie.
    var segment: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val node = options.trie
    var trieIndex = 0
    var result = -1

    trieLoop@ while (true) {
        // Each trie node begins with a prefix count and the option index ending at this node, or
        // -1 if none ends here.
        val prefix = node[trieIndex++]
        val prefixIndex = node[trieIndex++]
        if (prefixIndex != -1) {
            // Keeps the longest option matched so far; it is returned if a later byte fails.
            result = prefixIndex
        }

        val nextStep: Int

        if (segment == null) {
            break@trieLoop
        } else if (prefix < 0) {
            // A negative prefix is the length of a run of bytes that must all match.
            val rangeLimit = trieIndex + prefix * -1
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != node[trieIndex++]) return result
                val scanComplete = trieIndex == rangeLimit

                // Segments form a circular list, so coming back to head means every byte has been
                // read.
                val isLastSegmentOfBuffer = pos == limit
                if (isLastSegmentOfBuffer) {
                    // Advance to the next buffer segment.
                    segment = segment!!.next!!
                    pos = segment.pos
                    data = segment.data
                    limit = segment.limit
                    if (segment === head) {
                        // We were exhausted!
                        if (!scanComplete) break@trieLoop
                        segment = null // Mark the buffer as exhausted.
                    }
                }

                if (scanComplete) {
                    nextStep = node[trieIndex]
                    break
                }
            }
        } else {
            // Otherwise the prefix is the number of single-byte choices to pick from.
            val byte = data[pos++].toInt() and 0xff
            val selectLimit = trieIndex + prefix
            while (true) {
                if (trieIndex == selectLimit) return result
                if (byte == node[trieIndex]) {
                    nextStep = node[trieIndex + prefix]
                    break
                }
                trieIndex++
            }

            val isLastSegmentOfBuffer = pos == limit
            if (isLastSegmentOfBuffer) {
                // Advance to the next buffer segment.
                segment = segment.next!!
                pos = segment.pos
                data = segment.data
                limit = segment.limit
                if (segment === head) {
                    // We were exhausted!
                    segment = null // Mark the buffer as exhausted.
                }
            }
        }

        when {
            // A non-negative step is an option index; a negative one is the negated offset of the
            // next node.
            nextStep >= 0 -> return nextStep // Fully matched a value.
            else -> trieIndex = -nextStep // Continue searching.
        }
    }

    return if (selectTruncated) -2 else result
}
