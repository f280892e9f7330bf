/*
 * Shows the list of saved backups and lets the user pick where they are kept: a local folder,
 * Dropbox, Yandex Disk, or one of two older folders that appear only when found. backupMode drives
 * everything. onCreateView and onResume load it from SettingsCache, the header spinner changes it,
 * and refreshBackupList, onContextItemSelected and the background-backup path each branch on it.
 * backupFiles is the list shown by filesAdapter, so every refresh clears it, refills it and then
 * notifies the adapter. Running Dropbox tasks live in the application's taskList. onResume
 * attaches them to this fragment and detachTasks (called from onPause) releases them, so they must
 * stay paired.
 */
package app.melvevel.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Build
import android.os.StrictMode
import android.text.format.DateFormat
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.BaseListActivity
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.domain.repositories.YandexDiskManagerRepository
import com.midabex.newhomebuh.presentation.settings.SettingsActivity
import app.backup.DeleteBackupCoroutine
import app.backup.YandexDiskRepositoryImpl
import compat.AppUtils
import app.textformat.AuthUrlProvider
import app.textformat.CoroutineLauncher
import app.textformat.FlowLauncher
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Objects

class BackupFragment : ListFilterFragment() {
    /** The hosting old-style screen (ListFilterFragment keeps it as activity). */
    val baseActivity: BaseActivity get() = activity as BaseActivity


    companion object{
        @JvmStatic
        fun logUsers(h : MelveVelProvider) {
            val bundle = Bundle()
            val c = h.rawQuery("select name, password, passexists from users")
            if (c != null) {
                Log.i("MelveVel", "found " + c.count + " user(s)")
                while (c.moveToNext()) {
                    if (c.getInt(2) == 1) {
                        bundle.putString(c.getString(0), c.getString(1))
                    }
                }
                c.close()
            }
        }

        /**
         * Mode 0 is the local-folder mode that validateBackupMode and the reset paths fall back
         * to.
         */
        const val NO_MODE = 0
    }

    /**
     * Spinner rows, each with a "backupMode" label and an "_id" Long equal to the mode number: 0,
     * 1 and 5 always, and 3 or 4 once addModeOption adds them.
     */
    var spinnerItems: ArrayList<HashMap<String, Any>>? = null
    @JvmField var syncManager: YandexDiskRepositoryImpl? = null
    @JvmField var filesAdapter: SimpleAdapter? = null
    var headerView: View? = null
    /**
     * Rows of the backup list, keyed by "filename", "date", "size", "dateRaw" (epoch millis) and
     * "_id". For modes 0, 3 and 4 "_id" is a local path, and for mode 1 it is a Dropbox path.
     */
    @JvmField var backupFiles: ArrayList<HashMap<String, Any>>? = null
    @JvmField var dropboxClient: DbxClientV2? = null
    @JvmField var backupDir: File? = null
    /**
     * Modes are 0 local, 1 Dropbox, 3 and 4 the extra folders, 5 Yandex Disk; code maps mode to
     * spinner position by number, except 5, which sits at position 2.
     */
    @JvmField var backupMode: Long = 0
    @JvmField var modeSpinner: Spinner? = null
    /**
     * Guards that keep addModeOption from adding the same spinner row twice across repeated
     * refreshes.
     */
    var liteAdded = false
    var keepsoftAdded = false
    /**
     * Read from the launching intent. When set, onCreateView runs one backup, logs out and closes
     * the screen.
     */
    @JvmField var backupOnExit = false
    /**
     * Reloaded on every onResume so a change made in settings takes effect when the user comes
     * back.
     */
    @JvmField var encryptFiles = true

    /**
     * Returns true if backupMode matches the "_id" of some spinner row. Otherwise it resets the
     * stored and in-memory mode to 0 and selects position 0. Example: a stored mode 3 on a fresh
     * screen finds only ids 0, 1 and 5, so it returns false and mode becomes 0. Callers then call
     * refreshBackupList again, which now takes the mode 0 branch, so the recursion stops after one
     * step.
     */
    fun validateBackupMode(): Boolean {
        for (it in spinnerItems!!) {
            val bl = it["_id"] as? Long
            if (bl != null)
                if (bl == backupMode) return true
        }
        val cache = SettingsCache.getInstance()
        cache.putLong(
            "backupMode", 0.toLong()
        )
        backupMode = 0.toLong()
        modeSpinner!!.setSelection(
            backupMode.toInt()
        )
        return false
    }

