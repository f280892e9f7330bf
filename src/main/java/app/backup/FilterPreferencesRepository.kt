/*
 * Stores filter settings in SharedPreferences as Gson JSON strings, one per key. saveFilter writes
 * the string that getSavedFilter later parses back.
 */
package app.backup

import android.content.SharedPreferences
import com.google.gson.Gson
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository

class FilterPreferencesRepository(private val preferences: SharedPreferences) : SharedPreferencesRepository {
    override fun getSavedFilter(key: String): SavedFilterData {
        // When Gson yields null for the stored text, a default SavedFilterData is returned
        // instead.
        return Gson().fromJson(preferences.getString(key, ""), SavedFilterData::class.java)
                ?: SavedFilterData()
    }

    override fun saveFilter(data: SavedFilterData, key: String) {
        val filterString = Gson().toJson(data)
        // apply commits the edit asynchronously, so this returns before the write reaches disk.
        preferences.edit().putString(key, filterString).apply()
    }

}
