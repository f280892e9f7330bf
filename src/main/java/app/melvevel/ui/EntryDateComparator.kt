package app.melvevel.ui

import java.io.File

/** Orders files by their last change: newest first for order 1, oldest first otherwise. */
class EntryDateComparator(private val order: Int) : Comparator<File> {
    override fun compare(a: File, b: File): Int =
        if (order == 1) b.lastModified().compareTo(a.lastModified()) else a.lastModified().compareTo(b.lastModified())
}
