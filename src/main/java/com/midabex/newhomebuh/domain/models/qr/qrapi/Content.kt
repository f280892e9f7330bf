/*
 * Holds the fields of one fiscal receipt as a mutable data class, with its purchased items in a
 * list of Item. It can be encoded through kotlinx.serialization, through Gson, and through
 * java.io.Serializable.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Content(
    var messageFiscalSign: String? = null,
    var code: Int = 0,
    var fiscalDriveNumber: String? = null,
    var kktRegId: String? = null,
    var userInn: String? = null,
    var fiscalDocumentNumber: Int = 0,
    var dateTime: Long,
    var fiscalSign: Long = 0,
    var shiftNumber: Int = 0,
    var requestNumber: Int = 0,
    var operationType: Int = 0,
    var totalSum: Double,
    var buyerPhoneOrAddress: String? = null,
    var items: List<Item>,
    var machineNumber: String? = null,
    var cashTotalSum: Int = 0,
    var ecashTotalSum: Int = 0,
    var prepaidSum: Int = 0,
    var creditSum: Double,
    var provisionSum: Double,
    var fnsUrl: String? = null,
    var retailPlace: String? = null,
    var fiscalDocumentFormatVer: Int = 0,
    var nds18: Int = 0,
    var user: String? = null,
    var retailPlaceAddress: String? = null,
    var appliedTaxationType: Int = 0,
    var region: String? = null,
    var numberKkt: String? = null,
    @SerializedName("redefine_mask")
    var redefineMask: Int = 0,
): java.io.Serializable
