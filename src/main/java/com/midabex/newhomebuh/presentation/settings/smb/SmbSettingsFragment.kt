/*
 * Shows the SMB share settings (password, login, domain, address and an anonymous flag), keeps
 * each preference's summary in step with its value, and copies every accepted change into the
 * SettingsCache singleton. A "checksmb" preference runs a live test from the click handler. It
 * splits the address into host, share and folder, connects through SMBJ with a BouncyCastle
 * security provider, authenticates and opens the share. It then creates and deletes a uniquely
 * named empty file in that folder and reports the outcome in an alert dialog. The lateinit fields
 * are bound in onCreatePreferences, and the cached values are applied last, once every listener is
 * in place.
 */
package com.midabex.newhomebuh.presentation.settings.smb

import android.app.AlertDialog
import android.os.Bundle
import android.os.StrictMode
import android.view.MenuItem
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.hierynomus.mssmb2.SMBApiException
import com.hierynomus.smbj.common.SMBRuntimeException
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.presentation.settings.utils.setSettingValue
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.security.bc.BCSecurityProvider
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.SmbConfig
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.share.DiskShare
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

class SmbSettingsFragment : PreferenceFragmentCompat() {
    /**
     * These lateinit fields are assigned in onCreatePreferences, and the change and click
     * listeners read them later, so any access before that method runs throws.
     */
    private lateinit  var pass: EditTextPreference

    private lateinit var login: EditTextPreference

    private lateinit var domain: EditTextPreference

    private lateinit var  address: EditTextPreference

    private lateinit var  anon: CheckBoxPreference

