package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key

/**
 * Mutable creation extras, filled with a copy of [initialExtras].
 * @param initialExtras the initial [BaseCreationExtras] to copy
 */

class MutableCreationExtras(
    initialExtras: BaseCreationExtras = EmptyCreationExtras.instance
) : BaseCreationExtras() {

    /**
     * Entries are copied once here, so later changes to initialExtras are not seen.
     */
    init {
        extrasMap.putAll(initialExtras.extrasMap)
    }

    /**
     * Returns null for an absent key.
     */
    public override fun <T> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return extrasMap[key] as T?
    }
}
