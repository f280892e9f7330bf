/*
 * Deletes backup entries beyond the configured limit, then sets the controller's error state to
 * NoopTaskS.INSTANCE and cancels its job.
 */
package app.backup

import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache

class TrimBackupsLambda(val e: BackupController2) : () -> Unit {
    override fun invoke() {
        // remove old archives if any
        try {
            val limitstr =  SettingsCache.getInstance().getString("backuplimit","20")
            // A missing or non-numeric setting becomes 0, and 0 or any negative value skips
            // trimming entirely.
            val limit = try { limitstr!!.toInt() } catch (e:Exception ) { 0}
            if( limit > 0 ) {
                var items =  e.listFiles(100,"Contoso/backup")
                if( items.count()  > limit ) {
                    // Keeps the first limit entries as listFiles returns them and deletes the
                    // rest, so limit 20 with 25 items deletes items 21 to 25. A failed delete is
                    // logged, and the loop goes on.
                    items.drop(limit).forEach { s ->
                        try {
                            e.restClient.delete( s.path.path, true)
                        } catch( ex: Exception ) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        } catch( e:Exception ) {
            e.printStackTrace()
        }
        // This runs even when listing or deleting threw, because both are caught above.
        e.setErrorState(NoopTaskS.INSTANCE)
        e.cancelJob()

    }

}
