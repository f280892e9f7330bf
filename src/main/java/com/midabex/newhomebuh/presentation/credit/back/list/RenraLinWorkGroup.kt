/*
 * Sits between the credit-back list screen and two repositories. Reading goes to
 * RenraLinRepository by credit id, and deleting the selection goes to
 * OperationListRepository.loadOperations with the uri and activity.
 */
package com.midabex.newhomebuh.presentation.credit.back.list

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import com.midabex.newhomebuh.domain.repositories.RenraLinRepository
import com.midabex.newhomebuh.domain.repositories.OperationListRepository
import javax.inject.Inject

class RenraLinWorkGroup @Inject constructor(
    private val renraLinRepository: RenraLinRepository,
    private val operationListRepository: OperationListRepository,
) {

    //region PUBLIC
    suspend fun deleteSelectedItems(
        currentLastUri: Uri,
        activity: AppCompatActivity,
        selectedItems: ArrayList<ListChildModel>,
    ) {
        // The whole deletion is this one loadOperations call, and no other step runs here.
        operationListRepository.loadOperations(currentLastUri, activity, selectedItems)
    }

    suspend fun getItems(creditId: String): List<RenraLinChildModel>? {
        // Returns what the repository gives, null included.
        return renraLinRepository.getCreditBacks(creditId)
    }
    //endregion
}
