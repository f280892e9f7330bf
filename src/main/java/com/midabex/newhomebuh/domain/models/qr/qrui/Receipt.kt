package com.midabex.newhomebuh.domain.models.qr.qrui

import kotlinx.serialization.Serializable

/**
 * Marked for both kotlinx.serialization and java.io, so either mechanism can serialize it.
 */
@Serializable
data class Receipt(
    val dateTime: Long,            // Дата и время
    val items: List<ReceiptItem>, // Список позиций чека
    override val sum: Double,         // Общая сумма
    val user: String,             // Имя пользователя
    val userInn: String           // ИНН пользователя
) : ReceiptBase, java.io.Serializable
