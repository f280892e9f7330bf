/*
 * Keeps name/value settings in the settings table of the content provider behind
 * SettingsAndroidContract. saveSettings first reads all stored names through storedSettingNames.
 * It then splits its input into rows to bulk insert and rows to update by name in one applyBatch.
 * getSettings reads every row, and remove deletes a name only after a lookup resolves it to a
 * non-blank name.
 */
package app.backup

import android.content.ComponentName
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import com.midabex.melvevel.SettingsAndroidContract
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.newhomebuh.domain.models.settings_android.Setting
import com.midabex.newhomebuh.domain.repositories.SettingsRepository
import app.common.SelectableSetting
import app.common.SettingEmpty
import app.common.SettingSuccess

class SettingsProviderRepository(private val context: Context) : SettingsRepository {

    companion object {
        private val settingColumns = arrayOf("SettingName", "SettingValue")
    }

    // New keys are bulk-inserted, keys already stored are updated in one batch.
    override fun saveSettings(settings: Map<String, String>) {
        if (settings.isEmpty()) {
            return
        }
        // Stored names are read once before the split, so the split reflects the table at that
        // moment. For input {a=1, b=2} with only a stored, b is inserted and a is updated.
        val existing = storedSettingNames()
        val newValues = ArrayList<ContentValues>()
        val updatedValues = LinkedHashMap<String, String>()
        for ((key, value) in settings) {
            if (key !in existing) {
                newValues.add(
                    ContentValues().apply {
                        put("SettingName", key)
                        put("SettingValue", value)
                    }
                )
            } else {
                updatedValues[key] = value
            }
        }
        // bulkInsert is called even when newValues is empty.
        context.contentResolver.bulkInsert(SettingsAndroidContract.contentUri, newValues.toTypedArray())
        if (updatedValues.isEmpty()) {
            return
        }
        val updateOperations = ArrayList<android.content.ContentProviderOperation>()
        // LinkedHashMap keeps input order, so the batch updates keys in the order they were given.
        for ((key, value) in updatedValues) {
            val values = ContentValues().apply {
                put("SettingName", key)
                put("SettingValue", value)
            }
            // The selection argument is the key just put into values, so each operation matches
            // only rows with that name.
            val selectionArgs = arrayOf(values.getAsString("SettingName"))
            updateOperations.add(
                ContentProviderOperation.newUpdate(SettingsAndroidContract.contentUri)
                    .withSelection("SettingName = ?", selectionArgs)
                    .withValues(values)
                    .build()
            )
        }
        // applyBatch takes an authority, not a URI. It is read from the declared MelveVelProvider,
        // so it must be the one behind SettingsAndroidContract.contentUri.
        context.contentResolver.applyBatch(
            context.packageManager.getProviderInfo(
                ComponentName(context, MelveVelProvider::class.java),
                PackageManager.GET_META_DATA
            ).authority,
            updateOperations
        )
    }

    override fun getSettings(): List<SelectableSetting> {
        val result = mutableListOf<SelectableSetting>()
        // A null cursor makes the method return an empty list at once.
        context.contentResolver.query(
            SettingsAndroidContract.contentUri,
            settingColumns,
            null,
            null,
            null
        )?.use { c ->
            try {
                // An error while reading stops the loop and is only printed; rows added before it
                // are still returned.
                if (c.moveToFirst()) {
                    do {
                        result.add(
                            SettingSuccess(
                                Setting(c.getString(0), c.getString(1))
                            )
                        )
                    } while (c.moveToNext())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } ?: return emptyList()
        return result
    }

    // Reads every stored name. A read error is thrown so that no partial set is used.
    private fun storedSettingNames(): Set<String?> {
        val names = mutableSetOf<String?>()
        // With a null cursor the set stays empty, so saveSettings then treats every key as new.
        context.contentResolver.query(
            SettingsAndroidContract.contentUri,
            settingColumns,
            null,
            null,
            null
        )?.use { c ->
            while (c.moveToNext()) {
                // A fresh cursor sits before the first row, so moveToNext alone visits every row.
                names.add(c.getString(0))
            }
        }
        return names
    }

    override fun remove(key: String) {
        // Turns into SettingEmpty when the cursor is null, has no row, or fails to read.
        val setting = context.contentResolver.query(
            SettingsAndroidContract.contentUri,
            settingColumns,
            "SettingName = ?",
            arrayOf(key),
            null
        )?.use { c ->
            try {
                if (c.moveToFirst()) {
                    SettingSuccess(Setting(c.getString(0), c.getString(1)))
                } else {
                    null
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        } ?: SettingEmpty
        // The setting is resolved against an empty default; a blank resulting name ends the call
        // without a delete.
        if (setting.resolve(Setting("", "")).name.isBlank()) {
            return
        }
        // Deletes every row with this name.
        context.contentResolver.delete(
            SettingsAndroidContract.contentUri,
            "SettingName = ?",
            arrayOf(key)
        )
    }

}
