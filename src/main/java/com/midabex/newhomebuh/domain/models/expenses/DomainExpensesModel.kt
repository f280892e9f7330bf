/*
 * Immutable plain data for one expense entry, with no behaviour or Parcelable support.
 */
package com.midabex.newhomebuh.domain.models.expenses

/**
 * Only unit, note, intentData and uriString may be null; all other fields are required.
 */
data class DomainExpensesModel (
      val date: Long,
      val account: Long,
      val parentCategoryId: Long,
      val selectedCategory: Long,
      val sum: Double,
      val currency: Long,
      val isDefaultCurrency: Boolean,
      val currencyRate: Double,
      val discount: Double,
      val quantity: Double,
      val unit: Long?,
      val isSumPerItem: Boolean,
      val note: String?,
      val intentData: String?,
      val uriString: String?,
      )
