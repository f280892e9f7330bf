/*
 * Suspends until fileName appears among the entries service.listFiles returns for tempDir,
 * relisting every second, then calls onPresent. Progress shows as indeterminate meanwhile.
 */
package app.backup

import kotlinx.coroutines.delay

suspend fun awaitResourcePresent(
    service: YandexDiskRepositoryImpl,
    tempDir: String,
    onPresent: () -> Unit,
    fileName: String
) {
    service.syncState = ProgressIndeterminate
    var resourceList = service.listFiles(50, tempDir)
    delay(1000)

    while (true) {
        var found = false
        for (resource in resourceList) {
            if (resource.name == fileName) {
                found = true
                break
            }
        }
        if (found) break
        resourceList = service.listFiles(50, tempDir)
        delay(1000)
    }

    onPresent()
}
