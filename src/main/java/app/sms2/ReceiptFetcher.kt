/*
 * Sends a scanned QR code string to receiptApi together with a constant from constantsRepository
 * and turns the JSON reply into a QRResponse. On a reply with code 200, the "ticket" string goes
 * to parseReceipt. parseReceipt tries three Gson shapes in turn and moves to the next one on each
 * JsonParseException. The last two shapes are mapped into QRAPI by fromFiscalObject and
 * fromFiscalNumber, which both convert the time through parseDateTime. A failed network call or a
 * reply missing a needed field yields null instead of a QRResponse.
 */
package app.sms2

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.midabex.newhomebuh.data.remote.retrofit.services.ReceiptApi
import com.midabex.newhomebuh.domain.models.qr.qrapi.Item
import com.midabex.newhomebuh.domain.models.qr.qrapi.MessageFiscalSign
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPIFiscalSingObject
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPMessageFiscalSingNumber
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRResponse
import com.midabex.newhomebuh.domain.repositories.ConstantsRepository
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReceiptFetcher(
    private val receiptApi: ReceiptApi,
    private val constantsRepository: ConstantsRepository,
    context: Context
) {
    /**
     * Copies each field across unchanged except two: dateTime goes through parseDateTime, which
     * can throw ParseException, and fiscalSign is read from its nested numberLong value and
     * converted to Long.
     */
    private fun fromFiscalObject(fiscalSingObject: QRAPIFiscalSingObject): QRAPI {
        return QRAPI(
            items = fiscalSingObject.items,
            code = fiscalSingObject.code,
            shiftNumber = fiscalSingObject.shiftNumber,
            dateTime = parseDateTime(fiscalSingObject.dateTime),
            cashTotalSum = fiscalSingObject.cashTotalSum,
            retailPlaceAddress = fiscalSingObject.retailPlaceAddress,
            prepaidSum = fiscalSingObject.prepaidSum,
            ecashTotalSum = fiscalSingObject.ecashTotalSum,
            operator = fiscalSingObject.operator,
            kktRegId = fiscalSingObject.kktRegId,
            operationType = fiscalSingObject.operationType,
            messageFiscalSign = fiscalSingObject.messageFiscalSign,
            appliedTaxationType = fiscalSingObject.appliedTaxationType,
            retailPlace = fiscalSingObject.retailPlace,
            user = fiscalSingObject.user,
            fiscalDriveNumber = fiscalSingObject.fiscalDriveNumber,
            totalSum = fiscalSingObject.totalSum,
            requestNumber = fiscalSingObject.requestNumber,
            fiscalDocumentNumber = fiscalSingObject.fiscalDocumentNumber,
            nds18 = fiscalSingObject.nds18,
            creditSum = fiscalSingObject.creditSum,
            fiscalSign = fiscalSingObject.fiscalSign.numberLong.toLong(),
            fiscalDocumentFormatVer = fiscalSingObject.fiscalDocumentFormatVer,
            nds10 = fiscalSingObject.nds10,
            userInn = fiscalSingObject.userInn,
            fnsUrl = fiscalSingObject.fnsUrl,
            provisionSum = fiscalSingObject.provisionSum
        )
    }

    /**
     * Same copy as fromFiscalObject, but here fiscalSign is passed as is, and messageFiscalSign is
     * wrapped in a MessageFiscalSign built from its string form.
     */
    private fun fromFiscalNumber(fiscalSingObjectNumer: QRAPMessageFiscalSingNumber): QRAPI {
        return QRAPI(
            items = fiscalSingObjectNumer.items,
            code = fiscalSingObjectNumer.code,
            shiftNumber = fiscalSingObjectNumer.shiftNumber,
            dateTime = parseDateTime(fiscalSingObjectNumer.dateTime),
            cashTotalSum = fiscalSingObjectNumer.cashTotalSum,
            retailPlaceAddress = fiscalSingObjectNumer.retailPlaceAddress,
            prepaidSum = fiscalSingObjectNumer.prepaidSum,
            ecashTotalSum = fiscalSingObjectNumer.ecashTotalSum,
            operator = fiscalSingObjectNumer.operator,
            kktRegId = fiscalSingObjectNumer.kktRegId,
            operationType = fiscalSingObjectNumer.operationType,
            messageFiscalSign = MessageFiscalSign(
                fiscalSingObjectNumer.messageFiscalSign.toString()
            ),
            appliedTaxationType = fiscalSingObjectNumer.appliedTaxationType,
            retailPlace = fiscalSingObjectNumer.retailPlace,
            user = fiscalSingObjectNumer.user,
            fiscalDriveNumber = fiscalSingObjectNumer.fiscalDriveNumber,
            totalSum = fiscalSingObjectNumer.totalSum,
            requestNumber = fiscalSingObjectNumer.requestNumber,
            fiscalDocumentNumber = fiscalSingObjectNumer.fiscalDocumentNumber,
            nds18 = fiscalSingObjectNumer.nds18,
            creditSum = fiscalSingObjectNumer.creditSum,
            fiscalSign = fiscalSingObjectNumer.fiscalSign,
            fiscalDocumentFormatVer = fiscalSingObjectNumer.fiscalDocumentFormatVer,
            nds10 = fiscalSingObjectNumer.nds10,
            userInn = fiscalSingObjectNumer.userInn,
            fnsUrl = fiscalSingObjectNumer.fnsUrl,
            provisionSum = fiscalSingObjectNumer.provisionSum
        )
    }

    @Throws(ParseException::class)
    private fun parseDateTime(datetime: String): Long {
        return try {
            datetime.toLong()
        } catch (_: NumberFormatException) {
            val dt: Date? = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault()
            ).parse(datetime)

            dt!!.time
        } catch (_: Exception) {
            throw ParseException("Date parse exception", 0)
        }
    }

    // Tries the known receipt formats one after another until one of them parses
    fun parseReceipt(
        maxRecursionCount: Int,
        json: String?,
        qrCode: String,
        fromServer: Boolean
    ): QRAPI? {
        try {
            // From the server the receipt sits under a "content" object, which is cut out and
            // re-serialised. An org.json error here is not a JsonParseException, so it leaves this
            // method instead of moving on to the next format.
            val cleanedJson = (if (fromServer) JSONObject(json).getJSONObject("content").toString() else json)!!
            // maxRecursionCount is the index of the shape to try. Gson ignores unknown fields and
            // reports only type mismatches as JsonParseException, so a shape is abandoned only
            // when a field has the wrong type.
            when (maxRecursionCount) {
                0 -> return Gson().fromJson(cleanedJson, QRAPI::class.java)
                1 -> return Gson().fromJson(cleanedJson, QRAPIFiscalSingObject::class.java)
                    .let { data -> fromFiscalObject(data) }

                2 -> return Gson().fromJson(
                    cleanedJson,
                    QRAPMessageFiscalSingNumber::class.java
                )
                    .let { data -> fromFiscalNumber(data) }

                else -> {
                    // Every shape failed, or the starting count was outside 0..2 (a start of -1
                    // lands here straight away). The QR code is logged to Crashlytics and no
                    // receipt is returned.
                    val dataLog = "${ReceiptFetcher::class.simpleName}: new format of returned json (QR-code: $qrCode)"
                    FirebaseCrashlytics.getInstance().log(dataLog)
                    return null
                }
            }
        } catch (_: JsonParseException) {
            // Each failure retries with the next index, so one receipt makes at most four calls:
            // 0, 1, 2, then the giving-up branch. A ParseException from parseDateTime is not
            // caught here and reaches the caller.
            return parseReceipt(maxRecursionCount + 1, json, qrCode, fromServer)
        }
    }

    suspend fun fetchReceipt(qrcode: String): QRResponse? {
        // The QR code string itself is the plain-text request body.
        val requestBody = qrcode.toRequestBody("text/plain".toMediaTypeOrNull())
        val response: JsonObject = try {
            receiptApi.postReceiptCheck(
                constantsRepository.getPrimaryConstant(),
                requestBody
            )
        } catch (e: Exception) {
            Log.e(this::class.simpleName, e.toString())
            return null
        }
        try {
            // An "error" field short-circuits parsing: only the error code and "text" are
            // returned. If "text" is missing, the catch below turns the whole result into null.
            if (response.get("error") != null) {
                val err: Int = response.get("error").asInt
                val text: String =
                    response.get("text").asString
                return QRResponse(err, text)
            }
            // "code" and "message" must both be present even when the code is not 200. In that
            // case qrApi stays null and only the code and message are returned.
            val responceCode = response.get("code").asInt
            val qrApi = if (responceCode == 200) {
                val ticketStr: String = response.getAsJsonPrimitive("ticket").asString
                // Starts at format 0 with fromServer set, so the ticket's "content" object is
                // unwrapped before parsing.
                parseReceipt(0, ticketStr, qrcode, fromServer = true)
            } else
                null
            val textMessage: String = response.get("message").asString
            if (qrApi != null) {
                // Each item's name is changed in place, with single quotes turned into double
                // quotes (a'b becomes a"b). A null item list becomes an empty list.
                val items: List<Item> = qrApi.items?.map { item ->
                    item.name = item.name.replace("'", "\"");
                    item
                } ?: emptyList<Item>()
                qrApi.items = items
            }
            return QRResponse(
                responceCode,
                textMessage,
                qrApi
            )
        } catch (e: Exception) {
            // This also catches errors that escape parseReceipt, such as an org.json error or a
            // ParseException from parseDateTime, so those replies also yield null.
            Log.e(this::class.simpleName, e.toString())
            return null
        }
    }
}
