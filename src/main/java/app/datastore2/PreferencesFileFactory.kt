/*
 * Builds the store's file on demand: fileName "settings" gives
 * filesDir/datastore/settings.preferences_pb, under the application context.
 */
package app.datastore2

import android.content.Context
import java.io.File

class PreferencesFileFactory(
    private val context: Context,
    private val store: LazyPreferencesDataStore,
) : () -> File {
    override fun invoke(): File {
        val fileName = "${store.fileName}.preferences_pb"
        return File(context.applicationContext.filesDir, "datastore/$fileName")
    }
}
