/*
 * Holds credit-back form values and maps them to a CreditBackModel or a CreditBackEntity, with
 * each target using its own subset of fields.
 */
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
     * Requires a non-null id, or id!! throws. The names differ from the target's: comment becomes
     * note, amount becomes money, and accountName becomes currencyId.
     */
    fun toCreditBackModel(): CreditBackModel {
        return CreditBackModel(
            note = comment,
            money = amount,
            date = date,
            currencyId = accountName,
            rate = rate,
            accountId = id!!
        )
    }

    /**
     * Here id may stay null and isEnabled becomes isReverse, while comment, date, accountName,
     * title and uri are left out.
     */
    fun toCreditBackEntity(): CreditBackEntity {
        return CreditBackEntity(
            accountId = id,
            sum = amount,
            rate = rate,
            isReverse = isEnabled,
        )
    }
}
