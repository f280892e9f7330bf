package com.midabex.newhomebuh.domain.models.qr.qrapi

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Модель <код>MessageFiscalSign</код> для работы с API
 */
@Serializable
data class MessageFiscalSign(
    @SerializedName("\$numberLong")
    var numberLong: String? = null,
)  : java.io.Serializable
