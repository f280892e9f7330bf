/*
 * Serializable record of a bank's id, phones, date formats and templates; only bankname can be
 * reassigned after construction.
 */
package com.midabex.newhomebuh.domain.models.sms

import kotlinx.serialization.Serializable

@Serializable
data class BankSMS (
    var bankname: String,
    val dateformats: List<String>,
    val id: Int,
    val phones: List<String>,
    val templates: List<Template>
)
