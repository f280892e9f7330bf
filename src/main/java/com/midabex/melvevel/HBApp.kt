/*
 * Sets up the application process and holds session state that screens read through its getters:
 * the current user, currency, theme, locale, premium flags and bank SMS templates. onCreate builds
 * the dependency graph, clears saved period dates, applies the stored language and font scale,
 * works out premium status and starts analytics, and the order of these steps matters. Cached
 * fields are filled lazily, first from default shared preferences and then from the content
 * provider, and the setters write both the field and the preferences. Activation code, email and
 * key are kept in sync between preferences and the activation table. restartApps swaps in a new
 * database helper, then relaunches the app either in the same process or through an alarm followed
 * by killing the process.
 */
package com.midabex.melvevel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.billingclient.api.BillingClient
import com.facebook.stetho.Stetho
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.midabex.melvevel.provider.AccountWidgetProvider
import com.midabex.melvevel.provider.DatabaseHelper
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.melvevel.ui.activity.DemoMelvevel
import com.midabex.newhomebuh.di.AppComponent
import app.common.ActivityLifecycleTracker
import app.di.appmodules.AppModule
import com.midabex.newhomebuh.di.DaggerAppComponent
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.domain.models.sms.BankSMS
import com.midabex.newhomebuh.domain.models.sms.ExceptionsSMS
import com.midabex.newhomebuh.worker.BackupDataWorker
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.push.AppMetricaPush
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import welnedor.PeriodPreferences
import welnedor.PeriodReader
import compat.AppUtils
import java.io.File
import java.security.SecureRandom
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@SuppressLint("InlinedApi", "DefaultLocale")
class HBApp : MultiDexApplication(), LifecycleObserver {
    private val TAG = this::class.java.simpleName

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var taskList: MutableList<AsyncTask<*, *, *>?>
    /**
     * While isBackup or isSyncPC is true, Login skips the user lookup and currentUser returns
     * null; restartApps clears both flags.
     */
    @JvmField
    var isBackup: Boolean = false
    @JvmField
    var isSyncPC: Boolean = false
    @JvmField
    var planEventsChecked = false
    @JvmField
    var isRestarting: Boolean? = false
    @JvmField
    var isFinishing: Boolean? = false
    @JvmField
    var wizzard_showed: Boolean? = false
    /**
     * Loaded from preferences in initPremium, then possibly overwritten by premiumCheck and
     * checkActivationCode.
     */
    @JvmField
    var _isPremium: Boolean = false
    @JvmField
    var _isPremiumForever: Boolean = false
    /**
     * Reset to false by stopActivityTransitionTimer.
     */
    @JvmField
    var wasInBackground = false

    private var currentUserName: String? = null

    /**
     * Null means no user is selected; the currentUser getter resolves it through Login, and logout
     * and resetDB set it back to null.
     */
    private var currentUserId: String? = null
    /**
     * These three caches mirror the preference keys currentCurrencyID and currentCurrencyShort and
     * the CurDefault row; resetDB clears all of them.
     */
    private var currentCurrencyId: String? = null
    private var defaultCurrency: String? = null
    private var currencyShort: String? = null
    /**
     * Null means not loaded yet; getCurrentTheme fills it on first use and restartApps clears it
     * after a backup so it is read again.
     */
    private var currentTheme: Int? = null
    private var isParse = true

    private var tracker: Tracker? = null
    /**
     * Holds the default locale from before the app language is applied; loadLang falls back to its
     * language.
     */
    private var oldLocale: Locale? = null

    private var m_demo: Boolean? = false

    private var mActivityTransitionTimer: java.util.Timer? = null
    private var mActivityTransitionTimerTask: TimerTask? = null
    /**
     * Delay in milliseconds before BackgroundWidgetTask runs, unless stopActivityTransitionTimer
     * cancels it first.
     */
    private val MAX_ACTIVITY_TRANSITION_TIME_MS: Long = 2000

    @Inject
    lateinit var settingsCache: SettingsCache

    companion object {
        /**
         * Set by initDagger at the start of onCreate; anything that reads it earlier throws.
         */
        lateinit var appComponent: AppComponent
        @JvmField
        var fontScale = -1f
        private var exceptionsList: List<String> = ArrayList()
        @JvmField
        var smsTemplateList: MutableList<BankSMS> = ArrayList()
        @JvmField
        var TIME_REFRESH = 60 * 60 * 1000 // час

        @JvmField
        var backupTimer: Timer? = null
        @JvmField
        var backupLock: Any = Any()

        private const val TEMPLATES_TIME =  "SMS_TEMPLATE_TIME"
        @JvmField
        var locale: Locale ? = null
    }

    public override fun attachBaseContext(context: Context) {
        // Captured before updateResources can call Locale.setDefault, so it keeps the locale that
        // was the default before the app's language was applied.
        oldLocale = Locale.getDefault()
        super.attachBaseContext(updateResources(context))
    }

