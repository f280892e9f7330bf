/*
 * Runs a QR receipt scanner screen that takes QR text from the live camera, a picked image, a
 * shared JSON file or a manual-entry form and hands it to the QRReaderPresenter view model. The
 * presenter answers through render(), whose ReceiptViewState cases pick which status panel the
 * bottom sheet shows, rebind or unbind the camera, open a receipt screen or pop up a dialog.
 * Status panels are looked up by string key in a map filled by initBottomSheetDialog, so startRead
 * builds the sheets before it starts observing states. tempQrCode marks a scan in flight and
 * blocks further detections until render clears it.
 */
package com.midabex.newhomebuh.presentation.qrcode.qreader

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.PremiumActivity
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRFNSApi
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import app.common.AppLocaleUtils
import androidx.activity.result.contract.ActivityResultContracts
import databinding.QReaderBinding
import databinding.ReceiptDialogBinding
import app.ui.base.BaseMviActivity
import app.callbacks.ImageQrDecoder
import app.callbacks.QRReaderPresenter
import app.callbacks.QrCameraBinder
import app.budget.state.DataAction
import app.budget.state.EmptyFieldErrorState
import app.budget.state.ExistReceipt
import app.budget.state.FailureState
import app.budget.state.PremiumDialogState
import app.budget.state.ReceiptDeprecationState
import app.budget.state.ReceiptLoadingState
import app.budget.state.ReceiptNotFoundState
import app.budget.state.ReceiptNotValidatedState
import app.budget.state.ReceiptViewState
import app.budget.state.RestoreBundleState
import app.budget.state.ResultBundleState
import app.budget.state.ServiceUnavailableState
import app.budget.state.ShowZeroSumConfirmationDialog
import app.budget.state.StartReadState
import app.budget.state.UnknownFormatState
import app.budget.state.ZeroSumSavedState
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.StringReader
import java.util.Calendar
import kotlin.math.max

/**
 * Acts as the delegate of both ImageQrDecoder and QrCameraBinder, so decoded text from an image
 * arrives in onScannedByImage and from the camera in onDetectedByCamera, and both paths end in
 * onDetected.
 */
class QReaderActivity: BaseMviActivity<ReceiptViewState, QRReaderPresenter>(), ImageQrDecoder.Delegate, QrCameraBinder.Delegate {

    /**
     * Created on first access through viewModelFactory with this activity as the ViewModelProvider
     * owner, so the same presenter instance outlives configuration changes such as rotation.
     */
    override val viewModel: QRReaderPresenter by lazy {
        ViewModelProvider(this, viewModelFactory)[QRReaderPresenter::class.java]
    }
    private lateinit var binding: QReaderBinding

    /**
     * Assigned in onCreate and dereferenced with !! whenever a QrCameraBinder is built, so no
     * binder may be created before onCreate has set it.
     */
    private var previewView: PreviewView? = null
    /**
     * Maps the string keys passed to showStatus to the eight views inside the status sheet; it is
     * filled only in initBottomSheetDialog, so calling showStatus earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layouts: HashMap<String, View>
    private lateinit var progressBar: ProgressBar
    private lateinit var unknownView: LinearLayout
    private lateinit var failedView: LinearLayout
    private lateinit var existView: LinearLayout
    private lateinit var serviceIsUnavailableView: LinearLayout
    private lateinit var receiptDeprecatedView: LinearLayout
    private lateinit var receiptNotFoundView: LinearLayout
    private lateinit var receiptNotValidatedView: LinearLayout
    /**
     * Visible while the status sheet can be swiped away and INVISIBLE (keeping its space) while it
     * cannot; changeCancelableBottomDialog keeps the two in step.
     */
    private lateinit var dialogLine: View

    /**
     * Hosts the status panels; while it is showing, onPause and onResume leave the camera alone.
     */
    private var bottomDialog: BottomSheetDialog? = null
    /**
     * Hosts the manual-entry form built from receipt_dialog; it is created once and reused on
     * every tap of writeReceipt.
     */
    private var bottomReceiptDialog: BottomSheetDialog? = null
    /**
     * The last code sent for validation; while it is non-null onDetected drops every new
     * detection, and render resets it to null on every state.
     */
    private var tempQrCode: String? = null

