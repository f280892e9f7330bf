/*
 * Holds a draft of a category being created: whether it is top-level, its id, its parent id and
 * its name. Every property write is mirrored into the process-wide CategoryInstance object.
 * newInstance resets the mirror, and oldInstance rebuilds a holder from it, so the draft outlives
 * a particular holder object. Because the mirror is shared, the most recent write from any holder
 * decides what oldInstance returns.
 */
package com.midabex.newhomebuh.presentation.common

class CategoryHolder private constructor(
    isCategory: Boolean,
    idNewCategory: Long,
    idParentCategory: Long,
    nameNewCategory: String
) {
    var isCategory: Boolean = false
        set(value) {
            CategoryInstance.isCategory = value
            field = value
        }

    var idNewCategory: Long = 0L
        set(value) {
            CategoryInstance.idNewCategory = value
            field = value
        }

    var idParentCategory: Long = 0L
        set(value) {
            CategoryInstance.idParentCategory = value
            field = value
        }
        get() = if (isCategory) idNewCategory else field

    var nameNewCategory: String = ""
        set(value) {
            CategoryInstance.nameNewCategory = value
            field = value
        }

    /**
     * Assigning through the setters means that constructing a holder also overwrites
     * CategoryInstance.
     */
    init {
        this.isCategory = isCategory
        this.idNewCategory = idNewCategory
        this.idParentCategory = idParentCategory
        this.nameNewCategory = nameNewCategory
    }

    /**
     * The new holder is discarded; the call only resets the mirror. This holder then zeroes its
     * own fields but keeps isCategory.
     */
    fun clearData() {
        newInstance(isCategory)
        idNewCategory = 0L
        idParentCategory = 0L
        nameNewCategory = ""
    }

    object CategoryInstance {
        var isCategory: Boolean = false
        var idNewCategory: Long = 0L
        var idParentCategory: Long = 0L
        var nameNewCategory: String = ""
    }

    companion object {
        /**
         * init has already mirrored these values, and the apply block writes them again.
         */
        fun newInstance(isCategory: Boolean) = CategoryHolder(isCategory, 0L, 0L, "").apply {
            CategoryInstance.isCategory = isCategory
            CategoryInstance.idNewCategory = 0L
            CategoryInstance.idParentCategory = 0L
            CategoryInstance.nameNewCategory = ""
        }

        fun oldInstance() = with(CategoryInstance) {
            CategoryHolder(isCategory, idNewCategory, idParentCategory, nameNewCategory)
        }
    }
}
