/*
 * Activity that seeds the database and closes at once. In onCreate it queries the users and
 * currency providers and inserts a default user or a default currency only where the table has no
 * rows. The default currency is read from the catalogue row whose _id comes from a string resource
 * and is copied into CurrencyContract2's table.
 */
package com.midabex.newhomebuh.presentation.wizzard

import android.content.ContentValues
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.midabex.melvevel.CurrencyContract2
import com.midabex.melvevel.CurrencyListContract
import com.midabex.melvevel.R
import com.midabex.melvevel.UsersContract
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel

class WizzardSkip: AppCompatActivity() {

    companion object {


        /**
         * The catalogue is read by column position, so index 0 must stay _id and 1 to 3
         * NameCurrency, NameFull and NameShort; reordering them changes what gets copied.
         */
        private val projectionCurrencyListAll = arrayOf(
            "_id",
            "NameCurrency",
            "NameFull",
            "NameShort",
            "NameTicker",
            "ValId",
            "CurrencyType",
            "NameTicker"
        )

    }
    private fun addDefaultCurrency() {
        val curencyDefault:CurrencyItemModel?
        val selectionItem = "_id = ?"
        // Which catalogue currency becomes the default is chosen by the string resource, not by
        // code.
        val selectionArgsItem = arrayOf(getString(R.string.default_currency_id))

        val cursor = application.contentResolver.query(
            CurrencyListContract.CONTENT_URI,
            projectionCurrencyListAll,
            selectionItem,
            selectionArgsItem,
            null)

        if (cursor != null) {
            cursor.moveToFirst()
            val list = CurrencyItemModel(cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                true,
                cursor.getLong(0),
                0,
                1, 2, 2)
            curencyDefault = list
            cursor.close()

        } else {
            curencyDefault = null
        }

        val cv = ContentValues()
        // Each model field goes to its own column; CurDefault takes the Boolean through the
        // Boolean overload of ContentValues.
        cv.put("NameCurrency", curencyDefault!!.nameCurrency)
        cv.put("NameFull", curencyDefault.nameFull)
        cv.put("NameShort", curencyDefault.nameShort)
        cv.put("CurrencyList", curencyDefault.currencyListId)
        cv.put("CurDefault", curencyDefault.isDefault)
        cv.put("NumCurrencyUser", curencyDefault.number)
        cv.put("CurrencyDecimals", curencyDefault.currencyDecimals)
        cv.put("RateDecimals", curencyDefault.rateDecimals)

        // The copy is inserted into CurrencyContract2's table, apart from the CurrencyListContract
        // catalogue it was read from.
        application.contentResolver.insert(CurrencyContract2.CONTENT_URI, cv)
    }

    /**
     * Builds one user row with the localized default name and no password or reminder, and inserts
     * it through the activity's content resolver.
     */
    private fun addDefaultUser() {
        val cv = ContentValues()
        cv.put("Name", getString(R.string.nameDefault)) // Имя пользователя
        cv.putNull("Password") // пароль чист
        cv.put ("PassExists", 0) // 0 так как пароль не задан
        cv.put("RemindQuestion", "") // пустое значение - заметка не задана
        cv.put("RemindAnswer", "") // пустое значение - заметка не задана
        contentResolver.insert(UsersContract.CONTENT_URI, cv)

    }
    /**
     * True only when the provider returns a non-null cursor with at least one row; the cursor is
     * closed in both cases.
     */
    private fun currencyIsExist():Boolean {

        var res: Boolean

        val cursor = application.contentResolver.query(
            CurrencyContract2.CONTENT_URI,
            null,
            null,
            null,
            null
        )

        if (cursor != null && cursor.count>0){
            res = true
        } else {
            res = false
        }
        cursor?.close()

        return res
    }

    /**
     * The same row-count check as currencyIsExist, run against the users provider.
     */
    private fun userIsExist():Boolean {

        var res: Boolean

        val cursor = application.contentResolver.query(
            UsersContract.CONTENT_URI,
            null,
            null,
            null,
            null
        )

        if (cursor != null && cursor.count>0){
            res = true
        } else {
            res = false
        }
        cursor?.close()

        return res
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Zp)
        setContentView(R.layout.onboarding_splash_layout)
        // The user is checked and seeded before the currency, and each insert runs only on an
        // empty table, so later launches insert nothing.
        if (!userIsExist()) {
            addDefaultUser()
        }
        if (!currencyIsExist()) addDefaultCurrency()

        // The activity finishes as soon as seeding is done.
        finish()

    }
}
