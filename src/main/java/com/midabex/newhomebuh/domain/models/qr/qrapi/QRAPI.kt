package com.midabex.newhomebuh.domain.models.qr.qrapi

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the input decode to zero, null or an empty list.
 * For Gson, redefineMask is read from "redefine_mask"; all other keys match the property names.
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
