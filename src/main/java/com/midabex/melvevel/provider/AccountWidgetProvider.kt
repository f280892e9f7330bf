/*
 * Draws one account's home-screen widget. onReceive turns a broadcast carrying
 * "mywidgetproviderwidgetids" straight into onUpdate for those ids. onUpdate reads each widget's
 * saved account, currency, colours and expense and income switches, and passes them to
 * updateWidget. updateWidget fills a RemoteViews from the currency and account queries and pushes
 * it to the widget manager.
 */
package com.midabex.melvevel.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.CurrencyContract
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.AccountWidgetConfigure
import com.midabex.melvevel.ui.activity.MelveVelActivity
import compat.AppUtils

/**
 * The home-screen widget of one account: its name, balance and, when chosen, its expenses and
 * incomes in one currency, in the colours saved by AccountWidgetConfigure. HBApp.updateAllWidgets
 * sends the ids to refresh in the "mywidgetproviderwidgetids" extra.
 */
class AccountWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        val ids = intent.getIntArrayExtra("mywidgetproviderwidgetids")
        // Any other broadcast goes to the standard AppWidgetProvider dispatch, which calls
        // onUpdate or onDeleted as needed.
        if (ids != null) onUpdate(context, AppWidgetManager.getInstance(context), ids) else super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            // A widget with no saved account or currency is skipped and left as it is.
            val account = AccountWidgetConfigure.loadAccountId(context, id) ?: continue
            val currency = AccountWidgetConfigure.loadCurrencyId(context, id) ?: continue
            updateWidget(context, appWidgetManager, id, account, currency, AccountWidgetConfigure.loadBackColor(context, id),
                AccountWidgetConfigure.loadTextColor(context, id), AccountWidgetConfigure.loadShowEx(context, id),
                AccountWidgetConfigure.loadShowIn(context, id))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) AccountWidgetConfigure.deleteTitlePref(context, id)
    }

    companion object {
        @JvmStatic
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, accountId: Long, currencyId: Long,
                         backColor: Int, textColor: Int, showExpenses: Boolean?, showIncomes: Boolean?) {
            val views = RemoteViews(context.packageName, R.layout.account_widget)
            // Gives an empty string when the query returns null or finds no currency row.
            val currencyShort = context.contentResolver.query(ContentUris.withAppendedId(CurrencyContract.contentUri, currencyId),
                arrayOf("NameShort"), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null } ?: ""
            // The account row is read only for the given currency. When no row matches, the texts
            // keep the layout's defaults, but the visibility, colours and click action below are
            // still set.
            context.contentResolver.query(ContentUris.withAppendedId(AccountsContract.contentUri, accountId),
                arrayOf("Account", "Total", "Expenses", "Incomes"), "AccountsDetails.Currency=?", arrayOf(currencyId.toString()), null)?.use { c ->
                if (c.moveToFirst()) {
                    val currency = currencyId.toString()
                    views.setTextViewText(R.id.widget_account, c.getString(0))
                    views.setTextViewText(R.id.widget_balance, AppUtils.formatAmountWithCurrency(c.getDouble(1), currencyShort, context, currency))
                    views.setTextViewText(R.id.widget_expenses, context.getString(R.string.widget_expenses_value,
                        AppUtils.formatAmountWithCurrency(c.getDouble(2), currencyShort, context, currency)))
                    views.setTextViewText(R.id.widget_incomes, context.getString(R.string.widget_incomes_value,
                        AppUtils.formatAmountWithCurrency(c.getDouble(3), currencyShort, context, currency)))
                }
            }
            // A null switch counts as off, so the line is hidden.
            views.setViewVisibility(R.id.widget_expenses, if (showExpenses == true) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.widget_incomes, if (showIncomes == true) View.VISIBLE else View.GONE)
            views.setInt(R.id.widget_root, "setBackgroundColor", backColor)
            for (view in intArrayOf(R.id.widget_account, R.id.widget_balance, R.id.widget_expenses, R.id.widget_incomes)) {
                views.setTextColor(view, textColor)
            }
            // Using appWidgetId as the request code keeps one PendingIntent per widget, because
            // intents for the same activity that differ only in request code are distinct.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, appWidgetId,
                Intent(context, MelveVelActivity::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
