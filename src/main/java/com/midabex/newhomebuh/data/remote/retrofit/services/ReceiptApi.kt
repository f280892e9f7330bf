/*
 * Retrofit POST to qr/check.php that sends the given key in the X-Auth-Key header and returns the
 * raw JSON reply.
 */
package com.midabex.newhomebuh.data.remote.retrofit.services

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ReceiptApi {
    @POST("qr/check.php")
    suspend fun postReceiptCheck(@Header("X-Auth-Key") key: String, @Body requestModel: RequestBody): JsonObject
}
