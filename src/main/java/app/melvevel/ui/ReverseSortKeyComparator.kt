package app.melvevel.ui

import com.dropbox.core.v2.files.FileMetadata
import java.util.Comparator

/**
 * Sorts Dropbox files by their upload time, newest first; a null file or serverModified throws.
 */
class ReverseSortKeyComparator(val kind : Int) : Comparator<FileMetadata> {

    override fun compare(p1: FileMetadata?, p2: FileMetadata?): Int {
        var rc = 0
        when(kind) {
            0 -> rc = p1!!.serverModified!!.compareTo(p2!!.serverModified!!)
            else -> rc = p1!!.serverModified!!.compareTo(p2!!.serverModified!!)
        }
        // Negating the ascending comparison is what reverses the order.
        rc *= -1
        return rc
    }
}
