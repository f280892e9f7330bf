/*
 * Holds one message's receipt fields as a mutable data class for kotlinx.serialization, where
 * items, dateTime, totalSum, creditSum and provisionSum have no defaults and so must be present
 * when decoding.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates a serializer from this class. Fields missing from the input
 * take the zero or null defaults below, and a fractional number sent for an Int or Long field
 * makes decoding fail.
 */
@Serializable
data class QRAPMessageFiscalSingNumber (
    var items : List<Item>,
    var code : Int = 0,
    var shiftNumber : Int = 0,
    var dateTime : String,
    var cashTotalSum : Int = 0,
    var retailPlaceAddress : String? = null,
    var prepaidSum : Int = 0,
    var ecashTotalSum : Int = 0,
    var `operator` : String? = null,
    var kktRegId : String? = null,
    var operationType : Int = 0,
    var messageFiscalSign : Double? = null,
    var appliedTaxationType : Int = 0,
    var retailPlace : String? = null,
    var user : String? = null,
    var fiscalDriveNumber : String? = null,
    var totalSum : Double,
    var requestNumber : Int = 0,
    var fiscalDocumentNumber : Int = 0,
    var rawData : String? = null,
    var nds18 : Int = 0,
    var creditSum : Double,
    var fiscalSign : Long = 0,
    var fiscalDocumentFormatVer : Int = 0,
    var nds10 : Int = 0,
    var userInn : String? = null,
    var fnsUrl : String? = null,
    var provisionSum : Double
)