    private var switchFlashlightButton: ImageView? = null
    private var cameraScan: QrCameraBinder? = null
    /**
     * Tracked here because switchFlashlight decides whether to turn the torch on or off from this
     * flag, not from the camera.
     */
    private var isFlash = false

    // Переменные для хранения исходных отступов ваших элементов (чтобы не накапливать их)
    private var initialCloseButtonMarginTop: Int = 0
    private var initialCloseButtonMarginLeft: Int = 0
    /**
     * Captured once from the layout; each insets pass adds the current inset to these saved
     * values, so a 16 px base with a 48 px navigation bar gives 64 px on every pass, not 112 on
     * the second.
     */
    private var initialBottomControlsContainerPaddingBottom: Int = 0
    private var initialBottomControlsContainerPaddingLeft: Int = 0
    private var initialBottomControlsContainerPaddingRight: Int = 0


    /**
     * Injection comes before super.onCreate so dependencies exist when the base class starts; the
     * theme, layout and insets are then applied before the camera path begins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        HBApp.appComponent.injectQReader(this)
        super.onCreate(savedInstanceState)

        // Apply theme
        if ((this.applicationContext as HBApp).isBlackTheme()) {
            setTheme(R.style.AppTheme_NoActionBar_Black)
        } else {
            setTheme(R.style.AppTheme_NoActionBar)
        }

        binding = QReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyWindowInsetsToViews(binding.root)

        previewView = findViewById(R.id.preview)

        // Only a fresh ACTION_SEND launch imports the shared file; the savedInstanceState check
        // stops a rotation or recreate() from importing it a second time.
        if (savedInstanceState == null && intent?.action == Intent.ACTION_SEND) {
            checkIfReceiptExists()
        }
        // Without the permission the request dialog opens instead; on grant
        // onRequestPermissionsResult recreates the activity, and this check then passes and
        // startRead runs.
        if (checkPermissionCamera()) {
            startRead()
        } else {
            requestPermissionCamera()
        }
    }

    /**
     * Метод для установки OnApplyWindowInsetsListener на ваши View.
     * Вызывается из onCreate().
     *
     * @param rootView Корневой View вашей Activity/Dialog, например, binding.root.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        // --- 1. Обработка кнопки закрытия (R.id.closeButton) для системных панелей ---
        // Находим кнопку закрытия в макете
        val closeButton = rootView.findViewById<ImageView>(R.id.closeButton)

        // ПРОВЕРЯЕМ, НАЙДЕН ЛИ ЭЛЕМЕНТ ПРЕЖДЕ ЧЕМ ПРИВЕСТИ К ТИПУ!
        if (closeButton != null) {
            // Получаем его начальные LayoutParams с более надежной проверкой
            val closeButtonLayoutParams = closeButton.layoutParams as? ViewGroup.MarginLayoutParams

            // ПРОВЕРЯЕМ, УДАЛОСЬ ЛИ ПРИВЕСТИ К НУЖНОМУ ТИПУ
            if (closeButtonLayoutParams != null) {
                // These initial values are read before any listener runs, so they hold the margins
                // from the XML layout.
                initialCloseButtonMarginTop = closeButtonLayoutParams.topMargin
                initialCloseButtonMarginLeft = closeButtonLayoutParams.leftMargin

                // The listener returns windowInsets unchanged rather than consuming them, so the
                // same insets keep propagating to the other views.
                ViewCompat.setOnApplyWindowInsetsListener(closeButton) { v, windowInsets ->
                    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val params = v.layoutParams as ViewGroup.MarginLayoutParams
                    // Example: an 8 px layout margin with a 24 px status bar gives a 32 px top
                    // margin; the left margin gains the side inset the same way in landscape.
                    params.topMargin = initialCloseButtonMarginTop + insets.top
                    params.leftMargin = initialCloseButtonMarginLeft + insets.left
                    v.layoutParams = params
                    windowInsets
                }
            }
        }

        // --- 2. Обработка контейнера bottomControlsContainer (LinearLayout) для системных панелей ---
        val bottomControlsContainer = rootView.findViewById<LinearLayout>(R.id.bottomControlsContainer)

        // ПРОВЕРЯЕМ, НАЙДЕН ЛИ ЭЛЕМЕНТ ПРЕЖДЕ ЧЕМ ПРИВЕСТИ К ТИПУ!
        if (bottomControlsContainer != null) {
            // Получаем его начальные значения отступов
            initialBottomControlsContainerPaddingBottom = bottomControlsContainer.paddingBottom
            initialBottomControlsContainerPaddingLeft = bottomControlsContainer.paddingLeft
            initialBottomControlsContainerPaddingRight = bottomControlsContainer.paddingRight

            // Only left, right and bottom padding follow the insets; top padding is kept as it is.
            ViewCompat.setOnApplyWindowInsetsListener(bottomControlsContainer) { v, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                // Держим панель выше и системных кнопок, и клавиатуры
                val bottomInset = max(systemBars.bottom, ime.bottom)
                // Example: with a 48 px navigation bar and a 300 px keyboard the bottom padding
                // becomes the base plus 300; once the keyboard closes the IME inset is 0 and it
                // drops back to the base plus 48.
                v.setPadding(
                    initialBottomControlsContainerPaddingLeft + systemBars.left,
                    v.paddingTop,
                    initialBottomControlsContainerPaddingRight + systemBars.right,
                    initialBottomControlsContainerPaddingBottom + bottomInset
                )
                windowInsets
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Other request codes are left to the base class; for REQUEST_CAMERA a grant restarts the
        // activity so onCreate takes the startRead branch, while a denial or an empty result from
        // a cancelled request closes the screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recreate()
            } else {
                finish()
            }
        }
    }

    /**
     * Reads the stream named by EXTRA_STREAM fully into memory as UTF-8, pulls the receipt object
     * out, and passes it to processQrCode both as raw JSON and as a QR-style string rebuilt by
     * generateQrCode; the string form of a Uri parses back into an equal Uri.
     */
    private fun checkIfReceiptExists() {
        try {
            (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM))?.let { parcelable ->
                contentResolver.openInputStream(Uri.parse(parcelable.toString()))?.let { inputStream ->
                    val bytes = inputStream.readBytes()
                    val json = String(bytes, Charsets.UTF_8)
                    inputStream.close()
                    // The shared file must hold a JSON array whose first element has
                    // ticket.document.receipt. Missing, malformed or wrongly shaped data is
                    // turned into a toast below.
                    val content = JsonParser.parseReader(StringReader(json)).asJsonArray[0].asJsonObject
                    val ticket = content.get("ticket") as JsonObject
                    val receipt = (ticket.get("document") as JsonObject).get("receipt") as JsonObject
                    // The !! turns a null result from Gson into a NullPointerException, which the
                    // first catch below shows as the Wrong data toast.
                    val fnsApi = GsonBuilder().create().fromJson(receipt, QRFNSApi::class.java)!!

                    val qr = fnsApi.run { generateQrCode(this) }
                    viewModel.processQrCode(receipt.toString(), qr)
                }
            }
        } catch (e: NullPointerException) {
            Toast.makeText(this, "Wrong data", Toast.LENGTH_LONG).show()
        } catch (e: JsonParseException) {
            // IllegalStateException comes from asJsonArray or asJsonObject on the wrong JSON kind,
            // IndexOutOfBoundsException from an empty array, and ClassCastException from a field
            // of the wrong type; all of them end in the same toast, and nothing is sent to the
            // presenter.
            Toast.makeText(this, "Wrong data format", Toast.LENGTH_LONG).show()
        } catch (e: IllegalStateException) {
            Toast.makeText(this, "Wrong data format", Toast.LENGTH_LONG).show()
        } catch (e: IndexOutOfBoundsException) {
            Toast.makeText(this, "Wrong data format", Toast.LENGTH_LONG).show()
        } catch (e: ClassCastException) {
            Toast.makeText(this, "Wrong data format", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the same key=value string a printed receipt QR carries, in the fixed order t, s, fn,
     * i, fp, n; a dateTime shaped YYYY-MM-DDTHH:MM:SS becomes YYYYMMDDTHHMMSS after the dashes and
     * colons are removed.
     */
    private fun generateQrCode(fnsApi: QRFNSApi): String {
        // String.format follows the default locale and may write a comma decimal separator, so the
        // replace turns, for example, 12,50 into 12.50 and s= reads the same in every locale.
        return StringBuilder("t=").append(fnsApi.dateTime.replace("-", "").replace(":", "")).append("&s=")
            .append(String.format("%.2f", fnsApi.totalSum / 100).replace(",", "."))
            .append("&fn=")
            .append(fnsApi.fiscalDriveNumber)
            .append("&i=")
            .append(fnsApi.fiscalDocumentNumber)
            .append("&fp=")
            .append(fnsApi.fiscalSign)
            .append("&n=")
            .append(fnsApi.operationType)
            .toString()
    }

    /**
     * Opens the system content picker for images; backing out gives a null uri and nothing
     * happens, otherwise a new decoder scans the image and reports back through onScannedByImage.
     */
    private val getContent = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            ImageQrDecoder().apply {
                setDelegate(this@QReaderActivity)
                scan(this@QReaderActivity, uri)
            }
        }
    }

