/*
 * Holds one journal entry built from an SMS as a ListChildModel: message text, amount, currency,
 * bank, account names and status codes, with mutable fields that can be edited in place.
 */
package com.midabex.newhomebuh.domain.models.sms

import com.midabex.newhomebuh.domain.models.ListChildModel

data class JournalSMS(
    var bankName: String,
    val smsText: String,
    val accountId: String,
    var smsStatus: Int,
    override val date: Long,
    var typeVariant: Int,
    override val money: Double,
    val currency: Int,
    var accountName: String,
    var accountNameIn: String,
    var accountNameOut: String,
    override val id: Long,
    val addedToDb: Boolean,
    val description: String,
    val idTransaction: Int,
    val deleted:Boolean,
    val isShow: Boolean,
    var category: String = "",
    override val currencyId: String? = null,

    ): ListChildModel {
    /**
     * Declared in the body, so equals, hashCode and copy ignore selection, and every instance
     * starts unselected.
     */
    override var isSelected: Boolean = false
}
