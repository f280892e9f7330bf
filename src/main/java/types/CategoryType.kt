package types

/**
 * Which of the two category fields of a CategoryLayout a selection is resolved from.
 */
enum class CategoryType {
    CATEGORY,
    SUBCATEGORY,
    SUBCATEGORY_WITH_PARENT
}