    /**
     * Builds the configured backup path, rewrites it and records the result in this.backupDir. It
     * returns whether that folder exists. For example, with from "keepsoft/" and to "/",
     * "/x/app.keepsoft/Backup" becomes "/x/app/Backup".
     */
    fun backupExists(from: String, to: String): Boolean {
        val cache = SettingsCache.getInstance()
        val backupDir = cache.getString(
            "backupPath",
            AppUtils.getExternalAppDir(baseActivity)
        ) + "/Backup"
        val bd = backupDir.replace(".$from", to)
        this.backupDir = File(bd)
        return this.backupDir!!.exists()
    }

    /**
     * Mode option 6 adds the row with id 3 and option 7 adds the row with id 4. Either way the
     * spinner gets a fresh plain SimpleAdapter over the grown list, which replaces the
     * SpinnerDropDownAdapter set in onCreateView.
     */
    fun addModeOption(mode: Int) {
        when (mode) {
            6 -> {
                val m = HashMap<String, Any>()
                m.put(
                    "backupMode",
                    getText(
                        R.string.bmode_oldpda
                    )
                )
                m.put("_id", 3.toLong())
                spinnerItems!!.add(m)
                liteAdded = true
            }
            7 -> {
                val m = HashMap<String, Any>()
                m.put(
                    "backupMode",
                    getText(
                        R.string.bmode_pda
                    )
                )
                m.put("_id", 4.toLong())
                spinnerItems!!.add(m)
                keepsoftAdded = true
            }
        }
        val adapter = SimpleAdapter(
            baseActivity,
            spinnerItems,
            android.R.layout.simple_spinner_item,
            arrayOf("backupMode"),
            intArrayOf(android.R.id.text1)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        modeSpinner!!.adapter = adapter
        // Re-selects by mode number as position, so the added row does not change which item is
        // shown.
        modeSpinner!!.setSelection(backupMode.toInt())
    }

    override fun onResultRefresh() {
        refreshBackupList()
    }

    /**
     * Request 12 is the settings screen started from the options menu; its result goes to
     * onSubActivityResult.
     */
    override fun onSubResultHook(data: Intent?, requestCode: Int?) {
        when (requestCode) {
            12 -> onSubActivityResult(data, 12)
        }
    }

    /**
     * Result code 555 makes it sign out of Yandex Disk and build a new repository. If an auth URL
     * is then available, it switches to mode 5; otherwise it falls back to mode 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == 555) {
            syncManager!!.signOut()
            syncManager = YandexDiskRepositoryImpl(baseActivity)
            val authUrl = AuthUrlProvider.getAuthUrl(baseActivity)
            if (authUrl != null && authUrl.isNotEmpty()) {
                val editor = PreferenceManager.getDefaultSharedPreferences(baseActivity).edit()
                backupMode = 5L
                // This writes to the default SharedPreferences, while validateBackupMode and
                // onSubActivityResult write the mode through SettingsCache.
                editor.putLong(
                    "backupMode",
                    5L
                ).apply()
                // Position 2 is the Yandex Disk row, whose id 5 does not equal its position.
                modeSpinner!!.setSelection(2)
            } else {
                backupMode = 0L
                modeSpinner!!.setSelection(
                    backupMode.toInt()
                )
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info: AdapterView.AdapterContextMenuInfo?
        try {
            info = item.menuInfo as AdapterView.AdapterContextMenuInfo?
        } catch (e: ClassCastException) {
            Log.e("MelveVel", "bad menuInfo", e)
            return false
        }
        // Menu items built as MenuItemAbstract carry their own position, since they have no
        // menuInfo.
        val position = if (item is BaseListActivity.MenuItemAbstract)
            item.position else info!!.position
        // List position 0 is the header, so list position 3 maps to backupFiles index 2. Any index
        // out of range returns false.
        val selected = position - 1
        if (selected < 0 || selected >= backupFiles!!.size) return false
        val backup = backupFiles!![selected]
        val backupId = Objects.requireNonNull(backup["_id"]).toString()
        val filename = Objects.requireNonNull(
            backup["filename"]
        ).toString()
        when (item.itemId) {
            1 -> {
                // In modes 0, 3 and 4, "_id" is a file path, so the backup is deleted straight
                // from disk and the list is refreshed below.
                if (backupMode == 0L
                    || backupMode == 3L || backupMode == 4L
                ) {
                    val f = File(backupId)
                    f.delete()
                } else if (backupMode == 1L) {
                    // This Dropbox call runs on the UI thread; the permitAll thread policy set in
                    // onCreateView keeps StrictMode from flagging it. A DbxException is only
                    // printed, and the list still refreshes.
                    try {
                        dropboxClient!!.files().deleteV2(backupId)
                    } catch (e: DbxException) {
                        e.printStackTrace()
                    }
                } else if (backupMode == 5L) {
                    val pd = ProgressDialog(
                        baseActivity
                    )
                    pd.setMessage(
                        "Deleting " + filename
                    )
                    pd.isIndeterminate = true
                    startSync(syncManager!!, pd, false)
                    FlowLauncher.launchCollect(
                        syncManager!!.scope,
                        syncManager!!.syncFlow, DataStateListener(this)::invoke
                    )
                    val manager = syncManager!!
                    // Any earlier job is cancelled before the delete job is stored in manager.job.
                    manager.cancelJob()
                    manager.job = CoroutineLauncher.launch(
                        manager.ioScope, null,
                        { DeleteBackupCoroutine(manager, filename).deleteBackup() }, 3
                    )
                    return true
                }
                refreshBackupList()
                return true
            }
            // Restore asks for confirmation first; RestoreBackupListener receives the row and its
            // id and filename.
            4 -> {
                val builder = AlertDialog.Builder(
                    baseActivity
                )
                builder.setMessage(
                    String.format(
                        getText(R.string.restore_alert_message) as String,
                        filename
                    )
                )
                builder.setPositiveButton(
                    R.string.caption_yes,
                    RestoreBackupListener(this, backupId, filename, backup)
                )
                builder.setNegativeButton(R.string.caption_no, null)
                val d = builder.show()
                d.ownerActivity = baseActivity
                return true
            }
        }
        return false
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo
    ) {
        val info: AdapterView.AdapterContextMenuInfo
        try {
            info = menuInfo as AdapterView.AdapterContextMenuInfo
        } catch (e: ClassCastException) {
            Log.e("MelveVel", "bad menuInfo", e)
            return
        }
        val position = info.position
        // Position 0 is the spinner header, which gets no menu.
        if (position < 1) {
            return
        }
        val activeBackup = backupFiles!![position - 1]
        val filename = activeBackup["filename"]
        menu.setHeaderTitle(
            Objects.requireNonNull(filename).toString()
        )
        // Item ids 4 (restore) and 1 (delete) are the ones onContextItemSelected switches on.
        menu.add(
            0,
            4,
            0,
            R.string.menu_restore
        )
        menu.add(
            0,
            1,
            0,
            R.string.menu_delete
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item 11 is handled in onOptionsItemSelected.
        val item = menu.add(0, 11, 0, R.string.menu_settings)
        item.setIcon(
            AppUtils.iconResId
        ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    @SuppressLint("InlinedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        showAddButton = false
        super.onCreateView(inflater, container, savedInstanceState)
        syncManager = YandexDiskRepositoryImpl(baseActivity)
        val app = baseActivity.applicationContext as HBApp
        if (app.isBlackTheme()) {
            baseActivity.setTheme(R.style.BackupTheme)
        } else {
            baseActivity.setTheme(R.style.BackupThemeLight)
        }
        // permitAll turns off StrictMode's thread checks for the UI thread, which lets disk and
        // network calls made here run on it.
        val policy =
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        val title = baseActivity.getString(R.string.settings_backup)
        val act = baseActivity
        if (act is BaseListActivity) {
            act.setTitle(title)
        }
        val cache = SettingsCache.getInstance()
        encryptFiles = cache.getBoolean(
            "encryptFiles", true
        )
        // The saved mode decides which branch refreshBackupList takes and which spinner row is
        // selected below.
        backupMode = cache.getLong(
            "backupMode", 0.toLong()
        )
        val intent = baseActivity.intent
        backupOnExit = intent.getBooleanExtra("backuponexit", false)
        // Set by callers that want a backup made without user interaction; see the block after the
        // spinner setup.
        val backupInBackground = intent.getBooleanExtra("backupinbackground", false)
        backupFiles = ArrayList()
        // The from/to arrays bind the row keys filename, date and size to the three TextViews of
        // list_row_1.
        filesAdapter = SimpleAdapter(
            baseActivity,
            backupFiles,
            R.layout.list_row_1,
            arrayOf("filename", "date", "size"),
            intArrayOf(
                R.id.filename,
                R.id.entry_date,
                R.id.file_size
            )
        )
        @SuppressLint("InflateParams")
        val headerView = View.inflate(baseActivity, R.layout.backup_list_header, null)
        this.headerView = headerView
        // The header is added before listAdapter is set at the end; ListView required that order
        // before API 19.
        listView.addHeaderView(headerView)
        modeSpinner = this.headerView!!.findViewById(R.id.backup_mode)
        // Rows are added in the order 0, 1, 5. The spinner position of each row is then 0, 1 and
        // 2, which the selection code relies on.
        spinnerItems = ArrayList()
        val f = HashMap<String, Any>()
        f.put(
            "backupMode",
            getText(
                R.string.bmode_file
            )
        )
        f.put("_id", 0.toLong())
        spinnerItems!!.add(f)
        run {
            val d = HashMap<String, Any>()
            d.put(
                "backupMode",
                getText(
                    R.string.bmode_dropbox
                )
            )
            d.put("_id", 1.toLong())
            spinnerItems!!.add(d)
        }
        run {
            val y = HashMap<String, Any>()
            y.put(
                "backupMode",
                getText(
                    R.string.bmode_yandex
                )
            )
            y.put("_id", 5.toLong())
            spinnerItems!!.add(y)
        }

        val adapter = SpinnerDropDownAdapter(
            this,
            baseActivity,
            spinnerItems,
            arrayOf("backupMode"),
            intArrayOf(android.R.id.text1)
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        modeSpinner!!.adapter = adapter
        // The Yandex Disk entry is the third spinner item
        if (backupMode == 5L) {
            modeSpinner!!.setSelection(2)
        } else {
            modeSpinner!!.setSelection(
                backupMode.toInt()
            )
        }
        // BackupPanel handles mode changes from the spinner.
        modeSpinner!!.onItemSelectedListener = BackupPanel(this)
        this.headerView!!.findViewById<View>(R.id.create_backup).setOnClickListener(
            BackupClickListener(
                0,
                this
            )
        )
        // Automatic backup runs only when the app reports a changed database. Modes 3 and 4 never
        // trigger it. Mode 0 refreshes first, so backupDir is set before the create button's
        // handler runs.
        if (backupOnExit || backupInBackground) {
            val app = baseActivity.application as HBApp
            if (app.isDBChanged()) {
                if (this.backupMode == 0L) {
                    refreshBackupList()
                    rootView.findViewById<View>(R.id.create_backup).callOnClick()
                }
                if (this.backupMode == 1L) {
                    rootView.findViewById<View>(R.id.create_backup).callOnClick()
                }
                if (this.backupMode == 5L) {
                    rootView.findViewById<View>(R.id.create_backup).callOnClick()
                }
            }
            // Tasks are released and the screen finishes whether or not a backup was started.
            detachTasks()
            if (backupOnExit) {
                app.logout(false)
            } else {
                baseActivity.moveTaskToBack(true)
                app.setDBChanged(false)
            }
            baseActivity.finish()
        }
        listAdapter = filesAdapter
        return rootView
    }

    override fun onDestroy() {
        // syncManager is set in onCreateView and replaced in onResume, so it is non-null by the
        // time the fragment is destroyed.
        syncManager!!.signOut()
        super.onDestroy()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Position 0 is the list header
        if (position < 1) return
        // Subtracting 1 skips the header row, as in onContextItemSelected.
        val item = backupFiles!![position - 1] ?: return
        val filename = Objects.requireNonNull(item.get("filename"))
            .toString()
        // Below is raw long data, not formatted one
        val date = Date(
            item["dateRaw"] as Long
        )
        val size = Objects.requireNonNull(item["size"]).toString()
        val dateStr = DateFormat.getMediumDateFormat(
            baseActivity
        ).format(date)
        val timeStr = DateFormat.getTimeFormat(baseActivity)
            .format(date)
        val builder = AlertDialog.Builder(baseActivity)
        builder.setMessage(
            """
     ${getText(R.string.filename) }${" "}$filename
     ${getText(R.string.date) } $dateStr
     ${getText(R.string.time) } $timeStr
     ${getText(R.string.size) } $size
     """.trimIndent()
        )
        // The position passed on still counts the header row.
        builder.setPositiveButton(R.string.menu_restore, ContextMenuClickListener(this, position))
        builder.setNegativeButton(R.string.btn_cancel, null)
        val d = builder.show()
        d.ownerActivity = baseActivity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            11 -> {
                // Request code 12 comes back through onSubResultHook.
                baseActivity.launchSubActivity(SettingsActivity::class.java, 12, null, null, null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases background tasks so they do not call into a paused fragment, and signs out of
        // Yandex Disk; onResume rebuilds both.
        detachTasks()
    }

    override fun onResume() {
        super.onResume()
        val cache = SettingsCache.getInstance()
        encryptFiles = cache.getBoolean(
            "encryptFiles", true
        )
        // Reattaches Dropbox tasks still running in the application so their results reach this
        // fragment instance.
        for (task in (baseActivity.application as HBApp).taskList) {
            if (task is DropboxUploadTask) task.host = this
            if (task is DropboxDownloadTask) task.owner = this
            if (task is DropboxListTask) task.owner = this
        }
        AppUtils.migrateDropboxToken(baseActivity)
        // May return null. The Dropbox branch of refreshBackupList then returns without listing.
        dropboxClient = AppUtils.createDropboxClient(baseActivity)
        // A new repository replaces the one signed out in onPause.
        syncManager = YandexDiskRepositoryImpl(baseActivity)
        refreshBackupList()
    }

    override fun onSubActivityResult(data: Intent?, resultCode: Int?) {
        when (resultCode) {
            // Content changes made in settings mark the app as restarting and close this screen.
            12 -> {
                if (data != null) {
                    if (data.getBooleanExtra(
                            SettingsActivity.CCHANGES_CONTENT,
                            false
                        )
                    ) {
                        (baseActivity.application as HBApp).isRestarting = true
                        baseActivity.finish()
                    }
                }
                // If the Dropbox client can no longer be built after settings return, the mode
                // falls back to local.
                if (backupMode == 1L) {
                    dropboxClient = AppUtils.createDropboxClient(baseActivity)
                    if (dropboxClient == null) {
                        val cache = SettingsCache.getInstance()
                        cache.putLong(
                            "backupMode",
                            0L
                        )
                        backupMode = 0L
                        modeSpinner!!.setSelection(
                            0
                        )
                    }
                }
            }
            else -> super.onSubActivityResult(data, resultCode)
        }
    }

    @SuppressLint("CommitPrefEdits")
    fun refreshBackupList() {
        // Returns before onCreateView has created the list.
        backupFiles ?: return
        // Setup data
        if (backupMode == 0L) {
            // Below API 30 the older folders are probed and their spinner rows added once. Store
            // code 7 can add both rows, store code 6 only the row with id 3.
            if (Build.VERSION.SDK_INT < 30) {
                if (AppUtils.getCachedStoreCode(baseActivity) == 7) {
                    if (!liteAdded && backupExists("keepsoft/", "/")) addModeOption(6)
                    if (!keepsoftAdded && backupExists("keepsoft/", ".lite/")) addModeOption(7)
                } else if (AppUtils.getCachedStoreCode(baseActivity) == 6) {
                    if (!liteAdded && backupExists("lite", "")) addModeOption(6)
                }
            }
            val cache = SettingsCache.getInstance()
            val backupDir = cache.getString(
                "backupPath",
                AppUtils.getExternalAppDir(baseActivity)
            ) + "/Backup"
            val bd = File(backupDir)
            this.backupDir = bd
            // If the folder is missing and cannot be created, or cannot be listed, the list keeps
            // its old rows.
            if ((!bd.exists()) && (!bd.mkdirs()))
                return
            val files = bd.listFiles()
            if (files == null) {
                return
            }
            backupFiles!!.clear()
            backupFiles!!.addAll(AppUtils.listBackupFiles(bd))
            filesAdapter!!.notifyDataSetChanged()
        } else
        if (backupMode == 1L) {
            if (dropboxClient == null) return
            // Returns if a listing task is already running in the application, so only one Dropbox
            // listing runs at a time.
            for (task in (baseActivity.application as HBApp).taskList) {
                if (task is DropboxListTask) return
            }
            val dt = DropboxListTask(this, dropboxClient)
            dt.execute()
        } else
        if (backupMode == 3.toLong()) {
            // A mode whose row is not in the spinner is reset to 0 and the list refreshed in that
            // mode instead.
            if (!validateBackupMode()) {
                refreshBackupList()
                return
            }
            // Below API 33 it asks for READ_EXTERNAL_STORAGE with request code 200 and returns;
            // the list is left unrefreshed here.
            if (Build.VERSION.SDK_INT < 33) {
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        200
                    )
                    return
                }
            }
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < 33
            ) return
            val cache = SettingsCache.getInstance()
            val backupDir = cache.getString(
                "backupPath",
                AppUtils.getExternalAppDir(baseActivity)
            ) + "/Backup"
            // With store code 7 it strips ".keepsoft" from the path, otherwise ".lite", so
            // "/x/app.lite/Backup" becomes "/x/app/Backup".
            val path: String =
                if (AppUtils.getCachedStoreCode(baseActivity) == 7)
                    backupDir.replace(".keepsoft", "")
                else
                    backupDir.replace(".lite", "")
            val bd = File(path)
            this.backupDir = bd
            if ((!bd.exists()) && (!bd.mkdirs()))
                return
            val files = bd.listFiles()
            if (files == null) {
                return
            }
            backupFiles!!.clear()
            backupFiles!!.addAll(AppUtils.listBackupFiles(bd))
            filesAdapter!!.notifyDataSetChanged()
        } else
        if (backupMode == 4.toLong()) {
            if (!validateBackupMode()) {
                refreshBackupList()
                return
            }
            if (Build.VERSION.SDK_INT < 33) {
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        200
                    )
                    return
                }
            }
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < 33
            ) return
            // This branch reads backupPath from the default SharedPreferences rather than
            // SettingsCache and maps the ".keepsoft/" folder onto ".lite/".
            val cache = PreferenceManager.getDefaultSharedPreferences(baseActivity)
            var backupDir = cache.getString(
                "backupPath",
                AppUtils.getExternalAppDir(baseActivity)
            ) + "/Backup"
            backupDir = backupDir.replace(".keepsoft/", ".lite/")
            val bd = File(backupDir)
            this.backupDir = bd
            if ((!bd.exists()) && (!bd.mkdirs()))
                return
            val files = bd.listFiles()
            if (files == null) {
                return
            }
            backupFiles!!.clear()
            backupFiles!!.addAll(AppUtils.listBackupFiles(bd))
            filesAdapter!!.notifyDataSetChanged()
        } else
        if (backupMode == 5L) {
            if (!validateBackupMode()) {
                refreshBackupList()
                return
            }
            // Get authorization
            if (!syncManager!!.isAuthorized()) {
                val progressDialog = ProgressDialog(baseActivity)
                progressDialog.setMessage(baseActivity.getString(R.string.sync_authorization))
                progressDialog.isIndeterminate = true
                startSync(syncManager!!, progressDialog, false)
                backupFiles!!.clear()
                filesAdapter!!.notifyDataSetChanged()
                syncManager!!.updateSyncStatus(30, "Keepsoft/backup")
                // ResourceListHandler receives the states emitted on syncFlow.
                FlowLauncher.launchCollect(
                    syncManager!!.scope,
                    syncManager!!.syncFlow, ResourceListHandler(this)::invoke
                )
            }
        }
    }

    /**
     * Starts the repository sync and shows the dialog, so syncDialog must not be null.
     * SyncResultHandler then collects downloadFlow on the repository's scope and receives the
     * backup flag and the dialog.
     */
    fun startSync(
        yManager: YandexDiskManagerRepository,
        syncDialog: ProgressDialog?,
        backup: Boolean
    ) {
        yManager.startSync()
        syncDialog!!.show()
        FlowLauncher.launchCollect(yManager.scope,
            yManager.downloadFlow,
            SyncResultHandler(this, backup, yManager, syncDialog)::invoke
        )
    }

    /**
     * Pairs with the loop in onResume: each task type has its reference to this fragment cleared.
     * The sign-out is skipped while syncManager is still null.
     */
    fun detachTasks() {
        for (task in (baseActivity.application as HBApp).taskList) {
            if (task is DropboxUploadTask) task.host = null
            if (task is DropboxDownloadTask) task.owner = null
            if (task is DropboxListTask) task.owner = null
        }
        syncManager?.signOut()
    }

    fun createConfirmDialog(): AlertDialog {
        val builder = AlertDialog.Builder(baseActivity)
        builder.setMessage(R.string.reset_alert_message)
        builder.setPositiveButton(R.string.caption_yes, DialogClickListener4(0, this))
        builder.setNegativeButton(R.string.caption_no, BackupModeDialogListener(0, this))
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false)
        val d = builder.create()
        d.ownerActivity = baseActivity
        return d
    }

    /**
     * Returns the dialog without showing it. It uses a horizontal bar from 0 to 100 and a message
     * built from the direction and the path.
     */
    fun createProgressDialog(destinationPath: String, upload: Boolean): ProgressDialog {
        val progressDialog = ProgressDialog(baseActivity)
        progressDialog.max = 100
        progressDialog.progress = 0
        progressDialog.setMessage(
            (if (upload) "Uploading " else "Downloading ") + destinationPath
        )
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        return progressDialog
    }
}
