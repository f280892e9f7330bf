/*
 * Turns a fiscal receipt code, whether scanned, typed in as separate fields or already fetched as
 * JSON, into a receipt, and drives the screen by rendering QRReaderState values on viewState.
 * requestReceipt checks the code's format and whether it is already stored, then fetches it on the
 * IO dispatcher. The JSON overload of makeQRRequest parses data already at hand instead. A receipt
 * with a non-zero total is scaled and handed on in a navigation bundle, while a zero total stops
 * at a confirmation dialog and is saved directly by confirmSaveZeroSumReceipt. The fields qrCode,
 * qrApi and receipt carry data between these calls, so a request or convertParamToQrString must
 * run before confirm, retry or showExistReceipt.
 */
package com.midabex.newhomebuh.presentation.qrcode.qreader

import android.annotation.SuppressLint
import android.content.Context
import app.textformat.QrReceiptMapper
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.QrCodeContract as ReceiptsContract
import com.midabex.newhomebuh.domain.models.qr.exception.KeepsoftLogException
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.QRReaderContract
import com.midabex.newhomebuh.presentation.common.mvi.QRReaderState
import com.midabex.newhomebuh.presentation.qrcode.receipt.NameExpenseToNoteHolder
import app.backup.DatabaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.AppLocaleUtils
import org.json.JSONException
import app.sms2.ReceiptFetcher
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.regex.Pattern
import javax.inject.Inject

