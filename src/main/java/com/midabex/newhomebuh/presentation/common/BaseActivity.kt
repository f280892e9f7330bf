/*
 * Base activity for MVI screens. Subclasses supply a view model whose state streams feed render
 * and whose event stream feeds toasts once observe is called. On every resume it restarts the app
 * while backup or PC sync is active; otherwise, if no user is signed in, it launches login, and if
 * login returns still without a user it finishes and relaunches itself. The currency properties
 * proxy application values, and a currency picked in the editor overrides the current one until a
 * new current currency is set; that override survives recreation through saved state. Drop-down
 * helpers pair an arrow image with an autocomplete field and share one open flag and a dismiss
 * timestamp.
 */
package com.midabex.newhomebuh.presentation.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.BaseContextWrappingDelegate
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.textformat.rotateArrow
import com.midabex.melvevel.LocaleContextWrapper
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.LoginActivity
import com.midabex.melvevel.ui.activity.PinActivity
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import com.midabex.newhomebuh.presentation.customview.setTittleFontScale
import org.joda.time.DateTime
import util.AccountFormatter
import javax.inject.Inject

abstract class BaseActivity<S : ViewState, A : BaseContract<S>> : AppCompatActivity() {

    companion object {
        /**
         * Milliseconds after a dismiss during which a click on the same arrow is swallowed instead
         * of reopening the list.
         */
        const val ERROR_RATE_TIME = 200
        val TODAY_RES_ID = R.string.today
        val YESTERDAY_RES_ID = R.string.yesterday
        const val IS_CURRENCY_CHANGED = "isCurrencyChanged"
        const val SELECTED_EDITOR_CURRENCY = "selectedEditorCurrency"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * True while a drop-down opened through these helpers has not been dismissed; one flag is
     * shared by every drop-down in the activity.
     */
    val isArrowUp: Boolean
        get() = isShowing

    /**
     * Registered when the activity is constructed, as the Activity Result API requires. The result
     * itself is ignored: if there is still no user, the activity restarts with its own intent, so
     * the login check runs again on the new instance's resume.
     */
    private val authorization = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        val isAppAuthorized = (application as HBApp).currentUser != null
        if (!isAppAuthorized) {
            finish()
            startActivity(intent)
        }
    }

    /**
     * The currency picked in the editor if it was changed, otherwise the application's current currency.
     */
    var currentCurrency: String? = null
        get() = if (!isCurrencyChanged) {
            (application as HBApp).currentCurrency
        } else {
            selectedCurrencyInEditor
        }
        set(currentCurrency) {
            // Clearing isCurrencyChanged makes the getter return the application's currency again
            // instead of the editor choice.
            if (isCurrencyChanged) {
                selectedCurrencyInEditor = null
                isCurrencyChanged = false
            }
            (application as HBApp).setCurrentCurrency(currentCurrency, null)
            field = currentCurrency
        }

    /**
     * retrieve the application's current currency short.
     */
    var currentCurrencyShort: String? = null
        get() = (application as HBApp).getCurrentCurrencyShort()
        set(currentCurrencyShort) {
            (application as HBApp).setCurrentCurrencyShort(currentCurrencyShort)
            field = currentCurrencyShort
        }

    /**
     * retrieve the application's default currency.
     */
    var defaultCurrency: String? = null
        get() = (application as HBApp).getDefaultCurrency()
        set(defaultCurrency) {
            (application as HBApp).setDefaultCurrency(defaultCurrency)
            field = defaultCurrency
        }

    val today: String
        get() = getString(TODAY_RES_ID)
    val yesterday: String
        get() = getString(YESTERDAY_RES_ID)

    /**
     * Set once a currency was picked in the editor.
     */
    private var isCurrencyChanged: Boolean = false

    /**
     * Null assignments are ignored, and any non-null value marks the currency as changed. When
     * nothing was stored, the getter falls back to the application's current currency.
     */
    var selectedCurrencyInEditor: String? = null
        get() = field ?: (application as HBApp).currentCurrency
        set(value) {
            if (value == null) return
            isCurrencyChanged = true
            field = value
        }

    private var isShowing = false
    private var lastArrowImageView: ImageView? = null
    private var baseContextWrappingDelegate: AppCompatDelegate? = null
    private var timeAfterDismissDropDown: DateTime? = null
    abstract val viewModel: A

