/*
 * Callback that sets the controller's error state to NoopTaskS.INSTANCE, then cancels its job.
 */
package app.backup

class BackupDoneLambda(val e: BackupController2) : () -> Unit {
    override fun invoke() {
        e.setErrorState(NoopTaskS.INSTANCE)
        e.cancelJob()
    }

}
