/*
 * Finds, lists and adds measurement units through the content provider: a subcategory's unit id
 * comes from the category table, while listing and adding use UnitsContract. Reads map columns by
 * position and turn reading errors into null or empty results.
 */
package app.data.network

import android.content.ContentValues
import android.content.Context
import compat.AppUtils
import app.model.UnitModel
import com.midabex.melvevel.CategoryContract2
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.UnitsContract
import com.midabex.newhomebuh.domain.repositories.UnitRepository

class UnitRepositoryImpl(private val context: Context) : UnitRepository {

    /**
     * Only categories with a non-zero Parent match, and the first match's Unit is returned; the
     * result is null when nothing matches, the cursor is null, or getLong throws.
     */
    override fun getUnitIdByName(subCategory: String): Long? {
        val cursor = context.contentResolver.query(
            CategoryContract2.CONTENT_URI,
            arrayOf("Unit"),
            "Category.Category = ? AND Category.Parent <> 0",
            arrayOf(subCategory), null
        )
        var unit: Long? = null
        cursor?.use { cur ->
            val result = runCatching {
                if (cur.count > 0) {
                    cur.moveToFirst()
                    unit = cur.getLong(0)
                }
            }
            return if (result.exceptionOrNull() != null) {
              return unit
            } else {
                unit
            }
        }
        return unit
    }

    /**
     * Maps indexes 0 and 1 of AppUtils.unitColumns; 20 is only the initial capacity. Any read
     * exception discards the collected units.
     */
    override fun getUnits(): List<UnitModel> {
        val uri = UnitsContract.CONTENT_URI
        context.contentResolver.query(uri, AppUtils.unitColumns,
            null, null, null).use { cursor  ->
            if (cursor == null || cursor.count == 0) {
                return listOf()
            }
            val units= ArrayList<UnitModel>(20)
            val result = runCatching {
                while (cursor.moveToNext()) {
                    val messageId = cursor.getLong(0)
                    val unit = cursor.getString(1)
                    units.add(
                        UnitModel(
                            id = messageId,
                            unit = unit
                        )
                    )
                }
            }
            cursor.close()
            return if (result.exceptionOrNull() != null) listOf() else units
        }
    }

    /**
     * Stores the unit under HBApp's currentUser, so context must be that application. The id is
     * the inserted uri's last segment, or null when insert returns null.
     */
    override fun addUnit(unit: String): Long? {
    val resultIntentRef = ContentValues()
    resultIntentRef.put("Unit", unit)
    resultIntentRef.put("Name", (context as HBApp).currentUser)

    val urotUri = context.contentResolver.insert(UnitsContract.CONTENT_URI, resultIntentRef)
    val unitId = urotUri?.lastPathSegment?.toLong()
    return unitId
}
}