    /**
     * This screen finishes whatever ReceiptActivity returns; only RESULT_OK is passed on to this
     * activity's own caller.
     */
    private val launchReceiptActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }

    private fun startReceiptActivity(args: Bundle) {
        // Every launch also increases the presenter's scan count before ReceiptActivity opens.
        Log.e(TAG, "start new activity")
        viewModel.incrementScanCount()
        val intent = Intent(this, ReceiptActivity::class.java)
        intent.putExtras(args)
        launchReceiptActivity.launch(intent)
    }

    /**
     * Opens the view screen for a receipt the presenter restored and finishes at once, so no
     * result comes back here.
     */
    private fun startViewReceiptActivity(args: Bundle) {
        val intent = Intent(this, ViewReceiptActivity::class.java)
        intent.putExtras(args)
        startActivity(intent)
        finish()
    }

    /**
     * observe() comes last so the first state rendered already finds the buttons, both sheets and
     * the layouts map in place.
     */
    private fun startRead() {
        initButton()
        initBottomSheetDialog()
        observe()
    }

    /**
     * Hides the status sheet, then reuses an existing binder by rebinding its use cases and
     * returning early; only when there is none is a new binder made from previewView. Without the
     * permission it asks again.
     */
    private fun startQReader() {
        bottomDialog?.hide()

        with(checkPermissionCamera()) {
            if (this) {
                cameraScan?.let {
                    it.bindUseCases()
                    return
                }
                cameraScan =
                    QrCameraBinder(this@QReaderActivity, previewView!!, this@QReaderActivity)
            } else {
                requestPermissionCamera()
            }
        }
    }

    /**
     * Clearing tempQrCode first reopens onDetected for every new state, and cancelability is set
     * before the when so it matches the panel about to show.
     */
    override fun render(viewState: ReceiptViewState) {
        tempQrCode = null
        changeCancelableBottomDialog(viewState)
        when (viewState) {
            is ReceiptLoadingState -> {
                // The string must equal a key in layouts; an unknown key hides every panel but
                // still opens the sheet.
                showStatus("progressBar")
            }
            is UnknownFormatState -> {
                showStatus("unknownView")
            }
            is StartReadState -> {
                // Hides the status sheet and returns the camera to scanning through startQReader.
                tempQrCode = null
                bottomDialog?.hide()
                startQReader()
            }
            is FailureState -> {
                showStatus("failedView")
            }
            is ExistReceipt -> {
                showStatus("existView")
            }
            is RestoreBundleState -> {
                startViewReceiptActivity(viewState.bundle)
            }
            is ResultBundleState -> {
                startReceiptActivity(viewState.bundle)
            }
            is ReceiptDeprecationState -> {
                showStatus("receiptDeprecatedView")
            }
            is ReceiptNotFoundState -> {
                showStatus("receiptNotFoundView")
            }
            is ServiceUnavailableState -> {
                showStatus("serviceIsUnavailableView")
            }
            is ReceiptNotValidatedState -> {
                showStatus("receiptNotValidatedView")
            }
            is EmptyFieldErrorState -> {
                showAlertDialog()
            }
            is DataAction -> {
                // Text from the manual form goes through the same path as a scanned code, then the
                // form closes; the !! relies on initBottomSheetDialog having built the form.
                onDetected(viewState.data)
                bottomReceiptDialog!!.hide()
            }
            is PremiumDialogState -> {
                showDialogPremium()
            }
            is ZeroSumSavedState -> {
                tempQrCode = null
                viewModel.reset()
            }
            is ShowZeroSumConfirmationDialog -> {
                // Stops both sheets and the camera before asking. Yes saves asynchronously and
                // leaves; Cancel resets the state to StartReadState and leaves; a back press or
                // outside tap only resets the state, so the screen stays and scanning resumes
                // through render.
                bottomDialog?.hide()
                bottomReceiptDialog?.hide()
                cameraScan?.unbind()
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.hb_zero_sum_question))
                    .setPositiveButton(R.string.hb_yes) { dialog, _ ->
                        viewModel.saveReceiptAsync()
                        dialog.dismiss()
                        onBackPressed()
                    }
                    .setNegativeButton(R.string.hb_cancel) { dialog, _ ->
                        viewModel.liveState.value = StartReadState.instance // Возвращаемся в начальное состояние QR-кода
                        dialog.dismiss()
                        onBackPressed()
                    }
                    .setOnCancelListener {
                        viewModel.liveState.value = StartReadState.instance
                        // Возвращаемся в начальное состояние QR-кода
                    }
                    .setCancelable(true)
                    .show()
            }
        }
    }

    /**
     * The !! needs a bound camera binder; the icon is tinted with the primary colour while the
     * torch is on and white while it is off.
     */
    private fun switchFlashlight() {
        if (!isFlash) {
            cameraScan!!.enableTorch(true)
            binding.switchFlashlight.setColorFilter(getColor(R.color.colorPrimary))
        } else {
            cameraScan!!.enableTorch(false)
            binding.switchFlashlight.setColorFilter(getColor(android.R.color.white))
        }
        isFlash = !isFlash
    }

    /**
     * Picking an image is refused once the scan limit is reached, and on devices without a flash
     * the torch button stays visible but ignores taps.
     */
    private fun initButton() {
        binding.closeButton.setOnClickListener { finish() }

        binding.pickImage.setOnClickListener { if(!showDialogPremiumIfNeeded()) getContent.launch("image/*") }

        switchFlashlightButton = findViewById(R.id.switchFlashlight)
        switchFlashlightButton!!.setOnClickListener { switchFlashlight() }

        if (!hasFlash()) {
            switchFlashlightButton!!.isClickable = false
            switchFlashlightButton!!.isFocusable = false
        }
    }

    /**
     * Returns early while a code is in flight or the scan limit is reached; otherwise it runs on
     * the UI thread whichever thread the delegate called from, escapes apostrophes as \',
     * normalises the time field, unbinds the camera so no more frames arrive, and sends the code
     * for validation.
     */
    private fun onDetected(qrData: String?) {
        if (tempQrCode != null) return
        if (showDialogPremiumIfNeeded()) return
        runOnUiThread {
            if (qrData != null) {
                val qrCode = reformatData(qrData.replace("'", "\\'")).trim()
                Log.e(TAG, qrCode)
                tempQrCode = qrCode
                cameraScan?.unbind()
                viewModel.validateQrPattern(qrCode)
            }
        }
    }

    /**
     * Splits on &, pads only the first field and joins the parts back, so the other fields pass
     * through unchanged.
     */
    private fun reformatData(data: String): String {
        val splitData = data.split("&").toTypedArray()
        // Время без секунд дополняем нулями
        if (splitData[0].length == 15) {
            splitData[0] = splitData[0] + "00"
        }
        return splitData.asList().joinToString(separator = "&")
    }

    /**
     * Fills the field with the OPERATION_TYPES key whose value converts to 1; first() throws
     * NoSuchElementException if no entry matches.
     */
    private fun initTypeOperation(viewReceipt: ReceiptDialogBinding) {
        viewReceipt.operationType.setText(
            AppLocaleUtils.OPERATION_TYPES.filterValues { it.toInt() == 1 }.keys.first()
        )
    }

    @SuppressLint("InflateParams")
    private fun initBottomSheetDialog() {
        // The status sheet starts non-cancelable, and cancelling it later closes the whole
        // scanner.
        val sheetDialog = layoutInflater.inflate(R.layout.fs_q_reader, null)

        BottomSheetDialog(this).let {
            it.setCancelable(false)
            it.setContentView(sheetDialog)
            it.setOnCancelListener { finish() }
            bottomDialog = it
        }

        progressBar = sheetDialog.findViewById(R.id.progressBar)
        dialogLine = sheetDialog.findViewById(R.id.dialogLine)
        unknownView = sheetDialog.findViewById(R.id.unknownView)
        failedView = sheetDialog.findViewById(R.id.errorView)
        existView = sheetDialog.findViewById(R.id.receiptExistView)
        serviceIsUnavailableView = sheetDialog.findViewById(R.id.serviceIsUnavailableView)
        receiptDeprecatedView = sheetDialog.findViewById(R.id.receiptDeprecatedView)
        receiptNotFoundView = sheetDialog.findViewById(R.id.receiptNotFoundView)
        receiptNotValidatedView = sheetDialog.findViewById(R.id.receiptNotValidatedView)


        layouts = hashMapOf(
            "unknownView" to unknownView,
            "failedView" to failedView,
            "existView" to existView,
            "serviceIsUnavailableView" to serviceIsUnavailableView,
            "receiptDeprecatedView" to receiptDeprecatedView,
            "receiptNotFoundView" to receiptNotFoundView,
            "receiptNotValidatedView" to receiptNotValidatedView,
            "progressBar" to progressBar
        )

        initScanAgainButton(sheetDialog)

        val closeUnknownViewBtn = sheetDialog.findViewById<Button>(R.id.closeUnknownView)
        // Both the close button and a tap on the unknown-format panel reset the presenter, while a
        // tap on the failure panel asks it to retry the same code.
        closeUnknownViewBtn.setOnClickListener { viewModel.reset() }

        unknownView.setOnClickListener { viewModel.reset() }
        failedView.setOnClickListener { viewModel.retryQrProcessing() }

        val reviewReceiptLayout =
            layoutInflater.inflate(R.layout.receipt_dialog, null, false)

        val viewReceipt = ReceiptDialogBinding.bind(reviewReceiptLayout)
        val reviewLayout = reviewReceiptLayout as LinearLayout

        // The form can be cancelled only after writeReceipt has made it cancelable; cancelling
        // hides it and rebinds the camera, which the !! requires to exist.
        BottomSheetDialog(this).let { dialog ->
            dialog.setCancelable(false)
            dialog.setContentView(reviewLayout)
            dialog.setOnCancelListener {
                dialog.hide()
                cameraScan!!.bindUseCases()
            }
            bottomReceiptDialog = dialog
        }

        // Each opening sets the listeners again on the same binding; each setter replaces the
        // previous one, so they do not pile up, and the operation type is reset to its default.
        binding.writeReceipt.setOnClickListener {
            if (showDialogPremiumIfNeeded()) return@setOnClickListener

            bottomReceiptDialog!!.let { dialog ->
                dialog.show()
                dialog.setCancelable(true)
                cameraScan!!.unbind()
                initTypeOperation(viewReceipt)
                initIconClickListeners(viewReceipt)
                initDateAndTimeListeners(viewReceipt)
                initVerifyButton(viewReceipt)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initDateAndTimeListeners(viewReceipt: ReceiptDialogBinding) {
        // Captured once, so both pickers start from the moment the form was set up rather than the
        // moment they are opened.
        val calendar = Calendar.getInstance()
        var tempDate = ""

        // Picking a date opens a 24-hour time picker, and the field gets the date and the time,
        // each in the device's format, joined by a space.
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, month: Int, day: Int ->
                val date = Calendar.getInstance()
                // Calendar.set(year, month, day) via Kotlin's indexed set operator, where month
                // counts from 0 as the picker reports it.
                date[year, month] = day
                tempDate = DateFormat.getDateFormat(this).format(date.time)
                TimePickerDialog(
                    this, { picker, hour, minute ->
                        val time = Calendar.getInstance()
                        time[Calendar.HOUR_OF_DAY] = hour
                        time[Calendar.MINUTE] = minute
                        viewReceipt.dateIn.setText(
                            tempDate + " " + DateFormat.getTimeFormat(this)
                                .format(time.time)
                        )
                    },
                    calendar[Calendar.HOUR_OF_DAY],
                    calendar[Calendar.MINUTE], true
                ).also { dialog ->
                    dialog.setOnShowListener {
                        // With the negative button hidden and cancelling disabled, the time must
                        // be chosen once a date is picked, so the field always gets both parts.
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility = View.GONE
                        dialog.setCancelable(false)
                    }
                }.show()
            }

        DatePickerDialog(
            this,
            dateSetListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).also {
            viewReceipt.dateIn.setOnClickListener { view ->
                it.show()
            }
        }
    }

    /**
     * Each end icon opens a full-size help picture showing where that value appears on a paper
     * receipt.
     */
    private fun initIconClickListeners(viewReceipt: ReceiptDialogBinding) {
        viewReceipt.dateInLayout.setEndIconOnClickListener { showHelpImage(R.drawable.receipt_date) }
        viewReceipt.operationTypeLayout.setEndIconOnClickListener { showHelpImage(R.drawable.receipt_operation_type) }
        viewReceipt.sumInLayout.setEndIconOnClickListener { showHelpImage(R.drawable.receipt_sum) }
        viewReceipt.fiscalDriveInLayout.setEndIconOnClickListener { showHelpImage(R.drawable.receipt_fiscal_drive) }
        viewReceipt.fiscalDocumentInLayout.setEndIconOnClickListener { showHelpImage(R.drawable.receipt_fiscal_document) }
        viewReceipt.fiscalSignInLayout.setEndIconOnClickListener { showHelpImage(R.drawable.receipt_fiscal_sign) }
    }

    @SuppressLint("SimpleDateFormat")
    private fun initVerifyButton(viewReceipt: ReceiptDialogBinding) {
        // Sends the six fields as raw text along with a context; building and checking the code is
        // left to the presenter, and its answer arrives as a state in render.
        viewReceipt.btnVerify.setOnClickListener {
            viewModel.createQrFromManualInput(
                viewReceipt.dateIn.text.toString(),
                viewReceipt.operationType.text.toString(),
                viewReceipt.sumIn.text.toString(),
                viewReceipt.fiscalDriveIn.text.toString(),
                viewReceipt.fiscalDocumentIn.text.toString(),
                viewReceipt.fiscalSignIn.text.toString(),
                viewReceipt.root.context
            )
        }
    }

    private fun hasFlash(): Boolean {
        return this.applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * scanAgainButton must exist in the layout, while the other four buttons are looked up with ?.
     * so a layout without them still works; all five reset the presenter.
     */
    private fun initScanAgainButton(sheetDialog: View) {

        val scanAgainListener = View.OnClickListener { viewModel.reset() }


        val scanAgainButton = sheetDialog.findViewById<Button>(R.id.scanAgainButton)
        scanAgainButton.setOnClickListener(scanAgainListener)

        sheetDialog.findViewById<Button>(R.id.errorViewScanAgainButton)?.setOnClickListener(scanAgainListener)
        sheetDialog.findViewById<Button?>(R.id.templateDeprecatedViewScanAgainButton)?.setOnClickListener(scanAgainListener)
        sheetDialog.findViewById<Button>(R.id.receiptExistViewScanAgainButton)?.setOnClickListener(scanAgainListener)
        sheetDialog.findViewById<Button>(R.id.serviceIsUnavailableViewScanAgainButton)?.setOnClickListener(scanAgainListener)
    }

    override fun onDetectedByCamera(data: String?) {
        onDetected(data)
    }

    private fun checkPermissionCamera(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionCamera() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String>(Manifest.permission.CAMERA),
            REQUEST_CAMERA
        )
    }

    override fun onScannedByImage(data: String) {
        onDetected(data)
    }

    /**
     * The camera is released only while the status sheet is hidden, which is when it can be
     * scanning; before startRead bottomDialog is null and nothing happens.
     */
    override fun onPause() {
        super.onPause()
        bottomDialog?.let {
            if (!it.isShowing && checkPermissionCamera()) {
                cameraScan?.unbind()
            }
        }
    }

    /**
     * Rebuilds the binder on return when no status panel is up, then unbinds it again at once if
     * the premium dialog state is current so the camera stays off behind it.
     */
    override fun onResume() {
        super.onResume()
        bottomDialog?.let {
            if (!it.isShowing && checkPermissionCamera()) {
                cameraScan = QrCameraBinder(
                    this@QReaderActivity, previewView!!, this@QReaderActivity
                )

                if (viewModel.liveState.value is PremiumDialogState) {
                    cameraScan?.unbind()
                }
            }
        }
    }

    /**
     * Shows only the panel whose key matches and hides the rest, then opens the sheet if it is
     * closed.
     */
    private fun showStatus(view: String) {
        layouts.forEach {
            it.value.visibility = if (it.key == view) View.VISIBLE else View.GONE
        }

        bottomDialog?.let {
            if (!it.isShowing) it.show()
        }
    }

    /**
     * The OK button has no listener and just dismisses the alert.
     */
    private fun showAlertDialog() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.hb_sum_empty_error))
            .setNeutralButton(R.string.hb_ok, null)
            .show()
    }

    /**
     * Only stops the camera and returns true when the limit is reached; the premium dialog itself
     * comes from render on PremiumDialogState.
     */
    private fun showDialogPremiumIfNeeded(): Boolean {
        if (viewModel.isScanLimitReached()) {
            cameraScan?.unbind()
            return true
        }

        return false
    }

    /**
     * Loading, start and navigation states lock the sheet, result and error states let the user
     * swipe it away, and the zero-sum states lock it again; the else branch, which
     * PremiumDialogState reaches, leaves the settings as they were.
     */
    private fun changeCancelableBottomDialog(viewState: ReceiptViewState) {
        when (viewState) {
            is StartReadState,
            is ReceiptLoadingState,
            is RestoreBundleState,
            is ResultBundleState -> {
                bottomDialog?.setCancelable(false)
                dialogLine.visibility = View.INVISIBLE
            }

            is EmptyFieldErrorState,
            is DataAction,
            is UnknownFormatState,
            is FailureState,
            is ReceiptDeprecationState,
            is ReceiptNotFoundState,
            is ServiceUnavailableState,
            is ReceiptNotValidatedState,
            is ExistReceipt -> {
                bottomDialog?.setCancelable(true)
                dialogLine.visibility = View.VISIBLE
            }

            is ShowZeroSumConfirmationDialog, is ZeroSumSavedState -> {
                bottomDialog?.setCancelable(false)
                dialogLine.visibility = View.INVISIBLE
            }

            else -> {}
        }
    }

    /**
     * Either way out closes the scanner: cancelling the dialog finishes at once, and the buy
     * button first opens PremiumActivity.
     */
    private fun showDialogPremium() {
        val dialogView =
            layoutInflater.inflate(R.layout.fs_q_reader_need_premium, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setOnCancelListener {
                finish()
            }
            .create()

        dialogView.findViewById<Button>(R.id.buy_premium).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
            finish()
        }

        dialog.show()
    }

    @SuppressLint("InflateParams")
    private fun showHelpImage(image: Int) {
        // A new help view is inflated for each call, so each dialog has its own image view.
        AlertDialog.Builder(this).run {
            val view = layoutInflater.inflate(R.layout.fs_help_fullsize, null)
            view.findViewById<ImageView>(R.id.helpImage).setImageResource(image)
            setView(view)
            setNeutralButton(getString(R.string.hb_close_action), null)
            show()
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out the answer to the camera request.
         */
        const val REQUEST_CAMERA = 100
        const val REQUEST_FLASHLIGHT = 200
        private const val TAG = "QReaderActivity"
    }
}
