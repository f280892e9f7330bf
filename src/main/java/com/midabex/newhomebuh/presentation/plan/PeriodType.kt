/*
 * Lists the ways a plan can repeat, each tied to the string resource that names it on screen.
 */
package com.midabex.newhomebuh.presentation.plan

import com.midabex.newhomebuh.R

enum class PeriodType(val nameResourceId: Int) {
    Once(R.string.once),
    Daily(R.string.daily),
    Weekly(R.string.weekly),
    Monthly(R.string.monthly),
    EveryThreeMoths(R.string.every_three_months),
    Yearly(R.string.yearly),
    Randomly(R.string.randomly),
}
