/*
 * Turns a scanned receipt payload into a QrApiState and publishes it through liveState. The
 * payload first goes through AppLocaleUtils.replaceDatePlaceholder, and a null result publishes
 * nothing. Content is then parsed with Gson as QRAPIFromIOS when its JSON has an "id" key, and as
 * QRAPI otherwise. A fallback chain ends in an empty QRAPI, so a parse failure still yields a
 * state.
 */
package welvaro

import app.budget.state.QrApiState
import app.budget.state.QrViewState
import app.common.AppLocaleUtils
import app.ui.base.CurrencyViewModel
import com.google.gson.Gson
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPIFromIOS
import com.midabex.newhomebuh.domain.models.qr.qrapi.convertToQRAPI
import com.midabex.newhomebuh.presentation.common.mvi.ViewReceiptContract
import javax.inject.Inject
import org.json.JSONObject

class ReceiptViewModel @Inject constructor() : CurrencyViewModel<QrViewState>(), ViewReceiptContract {

    var receiptId: Int? = null
        private set

    fun handleScannedPayload(id: Int, payload: String?) {
        // Set before any parsing, so it changes even when nothing is published.
        receiptId = id
        AppLocaleUtils.replaceDatePlaceholder(payload)?.let { content ->
            (try {
                val isContainsId = JSONObject(content).has("id")
                // If convertToQRAPI returns null, an empty QRAPI is used instead.
                if (isContainsId) Gson()
                    .fromJson(AppLocaleUtils.replaceDatePlaceholder(content), QRAPIFromIOS::class.java)
                    .convertToQRAPI() ?: QRAPI()
                else Gson().fromJson(
                    AppLocaleUtils.replaceDatePlaceholder(content), QRAPI::class.java
                )
            } catch (e: Exception) {
                // Any failure above, including content that is not a JSON object, retries as
                // QRAPIFromIOS; if that also fails, an empty QRAPI is used.
                try {
                    Gson().fromJson(AppLocaleUtils.replaceDatePlaceholder(content), QRAPIFromIOS::class.java)
                        .convertToQRAPI() ?: QRAPI()
                } catch (e2: Exception) {
                    QRAPI()
                }
            })?.let(::QrApiState)
                ?.let(liveState::setValue)
        }
    }
}
