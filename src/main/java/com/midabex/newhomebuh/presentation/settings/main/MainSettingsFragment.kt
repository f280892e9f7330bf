/*
 * Builds the main settings screen from a preference XML resource, finds each preference by key,
 * seeds its summary or title, and attaches listeners that write every change into SettingsCache.
 * The start screen, font scale, theme, language and secure-window listeners also raise
 * criticalChanges, which survives recreation through the saved-state bundle. onCreatePreferences
 * does all the wiring and ends with setValuesFromDB, which pushes cached values back into the
 * widgets. Turning on the pin code walks a users content-provider cursor kept in mUsersCursor:
 * proccedUsers either hands off to the host's dialog 7 with the cursor still open or starts
 * PinActivity. The Dropbox and Yandex Disk entries switch between link and unlink titles based on
 * stored credentials or a token.
 */
package com.midabex.newhomebuh.presentation.settings.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.dropbox.core.v2.DbxClientV2
import com.github.omadahealth.lollipin.lib.managers.LockManager
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.LocaleContextWrapper
import com.midabex.melvevel.R
import com.midabex.melvevel.UsersContract
import com.midabex.melvevel.ui.activity.PinActivity
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.presentation.settings.SettingsActivity
import com.midabex.newhomebuh.presentation.settings.utils.setSettingValue
import com.midabex.newhomebuh.presentation.yandexdisk.auth.AuthYandexActivity
import app.common.SelectableSetting
import app.common.SettingEmpty
import app.common.SettingSuccess
import compat.AppUtils
import yandex.authUrl
import yandex.getToken
import yandex.setToken

/**
 * Create it through newInstance so that settingsActivity is set. Otherwise the safe calls on that
 * field skip the dialog handoff and the action bar change.
 */
class MainSettingsFragment : PreferenceFragmentCompat() {
    // Получаем доступ к SettingsActivity
    private var settingsActivity: SettingsActivity? = null

    /**
     * The lateinit preference fields are all assigned in onCreatePreferences. Reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var showAtStart: ListPreference
    private lateinit var fontScale: ListPreference
    private lateinit var style: ListPreference
    private lateinit var language: ListPreference
    private lateinit var _pincode: Preference
    /**
     * This is a public accessor over the lateinit backing field, so it has the same rule: it must
     * not be read before onCreatePreferences assigns it.
     */
    var pincode: Preference
        get() = _pincode
        set(value) {
            _pincode = value
        }
    private lateinit var smsParse: CheckBoxPreference
    private lateinit var enablePinSecure: CheckBoxPreference
    private lateinit var _pinTimeout: ListPreference
    /**
     * This is a public accessor over _pinTimeout. The list is enabled only while a passcode is
     * set.
     */
    var pinTimeout: ListPreference
        get() = _pinTimeout
        set(value) {
            _pinTimeout = value
        }
    private lateinit var dropbox: Preference
    private var mApi: DbxClientV2? = null

    /**
     * The start screen, font scale, theme, language and secure-window listeners set this to true,
     * and it is restored from SettingsActivity.CCHANGES_CONTENT. Nothing in this class sets it
     * back to false.
     */
    var criticalChanges = false

    private lateinit var backupOnExit: CheckBoxPreference
    private lateinit var backupLimit: EditTextPreference
    private lateinit var encryptFiles: CheckBoxPreference

    private lateinit var analyticsSend: CheckBoxPreference
    /**
     * This is assigned only in initReceiveNotification, which runs only on Android 13 and later.
     * On older versions the getter keeps returning SettingEmpty.
     */
    private lateinit var _receiveNotification: SelectableSetting
    // Пока настройка не найдена, возвращается пустое значение
    var receiveNotification: SelectableSetting
        get() = if (::_receiveNotification.isInitialized) _receiveNotification else SettingEmpty
        set(value) {
            _receiveNotification = value
        }

    /**
     * The pincode click and the "EnablePin" launch path open this cursor. proccedUsers closes and
     * clears it when its walk finishes, but leaves it open when it returns for dialog 7.
     */
    private var mUsersCursor: Cursor? = null

