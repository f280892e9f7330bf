/*
 * Acts as a read-only property delegate on Context that builds one data store per delegate
 * instance on first read and returns the cached one afterwards. Building takes the application
 * context, produces the migrations, names the file through PreferencesFileFactory, and wraps file
 * storage, the migration runner, a default corruption handler and the given scope in a
 * CoroutineDataStore.
 */
package app.datastore2

import android.content.Context
import app.io.FileSystemProvider
import app.net.DelegatingDataStore
import app.net.FileProducer
import app.storage.FileBackedStorage
import app.store.CoroutineDataStore
import app.store.MigrationRunner
import app.store.handlers.DefaultCorruptionHandler
import com.google.android.gms.internal.mlkit_vision_barcode.M4
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LazyPreferencesDataStore(
    val fileName: String,
    private val produceMigrations: (Context) -> List<*>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DelegatingDataStore> {
    @Volatile
    private var cachedStore: DelegatingDataStore? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DelegatingDataStore {
        return cachedStore ?: synchronized(lock) {
            // Checked again inside the lock because another thread may have built the store while
            // this one waited.
            if (cachedStore == null) {
                // Ties migrations and the file factory to the application context, not the Context
                // the property is read from.
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                val fileFactory = PreferencesFileFactory(applicationContext, this)
                val storage = FileBackedStorage(FileSystemProvider.system, FileProducer(fileFactory))
                val corruptionHandler = DefaultCorruptionHandler()
                val initTasksList = M4.c(MigrationRunner(migrations, null))
                val store = DelegatingDataStore(
                    CoroutineDataStore(storage, initTasksList, corruptionHandler, scope)
                )
                cachedStore = DelegatingDataStore(store)
            }
            checkNotNull(cachedStore)
        }

    }
}
