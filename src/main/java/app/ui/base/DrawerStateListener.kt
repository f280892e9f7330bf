/*
 * Keeps the drawerIsOpen flag of BaseDrawerActivity in step with the drawer. Any positive slide
 * offset counts as open and zero as closed, and the opened and closed callbacks settle the final
 * state.
 */
package app.ui.base

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerStateListener(
   val stateHolder:  BaseDrawerActivity<*, *>) : DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        if (slideOffset > 0) {
            stateHolder.drawerIsOpen = true
        } else if (slideOffset <= 0) {
            stateHolder.drawerIsOpen = false
        }
    }

    override fun onDrawerOpened(drawerView: View) {
        stateHolder.drawerIsOpen = true
    }

    override fun onDrawerClosed(drawerView: View) {
        stateHolder.drawerIsOpen = false
    }
}
