package com.midabex.newhomebuh.data.remote.retrofit.services

import com.google.gson.q_2
import receipt.ReceiptRequest
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ReceiptApi {
    /**
     * The path is relative to the Retrofit base URL, and the key is sent as the X-Auth-Key header.
     */
    @POST("qr/check.php")
    suspend fun postReceiptCheck(@Header("X-Auth-Key") key: String, @Body requestModel: ReceiptRequest): q_2
}
