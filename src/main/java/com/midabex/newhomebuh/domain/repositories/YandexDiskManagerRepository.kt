package com.midabex.newhomebuh.domain.repositories

import cloud.DropboxUploadTask
import java.io.File
import kotlinx.coroutines.CoroutineScope

interface YandexDiskManagerRepository {
    fun isAuthorized(): Boolean
    fun uploadFile(file: File, mediaType: String)
    fun signOut()
    fun deleteFiles(list: ArrayList<String>)
    fun startSync()
    fun updateSyncItem(id: Long, uri: String)
    fun updateSyncStatus(progress: Int, status: String)
    /**
     * Exposes its own CoroutineScope, and all three flows share the DropboxUploadTask type.
     */
    val scope: CoroutineScope
    val uploadFlow: DropboxUploadTask
    val downloadFlow: DropboxUploadTask
    val syncFlow: DropboxUploadTask
}
