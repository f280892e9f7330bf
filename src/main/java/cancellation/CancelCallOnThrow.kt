package cancellation

import kotlinx.coroutines.Job
import retrofit2.Call

class CancelCallOnThrow(private val job: Job, private val call: Call<*>) : (Throwable) -> Unit {

    /**
     * The throwable is ignored; the call is cancelled only when job.isCancelled is true.
     */
    override fun invoke(throwable: Throwable) {
        if (job.isCancelled) call.cancel()
    }
}
