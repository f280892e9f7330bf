package com.midabex.newhomebuh.presentation.operation_list.utils.cache

/**
 * Declares no members, so implementers share only this type.
 */
interface CacheDelegate