    /**
     * Loads the preference XML and binds each field with a non-null cast, so a missing key or a
     * different preference type throws here. It then sets the initial summaries, attaches the
     * listeners and finally applies the cached values.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setHasOptionsMenu(true)
        setPreferencesFromResource(R.xml.smb_prefs, rootKey)
        // The password is never shown as its summary; a non-empty value appears only as a fixed
        // mask.
        pass = findPreference<Preference>("smb_password")!! as EditTextPreference
        if (pass.text != null && pass.text!!.isNotEmpty()) {
            pass.summary = "*****"
        } else {
            pass.summary = ""
        }
        // пароль предпочтений обновлен
        pass.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            // обновлеяем summary на основе значения
            if (newValue != null && newValue.toString().isNotEmpty()) {
                pass.summary = "*****"
            } else {
                pass.summary = ""
            }
            // A null new value is stored as an empty string, so the cache entry is set even when
            // the field is cleared.
            SettingsCache.getInstance().put("smb_password", newValue ?: "")
            // разрешаем обновить состояние
            true
        }
        login = findPreference<Preference>("smb_login")!! as EditTextPreference
        if (login.text != null && login.text!!.isNotEmpty()) {
            login.summary = login.text
        } else {
            login.summary = ""
        }
        // значение логина предпочтений обновлено
        login.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            // обновлеяем summary на основе значения
            if (newValue != null && newValue.toString().isNotEmpty()) {
                login.summary = newValue.toString()
            } else {
                login.summary = ""
            }
            SettingsCache.getInstance().put("smb_login", newValue ?: "")
            // разрешаем обновить состояние
            true
        }
        domain = findPreference<Preference>("smb_domain")!! as EditTextPreference
        if (domain.text != null && domain.text!!.isNotEmpty()) {
            domain.summary = domain.text
        } else {
            // Unlike login and password, an empty domain shows the hint text as its summary
            // instead of a blank.
            domain.summary = getText(R.string.smbdomainname_hint)
        }
        domain.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            // обновлеяем summary на основе значения
            if (newValue != null && newValue.toString().isNotEmpty()) {
                domain.summary = newValue.toString()
            } else {
                domain.summary = getText(R.string.smbdomainname_hint)
            }
            SettingsCache.getInstance().put("smb_domain", newValue ?: "")
            // разрешаем обновить состояние
            true
        }
        address = findPreference<Preference>("smb_address")!! as EditTextPreference
        if (address.text != null && address.text!!.isNotEmpty()) {
            address.summary = address.text
        } else {
            address.summary = getText(R.string.smbaddress_hint)
        }
        address.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            // обновлеяем summary на основе значения
            if (newValue != null && newValue.toString().isNotEmpty()) {
                address.summary = newValue.toString()
            } else {
                address.summary = getText(R.string.smbaddress_hint)
            }
            SettingsCache.getInstance().put("smb_address", newValue ?: "")
            // разрешаем обновить состояние
            true
        }
        anon = findPreference<Preference>("smb_anonymous")!! as CheckBoxPreference
        // Login and password are disabled while anonymous access is checked; the listener below
        // keeps this in step when the box is toggled.
        login.setEnabled(!anon.isChecked)
        pass.setEnabled(!anon.isChecked)
        anon.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val v = newValue as Boolean
            login.setEnabled(!v)
            pass.setEnabled(!v)
            SettingsCache.getInstance().putBoolean("smb_anonymous", v)
            // разрешаем обновить состояние
            true
        }
        // The click listener returns false on every path, including success, so the click is never
        // reported as consumed.
        val checkFP = findPreference<Preference>("checksmb")
        if (checkFP != null) {
            checkFP.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // check address
                val smbAddrArr = address.text?.lowercase(Locale.getDefault())?.replace("smb://", "")
                    ?.split(Pattern.quote(File.separator).toRegex())?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()
                if (smbAddrArr == null || smbAddrArr.size < 2 || smbAddrArr[0].isEmpty()) {
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_err_network).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    return@OnPreferenceClickListener false
                }

                // готовимся к проверке подключения к папке samba
                val builder = SmbConfig.builder()
                // The client is built with an explicit BouncyCastle provider for the cryptography
                // used during SMB authentication.
                builder.withSecurityProvider(BCSecurityProvider())
                val smbconfig: SmbConfig = builder.build()
                val smbClient =
                    SMBClient(smbconfig)
                // Credentials are sent only when anonymous access is off and the login is
                // non-empty; otherwise the empty context below is used. A null domain becomes an
                // empty string.
                val authContext = if (!anon.isChecked && login.text != null && !login.text!!.isEmpty()) {
                    val S = if (domain.text == null) "" else domain.text
                    AuthenticationContext(
                        login.text.toString(),
                        (pass.text ?: "").toCharArray(),
                        S!!.toString()
                    )
                } else {
                    // An empty user name, an empty password and a null domain make an anonymous or
                    // guest session.
                    AuthenticationContext("", CharArray(0), null)
                }
                // The check runs on the main thread, so its network calls are allowed there.
                StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build())
                val sbdShare: DiskShare
                // Connection failures are sorted by type: SMB runtime errors show the network
                // message, while malformed URL and I/O errors show the generic one. Each path
                // closes the client and returns early, so no share is used after a failed connect.
                sbdShare = try {
                    val smbSession = smbClient.connect(smbAddrArr[0])
                    // smbAddrArr[0] is the host and smbAddrArr[1] the share name. The cast assumes
                    // a disk share, not a printer or pipe share.
                    smbSession.authenticate(authContext).connectShare(smbAddrArr[1]) as DiskShare
                } catch (ex: SMBRuntimeException) {
                    smbClient.close()
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_err_network).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    ex.printStackTrace()
                    return@OnPreferenceClickListener false
                } catch (ex: MalformedURLException) {
                    smbClient.close()
                    ex.printStackTrace()
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_some_error).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    return@OnPreferenceClickListener false
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_some_error).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    smbClient.close()
                    return@OnPreferenceClickListener false
                }
                // проверку подключения к папке samba готово

                // пишем временный файл
                try {
                    // Items after the share name form the folder path, joined with backslashes as
                    // SMB paths expect. For ["server","share","dir","sub"] this gives "dir\sub\"
                    // followed by "._" and a random UUID.
                    var tempFile = ""
                    if (smbAddrArr.size > 2) {
                        var i = 2
                        while (i < smbAddrArr.size) {
                            tempFile += smbAddrArr[i] + "\\"
                            i++
                        }
                    }
                    // With no folder items the file name stays relative to the share root, e.g.
                    // "._" followed by a UUID.
                    tempFile += "._" + UUID.randomUUID()
                    // удаляем файл
                    if (sbdShare.fileExists(tempFile)) sbdShare.rm(tempFile)
                    // FILE_CREATE makes the server refuse the create if the name already exists,
                    // which is why any existing file is removed first. Asking for GENERIC_ALL
                    // checks that the account can write to the folder, not just read it.
                    sbdShare.openFile(
                        tempFile, HashSet(listOf(AccessMask.GENERIC_ALL)),
                        HashSet(listOf(FileAttributes.FILE_ATTRIBUTE_NORMAL)),
                        SMB2ShareAccess.ALL,
                        SMB2CreateDisposition.FILE_CREATE,
                        HashSet(listOf(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE))
                    ).close()
                    // удаляем временный файл
                    sbdShare.rm(tempFile)
                    // The success dialog is reached only if both the create and the delete went
                    // through.
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_connection_well).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    return@OnPreferenceClickListener false
                } catch (ex: MalformedURLException) {
                    ex.printStackTrace()
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_some_error).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    return@OnPreferenceClickListener false
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_some_error).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    return@OnPreferenceClickListener false
                } catch (ex: SMBApiException) {
                    ex.printStackTrace()
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.smb_some_error).setNeutralButton(
                        R.string.ok_button, null
                    ).show()
                        .setOwnerActivity(requireActivity())
                    return@OnPreferenceClickListener false
                } finally {
                    // The finally block closes the client on success and on every caught failure
                    // of the file test.
                    smbClient.close()
                }
            }
        }
        // Runs after the listeners are attached. Each preference's own current value is the
        // fallback when the cache holds no entry for its key.
        setValuesFromDB()
    }

    /**
     * Reads each SMB key from SettingsCache and pushes it into the matching preference with
     * setSettingValue.
     */
    private fun setValuesFromDB() {
        val settingsCache: SettingsCache
        settingsCache = SettingsCache.getInstance()
        pass.setSettingValue(settingsCache.getString("smb_password", pass.text?:""))
        login.setSettingValue(settingsCache.getString("smb_login", login.text?:""))
        domain.setSettingValue(settingsCache.getString("smb_domain", domain.text?:""))
        address.setSettingValue(settingsCache.getString("smb_address", address.text?:""))
        // The anonymous flag uses getBoolean, matching the putBoolean call in its change listener.
        anon.setSettingValue(settingsCache.getBoolean("smb_anonymous", anon.isChecked))
    }

    /**
     * Treats the action bar home button as Back; every other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // app icon in action bar clicked; go home
                requireActivity().onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
