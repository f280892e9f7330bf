/*
 * Retrofit GET calls for SMS template data: a version record, the list of bank templates and the
 * exception rules.
 */
package com.midabex.newhomebuh.data.remote.retrofit.services

import com.midabex.newhomebuh.domain.models.sms.BankSMS
import com.midabex.newhomebuh.domain.models.sms.ExceptionsSMS
import com.midabex.newhomebuh.domain.models.sms.VersionSMS
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SmsTemplatesService {

    /**
     * Each call puts locale into the URL path and pver into the PVer query; being suspend
     * functions, they must run inside a coroutine.
     */
    @GET("sms/{locale}/sms_version.php")
    suspend fun getSmsVersion(@Path("locale") locale: String, @Query("PVer") pver: String
    ): VersionSMS

    @GET("sms/{locale}/sms_template.php")
    suspend fun getSmsTemplates(@Path("locale") locale: String, @Query("PVer") pver: String
    ): List<BankSMS>

    @GET("sms/{locale}/sms_exceptions.php")
    suspend fun getSmsExceptions(@Path("locale") locale: String, @Query("PVer") pver: String
    ): ExceptionsSMS
}
