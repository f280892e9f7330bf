/*
 * Builds a serializable receipt record from the content of a QRAPIFromIOS value. The conversion
 * copies the content's fields one by one and wraps the fiscal sign number in a MessageFiscalSign.
 * It divides the total and each item sum by 100 on the way. The record supports kotlinx
 * serialization and java.io.Serializable, and Gson reads redefineMask from the key redefine_mask.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every property is mutable and has a default, so a QRAPI can be created empty and filled in
 * later. Numbers start at zero, text and the fiscal sign wrapper at null, and items start as an
 * empty list.
 */
@Serializable
data class QRAPI(
    var items: List<Item> = emptyList(),
    var code: Int = 0,
    var shiftNumber: Int = 0,
    var dateTime: Long = 0L,
    var cashTotalSum: Int = 0,
    var retailPlaceAddress: String? = null,
    var prepaidSum: Int = 0,
    var ecashTotalSum: Int = 0,
    var operator: String? = null,
    var kktRegId: String? = null,
    var operationType: Int = 0,
    var messageFiscalSign: MessageFiscalSign? = null,
    var appliedTaxationType: Int = 0,
    var retailPlace: String? = null,
    var user: String? = null,
    var fiscalDriveNumber: String? = null,
    var totalSum: Double = 0.0,
    var requestNumber: Int = 0,
    var fiscalDocumentNumber: Int = 0,
    var nds18: Int = 0,
    var creditSum: Double = 0.0,
    var fiscalSign: Long = 0L,
    var fiscalDocumentFormatVer: Int = 0,
    var nds10: Int = 0,
    var userInn: String? = null,
    var fnsUrl: String? = null,
    var provisionSum: Double = 0.0,
    var buyerPhoneOrAddress: String? = null,
    var region: String? = null,
    var numberKkt: String? = null,
    @SerializedName("redefine_mask")
    var redefineMask: Int = 0,
    var machineNumber: String? = null

) : java.io.Serializable

/**
 * Returns null when content is missing; otherwise it returns a new QRAPI. Fields not assigned
 * below, such as operator and nds10, keep their defaults.
 */
fun QRAPIFromIOS.convertToQRAPI(): QRAPI? {
    val content = this.content ?: return null // Если content == null, возвращаем null

    // Only the items are changed on the source; totalSum is divided into the new record alone, so
    // a source total of 15000 gives 150.0 here.
    return QRAPI(
        messageFiscalSign = MessageFiscalSign(
            numberLong = content.messageFiscalSign
        ),
        retailPlace = content.retailPlace,
        items = content.items.map {
            // Items are updated in place and reused in the result list
            it.sum = it.sum / 100
            // Because the same item objects are changed, converting one source twice divides their
            // sums twice: 15000 becomes 150, then 150 is divided again.
            it
        },
        code = content.code,
        prepaidSum = content.prepaidSum,
        ecashTotalSum = content.ecashTotalSum,
        shiftNumber = content.shiftNumber,
        cashTotalSum = content.cashTotalSum,
        user = content.user,
        totalSum = content.totalSum / 100,
        fiscalDocumentNumber = content.fiscalDocumentNumber,
        fiscalDocumentFormatVer = content.fiscalDocumentFormatVer,
        retailPlaceAddress = content.retailPlaceAddress,
        redefineMask = content.redefineMask,
        numberKkt = content.numberKkt,
        machineNumber = content.machineNumber,
        kktRegId = content.kktRegId,
        fiscalDriveNumber = content.fiscalDriveNumber,
        appliedTaxationType = content.appliedTaxationType,
        userInn = content.userInn,
        region = content.region,
        dateTime = content.dateTime,
        nds18 = content.nds18,
        operationType = content.operationType,
        fnsUrl = content.fnsUrl,
        buyerPhoneOrAddress = content.buyerPhoneOrAddress,
        creditSum = content.creditSum,
        provisionSum = content.provisionSum,
        fiscalSign = content.fiscalSign,
        requestNumber = content.requestNumber
    )
}
