package com.midabex.newhomebuh.domain.repositories

interface SettingsRepository {

    fun saveSettings(settings: MutableMap<String,String>)

    fun remove(key:String)

    /**
     * Returns a list of pairs, while saveSettings takes a map keyed by string.
     */
    fun getSettings(): MutableList<Pair<String, String>>
}
