package app.datastore2

import app.accounteditor.SharedPreferencesView
import app.net.MutablePreferencesMap
import app.net.NamedItem
import app.net.PreferencesMap
import app.textformat.NamedItemFactory

class SharedPreferencesMigration {
    /**
     * Merges SharedPreferences entries into currentData; keys already present in currentData keep
     * their current values.
     */
    suspend operator fun invoke(
        sharedPreferencesView: SharedPreferencesView,
        currentData: PreferencesMap
    ): MutablePreferencesMap {
        // Don't include keys that already exist in the new store
        val existingKeys = currentData.asMap().keys.map { it.name }

        // A null keys set means every key is migrated. Set values are copied with toSet, so the
        // result does not share the set returned by SharedPreferences.
        val mapFromSharedPrefs = sharedPreferencesView.prefs.all
            .filterKeys { key ->
                // Only include keys that we were told to include; otherwise include all keys
                sharedPreferencesView.keys?.contains(key) ?: true
            }.mapValues {
                (it.value as? Set<*>)?.toSet() ?: it.value
            }.filterKeys { key ->
                // Only migrate key/value pair if the key doesn't already exist in the new store
                !existingKeys.contains(key)
            }

        // Create a mutable preferences
        val mutablePreferences = MutablePreferencesMap(currentData.asMap().toMutableMap(), false)
        // Copy all entries from the SharedPreferences view into the mutable preferences
        for ((key, value) in mapFromSharedPrefs) {
            // Only these six types are migrated; any other value falls through the when and is
            // dropped without error.
            when (value) {
                is Boolean -> mutablePreferences.set(NamedItem(key), value)
                is Float -> mutablePreferences.set(NamedItem(key), value)
                is Int -> mutablePreferences.set(NamedItem(key), value)
                is Long -> mutablePreferences.set(NamedItem(key), value)
                is String -> mutablePreferences.set(NamedItem(key), value)
                is Set<*> -> {
                    val s = NamedItemFactory.create(key)
                    // Unchecked cast: the elements are assumed to be Strings, the only element
                    // type SharedPreferences sets hold.
                    val v = value as Set<String>
                    mutablePreferences.set(s, v)
                }

                // Values of any other type are not migrated
            }
        }

        // Return a new copy created with the flag set
        val preferences = MutablePreferencesMap(mutablePreferences.asMap().toMutableMap(), true)
        return preferences
    }
}
