/*
 * Reads a credit back by Uri as a nullable model and deletes one by string id. Saving suspends, so
 * it runs in a coroutine, and it takes an isNew flag and a name.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel

interface CreditBackRepository {

    fun getCreditBack(uri: Uri): CreditBackModel?

    suspend fun saveCreditBack(
        uri: Uri,
        isNew: Boolean,
        name: String,
        creditBack: CreditBackModel
    ): Boolean

    fun deleteCreditBack(id: String)
}
