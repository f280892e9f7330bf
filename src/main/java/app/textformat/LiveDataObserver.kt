package app.textformat

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Subscribes a plain callback to a LiveData for the lifetime of the owner.
 */
object LiveDataObserver {
    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, callback: (T) -> Unit) {
        liveData.observe(owner) { callback(it) }
    }
}