    /**
     * Runs version handling, removes the saved date of every OperationType period, then has
     * SettingsCache export its settings from shared preferences; onCreate calls it twice.
     */
    private fun executeActionsForInitApp() {
        handleAppVersion()

        val context = applicationContext
        val prefs = PeriodReader(context).preferences
        val editor = prefs.edit()
        // Keys come from PeriodPreferences.periodKey with the prefix "DATE_", so no stored date
        // period survives into a new process; all removals go out in one apply.
        for (keyValue in OperationType.entries) {
            editor.remove(PeriodPreferences.periodKey("DATE_", keyValue))
        }
        editor.apply()

        SettingsCache.getInstance().exportSettingsFromSp()
    }

    /**
     * Returns the value column (index 1) of the appversion row, or the sentinel "empty" when the
     * cursor is null or has no rows; updateAppVersionInSettingsTable branches on that sentinel.
     */
    private fun getVersionAppFromSettingsTable() : String {
        var versionApp = "empty"

        val cr = baseContext.contentResolver
        val c = cr.query(SettingsAndroidContract.contentUri, arrayOf("SettingName", "SettingValue"), "SettingName =?", arrayOf("appversion"), null)
        if (c != null && c.count > 0) {
            c.moveToFirst()
            versionApp = c.getString(1)
        }
        c?.close()

        return versionApp
    }

