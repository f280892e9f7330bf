/*
 * Collects app-wide helpers in one singleton: app lock and screen-capture setup, activation-key
 * and trial checks, locale-aware number, currency and date formatting, backup listing and zip
 * packaging, and Dropbox and SMB access. Most methods are stand-alone static calls, but some share
 * mutable fields on the object. The activation checks write trialDaysLeft and trialEndText, and
 * the trial check writes firstSeenDate and lastSeenDate. The formatters read separators and
 * currencySymbolPrefix, which are fixed once from the default locale. The Dropbox helpers share
 * the "DB_pref_keys2" preferences file, with the "access_slt" default preference choosing between
 * a stored credential and a bare access token, and the SMB helpers go from the configured address
 * to an open share and then to a file handle.
 */
package compat

import com.midabex.melvevel.R
import app.melvevel.ui.EntryDateComparator
import com.hierynomus.msfscc.FileAttributes as SmbFileAttributes
import com.hierynomus.smbj.auth.AuthenticationContext as SmbAuthContext
import com.hierynomus.smbj.SMBClient as SmbClient
import com.hierynomus.smbj.SmbConfig
import com.hierynomus.security.bc.BCSecurityProvider
import com.hierynomus.msdtyp.AccessMask as SmbAccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions as SmbCreateOptions
import com.hierynomus.mssmb2.SMB2ShareAccess as SmbShareAccess
import app.support.ThemeUtils
import com.dropbox.core.android.Auth
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import okhttp3.OkHttpClient.Builder as ClientBuilder
import com.hierynomus.smbj.share.DiskShare as SmbDiskShare
import com.hierynomus.smbj.share.File as SmbFileHandle
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.http.StandardHttpRequestor
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.FileHeader as EntryHeader
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.util.concurrent.TimeUnit

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.preference.PreferenceManager

import com.dropbox.core.v2.DbxClientV2
import com.github.omadahealth.lollipin.lib.managers.LockManager
import com.hierynomus.mssmb2.SMBApiException
import com.hierynomus.smbj.common.SMBRuntimeException
import com.midabex.melvevel.CurrencyContract2
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.QrCodeContract
import com.midabex.melvevel.QrCodeTransactionContract
import com.midabex.melvevel.ui.activity.BackupActivity
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.PinActivity
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.channels.FileChannel
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

import net.lingala.zip4j.exception.ZipException

import okhttp3.OkHttpClient

