/*
 * Receipt line item plus category and subcategory names and ids.
 */
package com.midabex.newhomebuh.domain.models.qr.qrui

/**
 * Unlike ReceiptItem, this class is not marked serializable.
 */
data class ReceiptItemUI(
    override val sum: Double,         // Общая сумма
    val id: Int,
    val name: String,
    val price: Int,
    val quantity: Double,
    val category: String,
    val subCategory: String,
    val categoryId: Int,
    val subCategoryId: Int,
): ReceiptBase
