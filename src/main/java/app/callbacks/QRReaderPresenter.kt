/*
 * Drives receipt reading from scanned QR codes and manual input, and publishes each outcome as a
 * state on liveState. A scanned or typed string goes through validateQrPattern or processQrCode.
 * These check the repository for a duplicate, then fetch or parse a QRAPI. A zero total leads to a
 * confirmation dialog; any other total has its amounts scaled, is mapped to a Receipt and is
 * posted as a result bundle. The fields qrCode, qrApi and receipt carry the current read between
 * calls: retryQrProcessing, saveReceiptAsync and loadQrJson depend on an earlier call having set
 * them, and reset clears two of them. A scan counter in shared preferences caps non-premium users
 * at 10 scans.
 */
package app.callbacks

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.backup.MelveVelRepository
import app.budget.state.DataAction
import app.budget.state.EmptyFieldErrorState
import app.budget.state.ExistReceipt
import app.budget.state.FailureState
import app.budget.state.PremiumDialogState
import app.budget.state.ReceiptLoadingState
import app.budget.state.ReceiptViewState
import app.budget.state.RestoreBundleState
import app.budget.state.ResultBundleState
import app.budget.state.ShowZeroSumConfirmationDialog
import app.budget.state.StartReadState
import app.budget.state.UnknownFormatState
import app.common.AppLocaleUtils
import app.data.prefs.ExpenseNoteSettings
import app.sms2.ReceiptFetcher
import app.textformat.QrReceiptMapper
import app.ui.base.CurrencyViewModel
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.QrCodeContract
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.presentation.common.mvi.QRReaderContract
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderWorkGroup
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