    /**
     * The default and the new version are both 8, so a missing key never counts as an upgrade.
     * Only a stored value below 8, for example 7, with a passing AppUtils.checkActivation writes
     * blank code, email and key to the table and preferences, then re-runs checkActivationCode.
     */
    private fun handleAppVersion() {
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val oldVersion = pref.getInt("versionApp", 8)
        val newVersion = 8

        if (isNewVersionApp(oldVersion) && AppUtils.checkActivation(this)){
            saveActivationDataToDB("","","", true)
            checkActivationCode()
        }

        // Removing a stored value other than 8 makes the next start read the default 8, so the
        // upgrade branch above runs at most once per stored value.
        if (oldVersion != newVersion) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove("versionApp").apply()
        }
        // Runs on every start; the settings table then holds the current versionName.
        updateAppVersionInSettingsTable(AppUtils.getVersionName(baseContext))
    }

    /**
     * Must run before appComponent.injectApp, because settingsCache is injected through this
     * component.
     */
    private fun initDagger(){
        appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .build()
    }

    /**
     * Always writes access_slt as true, synchronously with commit. If a Dropbox access token
     * exists and dropbox_remind_later was never set, it sets that key to the string "true".
     */
    private fun initDropBox() {
        val p_ = PreferenceManager.getDefaultSharedPreferences(this)
        p_.edit().putBoolean("access_slt", true).commit()

        val cur = PreferenceManager.getDefaultSharedPreferences(this)
        val key = cur.getString("dropbox_remind_later", null)
        val adt = AppUtils.getDropboxAccessToken(this)
        if (((adt != null)) && (key == null))
            cur.edit().putString("dropbox_remind_later", "true").commit()
    }

    private fun initGoogleAnalytics() {
        val analytics = GoogleAnalytics.getInstance(this)
        analytics.enableAutoActivityReports(this)
        // Opts out of analytics when the analyticsSend setting is false; when the setting is
        // missing it defaults to true, so reporting stays on.
        GoogleAnalytics.getInstance(this).setAppOptOut(!SettingsCache.getInstance().getBoolean("analyticsSend", true))
        getTracker()
    }

    private fun initPremium() {
        _isPremium = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is premium", false)
        _isPremiumForever = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is premium forever", false)
    }

    /**
     * Chooses the AppMetrica key by store code 7, turns location tracking off, and activates push
     * only after the main SDK is active.
     */
    private fun initYandexMetrica() {
        // Создание расширенной конфигурации библиотеки.
        val config = AppMetricaConfig.newConfigBuilder(
            if(AppUtils.getCachedStoreCode(this) == 7) "APPMETRICA_API_KEY_STORE_7" else "APPMETRICA_API_KEY"
        ).withLocationTracking(false).build()
        // Инициализация AppMetrica SDK.
        AppMetrica.activate(this, config)
        // Отслеживание активности пользователей.
        AppMetrica.enableActivityAutoTracking(this)
        AppMetricaPush.activate(this)
    }

    /**
     * True only when the stored version is below 8; for example 7 gives true and 8 gives false.
     */
    private fun isNewVersionApp(oldVersion: Int): Boolean{
        var isUpdate = false

        if (oldVersion < 8){
            isUpdate = true
        }

        return isUpdate
    }

    /**
     * If reading the setting throws, the exception is printed and fontScale keeps its previous
     * value.
     */
    private fun loadFontscale() {
        try {
            fontScale = SettingsCache.getInstance().getFloat("currentFontScale", -1f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The stored value "default" or "0" means follow the language of oldLocale; any other value is
     * used as a language code, so "de" gives Locale("de"). oldLocale is set in attachBaseContext,
     * which runs before onCreate.
     */
    private fun loadLang() {
        val defaultLanguage = "default"
        var langValue = SettingsCache.getInstance().getString("currentLanguage", defaultLanguage)
        if (langValue == defaultLanguage || langValue == "0")
            langValue = oldLocale!!.language
        locale = Locale(langValue)
    }

    /**
     * Writes code, email and key together; the list overload further down writes only code and
     * email.
     */
    private fun saveActivationDataToPrefs(code: String?, mail: String?, id: String?) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("ACTIVATION_CODE", code)
                .putString("ACTIVATION_EMAIL", mail)
                .putString("registration key", id)
                .apply()
    }


    private fun saveActivationKeyToPrefs(id: String?) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("registration key", id).apply()
    }

    /**
     * loadLang must run before updateConfig, because updateConfig formats month names with the
     * locale that loadLang sets.
     */
    private fun setLocale() {
        loadLang()
        loadFontscale()
        updateConfig(baseContext.resources.configuration)
    }

    /**
     * Returns the context unchanged when no app locale is set. Otherwise it sets the JVM default,
     * and on API 24 and higher the default LocaleList, before building a context with the new
     * configuration.
     */
    private fun updateResources(context: Context): Context {
        val sys = locale ?: return context
        Locale.setDefault(sys)

        val newConfig = context.resources.configuration
        newConfig.setLocale(sys)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(sys)
            LocaleList.setDefault(localeList)
            newConfig.setLocales(localeList)
        }
        return context.createConfigurationContext(newConfig)
    }

    /**
     * Runs from setLocale and on every configuration change. Calendar months are zero-based, so
     * index 0 formats the first month and index 11 the last; when locale is null, config.locale is
     * used.
     */
    private fun updateConfig(config: Configuration) {
        // The month names the old screens show (stand-alone form), in the app's language.
        AppUtils.cachedNames = Array(12) { java.text.SimpleDateFormat("LLLL", locale ?: config.locale).format(java.util.GregorianCalendar(2000, it, 1).time) }
    }

    /**
     * First makes sure backupPath names an existing, listable directory, trying the external files
     * directory and then the internal files directory, and saves the result. It then resolves the
     * user flagged LastUser=1. It returns false when there is no such row or the row fails the
     * password check, and true otherwise, including in backup or PC sync mode.
     */
    fun Login(): Boolean {
        var uid: String? = null

        var backupPath = SettingsCache.getInstance().getString("backupPath", "")
        var dir = File(backupPath)
        if ((backupPath.trim() == "") || (!dir.exists() || !dir.isDirectory || dir.listFiles() == null)) {
            val f: File? = getExternalFilesDir(null)
            if (f != null) {
                backupPath = f.absolutePath
                dir = File(backupPath)
                dir.mkdirs()
            }
            // Covers a null external files directory as well as one that mkdirs could not create
            // or list.
            if (!dir.exists() || !dir.isDirectory || dir.listFiles() == null) {
                backupPath = filesDir.absolutePath
                dir = File(backupPath)
                dir.mkdirs()
            }
            SettingsCache.getInstance().putString("backupPath", backupPath)
        }

        // A stored currentUserID skips the users query entirely; onCreate's logout(false) removes
        // it, so after a process start the query runs at least once.
        currentUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("currentUserID", null)
        if (currentUserId == null && !isBackup && !isSyncPC) {
            var cr = contentResolver
            var c = cr.query(UsersContract.contentUri, arrayOf("_id", "Name", "PassExists", "TruePass"), "LastUser=1", null, null)
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        // && binds tighter than ||, so the user is accepted when a PIN is enabled,
                        // or when PassExists is 0 and TruePass is 1. For example, with no PIN and
                        // PassExists 1 the method returns false.
                        if (AppUtils.isPinEnabled() || (c.getInt(2) == 0) && (c.getInt(3) == 1)) {
                            uid = c.getString(0)
                            currentUserName = c.getString(1)
                        } else {
                            return false
                        }
                    }
                } finally {
                    c.close()
                }
            }
            if (uid == null)
                return false

            // setCurrentUser also saves the id to preferences and refreshes haveSyncAgents.
            setCurrentUser(uid)
        }
        return true
    }

    /**
     * Each background transition enqueues a separate, non-unique one-time BackupDataWorker
     * request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun createBackup() {
        val request = OneTimeWorkRequest.Builder(BackupDataWorker::class.java).build()
        WorkManager.getInstance(this).enqueue(request)
    }

    @Suppress("unused")
    @SuppressLint("TrulyRandom", "ApplySharedPref")
    fun dev(): String {
        var unid: String? = null
        try {
            unid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).uppercase()
            if ((unid == null) || (unid == "9774D56D682E549C") || (unid.length > 16)) {
                unid = PreferenceManager.getDefaultSharedPreferences(this).getString("deV", null)
                if (unid == null) {
                    unid = java.lang.Long.toHexString(SecureRandom().nextLong())
                    unid = unid.uppercase()
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("deV", unid).commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (unid == null)
            unid = ""
        // Left-pads with zeros to at least 16 characters, so "ABC" becomes "0000000000000ABC" and
        // an empty string becomes sixteen zeros.
        while (unid!!.length < 16)
            unid = "0$unid"

        return unid
    }

    /**
     * Returns [code, email]. Preferences are tried first; if either value is empty, both are
     * replaced from the first activation row and copied back to preferences.
     */
    fun getActivationData(): ArrayList<String?> {
        val code = PreferenceManager.getDefaultSharedPreferences(this).getString("ACTIVATION_CODE", "")
        val email = PreferenceManager.getDefaultSharedPreferences(this).getString("ACTIVATION_EMAIL", "")

        val activationData = arrayListOf(code, email)
        val cr = contentResolver
        if (activationData[0]!!.isEmpty() || activationData[1]!!.isEmpty()) {
            val c = cr.query(ActivationContract.contentUri, arrayOf("code", "email"), null, null, null)
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        activationData[0] = c.getString(0)
                        activationData[1] = c.getString(1)
                        saveActivationDataToPrefs(activationData)
                    }
                } finally {
                    c.close()
                }
            }
        }

        return activationData
    }

    /**
     * Returns the _id of the first activation row, or 0 when there is no row or the cursor is
     * null; saveActivationDataToDB treats 0 as "insert".
     */
    fun getActivationDataId(): Int {
        var id = 0

        val cr = contentResolver
        val c = cr.query(ActivationContract.contentUri, arrayOf("_id"), null, null, null)

        if (c != null) {
            try {
                id = if (c.moveToFirst()) c.getInt(0) else 0
            } finally {
                c.close()
            }
        }

        return id
    }

    /**
     * An empty preference key loads code, email and key from the first activation row into
     * preferences. A non-empty one pushes the preference values into the table with saveToPrefs
     * false, because preferences already hold them.
     */
    fun getActivationKey() : String? {
        var id: String? = PreferenceManager.getDefaultSharedPreferences(this).getString("registration key", "")

        if(id!!.isEmpty()){
            val cr = contentResolver
            val c = cr.query(ActivationContract.contentUri, arrayOf("code", "email", "key"), null, null, null)
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        id = c.getString(2)
                        saveActivationDataToPrefs(c.getString(0), c.getString(1), id)
                    }
                } finally {
                    c.close()
                }
            }
        } else {
            saveActivationDataToDB(
                    PreferenceManager.getDefaultSharedPreferences(this).getString("ACTIVATION_CODE", ""),
                    PreferenceManager.getDefaultSharedPreferences(this).getString("ACTIVATION_EMAIL", ""),
                    id, false)
        }

        return id
    }

    /**
     * Resolved from the field, then the currentCurrencyID preference, then the first currency row,
     * which setCurrentCurrency stores along with its short name. Stays null when the table is
     * empty.
     */
    val currentCurrency: String?
        get() {
        if (currentCurrencyId == null) {
            currentCurrencyId = PreferenceManager.getDefaultSharedPreferences(this).getString("currentCurrencyID", null)
        }
        if (currentCurrencyId == null) {
            val cr = contentResolver
            val c = cr.query(CurrencyContract2.contentUri, arrayOf("_id", "NameShort"), null, null, null)
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        setCurrentCurrency(c.getString(0), c.getString(1))
                    }
                } finally {
                    c.close()
                }
            }

        }

        return currentCurrencyId
    }

    /**
     * Never returns null: when nothing is stored it caches and returns "".
     */
    fun getCurrentCurrencyShort(): String? {
        if (currencyShort == null) {
            currencyShort = PreferenceManager.getDefaultSharedPreferences(this).getString("currentCurrencyShort", null)
        }
        if (currencyShort == null) {
            currencyShort = ""
        }
        return currencyShort
    }

    /**
     * On API 24 and higher, takes the first entry of the configuration's locale list.
     */
    fun getCurrentLocale(): Locale? {
        val current: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = resources.configuration.locales.get(0)
        } else {
            current = resources.configuration.locale
        }

        return current
    }

    fun getCurrentTheme(): Int {
        return getCurrentTheme(false, false)
    }

    fun getCurrentTheme(listpref: Boolean): Int {
        return getCurrentTheme(listpref, false)
    }

    /**
     * Loads currentTheme2 once. -1 (unset) becomes 2 and is saved; 3 maps to 1 and 4 maps to 2 in
     * memory only; a non-numeric value throws and falls back to 2. 0 picks Light, 1 picks Black
     * and anything else picks Navy, and listpref wins over noTitle. For example, stored "4" with
     * noTitle true gives Theme_Navy_NoTitle.
     */
    fun getCurrentTheme(listpref: Boolean, noTitle: Boolean): Int {
        try {
            if (currentTheme == null) {
                currentTheme = SettingsCache.getInstance().getString("currentTheme2", "-1").toInt()
                if (currentTheme == -1)
                    setCurrentTheme(2)
                if (currentTheme == 3) // Темная тема
                    currentTheme = 1
                if (currentTheme == 4)
                    currentTheme = 2
            }
        } catch (e: Exception) {
            setCurrentTheme(2)
        }

        //Выбор темы
        var st = 0
        if (currentTheme == 0) {
            st = if(listpref)
                R.style.Theme_Light_ListPref
            else if(noTitle)
                R.style.Theme_Light_NoTitle
            else
                R.style.Theme_Light

        } else if (currentTheme == 1) {
            st = if(listpref)
                R.style.Theme_Black_ListPref
            else if(noTitle)
                R.style.Theme_Black_NoTitle
            else
                R.style.Theme_Black

        } else {
            st = if(listpref)
                R.style.Theme_Navy_ListPref
            else if(noTitle)
                R.style.Theme_Navy_NoTitle
            else
                R.style.Theme_Navy
        }
        return st
    }

    /**
     * Synchronized, so concurrent callers do not run Login at the same time. Each loop pass calls
     * Login in the condition and again in the body while retryCount <= 3. retryCount is reset only
     * when the final Login succeeds, so after a round that used up the retries, later calls skip
     * the loop and rely on the single Login in the if. Returns null in backup or PC sync mode
     * whatever the id is.
     */
    val currentUser: String?
        @Synchronized get() {
        if (currentUserId == null) {
            while (!Login() && retryCount <= maxRetryCount) {
                Login()
                retryCount++
            }
            if (Login()) {
                retryCount = 0
            }
        }
        return if (isBackup || isSyncPC) null else currentUserId

    }

    fun getCurrentUserName(): String? {
        return currentUserName
    }

    /**
     * Shared across all calls of the currentUser getter, not per call.
     */
    private var retryCount = 0
    private val maxRetryCount = 3

    /**
     * Returns the default currency for all transactions
     *
     * @return [type][String] - identifier of the default currency
     */
    fun getDefaultCurrency(): String? {
        // Takes the first row with CurDefault=1 and caches it; when none exists, the field stays
        // null and the next call queries again.
        if (defaultCurrency == null) {
            val cr = contentResolver
            val c = cr.query(CurrencyContract2.contentUri, arrayOf("_id"), "CurDefault=1", null, null)
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        setDefaultCurrency(c.getString(0))
                    }
                } finally {
                    c.close()
                }
            }
        }
        return defaultCurrency
    }

    /**
     * Returns exceptions sms.
     *
     * @return list of exception strings.
     */
    fun getExceptions(): List<String> {
        return exceptionsList
    }

    fun getFontScale(): Float {
        // Maps the -1 sentinel to the neutral scale 1.0.
        return if (fontScale == -1f) 1f else fontScale
    }

    fun getLocalVersionTemplate(): Int {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("templatesVersion", 0)
    }

    fun getOldLocale(): Locale? {
        return oldLocale
    }

    fun getTemplate(): MutableList<BankSMS> {
        return smsTemplateList
    }

    /**
     * Creates the tracker lazily under the instance lock and turns on advertising id collection;
     * initGoogleAnalytics calls this at startup.
     */
    @Synchronized
    fun getTracker(): Tracker? {
        if (tracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            tracker = analytics.newTracker("GA_TRACKING_ID")
            tracker!!.enableAdvertisingIdCollection(true)
        }
        return tracker
    }

    /**
     * Sends an AppMetrica event named "Activity" whose name attribute is the given string.
     */
    fun handleEvent(event: String){
        val attributes: MutableMap<String?, Any?> = HashMap()
        attributes["name"] = event
        AppMetrica.reportEvent("Activity", attributes)
    }

    /**
     * Calls getCurrentTheme first so the value is loaded and remapped; stored 3 also reports true
     * because it maps to 1.
     */
    fun isBlackTheme(): Boolean {
        getCurrentTheme()
        return currentTheme == 1
    }

    fun isDBChanged(): Boolean {
        // Defaults to true when the flag was never written.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dbIsChanged", true)
    }

    @SuppressLint("ApplySharedPref")
    fun isDemoShowed(): Boolean? {
        if (AppUtils.getCachedStoreCode(this) == 5 && m_demo == false) {
            DemoMelvevel.demoLeft(this)
            val showed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("secondStartMetro", false)
            if (DemoMelvevel.daysleft > 14) {
                if (showed) {
                    return true
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("secondStartMetro", true).commit()
                    return m_demo
                }
            }
        }
        return m_demo
    }

    fun isParse(): Boolean {
        return isParse
    }

    fun isPremium(): Boolean {
        return _isPremium
    }

    fun isPremiumForever(): Boolean {
        return _isPremiumForever
    }

    /**
     * A missing timestamp (0) always asks for a refresh. Otherwise the elapsed time is compared:
     * saved 30 minutes ago gives 1,800,000 < 3,600,000, so false.
     */
    fun isRefreshTemplates(): Boolean{
        val time = PreferenceManager.getDefaultSharedPreferences(this).getLong(TEMPLATES_TIME, 0)
        return if (time == 0L) {
            true
        } else System.currentTimeMillis() - time >= TIME_REFRESH
    }

    /**
     * With resetUser true, writes TruePass 0 to that user's row, so Login later rejects this user
     * unless a PIN is enabled. It then clears the in-memory id and the currentUserID and
     * LAST_ACTIVE_MILLIS preferences.
     */
    fun logout(resetUser: Boolean?) {
        if (resetUser == true && currentUserId != null) {
            val cv = ContentValues()
            cv.put("TruePass", 0)
            contentResolver.update(Uri.withAppendedPath(UsersContract.contentUri, currentUserId), cv, null, null)
        }
        currentUserId = null
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("currentUserID").apply()
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("LAST_ACTIVE_MILLIS").apply()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes a copy of the new configuration to updateConfig.
        updateConfig(Configuration(newConfig))
    }

    /**
     * Order matters: Dagger injection comes first, logout(false) clears any saved user before
     * anything reads currentUser, initPremium loads the stored flags before premiumCheck may
     * change them, and setLocale runs after the settings export.
     */
    override fun onCreate() {
        super.onCreate()
        initDagger()
        AppUtils.getCachedStoreCode(this)
        appComponent.injectApp(this)

        executeActionsForInitApp()

        val a_ = ActivityLifecycleTracker()
        registerActivityLifecycleCallbacks(a_)
        registerComponentCallbacks(a_)

        AppUtils.setupPinLock(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        logout(false)
        initPremium()
        initGoogleAnalytics()

        taskList = ArrayList<AsyncTask<*, *, *>?>()

        setLocale()
        premiumCheck()
        parseCheck()

        Stetho.initializeWithDefaults(this)
        initYandexMetrica()
        initDropBox()

        // The second call repeats version handling, the period-date cleanup and the settings
        // export after the other startup steps.
        executeActionsForInitApp()
    }

    /**
     * When the UI becomes hidden and backuponexit is on (default true), schedules BackupTask 1 *
     * 60 * 1000 = 60,000 ms later. The lock and the null check keep a second timer from being
     * created while one is pending.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == TRIM_MEMORY_UI_HIDDEN && SettingsCache.getInstance().getBoolean("backuponexit", true)) {
            synchronized(backupLock) {
                if (backupTimer == null) {
                    backupTimer = Timer()
                    backupTimer!!.schedule(BackupTask(this), Date(System.currentTimeMillis() + 1 * 60 * 1000))
                }
            }
        }
    }

    fun parseCheck() {
        // Defaults to enabled when the setting is missing.
        isParse = SettingsCache.getInstance().getBoolean("enable_sms_parse", true)
    }

    /**
     * Store code 1 is always premium. Code 8 keeps the flag loaded from preferences, code 7
     * re-checks the activation code, and any other code connects a BillingClient whose setup
     * result goes to PremiumBillingListener.
     */
    fun premiumCheck(){
        if (AppUtils.getCachedStoreCode(this) == 1) {
            _isPremium = true
            return
        }

        if (AppUtils.getCachedStoreCode(this) == 7 || AppUtils.getCachedStoreCode(this) == 8){
            if (AppUtils.getCachedStoreCode(this) == 8)
                return

            checkActivationCode()
        }else {
            // purchase updates are not handled here
            val mBillingClient = BillingClient.newBuilder(this)
                .setListener { _, _ -> }
                .enablePendingPurchases()
                .build()
            mBillingClient.startConnection(PremiumBillingListener(this, mBillingClient))
        }
    }


    @SuppressLint("ApplySharedPref")
    fun resetDB() {
        currentUserId = null
        currentCurrencyId = null
        defaultCurrency = null
        currencyShort = null
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("currentUserID")
                .remove("currentCurrencyID")
                .remove("currentCurrencyShort")
                .remove("haveSyncAgents").commit()
    }

    /**
     * Both branches replace the provider's DatabaseHelper with a new one built on the same
     * context. Above API 28 the app restarts in the same process: it finishes every activity,
     * starts the launch intent and reapplies the locale. On older versions it schedules the launch
     * intent 400 ms ahead with AlarmManager and kills the process.
     */
    fun restartApps(activity: Activity) {
        // the backup flag is reset below, the original value decides on the theme reset
        val wasBackup = isBackup
        if (isBackup || isSyncPC) {
            currentUserId = null
            isBackup = false
            isSyncPC = false
        }

        if (Build.VERSION.SDK_INT > 28) {
            val melvevel = baseContext
            var intent: Intent? = melvevel.packageManager.getLaunchIntentForPackage(melvevel.packageName)
            // The !! throws when the package has no launch intent.
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            val contentProviderClient: ContentProviderClient? = activity.contentResolver.acquireContentProviderClient(IncomesContract.contentUri)
            // localContentProvider is non-null only when the provider runs in this process;
            // otherwise both lookups stay null and the database swap is skipped.
            val contentProvider: MelveVelProvider? = contentProviderClient?.localContentProvider as MelveVelProvider?

            if (contentProvider != null) {
                val dbHelper = contentProvider.dbHelper
                if (dbHelper != null) {
                    val contextCurrent: Context? = dbHelper.context
                    contentProvider.disconnectDatabase()
                    contentProvider.dbHelper = DatabaseHelper(contextCurrent)
                }
            }

            // ContentProviderClient.close exists only from API 24, which this branch guarantees;
            // the older branch uses release.
            contentProviderClient?.close()

            if (wasBackup) {
                // A null theme makes the next getCurrentTheme read the setting again, and the PIN
                // setting is refreshed only after a backup.
                currentTheme = null
                AppUtils.updatePinSecureSetting()
            }

            activity.finishAffinity()
            startActivity(intent)
            setLocale()
        } else {
            val contentProviderClient: ContentProviderClient? = activity.contentResolver.acquireContentProviderClient(IncomesContract.contentUri)
            val contentProvider: MelveVelProvider? = contentProviderClient?.localContentProvider as MelveVelProvider?

            if (contentProvider != null) {
                val dbHelper = contentProvider.dbHelper
                if (dbHelper != null) {
                    val contextCurrent: Context? = dbHelper.context
                    contentProvider.disconnectDatabase()
                    contentProvider.dbHelper = DatabaseHelper(contextCurrent)
                }
            }

            contentProviderClient?.release()

            if (wasBackup) {
                currentTheme = null
                AppUtils.updatePinSecureSetting()
            }

            val melvevel = baseContext
            val intent = melvevel.packageManager.getLaunchIntentForPackage(melvevel.packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val mgr = getSystemService(ALARM_SERVICE) as AlarmManager?
            val pending = PendingIntent.getActivity(melvevel, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            mgr?.set(AlarmManager.RTC, System.currentTimeMillis() + 400, pending)
            activity.finish()
            // Killing the process makes the pending alarm start the launch activity in a new
            // process, with fresh static and cached state.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    /**
     * Leaves the registration key untouched, unlike the three-argument overload.
     */
    private fun saveActivationDataToPrefs(activation: ArrayList<String?>) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("ACTIVATION_CODE", activation[0])
                .putString("ACTIVATION_EMAIL", activation[1])
                .apply()
    }

    /**
     * Updates the existing activation row by its _id, or inserts one when getActivationDataId
     * returns 0; preferences are written only when saveToPrefs is true.
     */
    fun saveActivationDataToDB(code: String?, mail: String?, id: String?, saveToPrefs: Boolean){
        val aid = getActivationDataId()
        val cv = ContentValues()
        cv.put("code", code)
        cv.put("email", mail)
        cv.put("key", id)
        if (aid != 0) {
            contentResolver.update(ActivationContract.contentUri, cv, "_id= ?",
                    arrayOf(aid.toString()))
        }else{
            contentResolver.insert(ActivationContract.contentUri, cv)
        }
        if(saveToPrefs)
            saveActivationDataToPrefs(code, mail, id)
    }

    /**
     * The table is updated only when a row exists, but the preferences are always updated, even
     * when no row exists.
     */
    fun saveActivationKeyToDB(key: String?){
        val aid = getActivationDataId()

        if (aid != 0) {
            val cv = ContentValues()
            cv.put("key", key)
            contentResolver.update(ActivationContract.contentUri, cv, "_id = ?", arrayOf(Integer.toString(aid)))
        }
        saveActivationKeyToPrefs(key)
    }

    fun saveLocaleVersion(localeVersion: Int){
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("templatesVersion", localeVersion).apply()
    }

    fun saveTimeRefreshTemplate(value: Long?) {
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putLong(TEMPLATES_TIME, value!!)
            .apply()
    }

    /**
     * A null id clears both caches without touching preferences. A missing short name is looked up
     * by the id appended to the currency URI and falls back to "". Both values are then saved to
     * preferences.
     */
    fun setCurrentCurrency(name: String?, nameShort: String?) {
        if (name == null) {
            currentCurrencyId = null
            currencyShort = null
            return
        }

        currentCurrencyId = name
        currencyShort = nameShort
        if (nameShort == null) {
            val cr = contentResolver
            val c = cr.query(Uri.withAppendedPath(CurrencyContract2.contentUri, name), arrayOf("NameShort"), null, null, null)
            if (c != null) {
                try {
                    if (c.moveToFirst())
                        currencyShort = c.getString(0)
                } finally {
                    c.close()
                }
            }

        }
        if (currencyShort == null)
            currencyShort = ""

        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("currentCurrencyID", currentCurrencyId).putString("currentCurrencyShort", currencyShort).apply()
    }

    fun setCurrentCurrencyShort(nameShort: String?) {
        // Null or empty clears the cache to "" and removes the preference key instead of storing
        // an empty string.
        if (nameShort == null || nameShort.isEmpty()) {
            currencyShort = ""
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove("currentCurrencyShort").apply()
            return
        }

        currencyShort = nameShort
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("currentCurrencyShort", currencyShort).apply()
    }

    /**
     * Stored as a string under currentTheme2, which getCurrentTheme parses with toInt.
     */
    fun setCurrentTheme(currentTheme: Int) {
        this.currentTheme = currentTheme
        SettingsCache.getInstance().putString("currentTheme2", currentTheme.toString())
    }

    fun setCurrentUser(uid: String?) {
        // A null id is ignored; a non-null id is saved to preferences by updateSyncAgents.
        if (uid == null) return
        currentUserId = uid
        updateSyncAgents()
    }

    @SuppressLint("ApplySharedPref")
    fun setDBChanged(isDBChanged: Boolean?) {
        // commit writes synchronously; a null argument throws at the !!.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("dbIsChanged", isDBChanged!!).commit()
    }

    /**
     * These method sets default currency for all transactions
     *
     * @param uid [type][String] identifier of currency
     */
    fun setDefaultCurrency(uid: String?) {
        if (uid == null) return
        defaultCurrency = uid
    }

    fun setDemo(demo: Boolean?) {
        m_demo = demo
    }

    /**
     * Sets exceptions sms.
     *
     * @param exceptions [ExceptionsSMS] holding the list of exceptions.
     */
    fun setExceptions(exceptions: ExceptionsSMS){
        // Stored in the companion, so every instance and caller shares the same list.
        exceptionsList = exceptions.exceptions
    }

    fun setTemplate(templates: MutableList<BankSMS>) {
        smsTemplateList = templates
    }

    /**
     * Each call creates a new Timer and replaces the fields, so stopActivityTransitionTimer can
     * cancel only the most recent one.
     */
    fun startActivityTransitionTimer() {
        mActivityTransitionTimer = Timer()
        mActivityTransitionTimerTask = BackgroundWidgetTask(this)
        mActivityTransitionTimer!!.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS)
    }

    fun stopActivityTransitionTimer() {
        if (mActivityTransitionTimerTask != null) {
            mActivityTransitionTimerTask!!.cancel()
        }

        if (mActivityTransitionTimer != null) {
            mActivityTransitionTimer!!.cancel()
        }

        wasInBackground = false
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to AccountWidgetProvider with every placed widget id
     * under the extra key "mywidgetproviderwidgetids"; any exception is printed and ignored.
     */
    fun updateAllWidgets() {
        try {
            val manager = AppWidgetManager.getInstance(this)
            val thisWidget = ComponentName(this, AccountWidgetProvider::class.java)
            val allWidgetIds = manager.getAppWidgetIds(thisWidget)
            val intent = Intent(this, AccountWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra("mywidgetproviderwidgetids", allWidgetIds)
            sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With "empty" it inserts the appversion row, with a different value it updates the row, and
     * with an equal value it does nothing. For example, stored "2.0" and new "2.1" take the update
     * branch.
     */
    fun updateAppVersionInSettingsTable(versionApp: String?){
        val oldVersionApp = getVersionAppFromSettingsTable()
        val cr = baseContext.contentResolver
        val cv = ContentValues()

        if (!Objects.equals(oldVersionApp, "empty") && !Objects.equals(oldVersionApp, versionApp)){
            cv.put("SettingValue", versionApp)
            cr.update(SettingsAndroidContract.contentUri, cv, "SettingName=?", arrayOf("appversion"))
        } else if (Objects.equals(oldVersionApp, "empty")){
            cv.clear()
            cv.put("SettingName", "appversion")
            cv.put("SettingValue", versionApp)
            cr.insert(SettingsAndroidContract.contentUri, cv)
        }
    }

    fun updateSyncAgents() {
        // The user id and haveSyncAgents false are written first, and the flag flips to true only
        // when the sync table has at least one row. The early return still runs the finally block,
        // so the cursor is closed.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("currentUserID", currentUserId).putBoolean("haveSyncAgents", false).apply()
        val cr = contentResolver
        val c = cr.query(SyncContract.contentUri, arrayOf("_id"), null, null, null)
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("haveSyncAgents", true).apply()
                    return
                }
            } finally {
                c.close()
            }
        }
    }

    /**
     * A non-premium state takes the result of AppUtils.checkActivation and saves it as "is
     * premium". A premium state that now fails the check sets trialExpired, drops premium in
     * memory and blanks the key in both the table and preferences.
     */
    fun checkActivationCode(){
        if (!_isPremium) {
            _isPremium = AppUtils.checkActivation(this)
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is premium", _isPremium).apply()
        } else {
            if (!AppUtils.checkActivation(this)){
                AppUtils.trialExpired = true
                _isPremium = false

                saveActivationKeyToDB("")
                saveActivationKeyToPrefs("")
            }
        }
    }

}
