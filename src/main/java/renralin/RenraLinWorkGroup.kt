/*
 * Gives the RenraLin screen two suspending calls, each delegating directly to one repository. One
 * loads the items for a credit id. The other hands a uri, an activity and a list to the
 * operation-list repository.
 */
package renralin

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import com.midabex.newhomebuh.domain.repositories.RenraLinRepository
import com.midabex.newhomebuh.domain.repositories.OperationListRepository
import javax.inject.Inject

class RenraLinWorkGroup @Inject constructor(
    private val renraLinRepository: RenraLinRepository,
    private val operationListRepository: OperationListRepository
) {
    suspend fun loadCreditBackItems(creditId: String): List<RenraLinChildModel> {
        return renraLinRepository.getCreditBacks(creditId)
    }

    /**
     * Nothing is returned, and all three arguments reach loadOperations unchanged, including the
     * activity passed as listName.
     */
    suspend fun updateCreditBackItems(uri: Uri, listName: AppCompatActivity, list: ArrayList<ListChildModel>) {
        operationListRepository.loadOperations(uri, listName, list)
    }
}
