/*
 * Lists the Dropbox /backup folder off the main thread and swaps the result into the fragment's
 * backupFiles on the main thread. Only file entries are kept, and each becomes a row map with the
 * same keys as the local backup rows. The task sits in the app's taskList while it runs.
 */
package app.melvevel.ui

import android.os.AsyncTask
import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import com.midabex.melvevel.HBApp
import compat.AppUtils

/** Reads the Dropbox backup folder in the background and shows its files, newest first. */
class DropboxListTask(@JvmField var owner: BackupFragment?, private val client: DbxClientV2?) :
    AsyncTask<Void, Void, ArrayList<HashMap<String, Any>>?>() {
    private val app = owner!!.activity.application as HBApp

    init {
        app.taskList.add(this)
    }

    @Deprecated("")
    override fun doInBackground(vararg params: Void?): ArrayList<HashMap<String, Any>>? = try {
        client!!.files().listFolder("/backup").entries.filterIsInstance<FileMetadata>()
            .sortedWith(ReverseSortKeyComparator(0))
            .mapTo(ArrayList()) {
                // _id holds the lower-cased remote path, and dateRaw keeps the raw milliseconds
                // beside the formatted display date.
                hashMapOf<String, Any>(
                    "_id" to it.pathLower, "filename" to it.name, "date" to it.serverModified.toLocaleString(),
                    "dateRaw" to it.serverModified.time, "size" to AppUtils.formatFileSize(it.size)
                )
            }
    } catch (e: DbxException) {
        e.printStackTrace()
        null
    }

    @Deprecated("")
    override fun onPostExecute(result: ArrayList<HashMap<String, Any>>?) {
        app.taskList.remove(this)
        val fragment = owner ?: return
        if (result == null) return
        fragment.backupFiles?.clear()
        fragment.backupFiles?.addAll(result)
        fragment.filesAdapter?.notifyDataSetChanged()
    }
}
