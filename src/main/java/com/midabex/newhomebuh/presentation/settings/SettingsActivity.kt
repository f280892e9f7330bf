/*
 * Hosts the settings screens in one container, showing the SMB settings when started with the
 * FROM_SYNC extra and the main settings otherwise. Before inflating, it picks a theme by screen
 * size. It pads the app bar and the container by the system-bar and keyboard insets, and pushes
 * nested preference screens onto the back stack. Unless opened from sync, it returns the main
 * fragment's criticalChanges as the result. Two managed dialogs check a user's password and reveal
 * it after a security question, and companion functions pass their outcome through the passOk and
 * passwordIs fields. Lock-screen, notification and permission results update the main fragment's
 * preferences.
 */
package com.midabex.newhomebuh.presentation.settings

import com.midabex.melvevel.R
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.github.omadahealth.lollipin.lib.managers.LockManager
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.presentation.settings.main.MainSettingsFragment
import com.midabex.newhomebuh.presentation.settings.smb.SmbSettingsFragment
import compat.AppUtils
import app.ui.binding.ToolbarBinding
import app.ui.widget.ToolbarFontScaler

/**
 * Matched in onRequestPermissionsResult; a grant there turns on the "parsesms" preference.
 */
private const val REQUEST_CODE_ASK_PERMISSIONS = 1235678

