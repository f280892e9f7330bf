/*
 * Holds a path as raw bytes and answers path questions by scanning those bytes for both '/' and
 * '\\' and for a drive prefix such as "C:". Equality, hashing and ordering come from the bytes
 * alone, so "a/b" and "a\\b" are different paths. parent and name use volumeLetter to handle
 * drive-only forms, while segments and resolve rely on PathSeparators for root length and joining.
 */
package galtadex

import java.io.File
import java.nio.file.Path
import java.nio.file.Paths
import sorting.PathSeparators

class FilePath(val bytes: ByteString) : Comparable<FilePath> {

    /**
     * Splits the part after the root at every '/' or '\\', so "a/b/c" yields a, b, c; a rootLength
     * of -1 means there is no root, so scanning starts at 0.
     */
    fun segments(): ArrayList<ByteString> {
        val result = ArrayList<ByteString>()
        var start = PathSeparators.rootLength(this)
        if (start == -1) {
            start = 0
        } else if (start < bytes.size
            && bytes.getByte(start).toInt() == '\\'.code
        ) {
            // Skipping a backslash right after the root keeps the loop from emitting an empty
            // first segment.
            start++
        }
        var i = start
        val limit: Int = bytes.size
        while (i < limit) {
            if (bytes.getByte(i).toInt() == '/'.code || bytes.getByte(i).toInt() == '\\'.code
            ) {
                // Empty segments are kept: for "a//b", start moves 0→2→3, giving a, "", b.
                result.add(bytes.substring(start, i))
                start = i + 1
            }
            i++
        }
        // A trailing separator adds nothing, so "a/b/" gives just a, b.
        if (start < bytes.size) {
            result.add(bytes.substring(start, bytes.size))
        }
        return result
    }

    /** Returns the part of this path after its last separator. */
    fun name(): String {
        val localBytes = bytes
        // The last backslash wins, and a slash is searched only when there is no backslash, so
        // "a/b\\c" names "c" but "a\\b/c" names "b/c".
        val lastSlash: Int = localBytes.lastIndexOf(PathSeparators.BACKSLASH)
        val start = if (lastSlash != -1) lastSlash else localBytes.lastIndexOf(PathSeparators.SLASH)
        // With no separator, a bare drive such as "C:" has an empty name, and any other path is
        // its own name.
        return if (start != -1) {
            localBytes
                .substring(start + 1)
                .utf8()
        } else if (volumeLetter() != null && localBytes.size == 2) {
            ""
        } else {
            localBytes
                .utf8()
        }
    }

    override fun compareTo(other: FilePath): Int {
        return bytes.compareTo(other.bytes)
    }

    override fun equals(other: Any?): Boolean {
        return other is FilePath && other.bytes == bytes
    }

    /** Returns the parent of this path, or null if it has no parent. */
    fun parent(): FilePath? {
        // The current directory and a lone separator have no parent.
        if (bytes == PathSeparators.DOT || bytes == PathSeparators.BACKSLASH || bytes == PathSeparators.SLASH) {
            return null
        }

        // A path whose last segment is ".." has no parent.
        if (bytes.endsWith(PathSeparators.DOT_DOT) &&
            (bytes.size == 2|| bytes.rangeEquals(bytes.size - 3, PathSeparators.BACKSLASH, 1) || bytes.rangeEquals(bytes.size - 3, PathSeparators.SLASH, 1))) {
            return null
        }
        // As in name, a backslash is preferred and a slash is used only when there is no
        // backslash.
        var lastSlash: Int = bytes.lastIndexOf(PathSeparators.BACKSLASH)
        if (lastSlash == -1) {
            lastSlash = bytes.lastIndexOf(PathSeparators.SLASH)
        }
        // For example, "C:/user" gives "C:/", and "C:/" itself, of size 3, has no parent.
        if (lastSlash == 2
            && volumeLetter() != null
        ) {
            // Path is like "C:\user".
            if (bytes.size == 3) {
                return null
            }
            return FilePath(bytes.substring(0, 3)) // Result like "C:\"
        }
        // A path whose last separator is at index 1 and which starts with SLASH, such as a leading
        // double separator, has no parent.
        if (lastSlash == 1 && bytes.rangeEquals(0, PathSeparators.SLASH, PathSeparators.SLASH.size)) {
            return null
        }
        // A drive with no separator: "C:foo" gives "C:", while "C:" alone gives null.
        if (lastSlash == -1 && volumeLetter() != null) {
            if (bytes.size == 2) {
                return null
            }
            return FilePath(bytes.substring(0, 2)) // Result like "C:"
        }
        // A single relative segment such as "foo" has "." as its parent.
        if (lastSlash == -1) {
            return FilePath(PathSeparators.DOT)
        }
        if (lastSlash == 0) {
            return FilePath(bytes.substring(0, 1)) // Preserve the leading slash.
        }
        // For example, "a/b/c" gives "a/b".
        return FilePath(bytes.substring(0, lastSlash))
    }

    /**
     * Writes child as UTF-8 into a new Buffer2, converts it to a FilePath and joins it onto this
     * path through PathSeparators.resolve.
     */
    fun resolve(child: String): FilePath {
        val buffer = Buffer2()
        buffer.writeUtf8(child)
        return PathSeparators.resolve(this, PathSeparators.toFilePath(buffer, false), false)
    }

    /** Returns this path as a [Path] in the default file system. */
    fun toNioPath(): Path {
        return Paths.get(bytes.utf8())
    }

    override fun hashCode(): Int {
        return bytes.hashCode()
    }

    /**
     * Requires no backslash and ':' as the second byte; '{' and '[' follow 'z' and 'Z', so only
     * a–z and A–Z pass: "C:" gives 'C', "1:" gives null.
     */
    fun volumeLetter(): Char? {
        if (bytes.indexOf(PathSeparators.BACKSLASH) == -1 &&
            bytes.size >= 2 &&
            bytes.getByte(1).toInt() == ':'.code
        ) {
            val c: Char = bytes.getByte(0).toInt().toChar()
            if ('a' <= c && c < '{' || 'A' <= c && c < '[') {
                return c
            }
        }
        return null
    }

    /** Returns this path as a [File]. */
    fun toFile(): File {
        return File(bytes.utf8())
    }

    override fun toString(): String {
        return bytes.utf8()
    }

    companion object {
        /** The platform's file separator. */
        @JvmField
        val SEPARATOR: String = File.separator
    }
}
