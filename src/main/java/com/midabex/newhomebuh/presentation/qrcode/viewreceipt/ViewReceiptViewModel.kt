/*
 * Parses a receipt JSON string into a QRAPI and publishes it as SetReceipt on viewState.
 * setContent first passes the string through AppLocaleUtils.replaceDatePlaceholder and then picks
 * a parser. A JSON object with a top-level "id" key is read as QRAPIFromIOS and converted; any
 * other object is read as QRAPI directly. If that path throws, the QRAPIFromIOS parse is tried
 * once more, and an empty QRAPI is used when it also fails. A bad string therefore still leads to
 * a published receipt instead of no state at all.
 */
package com.midabex.newhomebuh.presentation.qrcode.viewreceipt

import app.common.AppLocaleUtils

import com.google.gson.Gson
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPIFromIOS
import com.midabex.newhomebuh.domain.models.qr.qrapi.convertToQRAPI
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.ViewReceiptContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewReceiptState

import javax.inject.Inject

import org.json.JSONObject

class ViewReceiptViewModel @Inject constructor() : BaseViewModel<ViewReceiptState>(), ViewReceiptContract {

    var qrApi: QRAPI? = null
    var selectedReceiptItemNumber: Int? = null

    fun setContent(qrString: String?, selectedItem: Int) {
        // Stored first, so it is set even when the placeholder step returns null and nothing is
        // published.
        selectedReceiptItemNumber = selectedItem
        AppLocaleUtils.replaceDatePlaceholder(qrString)?.let { qRendered ->
            var unirestQR: QRAPI? = null
            try {
                // Only the presence of "id" decides the format. The text is parsed twice: once by
                // org.json to probe it and once by Gson to build the model.
                when (JSONObject(qRendered)
                    .has("id")) {
                    true -> {
                        unirestQR =
                            Gson().fromJson(
                                AppLocaleUtils.replaceDatePlaceholder(qRendered),
                                QRAPIFromIOS::class.java
                            ).convertToQRAPI()
                        // convertToQRAPI can return null, and an empty QRAPI takes its place.
                        if (unirestQR == null) {
                            unirestQR = QRAPI()
                        }
                    }
                    false -> {
                        unirestQR = Gson().fromJson(
                            AppLocaleUtils.replaceDatePlaceholder(qRendered),
                            QRAPI::class.java
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure above, including text that is not a JSON object, is retried as the
                // QRAPIFromIOS shape; if that also fails, an empty QRAPI is used.
                unirestQR = try {
                    Gson().fromJson(
                        AppLocaleUtils.replaceDatePlaceholder(qRendered),
                        QRAPIFromIOS::class.java
                    ).convertToQRAPI()
                } catch (e2: Exception) {
                    null
                }

                if (unirestQR == null) {
                    unirestQR = QRAPI()
                }
            }
            // Kept on the view model for later readers and then sent to the view.
            qrApi = unirestQR
            qrApi?.let { viewState.value = ViewReceiptState.SetReceipt(it) }
        }
    }

}
