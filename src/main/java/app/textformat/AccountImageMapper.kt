package app.textformat

/**
 * An account's icon as it is stored (the Image column) and as the icon spinners and lists show it:
 * both are the index into AppUtils.iconResIds, so the mapping keeps the number. The callers reach it
 * under the names below.
 */
object AccountImageMapper {
    @JvmStatic fun map(image: Int): Int = image
    @JvmStatic fun mapImage(image: Int): Int = map(image)
    @JvmStatic fun mapImageIndex(image: Int): Int = map(image)
    @JvmStatic fun mapPosition(image: Int): Int = map(image)
    @JvmStatic fun mapImageToDb(position: Int): Int = map(position)
    @JvmStatic fun mapImageFromDb(image: Int): Int = map(image)
    @JvmStatic fun getAccountImagePosition(image: Int): Int = map(image)
    @JvmStatic fun getImageKey(image: Int): Int = map(image)
    @JvmStatic fun getImageId(image: Int): Int = map(image)
    @JvmStatic fun imagePosition(image: Int): Int = map(image)
    @JvmStatic fun fromId(image: Int): Int = map(image)
    @JvmStatic fun fromIndex(image: Int): Int = map(image)
    @JvmStatic fun fromImageId(image: Int): Int = map(image)
    @JvmStatic fun toImageKey(image: Int): Int = map(image)
    @JvmStatic fun toImageIndex(image: Int): Int = map(image)
    @JvmStatic fun toIconType(image: Int): Int = map(image)
    @JvmStatic fun resolve(image: Int): Int = map(image)
}
