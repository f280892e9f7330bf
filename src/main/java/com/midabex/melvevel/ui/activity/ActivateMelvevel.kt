/*
 * Runs the screen where a user enters a registration code and email, sends them with device and
 * version details to a registration server and acts on the last line of the reply. onCreate
 * prefills both fields from stored activation data, keeps the code field in dash-separated groups
 * of five digits and wires the activate and premium buttons. The activate handler reads the reply
 * synchronously on the UI thread, which the relaxed thread policy permits, and maps the KEYOK^
 * marker or an error marker to a dialog. silentActivate sends the same request from stored data
 * without any UI.
 */
package com.midabex.melvevel.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.LocaleContextWrapper
import com.midabex.melvevel.R
import compat.AppUtils
import com.midabex.newhomebuh.presentation.dialogs.ActivateDialog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

open class ActivateMelvevel : Activity() {
    private lateinit var mCode: EditText
    private lateinit var mEmail: EditText
    /**
     * These padding values are captured once from the layout, so each insets pass adds to the
     * original values instead of to the previous result.
     */
    private var initialScrollViewPaddingTop: Int = 0
    private var initialScrollViewPaddingLeft: Int = 0
    private var initialScrollViewPaddingRight: Int = 0
    private var initialScrollViewPaddingBottom: Int = 0

    private fun applyWindowInsets() {
        // If the layout has no scroll view, no insets handling is installed.
        val scrollView = findViewById<ScrollView>(R.id.scroll_view) ?: return
        initialScrollViewPaddingTop = scrollView.paddingTop
        initialScrollViewPaddingLeft = scrollView.paddingLeft
        initialScrollViewPaddingRight = scrollView.paddingRight
        initialScrollViewPaddingBottom = scrollView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(
            scrollView
        ) { insetsView, windowInsets -> applyInsets(insetsView, windowInsets) }
    }

    /**
     * Bottom padding takes the larger of the system bar and keyboard insets, so an open keyboard
     * replaces the navigation bar height rather than adding to it. For example, a 48 px bar and an
     * 800 px keyboard on 16 px base padding give 16 + 800 = 816 px.
     */
    private fun applyInsets(
        insetsView: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 7 = system bars, 8 = IME
        val systemBarInsets =
            windowInsets.getInsets(7)
        val imeBarInsets =
            windowInsets.getInsets(8)
        insetsView.setPadding(
            initialScrollViewPaddingLeft + systemBarInsets.left,
            initialScrollViewPaddingTop + systemBarInsets.top,
            initialScrollViewPaddingRight + systemBarInsets.right,
            initialScrollViewPaddingBottom + Math.max(systemBarInsets.bottom, imeBarInsets.bottom)
        )
        // Returning the insets unchanged leaves them unconsumed.
        return windowInsets
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted. Both the startup permission dialog and
     * the identifier read in onActivateButtonClicked depend on it.
     */
    private fun checkSelfPermission(): Boolean {
        return checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * On API 26 and above the IMEI getter is used, and below that the older device ID getter.
     * onActivateButtonClicked checks the permission before calling this.
     */
    private fun getIdentifier(tm: TelephonyManager): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tm.imei
        } else {
            tm.deviceId
        }
    }

    /**
     * Wraps the base context with LocaleContextWrapper before anything else uses it, so resources
     * this activity loads come through the wrapped context.
     */
    public override fun attachBaseContext(c: Context) {
        super.attachBaseContext(
            LocaleContextWrapper.wrap(c)
        )
    }

