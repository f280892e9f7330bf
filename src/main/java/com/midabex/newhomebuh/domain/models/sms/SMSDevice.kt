/*
 * Mutable record of one SMS: body text, sender address, and received and sent timestamps.
 */
package com.midabex.newhomebuh.domain.models.sms

data class SMSDevice (
    var body: String,
    var address: String,
    var receivedDate: Long,
    var sentDate: Long
        )
