package app.util

import android.os.Looper

/** True on the main (UI) thread, where LiveData may be set directly. */
val Thread.isMainThread: Boolean
    get() = this === Looper.getMainLooper().thread
