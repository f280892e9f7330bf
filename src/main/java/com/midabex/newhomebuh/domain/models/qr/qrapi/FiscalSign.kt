/*
 * Gson reads the single string from key "$numberLong"; kotlinx serialization uses the property
 * name.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
data class FiscalSign(
    @SerializedName("\$numberLong")
    var numberLong: String
)