    /**
     * Read once in onCreatePreferences from the default SharedPreferences key "access_slt". Until
     * then it is null, which updateDBLinkState treats the same as false.
     */
    private var sltAccess: Boolean? = null
    /**
     * Filled by proccedUsers with the _id of each row that did not trigger the password dialog.
     * Its size is then compared with the cursor's row count.
     */
    var users: ArrayList<String>? = null

    /**
     * These public user fields are written only by proccedUsers, from the row that triggers dialog
     * 7, just before that dialog is shown.
     */
    var userId: String? = null
    var userPass: String? = null
    var userQuestion: String? = null
    var userAnswer: String? = null
    var userName: String? = null

    private lateinit var yandexDisk: Preference

    private val launchAuthYandex = registerForActivityResult( // Регистрируем обработчик результата
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 555) {
            yandexDisk.setTitle(R.string.yandex_unlink)
        }
    }


    companion object {
        /** The Yandex Disk link's click as the shared preference router calls it. */
        @JvmStatic
        fun onYandexPreferenceClick(fragment: MainSettingsFragment, preference: Preference): Boolean =
            fragment.yandexDisk.onPreferenceClickListener!!.onPreferenceClick(preference)

        /**
         * The activity reference is kept only in this field. It is not saved in arguments, so an
         * instance built any other way has it null.
         */
        fun newInstance(activity: SettingsActivity): MainSettingsFragment {
            return MainSettingsFragment().apply {
                this.settingsActivity = activity
            }
        }
    }

    // Helper methods
    private fun getLanguageSummary(language: String, titles: Array<String>): String {
        // Maps a language code to its display title by a fixed index. For example, "de" gives
        // titles[6], and any unlisted code, including an empty one, gives titles[0]. The array
        // needs at least eight entries.
        return when (language) {
            "en" -> titles[1]
            "ru" -> titles[2]
            "uk" -> titles[3]
            "es" -> titles[4]
            "pt" -> titles[5]
            "de" -> titles[6]
            "fr" -> titles[7]
            else -> {
                titles[0]
            }
        }
    }

    /**
     * The preference key is the channel name returned by AppUtils, and the cached value defaults
     * to false. The listener persists a change only when POST_NOTIFICATIONS is granted. Otherwise
     * it shows a rationale dialog or requests the permission.
     */
    private fun initReceiveNotification() {
        val preference = findPreference<Preference>(AppUtils.getNotificationChannel(requireActivity()))
        receiveNotification = if (preference != null) SettingSuccess(preference) else SettingEmpty
        (receiveNotification.value() as CheckBoxPreference).isChecked = SettingsCache.getInstance().getBoolean(
            AppUtils.getNotificationChannel(requireActivity()),
            false
        )
        (receiveNotification.value() as CheckBoxPreference).onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, isChecked ->
                // Проверяем разрешения на отправку уведомлений для Android 13+
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // newValue arrives as Any. Through toString().toBoolean() it becomes true only
                    // for the text "true", ignoring case.
                    changeReceiveNotification(isChecked.toString().toBoolean())
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            showAlertDialog(getString(R.string.why_send_notifications))
                        } else {
                            // Во всех остальных случаях запросить разрешение
                            AppUtils.requestNotificationPermission(requireActivity())
                        }
                    }
                }
                // Returning false rejects the framework's own toggle. The checkbox therefore
                // changes only through changeReceiveNotification, and only after the permission is
                // granted.
                false
            }
    }

    private fun initSecurePrefs(isEnabled: Boolean) {
        // FLAG_SECURE is set on the hosting activity's window, so the setting applies to the whole
        // activity and not just this fragment.
        if (isEnabled) {
            // Запрет на скриншоты и предпросмотр в меню задач
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            // Разрешить скриншоты и предпросмотр в меню задач
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Each cache read defaults to the widget's current value, so a missing key leaves that widget
     * unchanged. All lateinit fields must already be assigned when this runs.
     */
    private fun setValuesFromDB() {
        // Set loaded values in the list and summary
        val appPref = SettingsCache.getInstance()

        showAtStart.setSettingValue(appPref.getString("showAtStart", showAtStart.value))

        val theme = appPref.getString("currentTheme2", style.value);
        style.setSettingValue(theme);
        language.setSettingValue(appPref.getString("currentLanguage", language.value));
        // The cached float is turned back into a string with an "f" suffix: a cached 1.25 becomes
        // "1.25f". If the current widget value does not parse, the default is 1f.
        fontScale.setSettingValue(appPref.getFloat("currentFontScale", fontScale.value
            .toFloatOrNull() ?: 1f)
            .toString() + "f" );
        pinTimeout.setSettingValue(appPref.getString("pincode_timeout", pinTimeout.value))
        enablePinSecure.setSettingValue(appPref.getBoolean("enable_pin_secure", enablePinSecure.isChecked))
        backupOnExit.setSettingValue(appPref.getBoolean("backuponexit", backupOnExit.isChecked))
        // When the edit text is null and no value is cached, the limit falls back to "20".
        backupLimit.setSettingValue(appPref.getString("backuplimit", backupLimit.text ?: "20"))
        encryptFiles.setSettingValue(appPref.getBoolean("encryptFiles", encryptFiles.isChecked))
        smsParse.setSettingValue(appPref.getBoolean("enable_sms_parse", smsParse.isChecked))

        // This runs only when orElse returns a non-null preference, so it is skipped while the
        // notification setting is SettingEmpty.
        receiveNotification.orElse<CheckBoxPreference?>(null)?.let {
            it.setSettingValue(appPref.getBoolean(AppUtils.getNotificationChannel(requireContext()), (receiveNotification.value() as CheckBoxPreference).isChecked))
        }

        analyticsSend.setSettingValue(appPref.getBoolean("analyticsSend", analyticsSend.isChecked))
    }

    /**
     * The dialog cannot be cancelled and has only a positive button. That button opens the system
     * notification settings for this package, using request code 200 on the activity, so the
     * result goes to the activity rather than to this fragment.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun showAlertDialog(message: String) {
        val alertDialog = AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.open_settings)) { _, _ ->
                // Запускаем активность с настройками уведомлений приложения
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
                requireActivity().startActivityForResult(intent, 200)
            }
            .create()
        alertDialog.show()
    }

    private fun showNotificationPreference() {
        // Exactly one of the two notification checkboxes stays visible, depending on whether the
        // channel name is "notification".
        if (AppUtils.getNotificationChannel(requireActivity()) == "notification") {
            findPreference<CheckBoxPreference>("notification")?.isVisible = true
            findPreference<CheckBoxPreference>("notificationVer8")?.isVisible = false
        } else {
            findPreference<CheckBoxPreference>("notificationVer8")?.isVisible = true
            findPreference<CheckBoxPreference>("notification")?.isVisible = false
        }
    }

    /**
     * When sltAccess is true, the Dropbox state comes from the stored credential. Otherwise it
     * comes from the stored access token. In both cases a null value shows the link title.
     */
    private fun updateDBLinkState() {
        if (sltAccess == true) {
            if (AppUtils.getDropboxCredential(requireActivity()) == null) {
                dropbox.setTitle(R.string.dblink)
            } else {
                dropbox.setTitle(R.string.dbunlink)
            }
        } else {
            if (AppUtils.getDropboxAccessToken(requireActivity()) == null) {
                dropbox.setTitle(R.string.dblink)
            } else {
                dropbox.setTitle(R.string.dbunlink)
            }
        }
    }

    /**
     * The value is stored as the string "true" or "false" under the channel key. The checkbox is
     * then updated only when the notification preference was found.
     */
    fun changeReceiveNotification(newValue: Boolean) {
        SettingsCache.getInstance().putString(
            AppUtils.getNotificationChannel(requireActivity()),
            newValue.toString()
        )
        receiveNotification.orElse<CheckBoxPreference?>(null)?.isChecked = newValue
    }

    override fun onAttach(context: Context) {
        // Passes the LocaleContextWrapper-wrapped context to super instead of the raw one.
        super.onAttach(LocaleContextWrapper.wrap(context))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Every findPreference(...)!! call below needs its key to exist in this XML, or it throws
        // NullPointerException.
        setPreferencesFromResource(R.xml.prefs7, rootKey)

        mApi = AppUtils.createDropboxClient(requireActivity())

        // Initialise technical preferences
        showAtStart = findPreference("showAtStart")!!
        val startFragments = resources.getStringArray(R.array.settings_start_fragments)
        // The stored value is an index into settings_start_fragments. For example, "2" selects the
        // third title, and a non-numeric value throws NumberFormatException.
        showAtStart.summary = startFragments[showAtStart.value.toInt()]
        showAtStart.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val position = newValue.toString().toInt()
                showAtStart.summary = startFragments[position]
                criticalChanges = true
                SettingsCache.getInstance().putString("showAtStart", newValue.toString())
                true
            }

        fontScale = findPreference("currentFontScale")!!
        val fontScaleTitles = resources.getStringArray(R.array.font_scale)
        // The scale must match one of the four floats exactly. Any other value, including null,
        // falls back to fontScaleTitles[1].
        fun getTitleForFontPreference(scale: Float?): String = when (scale) {
            0.8f -> fontScaleTitles[0]
            1.0f -> fontScaleTitles[1]
            1.25f -> fontScaleTitles[2]
            1.5f -> fontScaleTitles[3]
            else -> fontScaleTitles[1]
        }
        fontScale.summary = getTitleForFontPreference(fontScale.value.toFloatOrNull())
        fontScale.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val scale = newValue.toString().toFloatOrNull()
                fontScale.summary = getTitleForFontPreference(scale)
                // Selects the list entry whose title matches the new summary. For example, 1.5
                // gives fontScaleTitles[3], so the selection moves to index 3. An unknown scale
                // maps to index 1.
                fontScale.setValueIndex(fontScaleTitles.indexOf(fontScale.summary))
                // A value that does not parse is stored as -1.0f.
                SettingsCache.getInstance().putFloat("currentFontScale", scale ?: -1.0f)
                criticalChanges = true
                true
            }

        style = findPreference("currentTheme2")!!
        val styles = resources.getStringArray(R.array.settings_selected_theme)

        // Theme values "1" and "3" share styles[0]. Every other value shows styles[1].
        if (style.value == "1" ||
            style.value == "3") {
            style.summary = styles[0]
        } else {
            style.summary = styles[1]
        }
        // Restores criticalChanges after recreation, so changes made before the restart are still
        // reported.
        if (savedInstanceState != null) criticalChanges =
            savedInstanceState.getBoolean(SettingsActivity.CCHANGES_CONTENT)
        sltAccess = PreferenceManager.getDefaultSharedPreferences(requireActivity())
            .getBoolean("access_slt", false)
        style.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue != "3" && newValue != "1") {
                    style.summary = styles[1]
                } else {
                    style.summary = styles[0]
                }
                SettingsCache.getInstance().put("currentTheme2", newValue)
                (requireActivity().applicationContext as HBApp).setCurrentTheme((newValue as String).toInt())
                criticalChanges = true
                true
            }

        language = findPreference("currentLanguage")!!
        val languageTitles = resources.getStringArray(R.array.languages_titles_prefs)
        val summary = getLanguageSummary(language.value, languageTitles)
        language.summary = summary
        language.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                language.summary = getLanguageSummary(newValue.toString(), languageTitles)
                SettingsCache.getInstance().put("currentLanguage", newValue)
                criticalChanges = true
                true
            }

        pincode = findPreference("pincode")!!
        val lp = LockManager.getInstance()

        // The title reflects whether the lock already has a passcode, so a click either disables
        // it or starts enabling it.
        pincode.setTitle(when(lp.appLock.isPasscodeSet) {
            true -> R.string.disable_pincode
            false -> R.string.enable_pincode
        })

        pincode.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // With a passcode set, the click opens PinActivity with disable_pin_code and type 4,
            // using request code 26 on the activity.
            if (lp.appLock.isPasscodeSet) {
                val intent = Intent(requireActivity(), PinActivity::class.java)
                intent.putExtra("disable_pin_code", true)
                intent.putExtra("type", 4)
                requireActivity().startActivityForResult(intent, 26)
            } else {
                // A walk left at the password dialog still holds its cursor.
                mUsersCursor?.close()
                // Queries every row and column of the users provider. A null result skips the walk
                // entirely.
                mUsersCursor = requireActivity().contentResolver.query(
                    UsersContract.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
                )
                if (mUsersCursor != null) {
                    // A fresh list is made before each walk, so ids from an earlier walk are not
                    // counted.
                    users = ArrayList()
                    proccedUsers()
                }
            }
            true
        }

        // Запущено с действием "EnablePin": начинаем установку пин-кода
        if (requireActivity().intent != null && requireActivity().intent.action != null && requireActivity().intent.action == "EnablePin") {
            // Runs the same query-and-walk sequence as the pincode click, 300 ms later, on the
            // thread's looper.
            Handler().postDelayed(
                {
                    mUsersCursor = requireActivity().contentResolver.query(
                        UsersContract.CONTENT_URI,
                        null,
                        null,
                        null,
                        null
                    )
                    if (mUsersCursor != null) {
                        users = ArrayList()
                        proccedUsers()
                    }
                },
                300
            )
        }

        smsParse = findPreference("enable_sms_parse")!!
        smsParse.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                SettingsCache.getInstance().put("enable_sms_parse", newValue)
                true
            }

        enablePinSecure = findPreference("enable_pin_secure")!!
        // Applies the window flag for the stored checked state as soon as the screen is built,
        // before any change is made.
        initSecurePrefs(enablePinSecure.isChecked)
        enablePinSecure.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                initSecurePrefs(newValue.toString().toBoolean())
                AppUtils.applySecureFlag(requireActivity())
                SettingsCache.getInstance().put("enable_pin_secure", newValue)
                criticalChanges = true
                true
            }

        pinTimeout = findPreference("pincode_timeout")!!
        // The timeout can be edited only while a passcode exists. This state is read once, when
        // the screen is built.
        pinTimeout.isEnabled = lp.appLock.isPasscodeSet
        val arPinTimeout = resources.getStringArray(R.array.pincode_timeout_items)
        val arPinTimeoutValues = resources.getStringArray(R.array.pincode_timeout_values)
        // The item and value arrays are parallel. The stored value's index in
        // pincode_timeout_values picks its title from pincode_timeout_items.
        val pos = arPinTimeoutValues.toMutableList()
            .indexOf(pinTimeout.value)
        pinTimeout.summary = arPinTimeout[pos]
        pinTimeout.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val newTimeOut = newValue.toString().toLong()
                val pos1 = arPinTimeoutValues.toMutableList()
                    .indexOf(newValue.toString())
                pinTimeout.summary = arPinTimeout[pos1]
                SettingsCache.getInstance().putLong(
                    "pincode_timeout", newTimeOut)
                // The new timeout is applied to the live app lock as well as stored as a Long.
                lp.appLock.timeout = newTimeOut
                true
            }

        dropbox = findPreference("linkDropbox")!!
        // The click resets the Dropbox link with false and refreshes the title. Returning false
        // means the click is not reported as handled.
        dropbox.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            AppUtils.resetDropboxLink(requireActivity(), false)
            updateDBLinkState()
            false
        }

        yandexDisk = findPreference("linkYandex")!!
        yandexDisk.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // A non-blank token is removed by storing an empty string. Otherwise
            // AuthYandexActivity is started with authUrl, and launchAuthYandex handles its result.
            val token = requireContext().getToken();
            if (!token.isNullOrBlank()) {
                requireContext().setToken("");
                yandexDisk.setTitle(R.string.yandex_link);
            } else {
                val authIntent = Intent(requireContext(), AuthYandexActivity::class.java)
                authIntent.putExtra("authUrl", requireContext().authUrl);
                launchAuthYandex.launch(authIntent);
            }
            false
        }

        updateDBLinkState()
        updateYDiskState()
        showNotificationPreference()

        // Initialise messages settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  {
            // receiveNotification is populated only on Android 13 and later.
            initReceiveNotification()
        }

        // Initialise backup settings
        var extras = requireActivity().intent.extras
        if (extras != null) {
            if (extras.getBoolean("launch_dropbox")) {
                // When launched with launch_dropbox, the screen resets the link with true,
                // refreshes the title and closes the host activity.
                AppUtils.resetDropboxLink(requireActivity(), true)
                updateDBLinkState()
                requireActivity().finish()
            }
        }

        backupOnExit = findPreference("backuponexit")!!
        backupOnExit.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                SettingsCache.getInstance().put("backuponexit", newValue!!)
                true
            }

        encryptFiles = findPreference("encryptFiles")!!
        encryptFiles.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                SettingsCache.getInstance().put("encryptFiles", newValue!!)
                true
            }

        backupLimit = findPreference("backuplimit")!!
        backupLimit.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                SettingsCache.getInstance().put("backuplimit", newValue!!)
                true
            }

        // Initialise data settings
        analyticsSend = findPreference("analyticsSend")!!
        analyticsSend.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                SettingsCache.getInstance().put("analyticsSend", newValue!!)
                true
            }

        // This must come last, because it reads every lateinit preference field assigned above.
        setValuesFromDB()
    }

    override fun onResume() {
        super.onResume()
        // The Dropbox token is migrated before the title is refreshed, so the title reflects the
        // migrated state whenever the screen resumes.
        AppUtils.migrateDropboxToken(requireActivity())
        updateDBLinkState()

        // Turns off the home button on the host's action bar. This is skipped when
        // settingsActivity is null.
        settingsActivity?.supportActionBar?.setHomeButtonEnabled(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores criticalChanges under the same key that onCreatePreferences reads back.
        outState.putBoolean(SettingsActivity.CCHANGES_CONTENT, criticalChanges)
        super.onSaveInstanceState(outState)
    }

    /**
     * Walks every user row. The first row with PassExists == 1 whose _id differs from the current
     * user fills the user fields, shows dialog 7 and returns without starting the pin setup. The
     * cursor stays open there: a right password resumes the walk from the next row.
     */
    @SuppressLint("Range")
    fun proccedUsers() {
        try {
            // moveToNext continues from the cursor's current position. A later call therefore
            // resumes after the row that triggered the dialog.
            while (mUsersCursor!!.moveToNext()) {
                if (mUsersCursor!!.getInt(mUsersCursor!!.getColumnIndex("PassExists")) == 1) {
                    // A row whose password belongs to the current user is treated like a row
                    // without one and is added to users.
                    if (mUsersCursor!!.getString(mUsersCursor!!.getColumnIndex("_id")) != (requireActivity().applicationContext as HBApp).currentUser) {
                        userId =
                            mUsersCursor!!.getString(mUsersCursor!!.getColumnIndex("_id"))
                        userPass =
                            mUsersCursor!!.getString(mUsersCursor!!.getColumnIndex("Password"))
                        userQuestion =
                            mUsersCursor!!.getString(mUsersCursor!!.getColumnIndex("RemindQuestion"))
                        userAnswer =
                            mUsersCursor!!.getString(mUsersCursor!!.getColumnIndex("RemindAnswer"))
                        userName =
                            mUsersCursor!!.getString(mUsersCursor!!.getColumnIndex("Name"))
                        // Returns before the close below, which leaves mUsersCursor open and
                        // positioned on this row.
                        settingsActivity?.showDialog(7)
                        return
                    }
                }
                users!!.add(mUsersCursor!!.getString(mUsersCursor!!.getColumnIndex("_id")))
            }
        } catch (e: Exception) {
            // An exception ends the walk early, and control falls through to the count check and
            // the close.
            e.printStackTrace()
        }
        // Example: three rows, none protected by another user's password, add three ids. A size of
        // 3 equals the count of 3, so PinActivity starts with type 0 and request code 27.
        if (users!!.size == mUsersCursor!!.count) {
            val intent = Intent(requireActivity(), PinActivity::class.java)
            AppUtils.setupPinLock(requireActivity())
            intent.putExtra("type", 0)
            requireActivity().startActivityForResult(intent, 27)
        }
        // The cursor is closed and cleared only on this path, after the walk has finished.
        mUsersCursor!!.close()
        mUsersCursor = null
    }

    /**
     * Sets the Yandex Disk title from whether the stored token is blank. It is called once when
     * the screen is built, and launchAuthYandex only changes the title on result code 555.
     */
    fun  updateYDiskState(){
        val token = requireContext().getToken();
        if (token.isNullOrBlank()){
            yandexDisk.setTitle(R.string.yandex_link);
        } else {
            yandexDisk.setTitle(R.string.yandex_unlink)
        }

    }

}