    abstract fun render(state: S)

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        return LocaleContextWrapper.wrap(super.createConfigurationContext(overrideConfiguration))
    }

    /**
     * Attaches the touch, arrow-click and dismiss listeners as one set; mustBeCleared set to true
     * removes all three.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initDropDownListeners(
        arrowDropDownImage: ImageView,
        dropDownField: AppCompatAutoCompleteTextView,
        mustBeCleared: Boolean = false
    ) {
        if (!mustBeCleared) {
            dropDownField.setOnTouchListener { _, event ->
                onTouchListenerForDropDownMenu(event, arrowDropDownImage, dropDownField)
            }
            arrowDropDownImage.setOnClickListener { onClickListenerForDropDownMenu(arrowDropDownImage, dropDownField) }
            dropDownField.setOnDismissListener { onDismissListenerForDropDownMenu(arrowDropDownImage) }
        } else {
            dropDownField.setOnTouchListener(null)
            arrowDropDownImage.setOnClickListener(null)
            dropDownField.setOnDismissListener(null)
        }
    }

    /**
     * Resolved on first access, so viewModelFactory must be injected before then.
     */
    inline fun <reified T : ViewModel> lazyViewModel(): Lazy<T> = lazy {
        ViewModelProvider(this, viewModelFactory)[T::class.java]
    }

    private fun onClickListenerForDropDownMenu(
        arrowImage: ImageView,
        dropDown: AppCompatAutoCompleteTextView,
    ) {
        // Touching the arrow while the list is open first dismisses the popup, then delivers the
        // click. For example, a dismiss at 1000 ms followed by a click at 1150 ms on the same
        // arrow gives 150 < 200, so the click is ignored. The timestamp is cleared so that the
        // next click opens the list.
        if (timeAfterDismissDropDown != null) {
            val msSinceDismiss = DateTime().millis - timeAfterDismissDropDown!!.millis
            if (msSinceDismiss < ERROR_RATE_TIME && lastArrowImageView == arrowImage) {
                timeAfterDismissDropDown = null
                return
            }
        }
        showOrHideArrow(arrowImage, dropDown)
    }

    /**
     * The arrow is rotated back only if it is visible and the list was marked open. The dismiss
     * time and arrow are recorded for the debounce in the click handler.
     */
    private fun onDismissListenerForDropDownMenu(lastArrowImage: ImageView) {
        if (lastArrowImage.visibility == View.VISIBLE) {
            if (isShowing) {
                lastArrowImage.rotateArrow(false)
            }
        }
        isShowing = false
        lastArrowImageView = lastArrowImage
        timeAfterDismissDropDown = DateTime()
    }

    private fun onTouchListenerForDropDownMenu(
        event: MotionEvent,
        arrowImage: ImageView,
        dropDown: AppCompatAutoCompleteTextView,
    ): Boolean {
        // Returns false so the field still receives the touch for focus and typing.
        if (event.action == MotionEvent.ACTION_DOWN)
            onClickListenerForDropDownMenu(arrowImage, dropDown)
        return false
    }

    /**
     * Not called from onCreate here; subclasses call it once the view model is ready. Every event
     * is cast to Int and treated as a string resource id for a toast.
     */
    open fun observe() {
        viewModel.liveState.observe(this) { state -> render(state) }
        @Suppress("UNCHECKED_CAST")
        viewModel.stateFlow.observe(this) { render(it as S) }
        viewModel.eventFlow.observe(this) { showToast(it as Int) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Keeps the editor currency override across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_CURRENCY_CHANGED, isCurrencyChanged)
        outState.putString(SELECTED_EDITOR_CURRENCY, selectedCurrencyInEditor)
    }

    /**
     * Override this method to apply window insets
     */
    open fun applyWindowInsetsToViews(rootView: View) {
        // Base implementation does nothing, override in subclasses
    }

    /**
     * The editor currency is restored only when the saved flag is set. A null saved string leaves
     * it untouched, because the setter ignores null.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isCurrencyChanged = savedInstanceState.getBoolean(IS_CURRENCY_CHANGED)
        if (isCurrencyChanged) {
            selectedCurrencyInEditor = savedInstanceState.getString(SELECTED_EDITOR_CURRENCY)
        }
    }

    override fun onResume() {
        super.onResume()
        runActions()
    }

    /**
     * Chooses one of four themes from the large-screen flag and the black-theme setting. On large
     * screens it also sizes the window unless disableAutoScale is set. Below Android 10, the black
     * theme also gets an explicit window background.
     */
    fun setTheme(disableAutoScale: Boolean = false) {
        if (resources.getBoolean(R.bool.isLarge) && !disableAutoScale) {
            if ((applicationContext as HBApp).isBlackTheme()) {
                setTheme(R.style.MelveVel2Theme_Black_Main)
            } else {
                setTheme(R.style.MelveVel2Theme_White_Main)
            }
            setCustomSizeWhenLarge()
        } else {
            if ((applicationContext as HBApp).isBlackTheme()) {
                setTheme(R.style.MelveVel2Theme_Black)
            } else {
                setTheme(R.style.MelveVel2Theme_White)
            }
        }

        if ((applicationContext as HBApp).isBlackTheme() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            window.setBackgroundDrawableResource(R.color.colorBlackBackground)
        }
    }

    // Sizes the window as a dialog-like area of the visible display on large screens.
    private fun setCustomSizeWhenLarge() {
        // Portrait 1000x1600 becomes 920x920. Landscape 1600x1000 gives height 900 and width 1120.
        // Landscape 1100x1000 gives height 900; the scaled width of 770 is raised to 900 so the
        // window is never narrower than it is tall.
        val rect = Rect()
        val currentWindow = window
        currentWindow.decorView.getWindowVisibleDisplayFrame(rect)
        val height = rect.height()
        val width = rect.width()
        val layoutHeight: Int
        val layoutWidth: Int
        if (width < height) {
            layoutHeight = (width * 0.92f).toInt()
            layoutWidth = (layoutHeight * 1.0f).toInt()
        } else {
            layoutHeight = (height * 0.9f).toInt()
            val scaledWidth = (width * 0.7f).toInt()
            layoutWidth = if (scaledWidth < layoutHeight) layoutHeight else scaledWidth
        }
        currentWindow.setLayout(layoutWidth, layoutHeight)
    }

    /**
     * Backup or sync mode restarts the app and skips the login check entirely.
     */
    private fun runActions() {
        if (isBackupModeEnabled()) {
            restartApplication()
            return
        }
        openLoginActivityIfNeeded()
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Apply the app-wide font scale when one is set
        overrideConfiguration?.let {
            // -1 means no app-wide scale is set, and the system font scale is left as is.
            val fontScale: Float = HBApp.fontScale
            if (fontScale != -1f) {
                it.fontScale = fontScale
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    private fun isBackupModeEnabled(): Boolean {
        val melveVelApp: HBApp = this.applicationContext as HBApp
        return melveVelApp.isBackup || melveVelApp.isSyncPC
    }

    fun isNotHavePremium(): Boolean {
        val melveVelApp: HBApp = this.applicationContext as HBApp
        // True only when neither premium flag is set.
        return !melveVelApp.isPremium() && !melveVelApp.isPremiumForever()
    }

    private fun openLoginActivityIfNeeded() {
        val isAppAuthorized = (application as HBApp).currentUser != null
        if (!isAppAuthorized) {
            authorization.launch(Intent(this@BaseActivity, LoginActivity::class.java), null)
        }
    }

    private fun restartApplication() {
        (applicationContext as HBApp).restartApps(this)
    }

    private fun showToast(messageId: Int) {
        Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show()
    }

    fun initPinSecure() {
        val pinIntent = Intent(this, PinActivity::class.java)
        // The pin screen opens only when the account requires a pin.
        if (AccountFormatter.isPinRequired(this)) {
            startActivity(pinIntent)
        }
    }

    /**
     * Depth-first search for a Toolbar whose title equals the action bar's title. With no action
     * bar, the comparison is against a null title.
     */
    private fun findToolbar(view: View): Toolbar? {
        if (view is Toolbar) {
            val actionBar = supportActionBar
            if (view.title == actionBar?.title) {
                return view
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findToolbar(view.getChildAt(i))
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * A null toolbar is ignored; otherwise the app's title font scale is applied.
     */
    fun setToolbar(toolbar: Toolbar?){
        if (toolbar != null) {
            toolbar.setTittleFontScale(application)
        }
    }

    /**
     * Built once and cached, so every call returns the same wrapping delegate around the default
     * one.
     */
    override fun getDelegate(): AppCompatDelegate {
        if (baseContextWrappingDelegate == null) {
            baseContextWrappingDelegate = BaseContextWrappingDelegate(super.getDelegate())
        }
        return baseContextWrappingDelegate!!
    }

    private fun showOrHideArrow(
        arrowImage: ImageView,
        dropDown: AppCompatAutoCompleteTextView,
    ) {
        // Toggles only the flag when the list is open: the popup is not dismissed here, because it
        // closes itself on the outside touch.
        if (!isShowing) {
            isShowing = true
            if (arrowImage.visibility == View.VISIBLE) {
                arrowImage.rotateArrow(true)
            }
            dropDown.showDropDown()
        } else {
            isShowing = false
        }
    }
}