class SettingsActivity : AppCompatActivity(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    private lateinit var binding: ToolbarBinding
    /**
     * Created once per activity instance and reused for navigation, for activity results, for both
     * password dialogs and for the criticalChanges result, so every one of these paths acts on the
     * same fragment object.
     */
    private val mainSettingsFragment = MainSettingsFragment.newInstance(this)

    private var parseSMS: CheckBoxPreference? = null
    /**
     * Tri-state outcome of dialog 7: null means no answer or cancelled, true means the typed text
     * equals userPass, and false means a mismatch.
     */
    private var passOk: Boolean? = null
    /**
     * Outcome of dialog 8: null means a wrong answer or no button pressed, an empty string means
     * cancelled, and any other value is the password to reveal.
     */
    private var passwordIs: String? = null
    /**
     * Set when the FROM_SYNC extra is present; it stops onBackPressed and onPause from setting the
     * criticalChanges result.
     */
    private var fromSync = false
    /**
     * Paddings from layout time are kept so that each inset pass adds to the original values
     * rather than to padding already grown by an earlier pass.
     */
    private var initialAppBarPaddingTop = 0
    private var initialFragmentContainerPaddingLeft = 0
    private var initialFragmentContainerPaddingRight = 0
    private var initialFragmentContainerPaddingBottom = 0

    private fun applyWindowInsetsToViews(rootView: View) {
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.settings_appbar)
        val contentFrame = rootView.findViewById<FrameLayout>(R.id.settings_container)

        if (appBarLayout != null) {
            // Captured before the listener is attached, so applyAppBarInsets always adds to the
            // layout's own padding.
            initialAppBarPaddingTop = appBarLayout.paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { v, insets ->
                applyAppBarInsets(this, v, insets)
            }
        }

        if (contentFrame != null) {
            initialFragmentContainerPaddingLeft = contentFrame.paddingLeft
            initialFragmentContainerPaddingRight = contentFrame.paddingRight
            initialFragmentContainerPaddingBottom = contentFrame.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(contentFrame) { v, insets ->
                applyFragmentContainerInsets(this, v, insets)
            }
        }
    }

    /**
     * Replaces the container without adding to the back stack, so Back from the first screen
     * leaves the activity.
     */
    private fun navigateTo(fragment: PreferenceFragmentCompat) {
        supportFragmentManager.commit {
            replace(R.id.settings_container, fragment)
        }
    }

    private fun setTheme() {
        // Large layouts get the Editor theme and are shown as a dialog through BaseActivity; other
        // sizes get the EditorDialog variant. Either theme has a black and a light version, chosen
        // by HBApp.isBlackTheme().
        if (resources.getBoolean(R.bool.large_layout)) {
            setTheme(if ((applicationContext as HBApp).isBlackTheme()) R.style.Editor_Black else R.style.Editor_Light)
            BaseActivity.setDialogWhenLarge(this)
        } else {
            setTheme(if ((applicationContext as HBApp).isBlackTheme()) R.style.EditorDialog_Black else R.style.EditorDialog_Light)
        }
    }

    // A touch outside the window closes the screen
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val viewRect = Rect()
        // The hit rect is in the decor view's parent coordinates, while event.x and event.y are
        // relative to the window. Closing still dispatches the event to super afterwards.
        window.decorView.getHitRect(viewRect)

        if (!viewRect.contains(event.x.toInt(), event.y.toInt())) {
            onBackPressed()
        }
        return super.dispatchTouchEvent(event)
    }

    @SuppressLint("ApplySharedPref")
    @Deprecated("")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val lockManager = LockManager.getInstance()
        when (requestCode) {
            // Request 26: on RESULT_OK the passcode configuration is removed. Either way, the
            // pincode title and the pinTimeout enablement are refreshed from whether a passcode is
            // still set.
            26 -> {
                if (resultCode == Activity.RESULT_OK) lockManager.appLock.disableAndRemoveConfiguration()
                mainSettingsFragment.pincode.setTitle(
                    if (lockManager.appLock.isPasscodeSet) R.string.disable_pincode
                    else R.string.enable_pincode
                )
                mainSettingsFragment.pinTimeout.isEnabled = lockManager.appLock.isPasscodeSet
            }

            // Request 27 refreshes the same two preferences. When the activity was launched with
            // the "EnablePin" action and a pin is now enabled, the activity finishes because its
            // task is done.
            27 -> {
                mainSettingsFragment.pincode.setTitle(
                    if (lockManager.appLock.isPasscodeSet) R.string.disable_pincode
                    else R.string.enable_pincode
                )
                mainSettingsFragment.pinTimeout.isEnabled = lockManager.appLock.isPasscodeSet
                if (intent != null && intent.action != null) {
                    if (intent.action == "EnablePin") {
                        if (AppUtils.isPinEnabled()) {
                            finish()
                        }
                    }
                }
            }

            // Request 200 only pushes true to changeReceiveNotification when notifications are
            // enabled; it never pushes false.
            200 -> {
                if (NotificationManagerCompat.from(this).areNotificationsEnabled()) mainSettingsFragment.changeReceiveNotification(
                    NotificationManagerCompat.from(this).areNotificationsEnabled()
                )
                super.onActivityResult(requestCode, resultCode, data)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("")
    override fun onBackPressed() {
        if (!fromSync) {
            // The fragment's criticalChanges travel back to the caller under CCHANGES_CONTENT with
            // RESULT_OK.
            val returnIntent = Intent().putExtra(CCHANGES_CONTENT, mainSettingsFragment.criticalChanges)
            setResult(Activity.RESULT_OK, returnIntent)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members exist before any fragment is
        // restored.
        HBApp.appComponent.injectSettings(this)

        super.onCreate(savedInstanceState)
        // Must come before setContentView so that the inflated views pick up the chosen theme.
        setTheme()

        binding = ToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val rootView = binding.root

        applyWindowInsetsToViews(rootView)

        (applicationContext as HBApp).handleEvent("SettingsActivity")

        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        ToolbarFontScaler.applyFontScale(binding.toolbar, application)
        setSupportActionBar(binding.toolbar)

        // Only the presence of the extra matters; its value is ignored.
        if (intent.hasExtra(FROM_SYNC)) {
            fromSync = true
            binding.toolbar.title = this.getString(R.string.smb_settings)
            navigateTo(SmbSettingsFragment())
        } else {
            navigateTo(mainSettingsFragment)
        }
    }

    @Deprecated("")
    @Suppress("DEPRECATION")
    override fun onCreateDialog(id: Int): Dialog? {
        return when (id) {
            // Asks for the selected user's password
            7 -> {
                val fragment = mainSettingsFragment
                val view = LayoutInflater.from(this).inflate(R.layout.pass_confirm, null)
                val message = view.findViewById<TextView>(R.id.dialogpass_username)
                val password = view.findViewById<EditText>(R.id.dialogEditText)
                val forgotButton = view.findViewById<Button>(R.id.remindPass)
                // The "forgot" button is hidden unless the user has both a non-empty security
                // question and a non-empty answer, because dialog 8 has nothing to ask without
                // them.
                if (fragment.userQuestion == null || fragment.userQuestion!!.isEmpty() ||
                    fragment.userAnswer == null || fragment.userAnswer!!.isEmpty()
                ) {
                    forgotButton.visibility = View.GONE
                }
                // Reset so that a result left from an earlier showing cannot leak into this
                // dismissal.
                passOk = null
                message.text = String.format(fragment.getText(R.string.dialogpass_message).toString(), fragment.userName)
                val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.dialogpass_title)
                    .setView(view)
                    .setPositiveButton(R.string.neutral_ok) { di, i -> onPasswordEntered(password, fragment, this, di, i) }
                    .setNegativeButton(R.string.cancel) { _, _ -> passOk = null }
                    .create()
                // Fires after either button or a back press; onPinConfirmDismissed reads passOk to
                // decide what happens next.
                dialog.setOnDismissListener { di -> onPinConfirmDismissed(this, fragment, di) }
                forgotButton.setOnClickListener {
                    // Pressing Cancel first sets passOk to null and closes this dialog, so the
                    // dismissal does nothing except remove dialog 7 before dialog 8 opens.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).callOnClick()
                    showDialog(8)
                }
                dialog
            }

            // Reveals the password once the security question is answered
            8 -> {
                val fragment = mainSettingsFragment
                // Returns null when the user has no password or no question, so showDialog(8) has
                // nothing to display.
                if (fragment.userPass != null && fragment.userPass!!.isNotEmpty() &&
                    fragment.userQuestion != null && fragment.userQuestion!!.isNotEmpty()
                ) {
                    val view = LayoutInflater.from(this).inflate(R.layout.remind_passform, null)
                    val question = view.findViewById<TextView>(R.id.dialogpass_question)
                    val answer = view.findViewById<EditText>(R.id.remindEditText)
                    question.text = fragment.userQuestion
                    // Starts at null, so closing without pressing a button counts as a wrong
                    // answer and shows the error message.
                    passwordIs = null
                    val dialog = AlertDialog.Builder(this)
                        .setTitle(R.string.dialogpass_remind_title)
                        .setView(view)
                        .setPositiveButton(R.string.neutral_ok) { di, i -> onPasswordAnswerConfirmed(answer, fragment, this, di, i) }
                        .setNegativeButton(R.string.cancel) { _, _ -> passwordIs = "" }
                        .create()
                    dialog.setOnDismissListener { di -> onPasswordHintDismissed(this, fragment, di) }
                    dialog
                } else null
            }

            else -> super.onCreateDialog(id)
        }
    }

    override fun onPause() {
        super.onPause()
        // Analytics opt-out is the inverse of "analyticsSend", which defaults to true; a missing
        // key therefore leaves analytics enabled.
        GoogleAnalytics.getInstance(this).setAppOptOut(!SettingsCache.getInstance().getBoolean("analyticsSend", true))
        if (!fromSync) {
            val returnIntent = Intent().putExtra(CCHANGES_CONTENT, mainSettingsFragment.criticalChanges)
            setResult(Activity.RESULT_OK, returnIntent)
        }
        // Pending SettingsCache writes are forced only when the activity is really closing, not on
        // every pause.
        if (isFinishing) {
            SettingsCache.getInstance().forceExecutePendingChanges()
        }
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        val args = pref.extras
        // The fragment is built from the preference's class name. If the preference names none,
        // nothing is committed, yet the method still returns true and shows the Up arrow.
        val fragment = pref.fragment?.let {
            supportFragmentManager.fragmentFactory.instantiate(classLoader, it)
        }
        fragment?.arguments = args
        fragment?.setTargetFragment(caller, 0)

        if (fragment != null) {
            supportFragmentManager.commit {
                replace(R.id.settings_container, fragment)
                // Added to the back stack so that Back returns to the calling preference screen
                // instead of closing the activity.
                addToBackStack(null)
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Only the first entry of grantResults is checked; an empty array, as with a cancelled
            // request, counts as not granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permission", "SMS permission has now been granted. Showing result.")
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("parsesms", true)
                    .apply()
                parseSMS?.isChecked = true
            } else Log.i("Permission", "SMS permission was NOT granted.")
        }
        if (requestCode == 1234) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant stores "true" under the app's notification channel key and ticks the
                // receiveNotification checkbox when that preference is present.
                SettingsCache.getInstance().putString(AppUtils.getNotificationChannel(this), "true")
                if (mainSettingsFragment.receiveNotification.isPresent()) {
                    (mainSettingsFragment.receiveNotification.value() as CheckBoxPreference)
                        .isChecked = true
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key tested only for presence in onCreate.
         */
        val FROM_SYNC = "formSync"
        val CCHANGES_CONTENT = "criticalChanges"

        /**
         * An exact, case-sensitive match copies userPass into passwordIs; a mismatch leaves it
         * null, and onPasswordHintDismissed then shows the error.
         */
        fun onPasswordAnswerConfirmed(ansr: EditText, fragment: MainSettingsFragment, activity: SettingsActivity, di: DialogInterface, i: Int) {
            if (ansr.text.toString() == fragment.userAnswer) activity.passwordIs = fragment.userPass
        }

        fun onPasswordEntered(ansr: EditText, fragment: MainSettingsFragment, activity: SettingsActivity, di: DialogInterface, i: Int) {
            // An exact string comparison with userPass, so a null userPass never matches and the
            // result is false.
            activity.passOk = (ansr.text.toString() == fragment.userPass)
        }

        fun applyAppBarInsets(activity: SettingsActivity, view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Example: an initial top padding of 8 with a 24 px status bar gives 32. A later pass
            // with 0 px gives back 8.
            val padding = (activity.initialAppBarPaddingTop + insets.top)
            view.setPadding(view.paddingLeft, padding, view.paddingRight, view.paddingBottom)
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets
        }

        fun applyFragmentContainerInsets(activity: SettingsActivity, view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            // Whichever is taller wins: with a 48 px navigation bar and a 300 px keyboard, the
            // bottom padding becomes 300 plus the initial bottom padding. Side paddings follow the
            // system bars only.
            val bottomPadding = maxOf(systemInsets.bottom, imeInsets.bottom)
            val paddingLeft = activity.initialFragmentContainerPaddingLeft + systemInsets.left
            val paddingRight = activity.initialFragmentContainerPaddingRight + systemInsets.right
            val paddingBottom = activity.initialFragmentContainerPaddingBottom + bottomPadding
            view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
            return windowInsets
        }

        fun onPasswordHintDismissed(activity: SettingsActivity, fragment: MainSettingsFragment, di: DialogInterface) {
            // Removing the managed dialog makes the next showDialog(8) call onCreateDialog again,
            // so it gets a fresh view and listeners.
            activity.removeDialog(8)
            if (activity.passwordIs != null) {
                // An empty string, set by Cancel, shows nothing. A non-empty one shows the
                // password after the password_info text.
                if (activity.passwordIs!!.length > 0) {
                    AlertDialog.Builder(activity)
                        .setMessage(fragment.getText(R.string.password_info).toString() + " " + activity.passwordIs)
                        .setNeutralButton(R.string.neutral_ok, null)
                        .show()
                        .setOwnerActivity(activity)
                }
            } else {
                AlertDialog.Builder(activity)
                    .setMessage(fragment.getText(R.string.password_info_err).toString())
                    .setNeutralButton(R.string.neutral_ok, null)
                    .show()
                    .setOwnerActivity(activity)
            }
        }

        fun onPinConfirmDismissed(activity: SettingsActivity, fragment: MainSettingsFragment, di: DialogInterface) {
            if (activity.passOk != null) {
                if (activity.passOk!!) {
                    // The delay of 100 ms runs proccedUsers on the main thread after this
                    // dismissal finishes. The user id is added to users right away, before that
                    // posted call runs.
                    Handler(Looper.getMainLooper())
                        .postDelayed({ fragment.proccedUsers() }, 100)
                    val userId = fragment.userId
                    if (userId != null)
                        fragment.users?.add(userId)
                } else {
                    AlertDialog.Builder(activity)
                        .setMessage(R.string.dialogpass_pass_notequal)
                        .setNeutralButton(R.string.neutral_ok, null)
                        .show()
                        .setOwnerActivity(activity)
                }
            }
            // Dialog 7 is always removed and passOk cleared, so the next showing is rebuilt and
            // starts from the null state.
            activity.removeDialog(7)
            activity.passOk = null
        }
    }
}
