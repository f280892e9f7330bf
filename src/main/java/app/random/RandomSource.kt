/*
 * Supplies a Random by casting whatever get() on the randoms holder returns.
 */
package app.random

import java.util.Random

class RandomSource : RandomBase() {

    @JvmField
    val randoms: CurrencyListCallback = CurrencyListCallback()

    override fun getRandom(): Random {
        val random = randoms.get()
        return random as Random
    }

}
