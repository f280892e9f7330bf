/*
 * Reads and writes currency records through the app's content provider, turning cursor rows into
 * domain models and model fields into ContentValues. Most reads go through CurrencyContract2 and
 * map columns by position, so the order of the companion column arrays must match the index reads
 * in getCurrency, deleteCurrency and getAllCurrencies. insertCurrency branches on the shared
 * CurrencyEditorActivity.state. When it is 0, the row at the given uri is updated in place.
 * Otherwise an existing row with the same CurrencyList is revived or a new one is inserted, after
 * which a default currency rewrites the rates of several fixed rows and an optional SMS journal
 * row is linked. Errors while reading rows give empty results in getAll and getAllCurrencies
 * rather than exceptions.
 */
package app.data.network

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import com.midabex.melvevel.CurrencyContract
import com.midabex.melvevel.CurrencyContract2
import com.midabex.melvevel.CurrencyListContract
import com.midabex.melvevel.RateContract
import com.midabex.melvevel.SmsJournalContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import compat.AppUtils

/**
 * Holds only the Context whose contentResolver runs every query, so each call goes straight to the
 * provider with no caching between calls.
 */
class CurrencyRepositoryImpl(val context: Context) : CurrencyRepository {

    override fun getCurrency(uri: Uri): CurrencyItemModel? {
        var model: CurrencyItemModel? = null
        // Reads only the first row at uri with modelColumns; indexes 0 to 8 follow that array, so
        // CurDefault at index 3 becomes true only when it equals 1. A null or empty cursor leaves
        // the result null.
        context.contentResolver.query(uri, modelColumns, null, null, null).use { cursor ->
            if (cursor == null || !cursor.moveToFirst()) return@use
            model = CurrencyItemModel(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3) == 1,
                    cursor.getLong(4),
                    cursor.getInt(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8))
        }
        return model
    }

    /**
     * Returns the CurrencyDecimals and RateDecimals strings of the first row whose CurrencyList
     * equals codeCurrency, or a pair of empty strings when no row matches or the cursor is null.
     */
    override fun getCurrencyByCode(codeCurrency: String): Pair<String, String> {
        var decimals = Pair("", "")
        context.contentResolver.query(
            CurrencyContract2.CONTENT_URI,
            arrayOf("CurrencyDecimals",
                    "RateDecimals"),
            "CurrencyList = ?",
            arrayOf(codeCurrency), null).use { cr ->
            if (cr != null && cr.moveToFirst()) {

                decimals = Pair(cr.getString(0),cr.getString(1))
            }
        }
     return decimals
    }

    /**
     * Returns the uri of the saved row and, only on the state 0 path, the _id of the row whose
     * CurrencyList is 19; on the other path the id stays null.
     */
    override fun insertCurrency(uri : Uri,
                                model: CurrencyItemModel,
                                smsId: Int): Pair<Uri?, Long?> {
        var itemUri: Uri? = uri
        var id : Long? = null
        val args = ContentValues()
        args.put("NameCurrency",
                    model.nameCurrency)

            args.put("NameFull",
                model.nameFull)
            args.put("NameShort",
                model.nameShort)
            args.put("CurrencyList",
                model.currencyListId)
            args.put("CurDefault",
                model.isDefault)
            args.put("NumCurrencyUser",
                model.number)
            args.put("CurrencyDecimals",
                model.currencyDecimals)
            args.put("RateDecimals",
                model.rateDecimals)
            // mRate is written only for a non-default currency, so saving a default currency
            // leaves its own stored rate unchanged here; the block further down then rewrites the
            // rates of other rows.
            if (!model.isDefault) {
                args.put("mRate",
                    model.rate)
            }


        // In state 0 the row named by uri is updated in place and that same uri is returned
        // unchanged.
        if (CurrencyEditorActivity.state == 0) {
            context.contentResolver.update(uri, args, null, null)
                    context.contentResolver.query(CurrencyContract2.CONTENT_URI,
                        arrayOf("_id"),
                        "CurrencyList = 19",
                        null, null)?.use {
                        if (it.moveToFirst()) {
                            id = it.getLong(0)
                        }
                    }
        } else {
            // Looks for a row already holding this CurrencyList, so adding a currency again reuses
            // its row instead of creating a second one; the use block yields that _id or null.
            val qs = context.contentResolver.query(CurrencyContract.CONTENT_URI,
                arrayOf("CurrencyList", "_id"),
                "CurrencyList = ?", arrayOf(model.currencyListId.toString()), null)?.use {
                if (it.moveToFirst()) {

                    val rowId = it.getInt(it.getColumnIndexOrThrow("_id"))
                    it.close()
                    rowId
                } else null
            }
            // A found row is updated with Deleted set to 0, and the returned uri is built by
            // appending its id, for example id 7 gives CurrencyContract2.CONTENT_URI followed by
            // /7.
            if (qs != null) {
                args.put("Deleted", 0)
                itemUri = CurrencyContract2.CONTENT_URI
                context.contentResolver.update(itemUri, args,
                        "_id = " + qs, null)

                itemUri = Uri.parse(CurrencyContract2.CONTENT_URI.toString() +
                        "/" + qs)
            } else
                itemUri = context.contentResolver.insert(CurrencyContract2.CONTENT_URI,
                        args)

        }
        if (model.isDefault) { // если текущая валюта установлена как  "по умолчанию"

            val curr = model.currencyListId

            // bArg sets mRate to 1 and eArg sets it to 0; which rows get which depends only on the
            // new default's CurrencyList. For example, curr 2 puts 1 on rows 153 and 1 and puts 0
            // on row 51, while a CurrencyList other than 1, 2, 51 or 153 changes no rows.
            val bArg = ContentValues()
            bArg.put("mRate", 1)
            val eArg = ContentValues()
            eArg.put("mRate", 0)
            if (curr == 1L) {
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    eArg, "CurrencyList=153", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    eArg, "CurrencyList=51", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    eArg, "CurrencyList=2", null)

            } else if (curr == 2L) {
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    bArg, "CurrencyList=153", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    bArg, "CurrencyList=1", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    eArg, "CurrencyList=51", null)
            } else if (curr == 51L) {
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    bArg, "CurrencyList=153", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    bArg, "CurrencyList=1", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    bArg, "CurrencyList=2", null)

            } else if (curr == 153L) {
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    bArg, "CurrencyList=1", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    eArg, "CurrencyList=51", null)
                context.contentResolver.update(CurrencyContract2.CONTENT_URI,
                    eArg, "CurrencyList=2", null)
            }
        }
        // -1 means there is no SMS to link; any other value sets SmsCurrency on the journal row
        // with that _id to this currency's CurrencyList.
        if (smsId != -1) {
            val smsArg = ContentValues()
            smsArg.put("SmsCurrency",
                model.currencyListId)
            context.contentResolver.update(SmsJournalContract.CONTENT_URI, smsArg, "_id= ? ", arrayOf<String>(smsId.toString()))
        }
        return Pair(itemUri, id)
    }

    /**
     * Returns the CurrencyList of the first row flagged CurDefault = 1, or an empty string when no
     * row is flagged or the query returns null.
     */
    override fun getCurrencyCode(): String {
        var currencyCode= ""
        context.contentResolver.query(CurrencyContract2.CONTENT_URI,
            arrayOf("CurrencyList"), "CurDefault = 1", null, null)?.use {
            if (it.moveToFirst()) currencyCode = it.getString(0)
        }
        return currencyCode
    }

    /**
     * Collects NumCurrencyUser from every row in cursor order; an empty table or a null cursor
     * yields the single entry "1", so callers always get at least one element.
     */
    override fun getCurrencies(): ArrayList<String> {
        val numArray: ArrayList<String> = ArrayList()
        context.contentResolver.query(
            CurrencyContract2.CONTENT_URI,
            arrayOf("NumCurrencyUser"), null, null, null)?.use {
            while (it.moveToNext())
                numArray.add(it.getString(0))
        }
        if (numArray.isEmpty()) numArray.add("1")

        return numArray
    }

    /**
     * Only reads: it builds the subquery with currency._id<>lastPathSegment of uri only in state
     * 0, reads rows with extendedColumns, turns a null CurrencyType at index 6 into "0", and
     * returns an empty list when the cursor is null.
     */
    override fun deleteCurrency(uri : Uri): List<CurrencyListFullDataModel> {

     val list =arrayListOf<CurrencyListFullDataModel>()
        // валюты справочника, ещё не использованные в списке валют (кроме редактируемой)
        context.contentResolver.query(
            CurrencyListContract.CONTENT_URI, extendedColumns,
            "not exists (select _id from currency where Deleted=0 and currency.currencylist=currencylist._id "

                    + (if (CurrencyEditorActivity.state == 0) "and currency._id<>" + uri.lastPathSegment else "") + ")", null, null)?.use {
            while (it.moveToNext()) {
                val currencyModel= CurrencyListFullDataModel(it.getLong(0),
                    it.getString(1),
                    it.getString(2),
                    it.getString(3),
                    it.getString(4),
                    it.getString(5),
                    if (it.isNull(6)) "0" else it.getString(6))
                list.add(currencyModel)
            }
        } ?: return listOf()

        return list
    }

    /**
     * Gets the provider object itself, which exists only when the provider runs in this process;
     * otherwise localContentProvider is null and copyCyclesToCurrency is skipped. The client is
     * freed either way, with close on API 24 and later and the deprecated release before that.
     */
    override fun updateCurrencyOrder(id: Long, orderIndx: Long) {
        val providerClient =
            context.contentResolver.acquireContentProviderClient(RateContract.CONTENT_URI)
        val curProvider = providerClient?.localContentProvider as MelveVelProvider?
        curProvider?.copyCyclesToCurrency(id, orderIndx)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            providerClient?.close()
        } else {
            @Suppress("DEPRECATION")
            providerClient?.release()
        }
    }

    /**
     * Maps indexes 0, 1, 4, 5 and 6 of AppUtils.currencyColumns into CurrencyModel. A null or
     * empty cursor returns an empty list, and an exception on any row discards the rows already
     * read.
     */
    override fun getAll(): List<CurrencyModel> {
       val uri = CurrencyContract2.CONTENT_URI
        context.contentResolver.query(uri, AppUtils.currencyColumns,
          null, null, null).use { cursor  ->
            if (cursor == null || cursor.count == 0) {
                return listOf()
            }
            val currencies = ArrayList<CurrencyModel>(cursor.count)
            val result = runCatching {
                while (cursor.moveToNext()) {
                    val messageId = cursor.getLong(0)
                    val nameCurrency = cursor.getString(1)
                    val isDefault = cursor.getInt(4) == 1
                    val not = cursor.getInt(5)
                    val codeCurrency = cursor.getString(6)

                    currencies.add(
                        CurrencyModel(
                            id = messageId,
                            fullName = nameCurrency,
                            isDefault = isDefault,
                            numCur = not,
                            shortName = codeCurrency
                        )
                    )
                }
            }
            cursor.close()
            return if (result.exceptionOrNull() != null) listOf() else currencies
        }
    }
    /**
     * Returns true when the table has no rows or the query returns null, and false once at least
     * one row exists.
     */
    override fun hasDefaultCurrency(): Boolean? {
        context.contentResolver.query(
            CurrencyContract2.CONTENT_URI,
            arrayOf("_id"), null, null, null
        )?.use {
            return it.count <= 0
        }
        return true
    }

    /**
     * With exactly one row, that row's _id is compared with HBApp.currentCurrency and passed with
     * its NameShort to setCurrentCurrency when it differs, so context must be the HBApp instance.
     * That row is then returned alone. With several rows, each one is added without touching the
     * current currency. Zero rows or a null cursor give an empty list, and a read exception also
     * discards the rows already collected.
     */
    override fun getAllCurrencies(): ArrayList<CurrencyListModel> {

        val list : ArrayList<CurrencyListModel> = arrayListOf()
        context.contentResolver.query(CurrencyContract2.CONTENT_URI,
            basicColumns, null, null, null).use {
            if (it == null) return arrayListOf()
            val result = runCatching {
            if (it.count < 1) return@use

            if (it.count == 1) {
                if (it.moveToFirst()) {
                    if (it.getString(0) != (context as HBApp).currentCurrency) context.setCurrentCurrency(
                        it.getString(0),
                        it.getString(3))
                }

                list.add(
                    CurrencyListModel(
                        it.getString(0),
                        it.getString(1),
                        it.getString(2),
                        it.getString(3),

                        )
                )
                return@use
            }
            while (it.moveToNext()) {
               val curModel = CurrencyListModel(
                        it.getString(0),
                        it.getString(1),
                        it.getString(2),
                        it.getString(3),

                        )

                list.add(curModel)
            }
        }
            return if (result.exceptionOrNull() != null) arrayListOf() else list
    }
        return list
    }

   companion object {
       @JvmField
       val basicColumns  = arrayOf("_id",
           "NameCurrency",
           "NameFull",
           "NameShort")
       @JvmField
       val extendedColumns  = arrayOf("_id",
           "NameCurrency",
           "NameFull",
           "NameShort",
           "NameTicker",
           "ValId",
           "CurrencyType")
       @JvmField
       val modelColumns = arrayOf(
           "NameCurrency",
           "NameFull",
           "NameShort",
           "CurDefault",
           "CurrencyList",
           "mRate",
           "NumCurrencyUser",
           "CurrencyDecimals",
           "RateDecimals")
   }
}
