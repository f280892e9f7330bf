package app.common

/**
 * A setting that may hold a value (SettingSuccess) or none (SettingEmpty). Values listed in
 * ignoredValues count as absent.
 */
sealed class SelectableSetting {
    var ignoredValues: List<Any?> = emptyList()

    fun isPresent(): Boolean = this is SettingSuccess && value !in ignoredValues

    /** The held value; throws NoSuchElementException for SettingEmpty. */
    fun value(): Any? = if (this is SettingSuccess) value else throw NoSuchElementException("No value present")

    @Suppress("UNCHECKED_CAST")
    fun <T> orElse(default: T): T = if (isPresent()) (this as SettingSuccess).value as T else default

    fun <T> getOrDefault(default: T): T = orElse(default)

    fun <T> resolve(default: T): T = orElse(default)
}

class SettingSuccess(val value: Any?) : SelectableSetting()

object SettingEmpty : SelectableSetting()
