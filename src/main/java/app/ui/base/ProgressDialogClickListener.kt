/*
 * Dialog button handler that shows the progress bar of BaseDrawerActivity and then runs the given
 * action, whichever button was pressed.
 */
package app.ui.base

import android.content.DialogInterface

class ProgressDialogClickListener(
    val owner: BaseDrawerActivity<*, *>,
    val listener: () -> Unit,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.changeProgressBarVisibility(true)
        listener()
    }
}
