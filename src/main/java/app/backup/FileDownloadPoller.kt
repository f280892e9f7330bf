/*
 * Checks the downloaded file once a second and publishes percent progress until its length reaches
 * fileSize. It then marks the download finished with that file and cancels the service job.
 */
package app.backup

import kotlinx.coroutines.delay
import java.io.File

suspend fun pollFileDownload(downloaded: File, fileSize: Long, service: YandexDiskRepositoryImpl) {
    while (true) {
        if (downloaded.length() >= fileSize) {
            break
        } else {
            // For example, 2500 of 10000 bytes gives 25.
            val progress: Float = downloaded.length().toFloat() / fileSize.toFloat() * 100
            val progressPercent: Int = progress.toInt()
            service.progress = progressPercent
            delay(1000)
        }
    }
    service.progress = 100
    service.errorState = NoopTaskN.INSTANCE
    service.syncState = GotPathDownloadedBackup(downloaded)
    service.cancelJob()
}
