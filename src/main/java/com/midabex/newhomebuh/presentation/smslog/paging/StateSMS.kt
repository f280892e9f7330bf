/*
 * Load states that SmsDataSource posts through its state LiveData.
 */
package com.midabex.newhomebuh.presentation.smslog.paging

enum class StateSMS {
    LOADING,
    LOADED,
    FAILED,
    MORE,
    EMPTY,
}
