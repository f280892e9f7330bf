package cancellation

import M6.l_2
import retrofit2.Call

class CancelCallOnError(private val job: l_2, private val call: Call<*>) : (Throwable) -> Unit {

    /**
     * The throwable is ignored; the call is cancelled only when job.P() is true.
     */
    override fun invoke(throwable: Throwable) {
        if (job.P()) call.cancel()
    }
}
