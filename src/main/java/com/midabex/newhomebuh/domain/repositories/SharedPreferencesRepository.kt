/*
 * Saves a SavedFilterData under a string key and reads it back by key.
 */
package com.midabex.newhomebuh.domain.repositories

import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData

interface SharedPreferencesRepository {

    fun getSavedFilter(key: String): SavedFilterData

    fun saveFilter(filter: SavedFilterData, key: String)

}
