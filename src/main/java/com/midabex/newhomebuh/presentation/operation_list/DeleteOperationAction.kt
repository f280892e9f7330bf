/*
 * Deletes the operation at the given URI through the _delete helper of a newly created
 * BaseActivity, then reloads the activity's child list.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import com.midabex.melvevel.ui.activity.BaseActivity

internal class DeleteOperationAction(
    private val uri: Uri,
    private val activity: OperationListActivity
) : Function0<Unit> {
    override fun invoke() {
        val baseActivity = BaseActivity()
        baseActivity._delete(uri, activity)
        // The reload is called only after _delete returns.
        activity.updateChildList()
    }
}
