package app.budget.state

import android.net.Uri
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel

class CreditBackData(
    private val comment: String?,
    private val amount: Double,
    private val date: Long,
    private val accountName: String,
    private val rate: Double,
    private val id: Long?,
    val uri: Uri,
    val title: String,
    val isEnabled: Boolean
) {
    /**
     * Requires a non-null id, else NullPointerException; title, uri and isEnabled are not copied.
     */
    fun toCreditBackModel(): CreditBackModel {
        return CreditBackModel(
            comment = comment,
            amount = amount,
            date = date,
            accountName = accountName,
            rate = rate,
            localId = id!!
        )
    }

    /**
     * The nullable id goes into budgetId; comment, date and accountName are dropped.
     */
    fun toCreditBackEntity(): CreditBackEntity {
        return CreditBackEntity(
            budgetId = id,
            amount = amount,
            rate = rate,
            isEnabled = isEnabled,
        )
    }
}
