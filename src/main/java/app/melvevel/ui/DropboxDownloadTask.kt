/*
 * Runs a Dropbox download off the main thread and restores the fetched backup on the main thread
 * afterwards. The task sits in the app's taskList while it runs. If owner has been cleared by the
 * time it finishes, the result is dropped.
 */
package app.melvevel.ui

import android.os.AsyncTask
import android.widget.Toast
import com.dropbox.core.v2.DbxClientV2
import com.midabex.melvevel.HBApp
import java.io.File
import java.io.FileOutputStream

/** Downloads a Dropbox backup into the cache in the background, then restores it. */
class DropboxDownloadTask(@JvmField var owner: BackupFragment?, private val client: DbxClientV2, private val remotePath: String) :
    AsyncTask<Void, Void, File?>() {
    private val app = owner!!.activity.application as HBApp

    init {
        app.taskList.add(this)
    }

    @Deprecated("")
    override fun doInBackground(vararg params: Void?): File? = try {
        // The local copy goes in the app cache, named after the last segment of the remote path.
        val file = File(app.cacheDir, remotePath.substringAfterLast('/'))
        FileOutputStream(file).use { client.files().download(remotePath).download(it) }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @Deprecated("")
    override fun onPostExecute(result: File?) {
        app.taskList.remove(this)
        val fragment = owner ?: return
        if (result != null) RestoreBackupListener.restore(fragment, result)
        else Toast.makeText(fragment.activity, "Dropbox error.  Try again.", Toast.LENGTH_LONG).show()
    }
}
