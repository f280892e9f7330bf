/*
 * Base activity for MVI screens. Subclasses supply a viewModel and render(state), and observe()
 * passes every state emission to render and turns event emissions into toasts. Every screen also
 * gets the app-wide setup: font scale and locale overrides on the configuration, a cached wrapping
 * delegate, theme and dialog-style window sizing, and a login redirect in onResume. Currency
 * values are read and written through HBApp. A currency picked in an editor is the exception: it
 * is held locally, and it and its flag survive recreation through the saved-state bundle. The
 * dropdown helpers share isShowing, the last arrow and the dismiss time to keep the arrow icon in
 * step with the popup.
 */
package app.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.BaseContextWrappingDelegate
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.callbacks3.CallbackDispatcher
import app.support.ThemeUtils
import app.textformat.rotateArrow
import app.ui.widget.ToolbarFontScaler
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.LocaleContextWrapper
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.LoginActivity
import com.midabex.melvevel.ui.activity.PinActivity
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import compat.AppUtils
import androidx.activity.result.contract.ActivityResultContracts
import javax.inject.Inject
import org.joda.time.DateTime

abstract class BaseMviActivity<S : ViewState, A : BaseContract<S>> : AppCompatActivity() {

    abstract val viewModel: A

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Registered as a field initializer so it runs during construction, because the Activity
     * Result API rejects registration once the activity is started; it is launched from onResume.
     */
    private val authorization =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this))

    private var baseContextWrappingDelegate: AppCompatDelegate? = null
    /**
     * While no editor currency has been picked, this reads HBApp's current currency; after a pick
     * it returns the picked one instead. Setting it writes through to HBApp and ends the editor
     * override by clearing isCurrencyChanged.
     */
    var currentCurrency: String? = null
        get() = if (!isCurrencyChanged) {
            (application as HBApp).currentCurrency
        } else {
            selectedCurrencyInEditor
        }
        set(currentCurrency) {
            if (isCurrencyChanged) {
                selectedCurrencyInEditor = null
                isCurrencyChanged = false
            }
            (application as HBApp).setCurrentCurrency(currentCurrency, null)
            field = currentCurrency
        }
    /**
     * Reads and writes here and in defaultCurrency pass straight to HBApp, the single application
     * object, so every activity sees the same values.
     */
    var currentCurrencyShort: String? = null
        get() = (application as HBApp).getCurrentCurrencyShort()
        set(currentCurrencyShort) {
            (application as HBApp).setCurrentCurrencyShort(currentCurrencyShort)
            field = currentCurrencyShort
        }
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
    private var isCurrencyChanged = false
    private var isShowing = false
    private var lastArrowImageView: ImageView? = null
    /**
     * Assigning a non-null value sets isCurrencyChanged, which makes currentCurrency return this
     * value rather than HBApp's.
     */
    var selectedCurrencyInEditor: String? = null
        /**
         * Возвращает валюту, выбранную пользователем.
         * Если ранее не выбиралась, то текущая валюта
         */
        get() = field ?: (application as HBApp).currentCurrency
        /**
         * Устанавливает выбранную пользователем валюту.
         * Если передан null, то ничего не происходит
         */
        set(selectedCurrencyInEditor) {
            if (selectedCurrencyInEditor == null) return
            isCurrencyChanged = true
            field = selectedCurrencyInEditor
        }
    /**
     * Time of the last dropdown dismissal; toggleDropDown uses it with lastArrowImageView to drop
     * a tap that arrives right after the popup closed.
     */
    private var timeAfterDismissDropDown: DateTime? = null
    val isArrowUp: Boolean
        get() = isShowing
    /**
     * True only when the app reports neither premium nor premium-forever.
     */
    val isNotHavePremium: Boolean
        get() {
            val app = applicationContext as HBApp
            return !app.isPremium() && !app.isPremiumForever()
        }

    abstract fun render(state: S)
    /**
     * Three sources drive the screen. liveState and stateFlow both call render, so a subclass
     * receives states from either one. eventFlow values are treated as string resource ids, and an
     * event that is not an Int fails the cast with ClassCastException.
     */
    open fun observe() {
        viewModel.liveState.observe(this) { render(it) }
        @Suppress("UNCHECKED_CAST")
        viewModel.stateFlow.observe(this) { render(it as S) }
        viewModel.eventFlow.observe(this) { Toast.makeText(this, getString(it as Int), Toast.LENGTH_SHORT).show() }
    }

    /**
     * Создаёт ViewModel через фабрику при первом обращении
     */
    inline fun <reified T : ViewModel> lazyViewModel(): Lazy<T> {
        // NONE skips synchronization, so the lazy must be read from one thread only, normally the
        // main thread. Its first read must come after injection has set viewModelFactory, or the
        // lateinit access throws. ViewModelProvider hands back the stored instance on recreation,
        // so the model outlives configuration changes.
        return lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(
                this,
                viewModelFactory
            )[T::class.java]
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // A fontScale of -1 in HBApp means no override, and the system scale stays. Any other
        // value replaces it: 1.3, for example, forces text 30% larger whatever the device setting.
        if (overrideConfiguration != null && HBApp.fontScale != -1f) {
            overrideConfiguration.fontScale = HBApp.fontScale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Every configuration context created for this activity passes through
     * LocaleContextWrapper.wrap, so the locale handling applies there too.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        return LocaleContextWrapper.wrap(context)
    }

    /**
     * The wrapper is created on the first call and cached, so later calls return the same delegate
     * instead of wrapping super.getDelegate() again.
     */
    override fun getDelegate(): AppCompatDelegate {
        return if (baseContextWrappingDelegate == null) BaseContextWrappingDelegate(
            super.getDelegate()
        ).also {
            baseContextWrappingDelegate = it
        } else baseContextWrappingDelegate!!
    }

    /**
     * Настройка слушателей выпадающего списка
     * @param isClickDisabled если true, слушатели снимаются
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initDropDownListeners(
        arrowDropDownImage: ImageView,
        dropDownField: AppCompatAutoCompleteTextView,
        isClickDisabled: Boolean = false
    ) {
        // With clicks enabled, a touch on the field and a click on the arrow both reach
        // toggleDropDown, and a dismissal resets the arrow. With clicks disabled, all three
        // listeners are removed, so neither view reacts.
        if (!isClickDisabled) {
            dropDownField.setOnTouchListener(
                DropdownTouchListener(
                    this,
                    arrowDropDownImage,
                    dropDownField
                )
            )
            arrowDropDownImage.setOnClickListener(
                DropdownClickListener(
                    this,
                    arrowDropDownImage,
                    dropDownField
                )
            )
            dropDownField.setOnDismissListener({
                onDropDownDismissed(
                    arrowDropDownImage
                )
            })
        } else {
            dropDownField.setOnTouchListener(null)
            arrowDropDownImage.setOnClickListener(null)
            dropDownField.setOnDismissListener(null)
        }
    }

    /**
     * Запускает экран PIN-кода, если проверка это разрешает
     */
    fun initPinSecure() {
        // PinActivity is started only when AppUtils.isDropboxLinked reports true; otherwise
        // nothing happens.
        val intent = Intent(this, PinActivity::class.java)
        if (AppUtils.isDropboxLinked(this)) {
            startActivity(intent)
        }
    }

    /**
     * Обработчик нажатия на стрелку списка
     */
    fun onArrowClick(arrow: ImageView, field: AppCompatAutoCompleteTextView) {
        toggleDropDown(arrow, field)
    }

    /**
     * Обработчик скрытия листа
     */
    private fun onDropDownDismissed(arrowImageView: ImageView) {
        // The arrow is rotated back only when it is visible and the flag says the list was open,
        // so an arrow that was never turned up is not rotated. The flag is then reset and the
        // arrow and time recorded for the debounce in toggleDropDown.
        if (arrowImageView.visibility == View.VISIBLE) {
            if (isShowing) {
                arrowImageView.rotateArrow(false)
            }
        }
        isShowing = false
        lastArrowImageView = arrowImageView
        timeAfterDismissDropDown = DateTime()
    }

    fun onDropDownTouch(
        arrow: ImageView,
        dropDownField: AppCompatAutoCompleteTextView,
        event: MotionEvent
    ) {
        // Only ACTION_DOWN toggles, so a tap that also sends MOVE and UP events toggles once.
        if (event.action == MotionEvent.ACTION_DOWN) {
            toggleDropDown(arrow, dropDownField)
        }
    }

    /**
     * Обработчик отображения листа
     */
    private fun toggleDropDown(arrow: ImageView, field: AppCompatAutoCompleteTextView) {
        // Debounce so that a tap does not reopen the list it has just closed. Within
        // ERROR_RATE_TIME of a dismiss on the same arrow, the tap is dropped and the timestamp
        // cleared. Example: dismissed at 10000 ms, a tap at 10150 gives 150 < 200 and is ignored;
        // a tap at 10250 gives 250 and goes on to open the list.
        if (timeAfterDismissDropDown != null) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis != Long.MIN_VALUE) {
                val comparison = currentTimeMillis.compareTo(Long.MAX_VALUE)
            }
            if (currentTimeMillis - timeAfterDismissDropDown!!.millis < ERROR_RATE_TIME && lastArrowImageView == arrow) {
                timeAfterDismissDropDown = null
                return
            }
        }
        // When the flag says the list is open, the else branch only clears the flag and leaves the
        // arrow and popup to the dismiss listener.
        if (!isShowing) {
            isShowing = true
            if (arrow.visibility == View.VISIBLE) {
                arrow.rotateArrow(true)
            }
            field.showDropDown()
        } else {
            isShowing = false
        }
    }

    /**
     * Получение из savedInstanceState данных.
     * Выполняется после метода активности [AppCompatActivity.onStart]
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // isCurrencyChanged is restored first. The currency is then assigned through its setter,
        // which sets the flag again when a value was saved and ignores the null saved for an
        // unchanged currency.
        super.onRestoreInstanceState(savedInstanceState)
        isCurrencyChanged =
            savedInstanceState.getBoolean(IS_CURRENCY_CHANGED)
        selectedCurrencyInEditor = savedInstanceState.getString(
            SELECTED_EDITOR_CURRENCY
        )
    }

    /**
     * Runs on every return to the screen. A pending backup or PC sync restarts the app instead of
     * continuing. Otherwise, while there is no current user, the login screen is launched through
     * the registered launcher on each resume.
     */
    override fun onResume() {
        super.onResume()
        val melveVelApplication = applicationContext as HBApp
        if (melveVelApplication.isBackup || melveVelApplication.isSyncPC) {
            melveVelApplication.restartApps(this)
        } else {
            if ((application as HBApp).currentUser == null) { // если пользователь не авторизован, открывается экран входа
                authorization.launch(
                    Intent(this, LoginActivity::class.java), null
                )
            }
        }
    }

    /**
     * Сохранение данных.
     * В дополнение к [AppCompatActivity.onSaveInstanceState]
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // A currency is stored only when one was picked in the editor; otherwise null is written,
        // which the restore path ignores.
        super.onSaveInstanceState(outState)
        // выбрана ли валюта
        outState.putBoolean(IS_CURRENCY_CHANGED, isCurrencyChanged)
        // какая валюта выбрана
        outState.putString(SELECTED_EDITOR_CURRENCY, if (isCurrencyChanged) selectedCurrencyInEditor else null)
    }

    /**
     * Устанавливает тему приложения в зависимости от настроек.
     * На больших экранах, если [isDialog] не задан, окно показывается в виде диалога
     */
    fun setTheme(isDialog: Boolean = false) {
        // On large layouts, unless isDialog is set, a dialog-style theme is applied and the window
        // is sized from the visible display frame. Otherwise the regular light or dark theme is
        // used.
        if (resources.getBoolean(R.bool.large_layout) && !isDialog) {
            if (ThemeUtils.isBlackTheme(
                    applicationContext as HBApp,
                    "isBlackTheme(...)"
                )
            ) setTheme(R.style.ExpandedDialogDark)
            else setTheme(R.style.ExpandedDialogLight)
            val displayRectangle = Rect()
            val window: Window = window
            window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
            // Worked sizes: portrait 1080x1920 gives width 993 and an equal height. Landscape
            // 1920x1080 gives maxWidth 1344 and maxHeight 972, so 1344x972. A near-square
            // 1200x1000 gives maxWidth 840 < maxHeight 900, so a 900x900 square.
            val maxHeight = (displayRectangle.height() * 0.9f).toInt()
            val maxWidth = (displayRectangle.width() * 0.7f).toInt()
            val height: Int
            val width: Int
            if (displayRectangle.width() < displayRectangle.height()) {
                width = (displayRectangle.width() * 0.92f).toInt()
                height = (width * 1).toInt()
            } else if (maxWidth < maxHeight) {
                height = maxHeight
                width = maxHeight
            } else {
                height = maxHeight
                width = maxWidth
            }
            window.setLayout(width, height)
        }
        else {
            if (ThemeUtils.isBlackTheme(
                    applicationContext as HBApp,
                    "isBlackTheme(...)"
                )
            ) setTheme(R.style.HBTheme_Dark) else setTheme(R.style.HBTheme_Light)
        }
        // This runs whichever theme branch was taken, so dialog and full-screen windows alike get
        // the background drawable.
        if (ThemeUtils.isBlackTheme(
                applicationContext as HBApp,
                "isBlackTheme(...)"
            ) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        ) { // на версиях до Android 10 задаётся фон окна
            window.setBackgroundDrawableResource(R.drawable.window_background)
        }
    }

    /**
     * Подгонка размера шрифта тулбара под шрифт операционной системы.
     */
    fun setToolbar(toolbar: Toolbar?) {
        // A null toolbar is skipped; otherwise ToolbarFontScaler adjusts it using the application
        // object.
        if (toolbar != null) {
            ToolbarFontScaler.applyFontScale(toolbar, application)
        }
    }

    /**
     * ERROR_RATE_TIME is in milliseconds and is compared with differences of
     * System.currentTimeMillis in toggleDropDown. The two bundle keys are written in
     * onSaveInstanceState and read in onRestoreInstanceState, so both sides must use the same
     * strings.
     */
    companion object {
        // задержка для того, чтобы не возникало двойного срабатывания, когда флаг isShowing
        const val ERROR_RATE_TIME: Int = 200

        // указывает на то, что пользователь менял валюту
        const val IS_CURRENCY_CHANGED: String = "isCurrencyChanged"

        // ключ для сохранения выбранной валюты
        const val SELECTED_EDITOR_CURRENCY: String = "selectedEditorCurrency"

        // Ресурс значения слова "Сегодня" / "Today"
        @JvmField
        val TODAY_RES_ID: Int = R.string.today

        // Ресурс значения слова "Вчера" / "Yesterday"
        @JvmField
        val YESTERDAY_RES_ID: Int = R.string.yesterday
    }
}