class QReaderViewModel @Inject constructor (
    private val context: Context,
    private val qrRepository: ReceiptFetcher,
    private val databaseRepository: DatabaseRepository,
    private val qReaderWorkGroup: QReaderWorkGroup,
    private val holder: NameExpenseToNoteHolder
) : BaseViewModel<QRReaderState>(), QRReaderContract {
    companion object {
        private const val TAG = "QReaderViewModel"
        /**
         * Six key=value pairs joined by "&", each value being digits, an optional dot, optional
         * capitals and more digits; for example "t=20210201T1305&s=150.00&fn=1&i=2&fp=3&n=1"
         * passes, and matches() needs the whole string to fit.
         */
        private const val RECEIPT_PATTERN = "[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*&[a-z]+=[\\d]+\\.?[A-Z]*[\\d]*"
    }

    /**
     * These fields hold the last request's data, which later calls read.
     */
    private var receipt: Receipt? = null
    private var qrCode: String? = null
    private var qrApi: QRAPI? = null

    /**
     * The constructor's context must be the HBApp application object, or this cast throws when the
     * view model is built.
     */
    val app: HBApp = context as HBApp

    /**
     * Returns 0 until the first increment by saveCountScannedReceipt.
     */
    private fun getCountScannedReceipt(): Int = PreferenceManager.getDefaultSharedPreferences(context)
        .getInt("count_scanned_receipt", 0)
    /**
     * Runs on the IO dispatcher; a null response renders ServiceIsUnavailable, and any thrown
     * error is logged and renders ShowFailure.
     */
    private fun makeQRRequest(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val qrResponse = qrRepository.fetchReceipt(code)
                qrResponse?.let {
                    // Maps the server's result code to a screen state; only 200 with a non-null
                    // ticket goes on to produce a receipt.
                    when (it.code) {
                        -1, 1 -> viewState.render(QRReaderState.ShowFailure)
                        200 -> {
                            val tmpReceipt = it.ticket
                            if (tmpReceipt != null) {
                                qrApi = tmpReceipt
                                // A zero total is not scaled here; qrApi is kept so
                                // confirmSaveZeroSumReceipt can save it unchanged.
                                if (tmpReceipt.totalSum == 0.0) {
                                    viewState.render(QRReaderState.ShowZeroSumConfirmationDialog(code, tmpReceipt))
                                } else {
                                    // toNormal changes tmpReceipt in place, and qrApi points at
                                    // that same object, so the bundle carries the scaled sums.
                                    receipt = QrReceiptMapper.toReceipt(tmpReceipt.toNormal())
                                    saveReceipt()
                                }
                            } else {
                                viewState.render(QRReaderState.ShowFailure)
                            }
                        }
                        503, 532 -> viewState.render(QRReaderState.ServiceIsUnavailable)
                        404 -> viewState.render(QRReaderState.ReceiptDeprecation)
                        400 -> viewState.render(QRReaderState.ShowUnknownFormat)
                        406 -> viewState.render(QRReaderState.ReceiptNotValidated)
                        455 -> viewState.render(QRReaderState.ReceiptNotFound)
                        456 -> viewState.render(QRReaderState.ReceiptNotValidated)
                        544, 545, 546 -> viewState.render(QRReaderState.ServiceIsUnavailable)
                        else -> {
                            // Codes not listed above are recorded along with the server's message
                            // before the generic failure is shown.
                            FirebaseCrashlytics.getInstance().recordException(KeepsoftLogException(
                                "Сервер вернул неизвестный код ошибки.\n"
                                        + "Код: ${it.code}\n"
                                        + "Сообщение от сервера: ${it.message}"))
                            viewState.render(QRReaderState.ShowFailure)
                        }
                    }
                } ?: viewState.render(QRReaderState.ServiceIsUnavailable)
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(KeepsoftLogException("Внутренняя ошибка приложения:\n${e.message}"))
                viewState.render(QRReaderState.ShowFailure)
            }
        }
    }

    /**
     * The pattern is compiled again on every call.
     */
    private fun matchesAnyRegex(data: String): Boolean {
        val regex = Pattern.compile(RECEIPT_PATTERN)
        return (regex.matcher(data)).matches()
    }

    /**
     * Loading is rendered first, and then the navigation state with the receipt, QRAPI and code
     * under the keys "receipt", "qrapi" and "qrcode".
     */
    private fun saveReceipt() {
        viewState.render(QRReaderState.ShowLoading)

        val bundle = bundleOf(
            Pair("receipt", receipt),
            Pair("qrapi", qrApi),
            Pair("qrcode", qrCode)
        )
        viewState.render(QRReaderState.NavigateToReceiptActivity(bundle))
    }

    /**
     * Divides the receiver's own sums and returns that same object, so each call divides again; a
     * totalSum of 12345.0 becomes 123.45.
     */
    private fun QRAPI.toNormal(): QRAPI = this.apply {
        this.totalSum /= 100.0
        this.items.forEach { it.sum /= 100.0 }
    }

    /**
     * Needs both qrApi and qrCode from an earlier request or manual entry; if either is missing,
     * only a failure is posted.
     */
    fun confirmSaveZeroSumReceipt() {
        val localQrApi = qrApi
        val localQrCode = qrCode
        if (localQrApi != null && localQrCode != null) {
            val localReceipt = QrReceiptMapper.toReceipt(localQrApi)
            viewModelScope.launch(Dispatchers.IO) {
                val accounts = databaseRepository.getAccounts()
                // With no accounts there is nowhere to book the expense, so it fails.
                if (accounts.isEmpty()) {
                    viewState.render(QRReaderState.ShowFailure)
                    return@launch
                }
                // Uses the stored account id, or 1 when none is stored, and falls back to the
                // first account when that id is not in the list.
                val lastUsedAccountId = databaseRepository.context
                    .getSharedPreferences("hbapp_shared_pref", Context.MODE_PRIVATE)
                    .getInt("last_used_qr_account_id", 1)
                val lastUsedAccount = accounts.firstOrNull { acc -> acc.id == lastUsedAccountId }
                val account = lastUsedAccount ?: accounts.first()

                val noteString = "Нулевой чек: ${localReceipt.user}"
                // Takes the first category from getCategories(0), or id 1 when that list is empty.
                val categoryId = databaseRepository.getCategories(0).firstOrNull()?.id ?: 1
                // A single placeholder item that stands for the receipt, with a zero first value
                // and the note text built above.
                val tempReceiptItem = ReceiptItemUI(
                    0.0,
                    0,
                    noteString,
                    0,
                    1.0,
                    "Нулевой чек",
                    "",
                    categoryId,
                    -1
                )
                // The raw QR data is saved first, then the placeholder item under the receipt's
                // date and code.
                databaseRepository.saveQrApi(localQrCode, localQrApi)
                databaseRepository.saveReceiptItems(listOf(tempReceiptItem), account, localReceipt.dateTime, localQrCode, holder.addNameExpenseToNote)
                viewState.render(QRReaderState.ZeroSumReceiptSavedSuccessfully)
            }
        } else {
            viewState.postValue(QRReaderState.ShowFailure)
        }
    }

    fun declineSaveZeroSumReceipt() {
        viewState.value = QRReaderState.StartRead
    }

    @SuppressLint("SimpleDateFormat")
    fun convertParamToQrString(dateAndTime: String, typeOperation: String, total: String, fn: String, fd: String, fpd: String, context: Context) {
        when (val result = qReaderWorkGroup.validateFields(
            dateAndTime,
            typeOperation,
            total,
            fn,
            fd,
            fpd
        )) {
            is QReaderWorkGroup.ValidateResult.EmptyField -> {
                viewState.postValue(QRReaderState.ShowEmptyFieldError)
            }
            is QReaderWorkGroup.ValidateResult.ValidateSuccess -> {
                // For example, a locale date "01.02.2021" becomes "20210201", and below a time
                // "13:05" becomes "1305".
                val date = SimpleDateFormat("yyyyMMdd").format(
                    android.text.format.DateFormat.getDateFormat(
                        context
                    ).parse(
                        (dateAndTime.split(" ")[0])
                    )!!
                )
                val time = SimpleDateFormat("HHmm").format(
                    android.text.format.DateFormat.getTimeFormat(
                        context
                    )
                        .parse((dateAndTime.split(" ")[1]))!!
                )
                // Gives e.g. "t=20210201T1305&s=150.00&fn=…&i=…&fp=…&n=1"; an operation type
                // missing from OPERATION_TYPES puts "null" after n=.
                val qrString = "t=${date}T${time}&s=$total&fn=$fn&i=$fd&fp=$fpd&n=${AppLocaleUtils.OPERATION_TYPES[typeOperation]}"

                // An unparsable total becomes -1.0 so that it is not taken for a zero receipt.
                val totalDouble = total.toDoubleOrNull() ?: -1.0
                if (totalDouble == 0.0) {
                    // Unparsable numbers fall back to 0 and the operation type to 1; dateTime is
                    // the current time, not the entered date.
                    val qrApi = QRAPI(fiscalDriveNumber = fn,
                        operationType =  AppLocaleUtils.OPERATION_TYPES[typeOperation] ?: 1,
                        fiscalDocumentNumber = fd.toIntOrNull() ?: 0,
                        fiscalSign = fpd.toLongOrNull() ?: 0L,
                        dateTime = System.currentTimeMillis())
                    this.qrApi = qrApi
                    this.qrCode = qrString
                    viewState.postValue(QRReaderState.ShowZeroSumConfirmationDialog(qrString, qrApi))
                } else {
                    // A non-zero total only hands the string back to the screen, which still has
                    // to request the receipt.
                    viewState.postValue(QRReaderState.ValidateFieldsSuccess(qrString))
                }
            }
        }
    }

    fun requestReceipt(qrCode: String?) {
        viewState.value = QRReaderState.ShowLoading

        // qrCode is stored before validation, so retry also repeats a code that failed the format
        // check.
        this.qrCode = qrCode

        if (qrCode.isNullOrEmpty() || !matchesAnyRegex(qrCode)) {
            viewState.value = QRReaderState.ShowUnknownFormat
            return
        }

        // A receipt stored already is not fetched again; the screen is told so it can offer
        // showExistReceipt.
        if (this.qrCode?.let { databaseRepository.receiptExists(it) } == true) {
            viewState.value = QRReaderState.ExistReceipt
            return
        }

        makeQRRequest(qrCode)
    }

    fun retry() {
        // With no stored code there is nothing to retry.
        qrCode?.let { requestReceipt(it) } ?: viewState.render(QRReaderState.ShowFailure)
    }

    /**
     * Resets the request data for a new scan; receipt is left as it was.
     */
    fun startReading() {
        qrCode = null
        qrApi = null
        viewState.value = QRReaderState.StartRead
    }

    fun isBlockScanPremium(): Boolean {
        // Users without either premium flag are blocked after 10 counted scans and shown the
        // premium dialog.
        return if (!app.isPremium() && !app.isPremiumForever() && getCountScannedReceipt() >= 10) {
            viewState.value = QRReaderState.ShowPremiumDialog
            true
        } else false
    }

    fun saveCountScannedReceipt() {
        // Premium users are not counted, so their limit never grows.
        if (!app.isPremium() && !app.isPremiumForever()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(
                    "count_scanned_receipt",
                    getCountScannedReceipt() + 1
                ).apply()
        }
    }

    /**
     * Looks up the stored JSON for the current qrCode through the content provider; when no row
     * matches, the bundle carries a null code.
     */
    fun showExistReceipt() {
        viewState.render(QRReaderState.ShowLoading)

        var code: String? = null
        val cursorString = databaseRepository.context.contentResolver.query(
            ReceiptsContract.CONTENT_URI,
            arrayOf("QrJson"),
            "QRCode = ?",
            arrayOf(qrCode),
            null
        )
        if (cursorString != null && cursorString.count > 0) {
            // Moves from before the first row to the first row before reading it.
            cursorString.moveToNext()
            code = cursorString.getString(cursorString.getColumnIndex("QrJson"))
            cursorString.close()
        } else {
            cursorString?.close()
        }

        val bundle = bundleOf("code" to code)
        viewState.render(QRReaderState.NavigateToViewReceiptActivity(bundle))
    }

    /**
     * Runs on the caller's thread and expects JSON already fetched; parse errors from parseReceipt
     * propagate to the caller.
     */
    @Throws(ParseException::class, JSONException::class)
    fun makeQRRequest(json: String, qrCode: String) {
        viewState.value = QRReaderState.ShowLoading

        this.qrCode = qrCode

        if (databaseRepository.receiptExists(qrCode)) {
            viewState.value = QRReaderState.ExistReceipt
            return
        }

        qrApi = qrRepository.parseReceipt(0, json, qrCode, false)
        if (qrApi != null) {
            // As with the network path, a zero total goes to the confirmation dialog without
            // scaling.
            if (qrApi!!.totalSum == 0.0) {
                viewState.postValue(QRReaderState.ShowZeroSumConfirmationDialog(qrCode, qrApi!!))
            } else {
                // Scales the parsed sums in place before mapping them to the receipt sent on to
                // the next screen.
                receipt = QrReceiptMapper.toReceipt(qrApi!!.toNormal())
                saveReceipt()
            }
        } else {
            viewState.postValue(QRReaderState.ShowFailure)
        }
    }
}
