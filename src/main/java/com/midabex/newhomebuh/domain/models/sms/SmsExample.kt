/*
 * Pairs one sender address with a list of sample message texts.
 */
package com.midabex.newhomebuh.domain.models.sms

data class SmsExample (val address:String, val sms:List<String>)
