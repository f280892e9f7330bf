package util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.dropbox.core.v2.DbxClientV2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import compat.AppUtils

/**
 * The app's shared helpers as the screens call them: account icons, money and date texts, the PIN
 * lock, the Dropbox and Google Drive links and the store limit. Most of the work is AppUtils'.
 */
object AccountFormatter {
    @JvmField
    val DRIVE_SCOPES: List<String> = listOf(DriveScopes.DRIVE_FILE)

    /** Drawable of the account icon at this position of the icon list. */
    @JvmStatic
    fun ACCOUNT_IMAGES_GET(position: Int): Int = AppUtils.iconResIds[position]

    @JvmStatic
    fun format(amount: Double, currencyShort: String?, context: Context, currencyId: String?): String =
        AppUtils.formatAmountWithCurrency(amount, currencyShort ?: "", context, currencyId ?: "")

    @JvmStatic
    fun formatMoney(amount: Double, currencyShort: String?, context: Context, currencyId: String?): String =
        format(amount, currencyShort, context, currencyId)

    @JvmStatic
    fun formatToAmountString(amount: Double, currencyShort: String?, context: Context, currencyId: String?): String =
        format(amount, currencyShort, context, currencyId)

    /** The amount alone, with the decimals of the currency (its rate decimals when isRate). */
    @JvmStatic
    fun formatMoney(context: Context, currencyId: String, amount: Double, isRate: Boolean): String =
        AppUtils.formatAmountForCurrency(context, currencyId, amount, isRate)

    @JvmStatic
    fun formatDate(context: Context, timestamp: Long): String = AppUtils.formatDate(context, timestamp)

    @JvmStatic
    fun isPinEnabled(): Boolean = AppUtils.isPinEnabled()

    @JvmStatic
    fun isPinRequired(activity: Activity): Boolean = AppUtils.isDropboxLinked(activity)

    @JvmStatic
    fun enableAppLock(context: ContextWrapper) = AppUtils.setupPinLock(context)

    @JvmStatic
    fun updateSecureSetting(activity: Activity) = AppUtils.applySecureFlag(activity)

    @JvmStatic
    fun requestNotificationPermission(activity: Activity) = AppUtils.requestNotificationPermission(activity)

    @JvmStatic
    fun getDropboxToken(context: Context): String? = AppUtils.getDropboxAccessToken(context)

    @JvmStatic
    fun getDropboxSltToken(context: Context): Any? = AppUtils.getDropboxCredential(context)

    @JvmStatic
    fun getDropboxClient(context: Context): DbxClientV2? = AppUtils.createDropboxClient(context)

    /** Keeps the Dropbox credential that the sign-in screen has just handed back. */
    @JvmStatic
    fun finishDropboxAuth(context: Context) = AppUtils.migrateDropboxToken(context)

    @JvmStatic
    fun limitCode(context: Context): Int = AppUtils.getCachedStoreCode(context)

    @JvmStatic
    fun isLimitEnabled(checkOnly: Boolean, activity: Activity): Boolean =
        AppUtils.checkActivationWithWarning(checkOnly, activity)

    /** The Drive client of the Google account chosen in the settings, or null when none is. */
    @JvmStatic
    fun getDriveService(context: Context): Drive? {
        val accountName = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("google drive account", null) ?: return null
        val credential = GoogleAccountCredential.usingOAuth2(context, DRIVE_SCOPES)
        credential.selectedAccountName = accountName
        return Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
            .setApplicationName(context.packageName)
            .build()
    }

    /** Whether the app may read the device accounts; asks for it when request is set. */
    @JvmStatic
    fun checkAccountsPermission(activity: Activity, request: Boolean): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        if (request) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.GET_ACCOUNTS), 17)
        }
        return false
    }

    @JvmStatic
    fun isPlayServicesAvailable(activity: Activity): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
}
