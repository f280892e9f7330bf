/*
 * Deletes every path in the batch through the service.
 */
package app.backup

suspend fun saveBatch(service: YandexDiskRepositoryImpl, batch: ArrayList<String>) {
    service.deleteFiles(batch)
}
