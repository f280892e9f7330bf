package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.Date

/**
 * Small helpers the operation list screens call on dates, views and LiveData.
 */
fun Date.toMillis(): Long = time

fun Long.toDate(): Date = Date(this)

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun <T> observeData(owner: LifecycleOwner, data: LiveData<T>, onChanged: (T) -> Unit) {
    data.observe(owner) { onChanged(it) }
}

/**
 * Passes each non-null value of the LiveData to onChanged while this owner is active.
 */
fun <T : Any> LifecycleOwner.observe(data: LiveData<out T?>, onChanged: (T) -> Unit) {
    data.observe(this, Observer<T?> { value -> value?.let(onChanged) })
}
