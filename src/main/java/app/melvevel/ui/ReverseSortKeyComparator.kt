package app.melvevel.ui

import app.files.DbxFile
import java.util.Comparator

/**
 * Sorts files by sortKey, descending; a null file or sortKey throws.
 */
class ReverseSortKeyComparator(val kind : Int) : Comparator<DbxFile> {

    override fun compare(p1: DbxFile?, p2: DbxFile?): Int {
        var rc = 0
        when(kind) {
            0 -> rc = p1!!.sortKey!!.compareTo(p2!!.sortKey!!)
            else -> rc = p1!!.sortKey!!.compareTo(p2!!.sortKey!!)
        }
        // Negating the ascending comparison is what reverses the order.
        rc *= -1
        return rc
    }
}
