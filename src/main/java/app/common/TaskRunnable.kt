/*
 * A Runnable whose work is chosen by branch, with target and argument cast to the types each
 * branch expects. Branch 0 sizes an image to one and a half times a text view's text size. Branch
 * 1 cancels a future when a field of the task passes a type check. Any other value passes both
 * objects to Db.a.
 */
package app.common

import android.widget.ImageView
import android.widget.TextView
import androidx.work.impl.K_2
import com.google.common.util.concurrent.ListenableFuture
import io.appmetrica.analytics.impl.Db
import io.appmetrica.analytics.impl.V_2

class TaskRunnable(
    @JvmField val branch: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    override fun run() {
        when (branch) {
            0 -> {
                val textView = target as TextView
                val imageView = argument as ImageView
                val textSize = textView.textSize
                // For example, a text size of 24 px gives 36, and 25 px gives 37.5, which toInt
                // truncates to 37.
                val size = (1.5f * textSize).toInt()
                val layoutParams = imageView.layoutParams
                // Layout params are reassigned only when the size differs, which avoids a new
                // layout request on every run.
                if (layoutParams.width != size || layoutParams.height != size) {
                    layoutParams.width = size
                    layoutParams.height = size
                    imageView.layoutParams = layoutParams
                }
            }
            1 -> {
                val task = target as K_2
                val future = argument as ListenableFuture<*>
                if (task.p.a is androidx.work.impl.utils.futures.a_2) {
                    // Passing true lets the cancel interrupt the thread running the future.
                    future.cancel(true)
                }
            }
            else -> {
                Db.a(target as Db?, argument as V_2?)
            }
        }
    }
}
