package com.midabex.newhomebuh.presentation.operation_list.utils.saved_period

/**
 * Declares no members, so implementers share only this type.
 */
interface SavePeriod
