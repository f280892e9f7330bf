package keypad

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.midabex.newhomebuh.presentation.customview.calculator.CalculatorView

/**
 * Text action menu of the calculator display: a paste goes through the calculator, so the pasted
 * text becomes calculator symbols; the other actions keep their default handling.
 */
class CalculatorActionModeCallback(private val view: CalculatorView) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId != android.R.id.paste) return false
        view.pasteFromClipboard()
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {}
}
