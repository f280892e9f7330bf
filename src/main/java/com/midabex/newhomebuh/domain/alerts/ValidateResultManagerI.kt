package com.midabex.newhomebuh.domain.alerts

/**
 * This interface has no members, so nothing is callable through this type alone.
 */
interface ValidateResultManagerI