object AppUtils {
    @JvmStatic
    fun isPinEnabled(): Boolean {
        return LockManager.getInstance().isAppLockEnabled()
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and the recents preview. A missing
     * "enable_pin_secure" counts as off here, while updatePinSecureSetting reads it as on, so the
     * two can disagree until the key is written. The flag stays on the window until it is cleared,
     * so call this again after the setting changes.
     */
    @JvmStatic
    fun applySecureFlag(activity: Activity) {
        val settings = SettingsCache.getInstance()
        if (settings.getBoolean("enable_pin_secure", false)) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    @JvmStatic
    fun setupPinLock(context: ContextWrapper) {
        // The cast only fixes the generic type so enableAppLock accepts PinActivity; it is the
        // same singleton that isPinEnabled reads.
        val lockManager = LockManager.getInstance() as LockManager<PinActivity>
        lockManager.enableAppLock(context, PinActivity::class.java)

        // getAppLock is read after enableAppLock so that the logo, forgot-button, ignore list and
        // timeout settings land on the lock that was just enabled.
        val appLock = lockManager.getAppLock()
        appLock.setLogoId(R.drawable.ic_pin_logo)
        appLock.setShouldShowForgot(false)

        // BackupActivity never triggers the lock screen.
        appLock.addIgnoredActivity(BackupActivity::class.java)

        val settings = SettingsCache.getInstance()
        // The stored timeout is text parsed with toLong. The default is "10000", and a non-numeric
        // stored value throws NumberFormatException out of this method.
        val timeout = settings.getString("pincode_timeout", "10000")!!.toLong()

        appLock.setTimeout(timeout)
    }

    /**
     * Example: manufacturer "acme" with model "acme x1" gives "Acme X1", and with model "Z5" it
     * gives "Acme Z5". The startsWith check is case-sensitive and stops a model that already
     * begins with the manufacturer from being prefixed twice. One manufacturer, matched ignoring
     * case, is written in capitals before the unchanged model.
     */
    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model)
        }
        if (manufacturer.equals("HTC", ignoreCase = true)) {
            return "HTC $model"
        }
        return capitalizeWords(manufacturer) + " " + model
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace, and other letters keep
     * their case. Non-letters do not use up the pending capital, so "x1 9a" becomes "X1 9A": the
     * "9" is copied as is and the capital falls on "a". Empty input is returned unchanged.
     */
    @JvmStatic
    fun capitalizeWords(input: String): String {
        if (TextUtils.isEmpty(input)) return input

        val chars = input.toCharArray()
        val builder = StringBuilder()
        var capitalizeNext = true
        for (c in chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c))
                capitalizeNext = false
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true
                }
                builder.append(c)
            }
        }
        return builder.toString()
    }

    /**
     * Delegates to parseDateToUnixSeconds with the same arguments.
     */
    @JvmStatic
    fun parseDate(context: Context, dateString: String): Long = parseDateToUnixSeconds(context, dateString)

    /**
     * Parses with the device's short date format but in UTC, so the result is UTC midnight of the
     * entered day, in seconds; formatDate reverses it. For example, the day after the epoch gives
     * 86400. Unparsable text throws ParseException to the caller.
     */
    @JvmStatic
    fun parseDateToUnixSeconds(context: Context, dateString: String): Long {
        val dateFormat = DateFormat.getDateFormat(context)
        dateFormat.timeZone = utcTimeZone
        val parsed = dateFormat.parse(dateString)!!
        // Integer division drops the milliseconds.
        return parsed.time / 1000
    }

    /**
     * Valid indexes run from 0 to iconResIds.size - 1. Anything else returns null instead of
     * throwing, so callers must handle a missing icon.
     */
    @JvmStatic
    fun getIconResId(index: Int): Int? {
        if (index >= 0 && index < iconResIds.size) {
            return iconResIds[index]
        }
        return null
    }

    /**
     * The value is read before refresh, so what gets written back is the value cached before
     * reloading, or true when the key was absent. Both keys are written only when an app lock
     * exists and a passcode is set; otherwise nothing is stored.
     */
    @JvmStatic
    fun updatePinSecureSetting() {
        val settings = SettingsCache.getInstance()
        val enabled = settings.getBoolean("enable_pin_secure", true)
        settings.refresh()

        // getAppLock is null-checked first because isPasscodeSet is called on its result.
        if (LockManager.getInstance().getAppLock() != null &&
            LockManager.getInstance().getAppLock().isPasscodeSet()
        ) {
            settings.putBoolean("enable_pin_secure", enabled)
            settings.putBoolean("pinEnableAsk", true)
        }
    }

    // Decrypts the stored activation key
    @JvmStatic
    fun decryptString(input: String): String {
        // Every caught failure leaves this empty string as the result, and both activation checks
        // treat it as no valid key.
        var result = ""
        try {
            // Uses AES in ECB mode without padding from the "BC" provider. The Base64-decoded
            // input must be a whole number of 16-byte blocks, or doFinal throws
            // IllegalBlockSizeException, which is caught below.
            val cipher = Cipher.getInstance("AES/ECB/NoPadding", "BC")
            try {
                val keyBytes = "AES_KEY_16_BYTES".toByteArray(charset("UTF-8"))
                val paddedKey = ByteArray(16)
                System.arraycopy(keyBytes, 0, paddedKey, 0, Math.min(keyBytes.size, 16))

                val keySpec = SecretKeySpec(keyBytes, "AES")
                try {
                    cipher.init(Cipher.DECRYPT_MODE, keySpec)
                } catch (e: InvalidKeyException) {
                    e.printStackTrace()
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return result
            }

            try {
                // Decodes the Base64 input, decrypts it and builds a String with the platform
                // default charset.
                result = String(cipher.doFinal(android.util.Base64.decode(input, android.util.Base64.DEFAULT)))
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
            } catch (e: BadPaddingException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Accepts two key layouts after decryption and upper-casing. A 16-character key equal to dev()
     * activates with no end date. A 32-character key whose first 16 characters equal dev() is a
     * trial, with its end date in characters 22 to 31 as yyyy-MM-dd; characters 16 to 21 are not
     * read. The trial path refreshes trialDaysLeft, trialEndText and trialExpired, and the other
     * false results leave trialExpired as it was.
     */
    @JvmStatic
    fun checkActivation(context: HBApp): Boolean {
        // A missing key is treated like an empty one.
        val activationKey = context.getActivationKey() ?: ""
        if (activationKey == "") return false

        // Only the decrypted text is upper-cased, so a match needs dev() to return upper-case
        // letters.
        val decrypted = decryptString(activationKey).uppercase(Locale.getDefault())
        val devId = context.dev()
        if (decrypted == "") return false

        if (decrypted.length == 16 && decrypted == devId) {
            return true
        }

        if (decrypted.length != 32) return false
        if (decrypted.substring(0, 16) != devId) return false

        try {
            // substring(22, 32) takes the last 10 characters, exactly the length of a yyyy-MM-dd
            // date.
            val datePart = decrypted.substring(22, 32)
            val endDate = isoDateFormat.parse(datePart)
            val today = Date()
            trialDaysLeft = 0
            // isoDateFormat parses in the device time zone, so the key stops working from local
            // midnight at the start of the end date.
            if (endDate == null || today >= endDate) {
                trialExpired = true
                return false
            }

            // Counts whole days left, truncated: 2 days and 20 hours before the end gives 2.
            trialDaysLeft = ((endDate.time - today.time) / 86400000L).toInt()
            val dateFormat = DateFormat.getDateFormat(context)
            val calendar = Calendar.getInstance()
            calendar.time = endDate
            // The shown end text is the day before the end date, which is the last day on which
            // the key is still valid.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            trialEndText = dateFormat.format(calendar.time)
            trialExpired = false
            return true
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Repeats the key checks and trial arithmetic of checkActivation but never sets trialExpired.
     * When checkOnly is true and fewer than 7 whole days remain, it also shows a dialog with the
     * day count before returning true.
     */
    @JvmStatic
    fun checkActivationWithWarning(checkOnly: Boolean, activity: Activity): Boolean {
        val activationKey = (activity.application as HBApp).getActivationKey() ?: ""
        if (activationKey == "") return false

        val decrypted = decryptString(activationKey).uppercase(Locale.getDefault())
        val devId = (activity.application as HBApp).dev()
        if (decrypted == "") return false

        if (decrypted.length == 16 && decrypted == devId) {
            return true
        }

        if (decrypted.length != 32) return false
        if (decrypted.substring(0, 16) != devId) return false

        try {
            val datePart = decrypted.substring(22, 32)
            val endDate = isoDateFormat.parse(datePart)
            val today = Date()
            trialDaysLeft = 0

            // Compares raw milliseconds, which gives the same cut-off as checkActivation.
            if (endDate == null || today.time >= endDate.time) return false
            trialDaysLeft = ((endDate.time - today.time) / 86400000L).toInt()

            val dateFormat = DateFormat.getDateFormat(activity)
            val calendar = Calendar.getInstance()
            calendar.time = endDate
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            trialEndText = dateFormat.format(calendar.time)

            if (checkOnly && trialDaysLeft < 7) {
                val builder = AlertDialog.Builder(activity)
                // The message resource is a format string whose single placeholder receives
                // trialDaysLeft.
                val message = String.format(
                    activity.getString(2131886098),
                    trialDaysLeft
                )
                builder.setMessage(message)
                builder.setNeutralButton(2131886787, null)
                val dialog = builder.show()
                // ownerActivity ties the dialog to the activity that asked for the check.
                dialog.ownerActivity = activity
            }
            return true
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Returns one map per entry of directory, files and subdirectories alike, ordered by
     * EntryDateComparator(1). In each map, "date" is a locale text of the modification time,
     * "dateRaw" is its milliseconds as a Long, "_id" is the absolute path, "filename" is the bare
     * name and "size" is the formatFileSize text. A missing or unreadable directory gives an empty
     * list because listFiles returns null.
     */
    @JvmStatic
    fun listBackupFiles(directory: File): ArrayList<HashMap<String, Any>> {
        val backupFiles = directory.listFiles()
        val fileList = ArrayList<HashMap<String, Any>>()

        if (backupFiles != null) {
            Arrays.sort(backupFiles, EntryDateComparator(1))
            for (file in backupFiles) {
                val map = HashMap<String, Any>()
                map["date"] = Date(file.lastModified()).toLocaleString()
                map["dateRaw"] = file.lastModified()
                map["_id"] = file.absolutePath
                map["filename"] = file.name
                map["size"] = formatFileSize(file.length())
                fileList.add(map)
            }
        }
        return fileList
    }

    /**
     * Divides by 1024 at each step and stops at the first unit whose value is below 1. For
     * example, 500 gives "500 bytes", 1536 gives "1.50 KB", 1048576 gives "1 MB" and 1572864 gives
     * "1.50 MB". KB always shows two decimals, while MB and above drop them for whole values.
     * String.format uses the default locale, so the decimal mark follows it, and values of 1024 PB
     * or more get the fixed fallback text.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        val bytes = size.toDouble()
        val kb = bytes / 1024.0
        if (kb < 1.0) {
            return String.format("%.0f bytes", bytes)
        }
        val mb = kb / 1024.0
        if (mb < 1.0) {
            return String.format("%.2f KB", kb)
        }
        val gb = mb / 1024.0
        if (gb < 1.0) {
            return String.format(if (mb == mb.toInt().toDouble()) "%.0f MB" else "%.2f MB", mb)
        }
        val tb = gb / 1024.0
        if (tb < 1.0) {
            return String.format(if (gb == gb.toInt().toDouble()) "%.0f GB" else "%.2f GB", gb)
        }
        val pb = tb / 1024.0
        if (pb < 1.0) {
            return String.format(if (tb == tb.toInt().toDouble()) "%.0f TB" else "%.2f TB", tb)
        }
        if (pb / 1024.0 < 1.0) {
            return String.format(if (pb == pb.toInt().toDouble()) "%.0f PB" else "%.2f PB", pb)
        }
        return "too large ^___^"
    }

    /**
     * With "access_slt" set, a stored credential is kept as is. Otherwise the credential from
     * Auth.getDbxCredential is serialized into "credential", or, if there is none, the whole
     * "DB_pref_keys2" file is cleared, access token included. Without "access_slt", only the
     * access token is copied, and only when none is stored yet. commit writes synchronously, so a
     * following createDropboxClient sees the value.
     */
    @JvmStatic
    fun migrateDropboxToken(context: Context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("access_slt", false)) {
            if (getDropboxCredential(context) != null) return

            val oAuth2Token = Auth.getDbxCredential() ?: run {
                val editor = context.getSharedPreferences("DB_pref_keys2", 0).edit()
                editor.clear()
                editor.apply()
                return
            }

            // toString yields the JSON form that getDropboxCredential reads back with
            // DbxCredential.Reader.
            val credential = oAuth2Token.toString()
            context.getSharedPreferences("DB_pref_keys2", 0).edit()
                .putString("credential", credential)
                .commit()

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (prefs.getString("dropbox_remind_later", "false") != null) {
                prefs.edit().remove("dropbox_remind_later").commit()
            }
        } else if (getDropboxAccessToken(context) == null) {
            val oAuth2Token = Auth.getDbxCredential()
            val accessToken = oAuth2Token?.accessToken
            if (accessToken != null) {
                context.getSharedPreferences("DB_pref_keys2", 0).edit()
                    .putString("ACCESS_TOKEN", accessToken)
                    .commit()
            }
        }
    }

    /**
     * Returns null when no bare token has been stored.
     */
    @JvmStatic
    fun getDropboxAccessToken(context: Context): String? {
        return context.getSharedPreferences("DB_pref_keys2", 0).getString("ACCESS_TOKEN", null)
    }

    /**
     * Returns null when nothing is stored. Stored text that fails to parse throws
     * IllegalStateException instead, which reaches callers such as createDropboxClient,
     * resetDropboxLink and migrateDropboxToken.
     */
    @JvmStatic
    fun getDropboxCredential(context: Context): DbxCredential? {
        var credential: DbxCredential? = null
        val credentialString =
            context.getSharedPreferences("DB_pref_keys2", 0).getString("credential", null)
        if (credentialString != null) {
            try {
                val reader = DbxCredential.Reader
                credential = reader.readFully(credentialString)
            } catch (e: com.dropbox.core.json.JsonReadException) {
                throw IllegalStateException("Credential data corrupted: " + e.message)
            }
        }
        return credential
    }

    /**
     * Removes every occurrence of the grouping character of currencyFormat: with a comma
     * separator, "1,234,567.50" becomes "1234567.50".
     */
    @JvmStatic
    fun stripGroupingSeparator(formatted: String): String {
        return formatted.replace(currencyFormat.decimalFormatSymbols.groupingSeparator.toString(), "")
    }

    /**
     * Compares country display names, both rendered in the current default locale. getOldLocale
     * must not return null, or the !! throws.
     */
    @JvmStatic
    fun isNotRussianLocale(context: Context): Boolean {
        val appContext = context.applicationContext as HBApp
        return appContext.getOldLocale()!!.displayCountry != Locale("ru", "RU").displayCountry
    }

    /**
     * Follows the same "access_slt" switch as migrateDropboxToken and returns null when that mode
     * has nothing stored. In token mode the bare token is wrapped in a credential with no refresh
     * token, expiry or app key, so the client cannot refresh it.
     */
    @JvmStatic
    fun createDropboxClient(context: Context): DbxClientV2? {
        val builder = StandardHttpRequestor.INSTANCE
        val requestConfig = DbxRequestConfig(context.packageName, null, builder)

        return if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("access_slt", false)) {
            val credential = getDropboxCredential(context)
            if (credential != null) {
                DbxClientV2(requestConfig, credential)
            } else {
                null
            }
        } else {
            val oauthToken = getDropboxAccessToken(context)
            if (oauthToken != null) {
                val credential = DbxCredential(oauthToken, null, null, null, null)
                DbxClientV2(requestConfig, credential)
            } else {
                null
            }
        }
    }

    /**
     * The result comes only from the app lock: it is true when the lock is enabled and reports
     * that this activity should show the lock screen. No Dropbox state is read.
     */
    @JvmStatic
    fun isDropboxLinked(context: Activity): Boolean {
        val lockManager = LockManager.getInstance()
        return lockManager.isAppLockEnabled() && lockManager.getAppLock().shouldLockSceen(context)
    }

    /**
     * Overwrites or creates destFile with the whole of sourceFile, syncing before and after so
     * that the copy is on disk when the method returns. Failures propagate as IOException, and the
     * finally block closes whatever was opened, channels before their streams.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(sourceFile: File, destFile: File) {
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var source: FileChannel? = null
        var destination: FileChannel? = null

        try {
            fis = FileInputStream(sourceFile)
            fis.fd.sync()
            source = fis.channel
            source!!.force(true)

            fos = FileOutputStream(destFile)
            destination = fos.channel

            // transferFrom starts at position 0 of the destination and asks for the full source
            // size.
            destination!!.transferFrom(source, 0, source.size())
            source.size()
            destination.force(true)
            fos.fd.sync()
        } finally {
            if (destination != null) destination.close()
            if (fos != null) fos.close()
            if (source != null) source.close()
            if (fis != null) fis.close()
        }
    }

    /**
     * Returns false without writing when outputFile already exists or inputFile is missing. Only
     * the later parameter assignments take effect: DEFLATE at normal level with AES-256
     * encryption. Returns true only after addFiles completes; a ZipException is printed and gives
     * false.
     */
    @JvmStatic
    fun createZipFile(inputFile: File, outputFile: File, password: String?): Boolean {
        var result = false
        try {
            if (outputFile.exists() || !inputFile.exists()) {
                return false
            }

            val zipFile = ZipFile(outputFile)
            val files = ArrayList<File>()
            files.add(inputFile)

            val parameters = ZipParameters()
            parameters.compressionMethod = CompressionMethod.DEFLATE
            parameters.isEncryptFiles = false
            parameters.encryptionMethod = EncryptionMethod.NONE
            parameters.compressionMethod = CompressionMethod.DEFLATE
            parameters.compressionLevel = CompressionLevel.NORMAL
            parameters.isEncryptFiles = true
            parameters.encryptionMethod = EncryptionMethod.AES
            parameters.aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256

            // The password is applied only when one is given.
            if (password != null) {
                zipFile.setPassword(password.toCharArray())
            }

            zipFile.addFiles(files, parameters)
            result = true
        } catch (e: ZipException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Writes the content of the first entry alone into the file destination and then stops, so
     * destination is a file path, not a folder. Returns false when destination already exists, the
     * archive is missing or empty, or a ZipException or IOException occurs.
     */
    @JvmStatic
    fun extractZipFile(zipPath: File, destination: File, password: String?): Boolean {
        var result = false
        try {
            if (destination.exists() || !zipPath.exists()) {
                return false
            }

            val zipFile = ZipFile(zipPath)
            // The password is set only for encrypted archives.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password?.toCharArray())
            }

            val headerList = zipFile.fileHeaders

            for (header in headerList!!) {
                zipFile.getInputStream(header as EntryHeader).use { inputStream ->
                    FileOutputStream(destination).use { outputStream ->
                        val buffer = ByteArray(4096)

                        var bytesRead: Int
                        // Copies in 4 KB chunks until read returns -1 at the end of the entry.
                        while (true) {
                            bytesRead = inputStream.read(buffer, 0, buffer.size)
                            if (bytesRead == -1) break
                            outputStream.write(buffer, 0, bytesRead)
                        }
                    }
                }

                // The break ends the loop after the first entry, so result is true exactly when
                // one entry was copied.
                result = true
                break
            }
        } catch (e: ZipException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Rounds half-up to two places before formatting: 12.3456 becomes 1234.56, rounds to 1235 and
     * formats as "12.35" with the locale's separators.
     */
    @JvmStatic
    fun formatTwoDecimals(value: Double): String {
        val scale = Math.pow(10.0, 2.0)
        val rounded = Math.round(value * scale) / scale
        return formatNumberWithDecimals(2, rounded)
    }

    /**
     * Null or blank input parses as 0. The grouping separator fixed at class load is stripped,
     * then each '.' is replaced by the locale's decimal separator. In a locale with space grouping
     * and a comma decimal, "1 234.5" becomes "1234,5" and parses to 1234.5. DecimalFormat.parse
     * reads the longest numeric prefix, so trailing text is ignored, and text with no leading
     * number throws ParseException.
     */
    @JvmStatic
    fun parseLocalizedNumber(numberString: String?): Double {
        var input = numberString ?: "0"
        if (input.trim { it <= ' ' }.isEmpty()) {
            input = "0"
        }

        if (groupingUsed) {
            input = input.replace("" + groupingSeparator, "")
        }

        input = input.replace('.', decimalSeparator)

        val number = currencyFormat.parse(input)!!
        return number.toDouble()
    }

    /**
     * currencyIdStr must be a numeric row id, or toLong throws NumberFormatException. isRate picks
     * the rate precision at index 1 of getCurrencyDecimals instead of the amount precision at
     * index 0, and both default to 2. With precision 0, 12.6 rounds to 13 and formats as "13".
     */
    @JvmStatic
    fun formatAmountForCurrency(
        context: Context,
        currencyIdStr: String,
        amount: Double,
        isRate: Boolean
    ): String {
        val id = currencyIdStr.toLong()
        val decimalPlaces = getCurrencyDecimals(context, id)
        val precision = if (isRate) decimalPlaces[1] else decimalPlaces[0]

        val minorUnitFactor = Math.pow(10.0, precision.toDouble())
        val rounded = Math.round(amount * minorUnitFactor) / minorUnitFactor
        return formatNumberWithDecimals(precision, rounded)
    }

    /**
     * currencyIdStr is used as symbol text, placed before or after the number according to
     * currencySymbolPrefix. The amount is not pre-rounded, so formatNumberWithDecimals applies the
     * rounding of DecimalFormat.
     */
    @JvmStatic
    fun formatAmountWithSymbol(amount: Double, currencyIdStr: String, decimals: Int): String {
        var result: String
        if (currencySymbolPrefix) {
            val b = ThemeUtils.newBuilder(currencyIdStr)
            result = b.append(formatNumberWithDecimals(decimals, amount)).toString()
        } else {
            result = formatNumberWithDecimals(decimals, amount) + currencyIdStr
        }
        return result
    }

    /**
     * currencyId is the numeric row id whose amount precision is used, and currencyIdStr is only
     * the text placed beside the number. Any exception, such as a non-numeric id or a failing
     * query, falls back to two decimals with the same placement rule.
     */
    @JvmStatic
    fun formatAmountWithCurrency(
        amount: Double,
        currencyIdStr: String,
        context: Context,
        currencyId: String
    ): String {
        try {
            val id = currencyId.toLong()
            val currencyDecimals = getCurrencyDecimals(context, id)
            return if (currencySymbolPrefix) {
                currencyIdStr + formatNumberWithDecimals(currencyDecimals[0], amount)
            } else {
                formatNumberWithDecimals(currencyDecimals[0], amount) + currencyIdStr
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return if (currencySymbolPrefix) {
                val b = ThemeUtils.newBuilder(currencyIdStr)
                b.append(formatNumberWithDecimals(2, amount)).toString()
            } else {
                formatNumberWithDecimals(2, amount) + currencyIdStr
            }
        }
    }

    /**
     * timestamp is in seconds and is multiplied to milliseconds. Formatting in UTC keeps the day
     * that parseDateToUnixSeconds stored, whatever the device zone.
     */
    @JvmStatic
    fun formatDate(context: Context, timestamp: Long): String {
        val dateFormat = DateFormat.getDateFormat(context)
        dateFormat.timeZone = utcTimeZone
        return dateFormat.format(java.sql.Date(timestamp * 1000))
    }

    /**
     * When nothing is stored, authorization starts at once whatever resetDbApi says. Otherwise the
     * whole "DB_pref_keys2" file is cleared, and a new authorization starts only if resetDbApi is
     * true.
     */
    @JvmStatic
    fun resetDropboxLink(activity: Activity, resetDbApi: Boolean) {
        if (getDropboxAccessToken(activity) == null &&
            getDropboxCredential(activity) == null
        ) {
            startDropboxAuth(activity)
            return
        }

        val editor = activity.getSharedPreferences("DB_pref_keys2", 0).edit()
        editor.clear()
        editor.apply()

        if (resetDbApi) {
            startDropboxAuth(activity)
        }
    }

    /**
     * Starts the PKCE OAuth flow with file read and write scopes over an OkHttp client that uses
     * the default connect and read timeouts of the Dropbox SDK; the write timeout reuses the read
     * timeout. The resulting credential is read later through Auth.getDbxCredential, as
     * migrateDropboxToken does. A BadTokenException while starting shows a warning dialog instead.
     */
    @JvmStatic
    fun startDropboxAuth(activity: Activity) {
        try {
            val context = activity.applicationContext
            val appKey = activity.getString(R.string.dropbox_app_key)
            val clientBuilder = ClientBuilder()
            val connectTimeout = StandardHttpRequestor.DEFAULT_CONNECT_TIMEOUT_MILLIS
            clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            val readTimeout = StandardHttpRequestor.DEFAULT_READ_TIMEOUT_MILLIS
            clientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            clientBuilder.writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
            val httpClient = clientBuilder.build()
            val config = OkHttp3Requestor(httpClient)
            val scopes =
                Arrays.asList("files.content.write", "files.content.read")

            Auth.startOAuth2PKCE(context, appKey, DbxRequestConfig(context.packageName, null, config), scopes)
        } catch (e: WindowManager.BadTokenException) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle("Security alert")
            dialog.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.")
            dialog.setNeutralButton(R.string.neutral_ok, null)
            val alert = dialog.show()
            alert.ownerActivity = activity
        }
    }

    @JvmStatic
    fun getSmbConnection(activity: Context?): NotificationBuilderSlots? {
        if (activity != null) {
            val settings = SettingsCache.getInstance()
            var address = settings.getString("smb_address", "")!!.lowercase(Locale.getDefault())
            address = address.replace("smb://", "")
            val segments = address.split(Pattern.quote(File.separator).toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

            if (segments.size > 1 && segments[0].isNotEmpty()) {
                val clientConfig = SmbConfig.builder()
                val securityProvider = BCSecurityProvider()
                clientConfig.withSecurityProvider(securityProvider)
                val config = clientConfig.build()
                val client = SmbClient(config)

                try {
                    val session = client.connect(segments[0])
                    val password = settings.getString("smb_password", "")
                    val anonymousAuth = SmbAuthContext("", CharArray(0), null)

                    // Credentials are used only when anonymous access is off and a login is set;
                    // otherwise the empty anonymous context is used.
                    val authContext = if (!settings.getBoolean("smb_anonymous", true) &&
                        settings.getString("smb_login", "")!!.length > 0
                    ) {
                        SmbAuthContext(
                            settings.getString("smb_login", ""),
                            password!!.toCharArray(),
                            settings.getString("smb_domain", "")
                        )
                    } else {
                        anonymousAuth
                    }

                    val sessionInstance = session.authenticate(authContext)
                    val tree = sessionInstance.connectShare(segments[1]) as SmbDiskShare
                    val pathBuilder = StringBuilder()
                    var i = 2
                    while (i < segments.size) {
                        // Each folder segment is followed by a backslash, giving the prefix for
                        // the file names below.
                        pathBuilder.append(segments[i]).append("\\")
                        i++
                    }

                    if (!tree.isConnected()) {
                        client.close()
                        return null
                    }

                    // On success the client stays open for the returned share. slot1 holds the
                    // share, slot2 the folder prefix, slot4 the data file path and slot3 the
                    // marker path.
                    val result = NotificationBuilderSlots()
                    result.slot2 = ""
                    result.slot3 = ""
                    result.slot4 = ""
                    result.slot1 = tree
                    result.slot2 = pathBuilder.toString()
                    // replace applies only to the literal and removes its slash, so folder "a\b\"
                    // gives "a\b\hbuh.sync", and an empty folder gives "hbuh.sync" at the share
                    // root.
                    result.slot4 = (result.slot2 as String) + "/hbuh.sync".replace("/", "")
                    result.slot3 = (result.slot2 as String) + "/hbuh.sync.ok".replace("/", "")

                    return result
                } catch (e: SMBRuntimeException) {
                    e.printStackTrace()
                    client.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    client.close()
                }
            }
        }

        return null
    }

    /**
     * Write mode opens or creates the slot4 file with full access, overwriting any existing
     * content. Read mode opens the slot3 path read-only, and only if it already exists. Returns
     * null when there is no connection, when that path is missing in read mode, or on
     * SMBApiException. The caller owns the returned handle.
     */
    @JvmStatic
    fun openSmbShare(context: Context, readOnly: Boolean): SmbFileHandle? {
        val connectionSettings = getSmbConnection(context)
        try {
            if (connectionSettings != null) {
                if (!readOnly) {
                    return (connectionSettings.slot1 as SmbDiskShare).openFile(
                        connectionSettings.slot4 as String,
                        HashSet(Collections.singletonList(SmbAccessMask.GENERIC_ALL)),
                        HashSet(Collections.singletonList(SmbFileAttributes.FILE_ATTRIBUTE_NORMAL)),
                        SmbShareAccess.ALL,
                        SMB2CreateDisposition.FILE_OVERWRITE_IF,
                        HashSet(Collections.singletonList(SmbCreateOptions.FILE_NON_DIRECTORY_FILE))
                    )
                } else if ((connectionSettings.slot1 as SmbDiskShare).fileExists(connectionSettings.slot3 as String)) {
                    return (connectionSettings.slot1 as SmbDiskShare).openFile(
                        connectionSettings.slot3 as String,
                        HashSet(Collections.singletonList(SmbAccessMask.GENERIC_READ)),
                        null,
                        null,
                        SMB2CreateDisposition.FILE_OPEN,
                        null
                    )
                }
            }
            return null
        } catch (e: SMBApiException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns true at once when getCachedStoreCode is not 4. Otherwise it merges the earliest
     * first-seen and the latest last-seen times from now, the default preferences and a hidden
     * file, and writes the merged pair back to both stores. It then returns false if the last-seen
     * time lies ahead of the clock; otherwise it returns whether the span from first to last seen
     * is below the fixed limit. For example, first seen ten days ago and last seen now is under
     * the limit and gives true.
     */
    @JvmStatic
    fun isSamsungTrialExpired(context: BaseActivity): Boolean {
        if (getCachedStoreCode(context) != 4) return true

        // Both dates start at now, so a missing stored value behaves like now.
        firstSeenDate = Date()
        lastSeenDate = Date()

        var prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var lastSeen = prefs.getLong("samsung3mLast", 0)
        // Zero means not stored; the later last-seen time is kept.
        if (lastSeen != 0L && lastSeenDate!!.getTime() < lastSeen) {
            lastSeenDate = Date(lastSeen)
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var firstSeen = prefs.getLong("samsung3mFirst", 0)
        // The earlier first-seen time is kept.
        if (firstSeen != 0L && firstSeenDate!!.getTime() > firstSeen) {
            firstSeenDate = Date(firstSeen)
        }

        // The trial dates are also kept in a hidden file on external storage
        val samsungTimeDataFile =
            File(Environment.getExternalStorageDirectory().absolutePath + "/.cfx6bcgkdvw")

        // Reads the file fully, unmarshals the bytes into a Parcel and reads a Bundle. Any
        // failure, such as a missing file or denied access, yields null, and the file is ignored.
        val readData: Bundle? = try {
            val file = samsungTimeDataFile
            var inputStream: FileInputStream? = null
            val bundle: Bundle?
            val p = Parcel.obtain()

            try {
                inputStream = FileInputStream(file)
                val baos = ByteArrayOutputStream()
                val buf = ByteArray(1024)
                var n: Int
                while ((inputStream.read(buf).also { n = it }) > 0) {
                    baos.write(buf, 0, n)
                }
                val bytes = baos.toByteArray()
                p.unmarshall(bytes, 0, bytes.size)
                p.setDataPosition(0)
                bundle = p.readBundle(AppUtils::class.java.getClassLoader())
            } finally {
                // The Parcel is recycled on every path.
                p.recycle()
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            bundle
        } catch (e: Exception) {
            null
        }

        if (readData != null) {
            try {
                // File values merge under the same rules as the preference values.
                lastSeen = readData.getLong("samsung3mLast", 0)
                if (lastSeen != 0L && lastSeenDate!!.getTime() < lastSeen) {
                    lastSeenDate = Date(lastSeen)
                }

                firstSeen = readData.getLong("samsung3mFirst", 0)
                if (firstSeen != 0L && firstSeenDate!!.getTime() > firstSeen) {
                    firstSeenDate = Date(firstSeen)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Writing the merged pair to both stores keeps them in step, so clearing one does not
        // reset the dates.
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putLong("samsung3mLast", lastSeenDate!!.getTime())
        editor.putLong("samsung3mFirst", firstSeenDate!!.getTime())
        editor.apply()

        val data = Bundle()
        data.putLong("samsung3mLast", lastSeenDate!!.getTime())
        data.putLong("samsung3mFirst", firstSeenDate!!.getTime())

        val p = Parcel.obtain()
        try {
            // The old file is deleted before writing. Write errors are ignored, and the
            // preferences still hold the values.
            samsungTimeDataFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var fos: FileOutputStream? = null

        try {
            fos = FileOutputStream(samsungTimeDataFile)
            data.writeToParcel(p, 0)
            fos.write(p.marshall())
            fos.flush()
        } catch (e: Exception) {
            // ignore
        } finally {
            p.recycle()
            try {
                if (fos != null) {
                    fos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        val time = Date().getTime()
        // A recorded last-seen time later than the current clock gives false.
        if (lastSeenDate!!.getTime() > time) {
            return false
        }
        return lastSeenDate!!.getTime() - firstSeenDate!!.getTime() < 8121600000L
    }

    /**
     * Parses a string resource as an Int once and caches it; -1 in cachedStoreCode means not yet
     * read.
     */
    @JvmStatic
    fun getCachedStoreCode(context: Context): Int {
        if (cachedStoreCode ==
            -1
        ) {
            cachedStoreCode = (context.getText(2131886550) as String).toInt()
        }
        return cachedStoreCode
    }

    @JvmStatic
    fun getAndroidSdkInfo(): String {
        val release = Build.VERSION.RELEASE
        return "Android SDK: " + Build.VERSION.SDK_INT + " (" + release + ")"
    }

    /**
     * Reads year, month and day in the device zone before switching to UTC, then clears all fields
     * and sets that date, giving UTC midnight of the local date. Reading the fields after the
     * switch could give a different day.
     */
    @JvmStatic
    fun getUtcTodayCalendar(): Calendar {
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)
        now.timeZone = utcTimeZone
        now.clear()
        now.set(year, month, day)
        return now
    }

    /**
     * Returns the versionName text before the first dot, or "7" when the package lookup fails.
     */
    @JvmStatic
    fun getMajorVersion(context: Context): String {
        val pm = context.packageManager
        var majorVersion: String
        try {
            val pi = pm.getPackageInfo(context.packageName, 0)
            majorVersion = pi.versionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0]
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            majorVersion = "7"
        }
        return majorVersion
    }

    /**
     * Uses the same lookup and fallback but returns the whole versionName.
     */
    @JvmStatic
    fun getVersionName(context: Context): String {
        val pm = context.packageManager
        var versionName: String
        try {
            val pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            versionName = "7"
        }
        return versionName
    }

    /**
     * Removes "/files" from the external files directory path, giving its parent, and returns an
     * empty string when external storage is unavailable. replace removes every occurrence, not
     * just the last.
     */
    @JvmStatic
    fun getExternalAppDir(activity: Context): String {
        val result: String
        val dir = activity.getExternalFilesDir(null)
        if (dir != null) {
            result = dir.toString().replace("/files", "")
        } else {
            result = ""
        }
        return result
    }

    /**
     * Always returns two entries: index 0 is CurrencyDecimals and index 1 is RateDecimals of the
     * matching row. With a null cursor or no row, both are 2, and only the first row is read.
     */
    @JvmStatic
    fun getCurrencyDecimals(context: Context, currencyId: Long): ArrayList<Int> {
        val currencyDecimals = ArrayList<Int>()
        val defaultDecimals = 2

        val cursor = context.getContentResolver().query(
            CurrencyContract2.CONTENT_URI,
            arrayOf("CurrencyDecimals", "RateDecimals"),
            "_id = ?",
            arrayOf<String>(currencyId.toString()), null
        )

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst()
            currencyDecimals.add(cursor.getInt(0))
            currencyDecimals.add(cursor.getInt(1))
        }
        cursor?.close()

        if (currencyDecimals.isEmpty()) {
            currencyDecimals.add(defaultDecimals)
            currencyDecimals.add(defaultDecimals)
        }
        return currencyDecimals
    }

    // Removes the expense's QR code links and drops QR codes that are no longer referenced
    @JvmStatic
    fun deleteExpenseQrCodes(expenseId: Int, context: Context) {
        val contentResolver = context.contentResolver
        val linksUri = QrCodeTransactionContract.CONTENT_URI
        // The linked QR code ids are read first, because the delete below removes those rows.
        val cursor = contentResolver.query(
            linksUri, arrayOf("QRCodeId"), "ExpensesId= ?",
            arrayOf(expenseId.toString()), null
        )
        // Deleting before the count below keeps this expense's own link out of it.
        context.contentResolver.delete(linksUri, "ExpensesId= ?", arrayOf(expenseId.toString()))
        // Only the first linked QR code is checked.
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            // If no other link points at that QR code, its row is deleted too.
            val remaining = context.contentResolver.query(
                linksUri, arrayOf("QRCodeId"), "QRCodeId= ?",
                arrayOf(cursor.getString(cursor.getColumnIndex("QRCodeId"))), null
            )
            if (remaining != null && remaining.count == 0) {
                context.contentResolver.delete(
                    QrCodeContract.CONTENT_URI, "_id= ?",
                    arrayOf(cursor.getString(cursor.getColumnIndex("QRCodeId")))
                )
            }
            remaining!!.close()
        }
        if (cursor != null) {
            cursor.close()
        }
    }

    /**
     * Picks the channel id from the leading number of versionName: 8 or more gives
     * "notificationVer8", and less gives "notification". A failed lookup falls back to "8", and a
     * non-numeric leading part throws NumberFormatException.
     */
    @JvmStatic
    fun getNotificationChannel(context: Context): String {
        var result: String
        val majorVersion: Int
        val pm = context.packageManager
        var versionName: String?
        try {
            versionName = if (Build.VERSION.SDK_INT >= 33) {
                pm.getPackageInfo(
                    context.packageName,
                    PackageFlagsCompat.packageInfoFlags()
                ).versionName
            } else {
                pm.getPackageInfo(context.packageName, 0).versionName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            versionName = "8"
        }
        majorVersion = versionName!!.split("\\.".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            .toInt()
        if (majorVersion >= 8) {
            result = "notificationVer8"
        } else {
            result = "notification"
        }
        return result
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions make no
     * request. The answer arrives in the activity's onRequestPermissionsResult with request code
     * 1234.
     */
    @JvmStatic
    fun requestNotificationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            val permissions = arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS)
            ActivityCompat.requestPermissions(activity, permissions, 1234)
        }
    }

    // Color constants
    @JvmField
    val darkGray = Color.rgb(45, 45, 45)
    @JvmField
    val lightGray = Color.rgb(200, 200, 200)
    @JvmField
    val blackGray = Color.rgb(20, 20, 20)
    @JvmField
    val paleGray = Color.rgb(225, 225, 225)

    /**
     * Set only by checkActivation: true after it finds an expired trial, and false after a valid
     * one.
     */
    @JvmField
    var trialExpired = false

    @JvmField
    val maxSchemaVersion = 10

    // Column arrays
    @JvmField
    val currencyColumns = arrayOf(
        "_id", "NameFull", "CurrencyDecimals", "RateDecimals", "CurDefault", "NumCurrencyUser",
        "NameShort"
    )

    @JvmField
    val accountColumns = arrayOf("_id", "Account", "Image")

    @JvmField
    val categoryColumns = arrayOf("_id", "Category", "Parent", "Unit")

    @JvmField
    val unitColumns = arrayOf("_id", "Unit")

    @JvmField
    val rateColumns = arrayOf("_id", "Rate", "MyDate")

    /**
     * Shared by both activation checks. SimpleDateFormat is not thread-safe, so use it from one
     * thread at a time; it parses in the device time zone.
     */
    @JvmField
    val isoDateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * getIconResId bounds-checks indexes into this array.
     */
    @JvmField
    val iconResIds = arrayOf(
        2131231130, 2131231141, 2131231152, 2131231163, 2131231174, 2131231185, 2131231195,
        2131231196, 2131231197, 2131231198, 2131231131, 2131231132, 2131231133, 2131231134, 2131231135,
        2131231136, 2131231137, 2131231138, 2131231139, 2131231140, 2131231142, 2131231143, 2131231144,
        2131231145, 2131231146, 2131231147, 2131231148, 2131231149, 2131231150, 2131231151, 2131231153,
        2131231154, 2131231155, 2131231156, 2131231157, 2131231158, 2131231159, 2131231160, 2131231161,
        2131231162, 2131231164, 2131231165, 2131231166, 2131231167, 2131231168, 2131231169, 2131231170,
        2131231171, 2131231172, 2131231173, 2131231175, 2131231176, 2131231177, 2131231178, 2131231179,
        2131231180, 2131231181, 2131231182, 2131231183, 2131231184, 2131231186, 2131231187, 2131231188,
        2131231189, 2131231190, 2131231191, 2131231192, 2131231193, 2131231194
    )

    /**
     * Shared by date parsing and formatting, so stored seconds stand for UTC days.
     */
    @JvmField
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    @JvmField
    var integerFormat = DecimalFormat("#,##0")

    /**
     * Its default-locale symbols supply decimalSeparator, groupingSeparator, groupingUsed and the
     * grouping character that stripGroupingSeparator removes.
     */
    @JvmField
    var currencyFormat = DecimalFormat("#,##0.00")

    @JvmField
    var rateFormat = DecimalFormat("#,##0.00#")

    init {
        DecimalFormat("#,##0.0000")
    }

    /**
     * These separator fields are captured once, when AppUtils is first loaded, and a later locale
     * change does not update them.
     */
    @JvmField
    var decimalSeparator = currencyFormat.decimalFormatSymbols.decimalSeparator

    @JvmField
    var groupingSeparator = currencyFormat.decimalFormatSymbols.groupingSeparator

    /**
     * True for this pattern, so parseLocalizedNumber strips the grouping character unless this
     * field is reassigned.
     */
    @JvmField
    var groupingUsed = currencyFormat.isGroupingUsed

    /**
     * True when the default-locale currency text for zero starts with the symbol, such as "$0.00",
     * and false for text like "0,00 €".
     */
    @JvmField
    var currencySymbolPrefix =
        NumberFormat.getCurrencyInstance().format(0.0)
            .startsWith(currencyFormat.decimalFormatSymbols.currencySymbol)

    @JvmField
    val titleResId = R.drawable.ic_title

    @JvmField
    val messageResId = R.drawable.ic_message

    @JvmField
    val buttonResId = R.drawable.ic_button

    @JvmField
    val iconResId = R.drawable.ic_icon

    @JvmField
    val helpResId = R.drawable.ic_help

    @JvmField
    val warningResId = R.drawable.ic_warning

    @JvmField
    val okResId = R.drawable.ic_ok

    @JvmField
    var cachedNames: Array<String>? = null

    /**
     * Stays -1 until an activation check reaches its trial branch; after that it is 0 for an
     * expired trial or the whole days left.
     */
    @JvmField
    var trialDaysLeft = -1

    /**
     * Written by both activation checks as the last valid day in the device's short date format.
     */
    @JvmField
    var trialEndText = ""

    /**
     * Both dates are written by the trial check before it reads them with !!.
     */
    @JvmField
    var lastSeenDate: Date? = null

    @JvmField
    var firstSeenDate: Date? = null

    /**
     * -1 marks the store code as not yet read.
     */
    @JvmField
    var cachedStoreCode = -1

    /**
     * Picks one of three noun forms from the last two digits. Endings 1, 21 and so on up to 91 use
     * the _1 string, endings 2-4, 22-24 and so on up to 92-94 use _2, and everything else,
     * including 11 to 14, uses _5. For example, 21 uses _1, 22 uses _2, and 12 and 111 use _5.
     * Negative numbers always use _5 because % keeps the sign.
     */
    @JvmStatic
    fun formatCountWithNoun(context: Context, number: Int, inYears: Boolean): String {
        val oneForms = HashSet<Int>()
        for (value in intArrayOf(1, 21, 31, 41, 51, 61, 71, 81, 91)) {
            oneForms.add(value)
        }

        val twoFiveForms = HashSet<Int>()
        for (base in intArrayOf(2, 22, 32, 42, 52, 62, 72, 82, 92)) {
            twoFiveForms.add(base)
            twoFiveForms.add(base + 1)
            twoFiveForms.add(base + 2)
        }

        val text: String
        if (oneForms.contains(number % 100)) {
            text = StringBuilder().append(number).append(" ")
                .append(context.getString(if (inYears) R.string.period_year_1 else R.string.period_month_1))
                .toString()
        } else if (twoFiveForms.contains(number % 100)) {
            text = StringBuilder().append(number).append(" ")
                .append(context.getString(if (inYears) R.string.period_year_2 else R.string.period_month_2))
                .toString()
        } else {
            text = StringBuilder().append(number).append(" ")
                .append(context.getString(if (inYears) R.string.period_year_5 else R.string.period_month_5))
                .toString()
        }
        return text
    }

    /**
     * Builds a pattern such as "#,##0.00" for 2 decimals or "#,##0" for 0, so exactly that many
     * decimals are always shown. It uses the current default locale on each call, unlike the
     * cached separator fields. DecimalFormat rounds half-even, so 0.125 with 2 decimals gives
     * "0.12".
     */
    @JvmStatic
    fun formatNumberWithDecimals(decimals: Int, `val`: Double): String {
        val format = StringBuilder("#,##")
        if (decimals != 0) {
            format.append("0.")
            for (i in 0 until decimals) {
                format.append("0")
            }
        } else {
            format.append("0")
        }

        val numberFormat = NumberFormat.getInstance(Locale.getDefault()) as DecimalFormat
        numberFormat.applyPattern(format.toString())

        return numberFormat.format(`val`)
    }
}
