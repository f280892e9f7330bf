// Stand-in for the Yandex Disk backup and sync repository. Yandex Disk is a cloud service that is
// not reached here: no account is ever signed in, every request reports the failure state
// (NoopTaskN on the download flow), and the disk lists no files.
package app.backup

import android.content.Context
import com.midabex.newhomebuh.domain.repositories.YandexDiskManagerRepository
import com.yandex.disk.rest.RestClient
import com.yandex.disk.rest.json.Resource
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull

typealias BackupController2 = YandexDiskRepositoryImpl
typealias ResourceInfo = Resource

class YandexDiskRepositoryImpl(val context: Context) : YandexDiskManagerRepository {
    override val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val coroutineScope: CoroutineScope get() = ioScope
    val restClient = RestClient()
    var job: Job? = null

    override val uploadFlow = MutableStateFlow(0)
    override val downloadFlow = MutableStateFlow<Any?>(null)
    override val syncFlow = MutableStateFlow<Any?>(null)

    var progress: Int
        get() = uploadFlow.value
        set(value) { uploadFlow.value = value }
    var errorState: Any?
        get() = downloadFlow.value
        set(value) { downloadFlow.value = value }
    var syncState: Any?
        get() = syncFlow.value
        set(value) { syncFlow.value = value }

    fun setErrorState(state: CoroutineAction) { errorState = state }
    fun setSyncState(state: BackupResult) { syncState = state }
    fun cancelJob() { job?.cancel(); job = null }
    fun handleError(error: Throwable) { errorState = NoopTaskN.INSTANCE }

    /** Runs block, giving up after a minute. */
    suspend fun runWithTimeout(block: suspend () -> Unit) {
        if (withTimeoutOrNull(60_000) { block() } == null) errorState = NoopTaskN.INSTANCE
    }

    /**
     * Ignores limit and dir and always returns an empty list in this stub, whereas the Yandex Disk
     * REST API returns the items of the given folder, up to the limit.
     */
    fun listFiles(limit: Int, dir: String): List<ResourceInfo> = emptyList()

    override fun isAuthorized(): Boolean = false
    override fun uploadFile(file: File, mediaType: String) { errorState = NoopTaskN.INSTANCE }
    override fun signOut() { cancelJob() }
    override fun deleteFiles(list: ArrayList<String>) { errorState = NoopTaskN.INSTANCE }
    override fun startSync() { errorState = NoopTaskN.INSTANCE }
    override fun updateSyncItem(id: Long, uri: String) { errorState = NoopTaskN.INSTANCE }
    override fun updateSyncStatus(progress: Int, status: String) { errorState = NoopTaskN.INSTANCE }

    companion object {
        suspend fun uploadBackupFile(repository: YandexDiskRepositoryImpl, key: String, file: File) = repository.uploadFile(file, key)
        suspend fun uploadFileWithFolders(repository: YandexDiskRepositoryImpl, key: String, file: File) = repository.uploadFile(file, key)
    }
}