class QRReaderPresenter @Inject constructor(
    private val context: Context,
    private val qrRepository: ReceiptFetcher,
    private val databaseRepository: MelveVelRepository,
    private val qReaderWorkGroup: ReceiptInputValidator,
    private val holder: ExpenseNoteSettings
) : CurrencyViewModel<ReceiptViewState>(), QRReaderContract {

    /**
     * The injected context is cast, so it must be the HBApp application object; any other context
     * throws ClassCastException when the presenter is built.
     */
    private val app = context as HBApp
    private var qrApi: QRAPI? = null
    private var receipt: Receipt? = null
    private var qrCode: String? = null

    /**
     * Posts loading and then the bundle under the keys "receipt", "qrapi" and "qrcode"; bundleOf
     * throws IllegalArgumentException for value types a Bundle cannot hold.
     */
    private fun sendReceiptToView() {
        liveState.postValue(ReceiptLoadingState.instance)
        val bundle = bundleOf("receipt" to receipt, "qrapi" to qrApi, "qrcode" to qrCode)
        liveState.postValue(ResultBundleState(bundle))
    }

    // Divides the total and every item sum by 100
    private fun scaleQrApiAmounts(qrapi: QRAPI) {
        // Mutates the object in place, for example 12345.0 becomes 123.45, so it must run only
        // once per QRAPI.
        qrapi.totalSum /= 100.0
        // The mapped list is discarded; only the writes to each item's sum take effect.
        qrapi.items.map {
            it.sum = it.sum / 100.0
        }
    }

    /**
     * Saves whatever qrCode and qrApi hold from the last read or the manual zero-sum path; copying
     * them into locals keeps the null checks valid.
     */
    fun saveReceiptAsync() {
        val qrapi = qrApi
        val qrcode = qrCode

        if (qrapi != null && qrcode != null) {
            val receipt = QrReceiptMapper.toReceipt(qrapi)

            // The write runs on the IO dispatcher, and no state is posted when it finishes.
            viewModelScope.launch(Dispatchers.IO) {
                databaseRepository.saveQrApi(qrcode, qrapi)
            }
        } else {
            liveState.postValue(FailureState.instance)
        }
    }


    @SuppressLint("SimpleDateFormat")
    fun createQrFromManualInput(
        dateTime: String,
        opType: String,
        total: String,
        fn: String,
        fd: String,
        fpd: String,
        context: Context,
    ) {
        // A blank field stops here with EmptyField; format problems are only found by the parsing
        // below.
        when (qReaderWorkGroup.validate(dateTime, opType, total, fn, fd, fpd)) {
            is QReaderWorkGroup.ValidateResult.EmptyField -> {
                liveState.postValue(EmptyFieldErrorState.instance)
            }

            is QReaderWorkGroup.ValidateResult.ValidateSuccess -> {
                // Builds "t=<yyyyMMdd>T<HHmm>&s=..&fn=..&i=..&fp=..&n=..". dateTime must be
                // "<date> <time>" in the device's locale formats. A missing space or an
                // unparsable part posts UnknownFormatState.
                var qrString = "t="
                try {
                    qrString += SimpleDateFormat("yyyyMMdd").format(
                        (android.text.format.DateFormat.getDateFormat(context)
                            .parse(dateTime.split(" ")[0]))!!
                    )

                    qrString += "T"
                    // Only the first two space-separated tokens are read, and anything after the
                    // second space is ignored.
                    qrString += SimpleDateFormat("HHmm").format(
                        (android.text.format.DateFormat.getTimeFormat(context)
                            .parse(dateTime.split(" ")[1]))!!
                    )
                } catch (e: IndexOutOfBoundsException) {
                    liveState.postValue(UnknownFormatState.instance)
                    return
                } catch (e: ParseException) {
                    liveState.postValue(UnknownFormatState.instance)
                    return
                }

                qrString += "&s=$total"
                qrString += "&fn=$fn"
                qrString += "&i=$fd"
                qrString += "&fp=$fpd"
                // opType is looked up as a key in AppLocaleUtils.OPERATION_TYPES, and n takes the
                // mapped code.
                qrString += "&n=${AppLocaleUtils.OPERATION_TYPES[opType]}"

                // An unparsable total becomes -1.0 and takes the DataAction branch; "0" or "0.00"
                // take the confirmation branch.
                if ((total.toDoubleOrNull() ?: -1.0) == 0.0) {
                    // A zero-sum manual receipt gets no fetch, so a QRAPI is built locally with
                    // the current time and falls back to 1, 0 and 0L when the lookups or
                    // conversions fail.
                    val qrapi = QRAPI(
                        code = AppLocaleUtils.OPERATION_TYPES[opType] ?: 1,
                        dateTime = System.currentTimeMillis(),
                        fiscalDocumentNumber = fd.toIntOrNull() ?: 0,
                        fiscalDriveNumber = fn,
                        fiscalSign = fpd.toLongOrNull() ?: 0L
                    )
                    // Kept in the fields so that saveReceiptAsync can store this receipt once the
                    // user confirms the dialog.
                    qrApi = qrapi
                    qrCode = qrString
                    liveState.postValue(
                        ShowZeroSumConfirmationDialog(
                            qrString,
                            qrapi
                        )
                    )
                } else {
                    // Non-zero totals go back to the view as a plain string for the normal scan
                    // path.
                    liveState.postValue(DataAction(qrString))
                }
            }
        }
    }


    /**
     * Premium users are never limited; for the rest, a stored count of 10 or more returns true and
     * shows the premium dialog, and 9 returns false.
     */
    fun isScanLimitReached(): Boolean {
        return if (!app.isPremium() && !app.isPremiumForever() && (PreferenceManager.getDefaultSharedPreferences(
                context
            ).getInt("count_scanned_receipt", 0) >= 10)
        ) {
            liveState.postValue(PremiumDialogState.instance)
            true
        } else false
    }

    /**
     * Runs on the caller's thread and uses no coroutine.
     */
    @Throws(ParseException::class, JSONException::class)
    fun processQrCode(source: String, qrCode: String) {
        liveState.postValue(ReceiptLoadingState.instance)
        // qrCode is stored before the duplicate check, so after ExistReceipt a later loadQrJson
        // can find the saved row.
        this.qrCode = qrCode
        if (databaseRepository.hasQrCode(qrCode)) {
            liveState.postValue(ExistReceipt.INSTANCE)
            return
        }

        qrApi = qrRepository.parseReceipt(0, source, qrCode, false)

        qrApi?.let { api ->
            if (api.totalSum == 0.0) {
                liveState.postValue(
                    ShowZeroSumConfirmationDialog(qrCode, api)
                )
            } else {
                // Scaling runs before mapping so the Receipt gets the divided amounts.
                scaleQrApiAmounts(api)
                receipt = QrReceiptMapper.toReceipt(api)
                sendReceiptToView()
            }
        } ?: liveState.postValue(FailureState.instance)
    }

    /**
     * The pattern needs exactly six key=value pairs joined by &. Keys are lowercase letters, and
     * each value is digits, an optional dot, optional uppercase letters, then optional digits. So
     * "a=1T2&b=10.50&c=3&d=4&e=5&f=6" matches, and a seventh pair fails.
     */
    fun validateQrPattern(data: String?) {
        liveState.postValue(ReceiptLoadingState.instance)
        qrCode = data

        if (!data.isNullOrEmpty() && Pattern.compile("[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*")
                .matcher(data).matches()
        ) {
            // code is non-null here because data just matched.
            val code = qrCode
            if (code != null && databaseRepository.hasQrCode(code)) {
                liveState.postValue(ExistReceipt.INSTANCE)
            } else viewModelScope.launch(Dispatchers.IO) {
                processQrResponse(data)
            }
        } else {
            liveState.postValue(UnknownFormatState.instance)
        }
    }

    /**
     * Repeats the zero-sum and scaling branch of processQrCode, but the QRAPI comes from the
     * fetched response's ticket; a null response or ticket posts FailureState.
     */
    private suspend fun processQrResponse(data: String) {
        liveState.postValue(ReceiptLoadingState.instance)
        qrCode = data

        qrApi = qrCode?.let { qrRepository.fetchReceipt(it)?.ticket }

        qrApi?.let { api ->
            if (api.totalSum == 0.0) {
                liveState.postValue(
                    ShowZeroSumConfirmationDialog(data, api)
                )
            } else {
                scaleQrApiAmounts(api)
                receipt = QrReceiptMapper.toReceipt(api)
                sendReceiptToView()
            }
        } ?: liveState.postValue(FailureState.instance)
    }

    fun retryQrProcessing() {
        // The stored code is fetched again without repeating the pattern or duplicate checks.
        qrCode?.let { qr ->
            viewModelScope.launch(Dispatchers.IO) {
                processQrResponse(qr)
            }
        } ?: run {
            // With no stored code, FailureState.instance is set, and then validateQrPattern(null) below
            // posts UnknownFormatState.
            liveState.postValue(FailureState.instance)
            validateQrPattern(qrCode)
        }
    }

    fun incrementScanCount() {
        // Only non-premium scans are counted, which matches the premium bypass in
        // isScanLimitReached.
        if (!app.isPremium() && !app.isPremiumForever()) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // apply writes in the background, so a read straight afterwards in the same process
            // still sees the new count in memory.
            prefs.edit().putInt(
                "count_scanned_receipt",
                prefs.getInt("count_scanned_receipt", 0) + 1
            ).apply()
        }
    }

    /**
     * Queries synchronously on the caller's thread for the QrJson stored under the current qrCode
     * and reads only the first row. With no row, "code" is null in the posted bundle.
     */
    fun loadQrJson() {
        liveState.postValue(ReceiptLoadingState.instance)
        var code: String? = null

        databaseRepository.context.contentResolver.query(
            QrCodeContract.CONTENT_URI,
            arrayOf("QrJson"),
            "QRCode = ?",
            arrayOf(qrCode),
            null
        )?.let {
            if (it.count > 0) {
                it.moveToNext()
                code = it.getString(it.getColumnIndex("QrJson"))
            }
            // The cursor is closed in both branches of the count check.
            it.close()
        }
        val bundle = bundleOf("code" to code)
        liveState.postValue(RestoreBundleState(bundle))
    }

    /**
     * receipt is not cleared here, so it keeps the last mapped value until the next successful
     * read.
     */
    fun reset() {
        qrCode = null
        qrApi = null
        liveState.postValue(StartReadState.instance)
    }
}
