/*
 * Static helpers: a binary search of a sorted, newline-delimited rule table against domain labels,
 * a copy of an HTTP response without its body, conversion of strings or files into FilePath
 * values, and a case-insensitive test on header names. The two instance methods are open for
 * subclasses to override.
 */
package app.data

import com.hierynomus.protocol.transport.PacketSerializer
import java.io.File
import java.nio.charset.StandardCharsets
import okhttp3.internal.publicsuffix.PublicSuffixDatabase
import httpclient.HttpResponse
import galtadex.Buffer2
import galtadex.FilePath
import sorting.PathSeparators

open class HeaderUtils : PacketSerializer {

    open fun applyScaleAnimation(scale: Float, startValue: Float, endValue: Float, wrapper: OutlinePath) {
        wrapper.lineTo(scale, 0f)
    }
    open fun isLeaf(): Boolean {
        return this is AccountsHandler
    }

    companion object {
        // Binary search over the newline-separated rules for the labels starting at labelIndex.
        @JvmStatic
        fun findSuffixRule(rulesBytes: ByteArray, domainLabels: Array<ByteArray>, labelIndex: Int): String? {
            val WILDCARD_LABEL = PublicSuffixDatabase.e

            // rulesBytes must be sorted bytewise, and every rule, the last included, must end with
            // '\n', because the scan for a rule's end stops only at a newline. The search returns
            // null once the range is empty.
            var lo = 0
            var hi = rulesBytes.size
            var publicSuffixLength: String? = null
            var matched: Boolean
            while (lo < hi) {
                // Backs up from the midpoint to the start of its rule. At index -1 the increment
                // lands on 0, so the first rule needs no leading newline.
                var mid = (lo + hi) / 2
                while (mid > -1 && rulesBytes[mid] != '\n'.code.toByte()) {
                    mid--
                }
                mid++

                var end = 1
                while (rulesBytes[mid + end] != '\n'.code.toByte()) {
                    end++
                }

                val publicSuffixBytes: Int = mid + end - mid

                var i: Int
                var publicSuffixByte = 0
                var expectDot: Boolean

                var rule = 0
                var item = 0
                var y = 0
                var x = labelIndex
                i = 0
                expectDot = false
                // Compares the labels, joined with dots, to the rule byte by byte. expectDot
                // inserts the dot between labels, and y set to -1 lets the increment after that
                // dot resume at byte 0 of the next label.
                while (true) {
                    if (expectDot) {
                        rule = '.'.code
                        expectDot = false
                    } else {
                        rule = domainLabels[x][y].toInt() and 0xff
                    }
                    item = rulesBytes[mid + i].toInt() and 0xff
                    // An unsigned byte difference. A negative value searches before this rule's
                    // start; a positive value resumes just past its newline.
                    publicSuffixByte = rule - item

                    if (publicSuffixByte != 0) {
                        break
                    }

                    y++
                    i++
                    if (i == end) {
                        break
                    }

                    if (domainLabels[x].size != y) {
                        continue
                    }

                    if (x == domainLabels.size - 1) {
                        break
                    }
                    y = -1
                    x++
                    expectDot = true
                }

                matched = publicSuffixByte < 0
                if (matched) {
                    hi = mid - 1
                    continue
                }

                matched  = publicSuffixByte > 0
                if (matched) {
                    lo = mid + end + 1
                    continue
                }

                // The prefixes are equal, so the shorter remainder decides. For example, the
                // labels {"co","uk"} against the rule "co.uk" stop with i equal to end and y equal
                // to 2; both remainders are 0, so the rule matches.
                val publicSuffixRemaining: Int = end - i
                var labelRemaining: Int = domainLabels[x].size - y
                for (k in x + 1..domainLabels.size - 1) {
                    labelRemaining += domainLabels[k].size
                }

                if (labelRemaining < publicSuffixRemaining) {
                    hi = mid - 1
                    continue
                }

                matched = labelRemaining > publicSuffixRemaining
                if (matched) {
                    lo = mid + end + 1
                    continue
                }

                // publicSuffixBytes equals end, so the copy is exactly the rule without its
                // newline, decoded as UTF-8.
                val publicSuffixStringBytes: ByteArray = ByteArray(publicSuffixBytes)
                System.arraycopy(
                    rulesBytes,
                    mid,
                    publicSuffixStringBytes,
                    0,
                    publicSuffixBytes
                )

                 publicSuffixLength = String(publicSuffixStringBytes, StandardCharsets.UTF_8)

                break
            }
            return publicSuffixLength
        }

        @JvmStatic
        fun stripResponseBody(response: HttpResponse?): HttpResponse? {
            var response = response
            // Rebuilds only when a body is present. A null response, or one with no body, is
            // returned as is.
            if (response?.body != null) {
                val b = response.newBuilder()
                b.body = null
                response = b.build()
            }
            return response
        }

        @JvmStatic
        fun sourceFromString(s: String, checkIsDirectory: Boolean): FilePath {
            val buffer = Buffer2()
            buffer.writeUtf8(s)
            return PathSeparators.toPath(buffer, checkIsDirectory)
        }

        @JvmStatic
        fun sourceFromFile(file: File): FilePath {
            val path = FilePath.SEPARATOR

            // Uses File.toString, so a relative file stays relative, and never asks for the
            // directory check.
            return sourceFromString(file.toString(), false)
        }

        @JvmStatic
        fun isHopByHopHeader(name: String?): Boolean {
            return (!("Connection".equals(name, ignoreCase = true) ||
                    "Keep-Alive".equals(
                        name,
                        ignoreCase = true
                    )) &&
                    !"Proxy-Authenticate".equals(name, ignoreCase = true) &&
                    !"Proxy-Authorization".equals(name, ignoreCase = true) &&
                    !"TE".equals(name, ignoreCase = true) &&
                    !"Trailers".equals(name, ignoreCase = true) &&
                    !"Transfer-Encoding".equals(
                        name,
                        ignoreCase = true
                    ) &&
                    !"Upgrade".equals(name, ignoreCase = true))
        }
    }
}
