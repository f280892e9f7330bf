/*
 * Serializes one value into a file through a read-write handle, using a buffered sink that
 * DataSerializer fills.
 */
package app.datastore

import androidx.datastore.core.WriteScope
import app.net.DataSerializer
import okio.FileSystem
import okio.Path
import okio.buffer

internal class FileWriteScope<T>(
    objectOperations: FileSystem,
    path: Path
) : CurrencyListCallback(objectOperations, path), WriteScope<T> {

    override suspend fun writeData(value: T) {
        // The closed flag comes from the base class, and a write after close is rejected before
        // the file is opened.
        if (closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }

        fileSystem.openReadWrite(file).use { handle ->
            handle.sink().buffer().use {
                DataSerializer.write(value, it)
                // The file handle is flushed while the buffered sink is still open.
                handle.flush()
            }
        }
    }
}
