package app.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData for one-off events: each value set here reaches an observer once (see GuardedObserver).
 */
class EventChannel : MutableLiveData<Any?>() {
    @JvmField
    val consumed = AtomicBoolean(false)

    val flow get() = asFlow()

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        super.observe(owner, GuardedObserver(this, observer))
    }

    override fun setValue(value: Any?) {
        consumed.set(true)
        super.setValue(value)
    }

    /** Hands a value on from any thread. */
    fun send(value: Any?) = postValue(value)
}
