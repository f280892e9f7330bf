/*
 * Serializable pair of template text and an integer type code, for kotlinx.serialization encoding.
 */
package com.midabex.newhomebuh.domain.models.sms

import kotlinx.serialization.Serializable

@Serializable
data class Template (val text: String, val type: Int)
