package account.editor

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import app.binding.DateRowBinding
import app.textformat.DateFormatter
import com.midabex.melvevel.ui.activity.FenvoNo

// Kind 0 opens the date picker for a balance row; any other kind forwards to FenvoNo
class ClickActionListener(
    private val kind: Int,
    private val target: KeyEvent.Callback,
    private val payload: Any
) : View.OnClickListener {

    /**
     * Both casts throw ClassCastException if kind does not match the arguments: kind 0 needs a
     * View and a DateRowBinding, any other kind needs a FenvoNo and an Intent.
     */
    override fun onClick(view: View?) {
        if (kind == 0) {
            val root = target as View
            val dateRowBinding = payload as DateRowBinding
            DateFormatter.showDatePicker(root.context, dateRowBinding.dateEdit)
        } else {
            val editor = target as FenvoNo
            val intent = payload as Intent
            editor.save(intent, view)
        }
    }
}
