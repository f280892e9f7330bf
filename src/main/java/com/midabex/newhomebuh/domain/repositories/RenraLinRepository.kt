/*
 * Returns a list of RenraLinChildModel entries for a given string.
 */
package com.midabex.newhomebuh.domain.repositories

import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel

interface RenraLinRepository {
    fun getCreditBacks(str: String): List<RenraLinChildModel>
}
