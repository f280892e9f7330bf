/*
 * Builds the lists for the operation filter screen from two content provider queries: all
 * accounts, and the categories of one type. Each row becomes a filter model that starts
 * unselected.
 */
package app.backup

import android.content.Context
import compat.AppUtils
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.CategoryContract2
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel
import com.midabex.newhomebuh.domain.repositories.OperationFilterRepository

class OperationFilterRepositoryImpl(
    private val context: Context
): OperationFilterRepository {

    companion object {
        /**
         * Index 0 is read as the category id and index 1 as its title in getOperationFilter.
         */
        private val projection = arrayOf(
            "_id",
            "Category"
        )
    }

    /**
     * Returns an empty list when the cursor is null or has no rows. Columns 0, 1 and 2 of
     * AppUtils.accountColumns are read as a long, a string and an int.
     */
    override fun getOperationFilters(): ArrayList<AccountFilterModel> {
        context.contentResolver.query(
                AccountsContract.contentUri,
                AppUtils.accountColumns,
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.count >= 1) {
                    val list = ArrayList<AccountFilterModel>()
                    // The do-while reads before it advances, so the cursor must be placed on the
                    // first row, which the count check guarantees exists.
                    cursor.moveToFirst()
                    try {
                        do {
                            val temp1 = cursor.getLong(0)
                            val temp2 = cursor.getString(1)
                            val temp3 = cursor.getInt(2)
                            list.add(
                                AccountFilterModel(
                                    temp1,
                                    false,
                                    temp2,
                                    temp3
                                )
                            )
                        } while (cursor.moveToNext())
                    } catch (e: Throwable) {
                        // Any failure while reading throws away the rows already collected and
                        // returns an empty list.
                        return ArrayList()
                    }
                    return list
                }
            }
        return ArrayList()
    }

    override fun getOperationFilter(type: Int): List<CreditorFilterModel> {
        // The type is placed straight into the selection string. Because it is an Int, the clause
        // can only hold a number.
        context.contentResolver.query(
            CategoryContract2.contentUri,
            projection,
            "CategoryType = $type",
            null,
            null
        )?.use { cursor ->
            val list: MutableList<CreditorFilterModel> = ArrayList()
            // A new cursor starts before its first row, so moveToNext visits every row. An empty
            // cursor gives an empty list, while a null cursor falls through to emptyList.
            while (cursor.moveToNext()) {
                val categoryId = cursor.getLong(0)
                val title = cursor.getString(1)

                list.add(
                    CreditorFilterModel(
                        categoryId,
                        title,
                        false
                    )
                )
            }
            return list
        }

        return emptyList()
    }
}
