/*
 * Keeps every setting as a string in an in-memory map. The map is filled from SettingsRepository
 * at construction and read by the typed getters. Each put updates the map and a pending-changes
 * map, then restarts a one-second timer. When the timer fires, the pending entries are saved to
 * the repository in one batch. forceExecutePendingChanges and exportSettingsFromSp save at once
 * instead, and remove deletes from the repository straight away. exportSettingsFromSp copies
 * SettingEnum keys from SharedPreferences only when no show-at-start value is cached, so it acts
 * as a one-time migration.
 */
package com.midabex.newhomebuh.domain.models.settings_android

import android.content.SharedPreferences
import com.midabex.newhomebuh.di.module.DefaultPreferences
import com.midabex.newhomebuh.domain.repositories.SettingsRepository
import dagger.Lazy
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate as FilterPeriod

class SettingsCache @Inject constructor(
    private val settingsRepository: SettingsRepository,
    @DefaultPreferences private val sp: Lazy<SharedPreferences>
) {
     // Внутренний кеш в памяти - только не null значения
    private val settingsCache = ConcurrentHashMap<String, String>(20)

    // Coroutine scope для управления жизненным циклом корутин
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    private var isJobRunning: Boolean = false

    // Дебаунсинг записи
    private var saveJob: Job? = null
    /**
     * Quiet period in milliseconds that must pass after the last put before pending changes are
     * written.
     */
    private val debounceDelay = 1000L // 1 секунда


    /**
     * Entries written to the cache but not yet saved to the repository.
     */
    private val pendingChanges = ConcurrentHashMap<String, String>(10)


    private fun debounceSave() {
        // Cancelling the previous job restarts the timer. Three puts 300 ms apart therefore give
        // one save, one second after the third. Cancellation only interrupts the delay;
        // savePendingChanges has no suspension point, so a save already running completes.
        saveJob?.cancel()
        saveJob = scope.launch {
            isJobRunning = false
            delay(debounceDelay)
            isJobRunning = true
            savePendingChanges()
            isJobRunning = false
        }
    }

    private fun getStringOrNull(key: String): String? {
        return settingsCache[key]
    }

    private fun savePendingChanges() {
        if (pendingChanges.isNotEmpty()) {
            // Copies the pending entries so that puts arriving during the save go into the live
            // map and are not lost.
            val snapshot = ConcurrentHashMap(pendingChanges)
            settingsRepository.saveSettings(snapshot)
            // Two-argument remove drops a key only if its value is unchanged. If theme was "dark"
            // in the snapshot and a put set "light" during the save, "light" stays pending for the
            // next save.
            snapshot.forEach { (k, v) -> pendingChanges.remove(k, v) }
        }
    }

    // Метод для сохранения без дебаунсинга
    private fun saveWithoutDebounce() {
        // Stops any waiting timer and saves on the caller's thread, so the data is in the
        // repository when this returns.
        saveJob?.cancel()
        savePendingChanges()
    }


    fun exportSettingsFromSp() {
        // A non-empty SHOW_AT_START value means settings were already loaded, so migration is
        // skipped.
        if (!getStringOrNull(SettingEnum.SHOW_AT_START.key).isNullOrEmpty()) return
        val editor = sp.get()

        SettingEnum.values().forEach { settingEnum ->
            val settingValue = editor.all[settingEnum.key]
            // Only keys named in SettingEnum are copied, each converted with toString. A stored
            // Boolean true becomes "true", which getBoolean reads back.
            if (settingValue != null && settingValue.toString().isNotEmpty()) {
                settingsCache[settingEnum.key] = settingValue.toString()
                pendingChanges[settingEnum.key] = settingValue.toString()
            }
        }

        saveWithoutDebounce()
    }

    fun forceExecutePendingChanges() {
        saveWithoutDebounce()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // Strict parsing accepts only "true" or "false"; any other text gives the default.
        return settingsCache[key]?.toBooleanStrictOrNull() ?: defaultValue
    }

    fun getDateFromMillis(key: String, defDate: java.util.Date): java.util.Date {
        // A value of 0 means no date, matching putDateAsMillis, which writes 0 for null.
        val millis = getLong(key, 0L)
        return if (millis != 0L) {
            try {
                java.util.Date(millis)
            } catch (_: Exception) {
                defDate
            }
        } else {
            defDate
        }
    }

    fun getFilterPeriodDate(key: String, def: FilterPeriod): FilterPeriod {
        val str = getString(key, "")
        return if (str.isNotEmpty()) {
            try {
                // The value is stored by enum name; a name no longer in the enum falls back to
                // def.
                FilterPeriod.valueOf(str)
            } catch (_: IllegalArgumentException) {
                def
            }
        } else {
            def
        }
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return settingsCache[key]?.toFloatOrNull() ?: defaultValue
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return settingsCache[key]?.toIntOrNull() ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return settingsCache[key]?.toLongOrNull() ?: defaultValue
    }

    fun getString(key: String, defaultValue: String): String {
        return settingsCache[key] ?: defaultValue
    }

    fun put(key: String, value: Any) {
        // The value is stored via toString, so it must be read back with the getter that parses
        // that form.
        settingsCache[key] = value.toString()
        pendingChanges[key] = value.toString()
        debounceSave()
    }

    fun putBoolean(key: String, value: Boolean) {
        settingsCache[key] = value.toString()
        pendingChanges[key] = value.toString()
        debounceSave()
    }

    fun putDateAsMillis(key: String, date: java.util.Date?) {
        // A null date is stored as "0", which getDateFromMillis turns back into the default.
        val millis = date?.time ?: 0L
        settingsCache[key] = millis.toString()
        pendingChanges[key] = millis.toString()
        debounceSave()
    }

    fun putFilterPeriodDate(key: String, value: FilterPeriod?) {
        if (value != null) {
            val str = value.name
            settingsCache[key] = str
            pendingChanges[key] = str
            debounceSave()
        } else {
            // Null clears the setting instead of storing anything.
            remove(key)
        }
    }

    fun putFloat(key: String, value: Float) {
        settingsCache[key] = value.toString()
        pendingChanges[key] = value.toString()
        debounceSave()
    }

    fun putInt(key: String, value: Int) {
        settingsCache[key] = value.toString()
        pendingChanges[key] = value.toString()
        debounceSave()
    }

    fun putLong(key: String, value: Long) {
        settingsCache[key] = value.toString()
        pendingChanges[key] = value.toString()
        debounceSave()
    }

    fun putString(key: String, value: String) {
        settingsCache[key] = value
        pendingChanges[key] = value
        debounceSave()
    }


    companion object {
        @Volatile
        private var INSTANCE: SettingsCache? = null

        fun getInstance(): SettingsCache {
            // Throws if no SettingsCache has been constructed yet.
            return INSTANCE!!
        }
    }

    init {
        // Устанавливаем экземпляр при создании
        if (INSTANCE == null) {
            INSTANCE = this
        }
        // Runs synchronously in the constructor, so the getters have repository values as soon as
        // construction ends.
        refresh()
    }

    /**
     * Обновляет кеш настроек из репозитория
     */
    fun refresh() {
         // Загружаем данные из репозитория

        val settings = settingsRepository.getSettings()

        // Фильтруем только выбранные настройки
        val selectedSettings = settings.filter { it.isPresent() }

        // Извлекаем Setting из SelectableSetting и обновляем кеш
        selectedSettings
            .map { it.value() as Setting }
            .forEach { setting ->
                settingsCache[setting.name] = setting.value
            }
    }

    fun remove(key: String) {
        settingsCache.remove(key)
        // Dropping the pending entry stops a later batch save from writing the removed value back.
        pendingChanges.remove(key)
        // Deletes from the repository immediately, without waiting for the debounce timer.
        settingsRepository.remove(key)

    }

}