    /**
     * Whenever an activity result arrives, activation is rechecked through AppUtils, and the
     * screen closes when that check returns true.
     */
    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (AppUtils.checkActivationWithWarning(false, this)) {
            finish()
        }
    }

    @SuppressLint("NewApi", "ClickableViewAccessibility", "MissingPermission")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the views inflated later use it.
        setTheme((application as HBApp).getCurrentTheme())
        super.onCreate(savedInstanceState)
        val ga = applicationContext as HBApp
        ga.handleEvent(this@ActivateMelvevel
            .javaClass.simpleName)
        // Permits everything on this thread, including the network access onActivateButtonClicked
        // performs directly in the click handler.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        // Without the phone-state permission, a dialog whose button requests it is shown first,
        // and the screen still loads underneath.
        if (!checkSelfPermission()) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.needPermissionString).setNeutralButton(
                R.string.defaultNeutralButtonText
            ) { dlg, i -> onPermissionDialogOk(dlg, i) }.show().setOwnerActivity(this)
        }
        setContentView(R.layout.activate_window)
        applyWindowInsets()
        mCode = findViewById<EditText>(R.id.eCode)
        mCode.setSelectAllOnFocus(true)
        val app = application as HBApp
        // Index 0 holds the stored code and index 1 the email. Null entries become empty strings
        // and leave the fields blank.
        val activationData = app.getActivationData()
        val code = activationData[0].orEmpty()
        val email = activationData[1].orEmpty()
        if (!code.isEmpty()) {
            mCode.setText(code)
        }
        // Reformats the code field whenever its whole text stops matching CODE_PATTERN. All
        // non-digits are dropped and the digits regrouped, so pasting 1234567890 becomes
        // 12345-67890-, and typing a letter after 12 leaves 12.
        mCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty() && !CODE_PATTERN.matcher(s).matches()) {
                    val numbersOnlyString = keepNumbersOnly(s.toString())
                    val result = formatNumbersAsCode(numbersOnlyString)
                    // The watcher is detached while the text is set, so setText does not re-enter
                    // afterTextChanged, and then it is reattached.
                    mCode.removeTextChangedListener(this)
                    mCode.setText(result)
                    // The cursor goes to the end but never past 23, the length of four five-digit
                    // groups joined by three dashes.
                    mCode.setSelection(if (result.length > 23) 23 else result.length)
                    mCode.addTextChangedListener(this)
                }
            }

            // Strips every character outside 0 to 9, dashes included, since formatNumbersAsCode
            // puts the dashes back.
            private fun keepNumbersOnly(string: CharSequence): String {
                return string.toString().replace("[^0-9]".toRegex(), "")
            }

            // Groups the digits in blocks of five, each followed by a dash
            private fun formatNumbersAsCode(string: CharSequence):
                    String {
                // A dash also follows a full final group, so 12345 becomes 12345- while 123456
                // becomes 12345-6.
                var formatted = ""
                var idx = 0
                for (idx2 in string.indices) {
                    formatted += string[idx2]
                    if (++idx == 5) {
                        formatted += "-"
                        idx = 0
                    }
                }
                return formatted
            }
        })
        mEmail = findViewById<EditText>(R.id.eEmail)
        mEmail.setSelectAllOnFocus(true)
        if (!email.isEmpty()) {
            mEmail.setText(email)
        }
        findViewById<Button>(R.id.bActivate).setOnClickListener { view ->
            onActivateButtonClicked(view)
        }
        findViewById<Button>(R.id.bPremium).setOnClickListener { view ->
            onPremiumButtonClicked(view)
        }
        // Restored text is applied after the stored activation data, so after a configuration
        // change it overrides the prefilled values.
        if (savedInstanceState != null) {
            mCode.setTextKeepState(
                savedInstanceState.getString(CODE_CONTENT)
            )
            mEmail.setTextKeepState(
                savedInstanceState.getString(
                    EMAIL_CONTENT
                )
            )
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // The initialization checks keep saving from throwing if onCreate never assigned the
        // fields.
        if (this::mCode.isInitialized) {
            outState.putString(CODE_CONTENT, mCode.text.toString())
        }
        if (this::mEmail.isInitialized) {
            outState.putString(EMAIL_CONTENT, mEmail.text.toString())
        }
        super.onSaveInstanceState(outState)
    }

    private fun onPermissionDialogOk(dlg: DialogInterface, i: Int) {
        requestPermissions()
    }

    private fun onPremiumButtonClicked(v: View) {
        // Opens PremiumActivity on top of this screen without closing it.
        val premiumIntent = Intent(this, PremiumActivity::class.java)
        startActivity(premiumIntent)
    }

    /**
     * Sets the application's isRestarting flag and then closes this screen. It runs from the
     * success dialog shown after activation.
     */
    private fun onRestartDialogOk(dlg: DialogInterface, i: Int) {
        val ga = application as HBApp
        ga.isRestarting = true
        finish()
    }

    /**
     * Validates the input, then sends one activation request and shows a dialog for its outcome.
     * An empty code or an empty email focuses that field, shows its own prompt and sends nothing.
     */
    private fun onActivateButtonClicked(view: View) {
        val self = this
        if (!TextUtils.isEmpty(mCode.text.toString())) {
            if (TextUtils.isEmpty(mEmail.text.toString())) {
                mEmail.requestFocus()
                val builder = AlertDialog.Builder(self)
                builder.setMessage(R.string.e_string).setNeutralButton(
                    R.string.defaultNeutralButtonText,
                    null
                ).show().setOwnerActivity(self)
            } else {
                try {
                    // The identifier stays a dash when no telephony service is available.
                    var imei = "-"
                    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    try {
                        // Without the permission, a dialog offers to request it and the method
                        // returns without sending. The user has to press activate again after
                        // granting it.
                        if (checkSelfPermission()) {
                            if (tm != null) {
                                imei = getIdentifier(tm)
                            }
                        } else {
                            val builder = AlertDialog.Builder(this)
                            builder.setMessage(R.string.needPermissionString).setNeutralButton(
                                R.string.defaultNeutralButtonText
                            ) { _, _ ->
                                requestPermissions()
                            }.show().setOwnerActivity(this)
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception while reading the identifier falls back to the secure
                        // Android ID instead of the dash.
                        imei = Settings.Secure.getString(
                            contentResolver, Settings.Secure.ANDROID_ID
                        )
                    }
                    val app = (application as HBApp)
                    var cl: URL? = null
                    try {
                        // The template's seven placeholders take, in order, the code, app.dev(),
                        // the major app version, the email, the device identifier, the app version
                        // name and the OS release.
                        cl = URL(
                            String.format(
                                url, mCode
                                    .text.toString(), app.dev(), AppUtils.getMajorVersion(self),
                                mEmail.text.toString(), imei,
                                packageManager
                                    .getPackageInfo(getPackageName(), 0).versionName,
                                Build.VERSION.RELEASE
                            )
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        val nn = ""
                        // If the package info cannot be read, the request is still sent with an
                        // empty app version name.
                        cl = URL(
                            String.format(
                                url, mCode
                                    .text.toString(), app.dev(), AppUtils.getMajorVersion(self),
                                mEmail.text.toString(), imei, nn,
                                Build.VERSION.RELEASE
                            )
                        )
                    }
                    try {
                        // The request is a plain GET whose reply is read synchronously on the
                        // calling thread.
                        val ins = cl!!.openStream()
                        val instr = InputStreamReader(ins)
                        val br = BufferedReader(instr)
                        // The server's answer is the last line of the response
                        var fetchedLine: String? = null
                        // Lines are read until end of stream, each overwriting the previous one,
                        // so a reply without lines leaves fetchedLine null.
                        while (true) {
                            val fetchedString = br.readLine() ?: break
                            fetchedLine = fetchedString
                        }
                        mCode.requestFocus()
                        // KEYOK^ is tested before the error markers taken from string resources,
                        // and the first marker contained in the line decides which dialog appears.
                        if (fetchedLine != null) {
                            if (fetchedLine.contains("KEYOK^")) {
                                // After the marker is stripped, the remaining text is passed to
                                // saveActivationDataToDB with the entered code and email. Premium
                                // status is then rechecked, and the success dialog's button runs
                                // onRestartDialogOk.
                                fetchedLine = fetchedLine.replace("KEYOK^", "")
                                (application as HBApp).saveActivationDataToDB(
                                    mCode.text.toString(), mEmail.text.toString(), fetchedLine,
                                    true
                                )
                                app.premiumCheck()
                                AlertDialog.Builder(self).setMessage(
                                    R.string.succ_activated
                                )
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText
                                    ) { dlg, i -> onRestartDialogOk(dlg, i) }
                                    .show().setOwnerActivity(self)
                            } else if (fetchedLine.contains(getString(R.string.e1_string))) {
                                AlertDialog.Builder(self).setMessage(R.string.e1_message)
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText,
                                        null
                                    ).show().setOwnerActivity(self)
                            } else if (fetchedLine.contains(getString(R.string.e6_string))) {
                                AlertDialog.Builder(self).setMessage(R.string.e6_message)
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText,
                                        null
                                    ).show().setOwnerActivity(self)
                            } else if (fetchedLine.contains(getString(R.string.e4_string))) {
                                AlertDialog.Builder(self).setMessage(R.string.e4_message)
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText,
                                        null
                                    ).show().setOwnerActivity(self)
                            } else if (fetchedLine.contains(getString(R.string.e5_string))) {
                                AlertDialog.Builder(self).setMessage(R.string.e5_message)
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText,
                                        null
                                    ).show().setOwnerActivity(self)
                            } else if (fetchedLine.contains(getString(R.string.e3_string))) {
                                AlertDialog.Builder(self).setMessage(R.string.e3_message)
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText,
                                        null
                                    ).show().setOwnerActivity(self)
                            } else if (fetchedLine.contains(getString(R.string.e7_string))) {
                                AlertDialog.Builder(self).setMessage(R.string.e7_message)
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText,
                                        null
                                    ).show().setOwnerActivity(self)
                            } else if (fetchedLine.contains(
                                    getString(
                                        R.string.e8_string
                                    )
                                )
                            ) {
                                // The e8 reply opens ActivateDialog with the full reply line and
                                // the entered code, styled to match the black or white theme.
                                val theme = if ((applicationContext as HBApp).isBlackTheme()) {
                                    R.style.AlertDialogStyle_OkOnBottom_Black
                                } else {
                                    R.style.AlertDialogStyle_OkOnBottom_White
                                }
                                ActivateDialog(
                                    self, fetchedLine, mCode.text.toString(), theme
                                ).show()
                            } else {
                                // A line with none of the known markers gets the generic
                                // unknown-error dialog.
                                AlertDialog.Builder(self).setMessage(
                                    R.string.unknownException
                                )
                                    .setNeutralButton(
                                        R.string.defaultNeutralButtonText,
                                        null
                                    ).show().setOwnerActivity(self)
                            }
                        } else {
                            // A reply with no lines shows the same connection message as an I/O
                            // failure.
                            AlertDialog.Builder(self).setMessage(R.string.connection)
                                .setNeutralButton(
                                    R.string.defaultNeutralButtonText,
                                    null
                                ).show().setOwnerActivity(self)
                            br.close()
                        }
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                        // Failures while opening or reading the stream show the connection
                        // message, and nothing is saved.
                        AlertDialog.Builder(self).setMessage(R.string.connection)
                            .setNeutralButton(
                                R.string.defaultNeutralButtonText,
                                null
                            ).show().setOwnerActivity(self)
                    }
                } catch (e: MalformedURLException) {
                    // A malformed URL is only logged, and the user sees no dialog.
                    e.printStackTrace()
                }
            }
        } else {
            mCode.requestFocus()
            val builder = AlertDialog.Builder(self)
            builder.setMessage(R.string.s_string).setNeutralButton(
                R.string.defaultNeutralButtonText,
                null
            ).show().setOwnerActivity(self)
        }
    }

    private fun requestPermissions() {
        // Request code 1010 identifies this permission request.
        ActivityCompat.requestPermissions(
            this, arrayOf(android.Manifest.permission.READ_PHONE_STATE),
            1010
        )
    }

    companion object {
        private const val EMAIL_CONTENT = "email"
        private const val CODE_CONTENT = "code"
        /**
         * Must match the whole text in one of three shapes: up to five digits, one or more
         * complete groups such as 12345-, or groups ending in up to five digits such as 12345-678.
         * Anything else, such as 123456 or 12a, triggers reformatting.
         */
        @JvmField
        @Suppress("DEPRECATION")
        val CODE_PATTERN: Pattern =
            Pattern.compile("([0-9]{0,5})|([0-9]{5}-)+|([0-9]{5}-[0-9]{0,5})+")

        /**
         * Repeats the activation request without UI, using the stored code and email. It returns
         * true only when the reply carries KEYOK^ and AppUtils.checkActivation then passes.
         * Missing data, a missing marker, a failed package lookup, a malformed URL or an I/O error
         * all return false.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        @SuppressLint("MissingPermission")
        fun silentActivate(activity: Activity): Boolean {
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
            return try {
                val app = activity.application as HBApp
                val activationData = app.getActivationData()
                val code = activationData[0].orEmpty()
                val email = activationData[1].orEmpty()
                if (code.isEmpty() || email.isEmpty()) {
                    return false
                }
                // Unlike the button path, no permission check runs first, and a failed identifier
                // read keeps the dash rather than falling back to the Android ID.
                var imei = "-"
                try {
                    val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    if (tm != null) {
                        imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            tm.imei
                        } else {
                            tm.deviceId
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Uses the same placeholder order as onActivateButtonClicked, but a failed package
                // lookup aborts with false instead of sending an empty version name.
                val urlReference = String.format(
                    url,
                    code, app.dev(), AppUtils.getMajorVersion(activity),
                    email, imei,
                    activity.packageManager
                        .getPackageInfo(activity.packageName, 0).versionName,
                    Build.VERSION.RELEASE
                )
                val cl = URL(urlReference)
                try {
                    val ins = cl.openStream()
                    val instr = InputStreamReader(ins)
                    val br = BufferedReader(instr)
                    // The server's answer is the last line of the response
                    var fetchedLine: String? = null
                    while (true) {
                        val fetchedString = br.readLine() ?: break
                        fetchedLine = fetchedString
                    }
                    br.close()
                    // Only the last line is examined. A null line from an empty reply, or a line
                    // without the marker, returns false.
                    if (fetchedLine != null && fetchedLine.contains("KEYOK^")) {
                        fetchedLine = fetchedLine.replace("KEYOK^", "")
                        // Only the stripped key text is saved here, since the code and email were
                        // already read from stored activation data.
                        app.saveActivationKeyToDB(fetchedLine)
                        return AppUtils.checkActivation(app)
                    }
                    return false
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    return false
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return false
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * The format template is shared by both request paths, and its seven %s slots must stay in
         * the order the String.format calls supply them.
         */
        private var url =
            "https://www.acmeapp.example/order/ordersbase/sendregkey_hb_android.php?" +
                    "activatekey=%s&ID=_a_%s&PVer=%s&email=%s&DID=%s&PFver=%s&osver=%s"
    }
}
