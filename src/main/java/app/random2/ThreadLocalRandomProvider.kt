/*
 * Hands out the calling thread's ThreadLocalRandom; callers should not share the result across
 * threads.
 */
package app.random2

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomBase(){
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
