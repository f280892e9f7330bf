package com.midabex.newhomebuh.domain.repositories

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface YandexDiskManagerRepository {
    fun isAuthorized(): Boolean
    fun uploadFile(file: File, mediaType: String)
    fun signOut()
    fun deleteFiles(list: ArrayList<String>)
    fun startSync()
    fun updateSyncItem(id: Long, uri: String)
    fun updateSyncStatus(progress: Int, status: String)
    /**
     * Exposes its own CoroutineScope, and the upload flow carries the progress in percent, the other two the states.
     */
    val scope: CoroutineScope
    val uploadFlow: StateFlow<Int>
    val downloadFlow: StateFlow<Any?>
    val syncFlow: StateFlow<Any?>
}
