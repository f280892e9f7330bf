package com.midabex.newhomebuh.domain.repositories

import app.common.SelectableSetting

interface SettingsRepository {

    fun saveSettings(settings: Map<String,String>)

    fun remove(key:String)

    /**
     * Returns one entry per stored setting, while saveSettings takes a map keyed by string.
     */
    fun getSettings(): List<SelectableSetting>
}
