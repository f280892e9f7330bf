/*
 * Serves the app's finance database through Android's ContentProvider interface. A shared
 * UriMatcher turns each content URI into an integer code, and query, getType, insert, update and
 * delete switch on that code to choose tables, joins, projection maps, default filters and sort
 * orders. The current user and currency come from the default SharedPreferences keys currentUserID
 * and currentCurrencyID, which are read again on every call. Write calls set the dbIsChanged flag,
 * and deletes either remove rows or stamp them with a deletion version, depending on
 * haveSyncAgents. onCreate or connectDatabase must set dbHelper before any other call, and
 * disconnectDatabase clears it.
 */
package com.midabex.melvevel.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.midabex.melvevel.AccountTransferContract;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.AccountsDetailsByDateContract;
import com.midabex.melvevel.ActivationContract;
import com.midabex.melvevel.BudgetExpContract;
import com.midabex.melvevel.BudgetIncContract;
import com.midabex.melvevel.CardNumbersContract;
import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CreditorsBackContract;
import com.midabex.melvevel.CreditorsContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.DebtorsBackContract;
import com.midabex.melvevel.DebtorsContract;
import com.midabex.melvevel.ExchangeContract;
import com.midabex.melvevel.ExpensesContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.IncomesContract;
import com.midabex.melvevel.PlanExpensesContract;
import com.midabex.melvevel.PlanExpensesEventContract;
import com.midabex.melvevel.PlanIncomesContract;
import com.midabex.melvevel.PlanIncomesEventContract;
import com.midabex.melvevel.provider.ProjectionUtil;
import com.midabex.melvevel.ProviderUris;
import com.midabex.melvevel.QrCodeContract;
import com.midabex.melvevel.QrCodeTransactionContract;
import com.midabex.melvevel.QrMatchContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.RateContract;
import com.midabex.melvevel.SettingsAndroidContract;
import com.midabex.melvevel.SmsJournalContract;
import com.midabex.melvevel.SmsMatchContract;
import com.midabex.melvevel.StartBalanceContract;
import com.midabex.melvevel.SyncContract;
import com.midabex.melvevel.UnitsContract;
import com.midabex.melvevel.UsersContract;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * The match codes, the UriMatcher and every projection map are static, so all instances of the
 * provider share them, while dbHelper belongs to each instance. Besides the ContentProvider
 * callbacks, the class offers helpers that callers invoke directly on an instance: connecting and
 * disconnecting the database, copying debts from one currency to another, and pruning old Sync
 * rows.
 */
public class MelveVelProvider extends ContentProvider {

    /**
     * These are the match codes that uriMatcher returns. Each route registered in the static block
     * gets one of them, and the switches in query, getType, insert, update and delete branch on
     * them. The code only ever compares these values for equality, so they just need to be
     * distinct; their order and the gaps between them do not matter.
     */
    private static final int USERS = 1;
    private static final int USERS_ID = 2;
    private static final int ACCOUNTS = 3;
    private static final int ACCOUNTS_ID = 4;
    /**
     * Despite the _ID suffix, this code is bound to the literal path segment Accounts!, not to a
     * numeric id. query answers it with the bare Accounts table and adds no user, hidden or
     * deleted filter.
     */
    private static final int ACCOUNTS2_ID = 75;
    /**
     * This code is bound to the literal path SMSJournal!. It reads SMSJournal through the same
     * projection map as the plain SMSJournal route but omits that route's Deleted=0 condition.
     */
    private static final int SMSJOURNAL_ID = 76;
    /**
     * This is the code for the AccountsDetails route. query reads AccountsDetails with
     * accountsDetailsProjection and no extra WHERE condition, and update writes AccountsDetails
     * directly.
     */
    private static final int ACCOUNTSDETAILS = 82;
    private static final int ACCOUNTSDETAILSBYDATE = 12;
    /**
     * This code is registered under the path AccountsDetailsDates. Only delete handles it,
     * removing rows from the AccountsDetailsDates table; query and getType treat it as unknown.
     */
    private static final int ACCOUNTSDETAILSBYDATE_DATES = 81;
    private static final int ACCOUNTSDETAILSSUM = 11;
    private static final int ACCOUNTSDETAILSBYDATESUM = 13;
    private static final int SYN = 5;
    private static final int SYN_ID = 6;
    private static final int CUR = 7;
    /**
     * CUR1_ID is the numeric-id route Currency/#. CUR_ID below is the literal path Currency!,
     * which lists the Currency table without the Deleted=0 filter that CUR applies.
     */
    private static final int CUR1_ID = 8;
    private static final int CUR_ID = 74;
    private static final int CURLIST = 16;
    private static final int STARTBALANS = 9;
    private static final int STARTBALANS_ID = 10;
    private static final int ACCOUNTTRANSFER = 14;
    private static final int ACCOUNTTRANSFER_ID = 15;
    private static final int EXCHANGE = 19;
    private static final int EXCHANGE_ID = 20;
    private static final int RATE = 17;
    private static final int RATE_ID = 18;

    private static final int PLANEXP_ID = 54;
    private static final int PLANEXP = 53;
    private static final int PLANINC_ID = 56;
    private static final int PLANINC = 55;
    private static final int PLANEXPEVENT_ID = 60;
    private static final int PLANEXPEVENT = 59;
    private static final int PLANINCEVENT_ID = 62;
    private static final int PLANINCEVENT = 61;

    /**
     * The two copy codes are handled only in update. There they duplicate one month's budget rows
     * into another month, and they add no row of their own.
     */
    private static final int BUDGETEXPCOPY = 57;
    private static final int BUDGETINCCOPY = 58;
    private static final int BUDGETEXP_ID = 50;
    private static final int BUDGETEXP = 49;
    private static final int BUDGETINC_ID = 52;
    private static final int BUDGETINC = 51;

    /**
     * The group codes serve one row per MyDate value. query sets groupBy to the date column, and
     * the group projections expose that date as _id.
     */
    private static final int EXCHANGEGROUP = 66;
    private static final int ACCOUNTTRANSFERGROUP = 65;
    private static final int PLANEXPGROUP = 67;
    private static final int PLANINCGROUP = 68;
    private static final int EXPENSESGROUP = 63;
    private static final int INCOMESGROUP = 64;
    private static final int CREDITORSGROUP = 69;
    private static final int DEBTORSGROUP = 70;

    /**
     * This code is bound to the literal path Expenses!. query answers it with the plain Expenses
     * table, no joins and no filters, and falls back to ExpensesQuery.projection when the caller
     * passes none.
     */
    private static final int EXPENSES2_ID = 210;
    private static final int EXPENSES = 21;
    private static final int EXPENSES_ID = 22;

    private static final int INCOMES = 23;
    private static final int INCOMES_ID = 24;
    private static final int CREDITORS_ID = 44;
    private static final int CREDITORS = 43;
    private static final int DEBTORS_ID = 42;
    private static final int DEBTORS = 41;

    private static final int DEBTORSBACK_ID = 46;
    private static final int DEBTORSBACK = 45;
    private static final int CREDITORSBACK_ID = 48;
    private static final int CREDITORSBACK = 47;
    private static final int SUBCATEGORYEXPENSES_ID = 32;
    private static final int SUBCATEGORYINCOMES_ID = 34;
    private static final int CATEGORYCREDITORS = 37;
    private static final int CATEGORYDEBTORS = 35;
    private static final int CATEGORYINCOMES = 29;
    private static final int CATEGORYEXPENSES = 27;
    private static final int SUBCATEGORYEXPENSES = 31;
    private static final int SUBCATEGORYINCOMES = 33;
    private static final int CATEGORYCREDITORS_ID = 38;
    private static final int CATEGORYDEBTORS_ID = 36;
    private static final int CATEGORYINCOMES_ID = 30;
    private static final int CATEGORYEXPENSES_ID = 28;
    private static final int CATEGORY_ID = 26;
    private static final int CATEGORY = 25;
    private static final int UNITS_ID = 40;
    private static final int UNITS = 39;
    private static final int SMSJOURNAL = 71;
    private static final int SMSMATCH = 72;
    private static final int CARDNUMBERS = 73;
    private static final int QR_CODE = 77;
    private static final int QR_MATCH = 78;
    private static final int ACTIVATION = 79;
    private static final int QR_CODE_TRANSACTION = 80;
    private static final int SETTINGS_ANDROID = 83;

    /**
     * The matcher is filled once in the static block below. Paths that were never registered match
     * UriMatcher.NO_MATCH, which lands in each switch's default branch.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * dbHelper is null until onCreate or connectDatabase creates it, and disconnectDatabase sets
     * it back to null. query, insert, update, delete and rawQuery all dereference it without a
     * check.
     */
    public DatabaseHelper dbHelper = null;
    /**
     * In each projection map, a key is a column name a caller may request and its value is the SQL
     * expression that SQLiteQueryBuilder puts in its place once the map is applied to the builder.
     * The maps are raw HashMaps built in the static block.
     */
    public static final HashMap usersProjection;
    public static final HashMap accountsProjection;
    public static final HashMap accountsDetailsProjection;
    public static final HashMap accountsDetailsByDateProjection;
    public static final HashMap accountsDetailsSumProjection;
    public static final HashMap accountsDetailsByDateSumProjection;
    public static final HashMap accountTransferProjection;
    public static final HashMap exchangeProjection;
    public static final HashMap rateProjection;
    public static final HashMap settingsProjection;
    public static final HashMap expensesProjection;
    public static final HashMap incomesProjection;

    public static final HashMap exchangeGroupProjection;
    public static final HashMap accountTransferGroupProjection;
    public static final HashMap creditorsGroupProjection;
    public static final HashMap debtorsGroupProjection;
    public static final HashMap expensesGroupProjection;
    public static final HashMap incomesGroupProjection;
    public static final HashMap planExpensesGroupProjection;
    public static final HashMap planIncomesGroupProjection;
    public static final HashMap creditorsProjection;
    public static final HashMap debtorsProjection;
    public static final HashMap creditorsBackProjection;
    public static final HashMap debtorsBackProjection;
    public static final HashMap budgetExpProjection;
    public static final HashMap budgetIncProjection;
    public static final HashMap planExpensesProjection;
    public static final HashMap planIncomesProjection;
    public static final HashMap planExpensesEventProjection;
    public static final HashMap planIncomesEventProjection;
    public static final HashMap qrCodeTransactionProjection;
    public static final HashMap smsJournalProjection;
    public static final HashMap smsMatchProjection;
    public static final HashMap cardNumbersProjection;
    public static final HashMap qrCodeProjection;
    public static final HashMap qrMatchProjection;
    public static final HashMap activationProjection;

    /**
     * These are the default column lists for account routes when the caller's projection is null.
     * query uses projection for Accounts, Accounts/# and Accounts!, and sumProjection for
     * AccountsDetailsSum.
     */
    public interface AccountsQuery {
        String[] projection = {"_id", "Name", "Name_id", "Note", "Account", "Image", "StartBalans", "Incomes",
                "Expenses", "Total", "Exchange", "AccountTransfer", "Creditors", "CreditorsBack", "Debtors",
                "DebtorsBack", "Other"};

        String[] sumProjection = {"Count", "StartBalans", "Incomes", "Expenses", "Total", "Exchange",
                "AccountTransfer", "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "Other"};
    }

    /**
     * These are the defaults for the by-date account routes. AccountsDetailsByDate uses
     * projection, which adds Mydate, and AccountsDetailsByDateSum uses sumProjection.
     */
    public interface AccountsByDateQuery {
        String[] projection = {"_id", "Account", "Image", "Mydate", "Incomes", "Expenses", "Total", "Exchange",
                "AccountTransfer", "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "StartBalans", "Other"};

        String[] sumProjection = {"Count", "Incomes", "Expenses", "Total", "Exchange", "AccountTransfer",
                "Creditors", "CreditorsBack", "Debtors", "DebtorsBack", "StartBalans", "Other"};
    }

    /**
     * This is the default projection for AccountTransfer and AccountTransfer/#. Its In and Out
     * columns resolve through the A_IN and A_OUT aliases in accountTransferProjection.
     */
    public interface TransferQuery {
        String[] projection = {"_id", "AccountIn", "AccountOut", "AccountIn_id", "AccountOut_id", "MyDate",
                "MyMoney", "Note", "NumCurrency", "AccountIn_image", "AccountOut_image"};
    }

    public interface RateQuery {
        String[] projection = {"_id", "MyCurrency", "MyCurrency_id", "Rate", "MyDate"};
    }

    /**
     * This is the default projection for the Exchange routes. The NumCurrencyIn and NumCurrencyOut
     * names resolve through the CUR_IN and CUR_OUT currency aliases joined in query.
     */
    public interface ExchangeQuery {
        String[] projection = {"_id", "Account", "Image", "Account_id", "NumCurrencyIn", "NumCurrencyIn_id",
                "NumCurrencyOut", "NumCurrencyOut_id", "MyDate", "MoneyIn", "MoneyOut", "Note"};
    }

    /**
     * This is the default projection for the QRCode route. Because QRCode is joined with
     * QRCodeTransaction, Expenses and Accounts there, _id maps to the qualified QRCode._id.
     */
    public interface QRCodeQuery {
        String[] projection = {"_id", "QRCode", "QrJson"};
    }

    public interface PlanExpensesEventQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "Account", "Account_id", "Image", "Money", "MyDate", "Unit", "Unit_id", "Rate", "Quantity",
                "NumCurrency"};
    }

    public interface PlanIncomesEventQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "Account", "Account_id", "Image", "Money", "MyDate", "Unit", "Unit_id", "Rate", "Quantity",
                "NumCurrency"};
    }

    /**
     * This default is shared by Expenses, Expenses/# and Expenses!. CategoryParent and
     * CategoryParent_id come from the LEFT JOINed parent category C and are null for top-level
     * categories.
     */
    public interface ExpensesQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "Account", "Account_id", "Image", "Money", "MyDate", "Unit", "Unit_id", "Rate", "Quantity"};
    }

    public interface IncomesQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "Account", "Account_id", "Image", "Money", "MyDate", "Unit", "Unit_id", "Rate", "Quantity"};
    }

    /**
     * The per-date group defaults return a date as _id, the date itself and _sum, the summed Money
     * for that date. The transfer and exchange group queries below return no _sum.
     */
    public interface ExpensesGroupQuery {
        String[] projection = {"_id", "MyDate", "_sum"};
    }

    public interface IncomesGroupQuery {
        String[] projection = {"_id", "MyDate", "_sum"};
    }

    public interface PlanExpensesGroupQuery {
        String[] projection = {"_id", "MyDate", "_sum"};
    }

    public interface PlanIncomesGroupQuery {
        String[] projection = {"_id", "MyDate", "_sum"};
    }

    public interface CreditorsGroupQuery {
        String[] projection = {"_id", "MyDate", "_sum"};
    }

    public interface DebtorsGroupQuery {
        String[] projection = {"_id", "MyDate", "_sum"};
    }

    public interface AccountTransferGroupQuery {
        String[] projection = {"_id", "MyDate"};
    }

    public interface ExchangeGroupQuery {
        String[] projection = {"_id", "MyDate"};
    }

    public interface PlanIncQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "Account", "Account_id", "Image", "Money", "MyDate", "Unit", "Unit_id", "Period", "Quantity", "Days",
                "NumCurrency"};
    }

    public interface PlanExpQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "Account", "Account_id", "Image", "Money", "MyDate", "Unit", "Unit_id", "Period", "Quantity", "Days",
                "NumCurrency"};
    }

    public interface BudgetIncQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "MoneyPlan", "Executed", "Remain", "Actual", "MyYear", "MyMonth", "NumCurrency"};
    }

    public interface BudgetExpQuery {
        String[] projection = {"_id", "Category", "Category_id", "CategoryParent", "CategoryParent_id", "Note",
                "MoneyPlan", "Executed", "Remain", "Actual", "MyYear", "MyMonth", "NumCurrency"};
    }

    /**
     * These two interfaces declare no projection. The CreditorsBack and DebtorsBack query cases
     * never substitute a default, so the caller's projection is used as given.
     */
    public interface DebtorsBackQuery {
    }

    public interface CreditorsBackQuery {
    }

    public interface DebtorsQuery {
        String[] projection = {"_id", "Category", "Category_id", "DateClose", "DateRemind", "Note", "Account",
                "Account_id", "Image", "Money", "MyDate", "DebtPercent", "DebtStatus", "Rate", "PercentPeriod",
                "PercentPeriodStr", "DebtTypeAnn", "PercentStr", "Reminder", "Total"};
    }

    public interface CreditorsQuery {
        String[] projection = {"_id", "Category", "Category_id", "DateClose", "DateRemind", "Note", "Account",
                "Account_id", "Image", "Money", "MyDate", "DebtPercent", "DebtStatus", "Rate", "PercentPeriod",
                "PercentPeriodStr", "DebtTypeAnn", "PercentStr", "Reminder", "Total"};
    }

    static {
        // Each route is registered under ProviderUris.AUTHORITY. In a pattern, # matches exactly
        // one numeric segment, so Users/5 yields USERS_ID while Users/abc yields NO_MATCH.
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Users", USERS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Users/#", USERS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Accounts", ACCOUNTS);
        // A literal ! is part of the path here, so Accounts! is a separate route from both
        // Accounts and Accounts/#.
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Accounts!", ACCOUNTS2_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "SMSJournal!", SMSJOURNAL_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountsDetails", ACCOUNTSDETAILS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountsDetailsSum", ACCOUNTSDETAILSSUM);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountsDetailsByDate", ACCOUNTSDETAILSBYDATE);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountsDetailsDates", ACCOUNTSDETAILSBYDATE_DATES);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountsDetailsByDateSum", ACCOUNTSDETAILSBYDATESUM);

        uriMatcher.addURI(ProviderUris.AUTHORITY, "Accounts/#", ACCOUNTS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Sync", SYN);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Sync/#", SYN_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Currency", CUR);
        // Currency! is matched literally. CurrencyList maps to a separate CurrencyList table in
        // query, and Currency/# is the single-row route.
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Currency!", CUR_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CurrencyList", CURLIST);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Currency/#", CUR1_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "StartBalans", STARTBALANS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "StartBalans/#", STARTBALANS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountTransfer", ACCOUNTTRANSFER);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountTransfer/#", ACCOUNTTRANSFER_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Exchange", EXCHANGE);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Exchange/#", EXCHANGE_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Rate", RATE);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Rate/#", RATE_ID);

        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanExpenses", PLANEXP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanExpenses/#", PLANEXP_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanIncomes", PLANINC);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanIncomes/#", PLANINC_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanExpensesEvent", PLANEXPEVENT);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanExpensesEvent/#", PLANEXPEVENT_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanIncomesEvent", PLANINCEVENT);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanIncomesEvent/#", PLANINCEVENT_ID);

        uriMatcher.addURI(ProviderUris.AUTHORITY, "BudgetExpCopy", BUDGETEXPCOPY);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "BudgetIncCopy", BUDGETINCCOPY);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "BudgetExp", BUDGETEXP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "BudgetExp/#", BUDGETEXP_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "BudgetInc", BUDGETINC);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "BudgetInc/#", BUDGETINC_ID);

        uriMatcher.addURI(ProviderUris.AUTHORITY, "ExchangeGroup", EXCHANGEGROUP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "AccountTransferGroup", ACCOUNTTRANSFERGROUP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanExpensesGroup", PLANEXPGROUP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "PlanIncomesGroup", PLANINCGROUP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "ExpensesGroup", EXPENSESGROUP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "IncomesGroup", INCOMESGROUP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CreditorsGroup", CREDITORSGROUP);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "DebtorsGroup", DEBTORSGROUP);

        uriMatcher.addURI(ProviderUris.AUTHORITY, "Expenses", EXPENSES);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Expenses!", EXPENSES2_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Expenses/#", EXPENSES_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Incomes", INCOMES);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Incomes/#", INCOMES_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Creditors", CREDITORS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Creditors/#", CREDITORS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Debtors", DEBTORS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Debtors/#", DEBTORS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CreditorsBack", CREDITORSBACK);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CreditorsBack/#", CREDITORSBACK_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "DebtorsBack", DEBTORSBACK);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "DebtorsBack/#", DEBTORSBACK_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Units", UNITS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Units/#", UNITS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Category", CATEGORY);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Category/#", CATEGORY_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryCreditors", CATEGORYCREDITORS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryCreditors/#", CATEGORYCREDITORS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryDebtors", CATEGORYDEBTORS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryDebtors/#", CATEGORYDEBTORS_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryExpenses", CATEGORYEXPENSES);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryExpenses/#", CATEGORYEXPENSES_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryIncomes", CATEGORYINCOMES);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CategoryIncomes/#", CATEGORYINCOMES_ID);
        // For subcategories the single-number form is the list route, where the number is the
        // parent category (0 meaning any parent). The two-number form is the item route, and its
        // last segment is the category id.
        uriMatcher.addURI(ProviderUris.AUTHORITY, "SubCategoryExpenses/#", SUBCATEGORYEXPENSES);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "SubCategoryExpenses/#/#", SUBCATEGORYEXPENSES_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "SubCategoryIncomes/#", SUBCATEGORYINCOMES);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "SubCategoryIncomes/#/#", SUBCATEGORYINCOMES_ID);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "SMSJournal", SMSJOURNAL);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "SMSMatch", SMSMATCH);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "CardNumbers", CARDNUMBERS);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "QRCode", QR_CODE);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "QRMatch", QR_MATCH);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Activation", ACTIVATION);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "QRCodeTransaction", QR_CODE_TRANSACTION);
        uriMatcher.addURI(ProviderUris.AUTHORITY, "Settings_android", SETTINGS_ANDROID);

        // The users map is built first and maps each column to itself. Every map after it is
        // obtained through ProjectionUtil.putTwoAndCreate, starting from the map built just before
        // it.
        usersProjection = new HashMap();
        usersProjection.put("_id", "_id");
        usersProjection.put("Name", "Name");
        usersProjection.put("Password", "Password");
        usersProjection.put("PassExists", "PassExists");
        usersProjection.put("TruePass", "TruePass");
        usersProjection.put("RemindAnswer", "RemindAnswer");
        usersProjection.put("RemindQuestion", "RemindQuestion");

        // Across this chain, the two key and expression pairs handed to putTwoAndCreate refer to
        // the tables of the map passed in, not of the map being created. For example,
        // sum(Expenses.Money) is passed alongside expensesGroupProjection while
        // incomesGroupProjection is being built.
        smsJournalProjection = ProjectionUtil.putTwoAndCreate(usersProjection, "Report", "Report", "LastUser", "LastUser");
        smsJournalProjection.put("_id", "_id");
        smsJournalProjection.put("AccountId", "AccountId");
        smsJournalProjection.put("SmsText", "SmsText");
        smsJournalProjection.put("SmsBank", "SmsBank");
        smsJournalProjection.put("SmsStatus", "SmsStatus");
        smsJournalProjection.put("SmsDate", "SmsDate");
        smsJournalProjection.put("SmsDeleted", "SmsDeleted");
        smsJournalProjection.put("SmsTypeVariant", "SmsTypeVariant");
        smsJournalProjection.put("SmsSumValue", "SmsSumValue");
        smsJournalProjection.put("SmsCurrency", "SmsCurrency");
        smsJournalProjection.put("SmsAccountName", "SmsAccountName");
        smsJournalProjection.put("SmsAccountNameIn", "SmsAccountNameIn");
        smsJournalProjection.put("SmsAccountNameOut", "SmsAccountNameOut");
        smsJournalProjection.put("SmsAddedToDb", "SmsAddedToDb");
        smsJournalProjection.put("SmsDescription", "SmsDescription");
        smsJournalProjection.put("SmsIdTransaction", "SmsIdTransaction");

        cardNumbersProjection = ProjectionUtil.putTwoAndCreate(smsJournalProjection, "IsShowSms", "IsShowSms", "Deleted", "Deleted");
        cardNumbersProjection.put("_id", "_id");
        cardNumbersProjection.put("AccountId", "AccountId");
        cardNumbersProjection.put("UserId", "UserId");

        smsMatchProjection = ProjectionUtil.putTwoAndCreate(cardNumbersProjection, "CardNumber", "CardNumber", "Deleted", "Deleted");
        smsMatchProjection.put("_id", "_id");
        smsMatchProjection.put("UserAccountId", "UserAccountId");
        smsMatchProjection.put("Account", "Account");
        smsMatchProjection.put("CardNumberId", "CardNumberId");
        smsMatchProjection.put("Category", "Category");
        smsMatchProjection.put("SubCategory", "SubCategory");
        smsMatchProjection.put("Description", "Description");
        smsMatchProjection.put("Deleted", "Deleted");

        qrCodeProjection = ProjectionUtil.putTwoAndCreate(smsMatchProjection, "MatchTypeVariant", "MatchTypeVariant", "DateSave", "DateSave");
        // _id is qualified as QRCode._id because the QR_CODE query joins four tables that each
        // have an _id column. An unqualified _id would be ambiguous to SQLite there.
        qrCodeProjection.put("_id", "QRCode._id");
        qrCodeProjection.put("QRCodeTransaction._id", "QRCodeTransaction._id");
        qrCodeProjection.put("QRCode", "QRCode");

        activationProjection = ProjectionUtil.putTwoAndCreate(qrCodeProjection, "QrJson", "QrJson", "Deleted", "Deleted");
        activationProjection.put("_id", "_id");
        activationProjection.put("code", "code");

        qrMatchProjection = ProjectionUtil.putTwoAndCreate(activationProjection, "email", "email", "key", "key");
        qrMatchProjection.put("_id", "_id");

        accountsProjection = ProjectionUtil.putTwoAndCreate(qrMatchProjection, "SubCategory", "SubCategory", "Description", "Description");
        // The Accounts query joins Users and AccountsDetails, so shared names are qualified. Name
        // resolves to the user's name through the join, while Name_id keeps the raw Accounts.Name
        // foreign key.
        accountsProjection.put("_id", "Accounts._id");
        accountsProjection.put("Name", "Users.Name");
        accountsProjection.put("Name_id", "Accounts.Name as Name_id");
        accountsProjection.put("Account", "Accounts.Account");
        accountsProjection.put("Note", "Note");
        accountsProjection.put("NumAccountUser", "NumAccountUser");
        accountsProjection.put("Image", "Image");
        accountsProjection.put("Hidden", "Hidden");
        accountsProjection.put("CardNumber", "CardNumber");
        accountsProjection.put("StartBalans", "StartBalans");
        accountsProjection.put("Incomes", "Incomes");
        accountsProjection.put("Expenses", "Expenses");
        accountsProjection.put("Exchange", "Exchange");
        accountsProjection.put("AccountTransfer", "AccountTransfer");
        accountsProjection.put("Creditors", "Creditors");
        accountsProjection.put("CreditorsBack", "CreditorsBack");
        accountsProjection.put("Debtors", "Debtors");
        accountsProjection.put("DebtorsBack", "DebtorsBack");

        // Total and Other are computed per row. For StartBalans 100, Incomes 50, Expenses 30 and
        // every other column 0, Total is 100 + 50 - 30 = 120 and Other is 100, because Other
        // leaves out Incomes and Expenses.
        accountsDetailsSumProjection = ProjectionUtil.putTwoAndCreate(accountsProjection, "Total",
                "StartBalans+Incomes+Creditors+DebtorsBack+AccountTransfer+Exchange-Debtors-CreditorsBack-Expenses as Total",
                "Other", "StartBalans+Creditors+DebtorsBack+AccountTransfer+Exchange-Debtors-CreditorsBack as Other");
        // In the summary map, Count and each balance column become aggregates, so a sum query
        // returns one row totalling the matching accounts instead of one row per account.
        accountsDetailsSumProjection.put("Count", "count(*) as Count");
        accountsDetailsSumProjection.put("StartBalans", "sum(StartBalans) as StartBalans");
        accountsDetailsSumProjection.put("AccountTransfer", "sum(AccountTransfer) as AccountTransfer");
        accountsDetailsSumProjection.put("Exchange", "sum(Exchange) as Exchange");
        accountsDetailsSumProjection.put("Creditors", "sum(Creditors) as Creditors");
        accountsDetailsSumProjection.put("CreditorsBack", "sum(CreditorsBack) as CreditorsBack");
        accountsDetailsSumProjection.put("Debtors", "sum(Debtors) as Debtors");
        accountsDetailsSumProjection.put("DebtorsBack", "sum(DebtorsBack) as DebtorsBack");
        accountsDetailsSumProjection.put("Incomes", "sum(Incomes) as Incomes");
        accountsDetailsSumProjection.put("Expenses", "sum(Expenses) as Expenses");

        // The Total and Other expressions passed here wrap the same per-row formulas in sum(...),
        // so over the grouped rows they add up to the totals of the per-column sums.
        accountsDetailsProjection = ProjectionUtil.putTwoAndCreate(accountsDetailsSumProjection, "Total",
                "sum(StartBalans+Incomes+Creditors+DebtorsBack+Exchange+AccountTransfer-Debtors-CreditorsBack-Expenses) as Total",
                "Other",
                "sum(StartBalans+Creditors+DebtorsBack+Exchange+AccountTransfer-Debtors-CreditorsBack) as Other");
        accountsDetailsProjection.put("_id", "Accounts._id");
        accountsDetailsProjection.put("Account", "Accounts.Account");
        accountsDetailsProjection.put("Image", "Image");
        accountsDetailsProjection.put("Incomes", "Incomes");
        accountsDetailsProjection.put("Expenses", "Expenses");
        accountsDetailsProjection.put("StartBalans", "StartBalans");
        accountsDetailsProjection.put("Exchange", "Exchange");
        accountsDetailsProjection.put("AccountTransfer", "AccountTransfer");
        accountsDetailsProjection.put("Creditors", "Creditors");
        accountsDetailsProjection.put("CreditorsBack", "CreditorsBack");
        accountsDetailsProjection.put("Debtors", "Debtors");
        accountsDetailsProjection.put("DebtorsBack", "DebtorsBack");

        // The by-date map adds Mydate next to the account and balance columns, and the query for
        // it orders rows by Currency and then by Mydate descending.
        accountsDetailsByDateProjection = ProjectionUtil.putTwoAndCreate(accountsDetailsProjection, "Total",
                "Incomes+StartBalans+Creditors+DebtorsBack+Exchange+AccountTransfer-Expenses-Debtors-CreditorsBack as Total",
                "Other", "StartBalans+Creditors+DebtorsBack+Exchange+AccountTransfer-Debtors-CreditorsBack as Other");
        accountsDetailsByDateProjection.put("_id", "Accounts._id");
        accountsDetailsByDateProjection.put("Account", "Accounts.Account");
        accountsDetailsByDateProjection.put("Image", "Image");
        accountsDetailsByDateProjection.put("Mydate", "Mydate");
        accountsDetailsByDateProjection.put("Incomes", "Incomes");
        accountsDetailsByDateProjection.put("Expenses", "Expenses");
        accountsDetailsByDateProjection.put("StartBalans", "StartBalans");
        accountsDetailsByDateProjection.put("Exchange", "Exchange");
        accountsDetailsByDateProjection.put("AccountTransfer", "AccountTransfer");
        accountsDetailsByDateProjection.put("Creditors", "Creditors");
        accountsDetailsByDateProjection.put("CreditorsBack", "CreditorsBack");
        accountsDetailsByDateProjection.put("Debtors", "Debtors");
        accountsDetailsByDateProjection.put("DebtorsBack", "DebtorsBack");

        accountsDetailsByDateSumProjection = ProjectionUtil.putTwoAndCreate(accountsDetailsByDateProjection, "Total",
                "Incomes+StartBalans+Creditors+DebtorsBack+Exchange+AccountTransfer-Expenses-Debtors-CreditorsBack as Total",
                "Other", "StartBalans+Creditors+DebtorsBack+Exchange+AccountTransfer-Debtors-CreditorsBack as Other");
        accountsDetailsByDateSumProjection.put("Count", "count(*) as Count");
        accountsDetailsByDateSumProjection.put("StartBalans", "sum(StartBalans) as StartBalans");
        accountsDetailsByDateSumProjection.put("Exchange", "sum(Exchange) as Exchange");
        accountsDetailsByDateSumProjection.put("Creditors", "sum(Creditors) as Creditors");
        accountsDetailsByDateSumProjection.put("CreditorsBack", "sum(CreditorsBack) as CreditorsBack");
        accountsDetailsByDateSumProjection.put("Debtors", "sum(Debtors) as Debtors");
        accountsDetailsByDateSumProjection.put("DebtorsBack", "sum(DebtorsBack) as DebtorsBack");
        accountsDetailsByDateSumProjection.put("AccountTransfer", "sum(AccountTransfer) as AccountTransfer");
        accountsDetailsByDateSumProjection.put("Incomes", "sum(Incomes) as Incomes");
        accountsDetailsByDateSumProjection.put("Expenses", "sum(Expenses) as Expenses");

        // A_IN and A_OUT are the aliases that the AccountTransfer queries give to the two joins of
        // Accounts. The map turns them into AccountIn and AccountOut names and images, and the raw
        // ids become AccountIn_id and AccountOut_id.
        accountTransferProjection = ProjectionUtil.putTwoAndCreate(accountsDetailsByDateSumProjection, "Total",
                "sum(StartBalans+Incomes+Creditors+DebtorsBack+Exchange+AccountTransfer-Expenses-Debtors-CreditorsBack) as Total",
                "Other",
                "sum(StartBalans+Creditors+DebtorsBack+Exchange+AccountTransfer-Debtors-CreditorsBack) as Other");
        accountTransferProjection.put("_count", "count(*) as _count");
        accountTransferProjection.put("_id", "AccountTransfer._id");
        accountTransferProjection.put("AccountIn", "A_IN.Account as AccountIn");
        accountTransferProjection.put("AccountOut", "A_OUT.Account as AccountOut");
        accountTransferProjection.put("AccountIn_image", "A_IN.Image as AccountIn_image");
        accountTransferProjection.put("AccountOut_image", "A_OUT.Image as AccountOut_image");
        accountTransferProjection.put("AccountIn_id", "AccountTransfer.AccountIn as AccountIn_id");
        accountTransferProjection.put("AccountOut_id", "AccountTransfer.AccountOut as AccountOut_id");
        accountTransferProjection.put("MyDate", "MyDate");
        accountTransferProjection.put("Note", "AccountTransfer.Note");

        // CUR_IN and CUR_OUT are the two Currency joins in the Exchange queries. Their NameShort
        // and _id columns become the In and Out currency names and ids.
        exchangeProjection = ProjectionUtil.putTwoAndCreate(accountTransferProjection, "NumCurrency", "NumCurrency", "MyMoney", "MyMoney");
        exchangeProjection.put("_count", "count(*) as _count");
        exchangeProjection.put("_id", "Exchange._id");
        exchangeProjection.put("NumCurrencyIn", "CUR_IN.NameShort as NumCurrencyIn");
        exchangeProjection.put("NumCurrencyOut", "CUR_OUT.NameShort as NumCurrencyOut");
        exchangeProjection.put("NumCurrencyIn_id", "CUR_IN._id as NumCurrencyIn_id");
        exchangeProjection.put("NumCurrencyOut_id", "CUR_OUT._id as NumCurrencyOut_id");
        exchangeProjection.put("Image", "Accounts.Image");
        exchangeProjection.put("Account", "Accounts.Account as Account");
        exchangeProjection.put("Account_id", "Exchange.Account as Account_id");
        exchangeProjection.put("MyDate", "MyDate");
        exchangeProjection.put("Note", "Exchange.Note");

        rateProjection = ProjectionUtil.putTwoAndCreate(exchangeProjection, "MoneyIn", "MoneyIn", "MoneyOut", "MoneyOut");
        // The Rate query joins Currency on Rate.MyCurrency, so MyCurrency returns the joined
        // NameCurrency text and MyCurrency_id keeps the stored reference.
        rateProjection.put("_id", "Rate._id");
        rateProjection.put("MyCurrency_id", "Rate.MyCurrency as MyCurrency_id");
        rateProjection.put("MyCurrency", "Currency.NameCurrency as MyCurrency");

        // No put calls follow this statement. The exchange group map is produced by
        // putTwoAndCreate from rateProjection together with the MyDate and Rate pairs.
        exchangeGroupProjection = ProjectionUtil.putTwoAndCreate(rateProjection, "MyDate", "MyDate", "Rate", "Rate");

        // The pairs passed here alias Exchange.MyDate as _id. This is how the exchange grouping
        // exposes its date as a row id. accountTransferGroupProjection itself gets no put calls.
        accountTransferGroupProjection = ProjectionUtil.putTwoAndCreate(exchangeGroupProjection, "_id", "Exchange.MyDate as _id", "MyDate", "Exchange.MyDate");

        planExpensesGroupProjection = ProjectionUtil.putTwoAndCreate(accountTransferGroupProjection, "_id", "AccountTransfer.MyDate as _id", "MyDate", "AccountTransfer.MyDate");
        // Each group map sets _id to the grouped date, for example PlanExpenses.MyDate as _id.
        // Every aggregated date row then carries a unique _id value, since the query groups by
        // that same date.
        planExpensesGroupProjection.put("_id", "PlanExpenses.MyDate as _id");

        // The pairs passed here carry the PlanExpenses date and its sum(PlanExpenses.Money) as
        // _sum. The statements that follow repeat this pattern, one table per step.
        planIncomesGroupProjection = ProjectionUtil.putTwoAndCreate(planExpensesGroupProjection, "MyDate", "PlanExpenses.MyDate", "_sum", "sum(PlanExpenses.Money) as _sum");
        planIncomesGroupProjection.put("_id", "PlanIncomes.MyDate as _id");

        creditorsGroupProjection = ProjectionUtil.putTwoAndCreate(planIncomesGroupProjection, "MyDate", "PlanIncomes.MyDate", "_sum", "sum(PlanIncomes.Money) as _sum");
        creditorsGroupProjection.put("_id", "Creditors.MyDate as _id");

        debtorsGroupProjection = ProjectionUtil.putTwoAndCreate(creditorsGroupProjection, "MyDate", "Creditors.MyDate", "_sum", "sum(Creditors.Money) as _sum");
        debtorsGroupProjection.put("_id", "Debtors.MyDate as _id");

        expensesGroupProjection = ProjectionUtil.putTwoAndCreate(debtorsGroupProjection, "MyDate", "Debtors.MyDate", "_sum", "sum(Debtors.Money) as _sum");
        expensesGroupProjection.put("_id", "Expenses.MyDate as _id");

        incomesGroupProjection = ProjectionUtil.putTwoAndCreate(expensesGroupProjection, "MyDate", "Expenses.MyDate", "_sum", "sum(Expenses.Money) as _sum");
        incomesGroupProjection.put("_id", "Incomes.MyDate as _id");

        expensesProjection = ProjectionUtil.putTwoAndCreate(incomesGroupProjection, "MyDate", "Incomes.MyDate", "_sum", "sum(Incomes.Money) as _sum");
        // expensesProjection qualifies every name shared by the joined tables. Category is the
        // entry's own category, CategoryParent comes from alias C, and Account, Image and Unit
        // come from the Accounts and Units joins.
        expensesProjection.put("_id", "Expenses._id");
        expensesProjection.put("Category", "Category.Category as Category");
        expensesProjection.put("Category_id", "Expenses.Category as Category_id");
        expensesProjection.put("CategoryParent", "C.Category as CategoryParent");
        expensesProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        expensesProjection.put("Rate", "Rate");
        expensesProjection.put("NumCurrency", "NumCurrency");
        expensesProjection.put("Money", "Money");
        expensesProjection.put("Note", "Expenses.Note");
        expensesProjection.put("MyDate", "MyDate");
        expensesProjection.put("Quantity", "Quantity");
        expensesProjection.put("LastChange", "Expenses.LastChange");
        expensesProjection.put("Account", "Accounts.Account as Account");
        expensesProjection.put("Account_id", "Expenses.Account as Account_id");
        expensesProjection.put("Image", "Accounts.Image as Image");
        expensesProjection.put("Unit", "Units.Unit as Unit");
        expensesProjection.put("Unit_id", "Expenses.Unit as Unit_id");

        // The count and sum pairs passed here aggregate Expenses.Money. The incomes map then
        // mirrors the expenses map column for column, with Incomes as the table qualifier.
        incomesProjection = ProjectionUtil.putTwoAndCreate(expensesProjection, "_count", "count(*) as _count", "_sum", "sum(Expenses.Money) as _sum");
        incomesProjection.put("_id", "Incomes._id");
        incomesProjection.put("Category", "Category.Category as Category");
        incomesProjection.put("Category_id", "Incomes.Category as Category_id");
        incomesProjection.put("CategoryParent", "C.Category as CategoryParent");
        incomesProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        incomesProjection.put("Rate", "Rate");
        incomesProjection.put("NumCurrency", "NumCurrency");
        incomesProjection.put("Money", "Money");
        incomesProjection.put("Note", "Incomes.Note");
        incomesProjection.put("MyDate", "MyDate");
        incomesProjection.put("Quantity", "Quantity");
        incomesProjection.put("Account", "Accounts.Account as Account");
        incomesProjection.put("Account_id", "Incomes.Account as Account_id");
        incomesProjection.put("Image", "Accounts.Image as Image");
        incomesProjection.put("Unit", "Units.Unit as Unit");
        incomesProjection.put("Unit_id", "Incomes.Unit as Unit_id");

        creditorsProjection = ProjectionUtil.putTwoAndCreate(incomesProjection, "_count", "count(*) as _count", "_sum", "sum(Incomes.Money) as _sum");
        // In the creditors map, _sum totals Money and _sum_returned totals the Total column over
        // the matching rows. Both only make sense when the caller asks for them as aggregates.
        creditorsProjection.put("_id", "Creditors._id");
        creditorsProjection.put("_sum", "sum(Creditors.Money) as _sum");
        creditorsProjection.put("_sum_returned", "sum(Creditors.Total) as _sum_returned");
        creditorsProjection.put("Account", "Accounts.Account as Account");
        creditorsProjection.put("Account_id", "Creditors.Account as Account_id");
        creditorsProjection.put("Image", "Accounts.Image as Image");
        creditorsProjection.put("Category", "Category.Category as Category");
        creditorsProjection.put("Category_id", "Creditors.Category as Category_id");
        creditorsProjection.put("_count", "count(*) as _count");
        creditorsProjection.put("DateClose", "DateClose");
        creditorsProjection.put("DateRemind", "DateRemind");
        creditorsProjection.put("MyDate", "MyDate");
        creditorsProjection.put("Money", "Money");
        creditorsProjection.put("Total", "Total");
        creditorsProjection.put("DebtPercent", "DebtPercent");
        creditorsProjection.put("DebtStatus", "DebtStatus");
        creditorsProjection.put("DebtTypeAnn", "DebtTypeAnn");
        creditorsProjection.put("Note", "Creditors.Note");
        creditorsProjection.put("NumCurrency", "NumCurrency");
        creditorsProjection.put("PercentPeriod", "PercentPeriod");
        creditorsProjection.put("PercentPeriodStr", "PercentPeriodStr");
        creditorsProjection.put("PercentStr", "PercentStr");

        // The debtors map has the same keys as the creditors map, with Debtors as the qualifier.
        // Rate and Reminder arrive through the pairs passed in on this line.
        debtorsProjection = ProjectionUtil.putTwoAndCreate(creditorsProjection, "Rate", "Rate", "Reminder", "Reminder");
        debtorsProjection.put("_id", "Debtors._id");
        debtorsProjection.put("_sum", "sum(Debtors.Money) as _sum");
        debtorsProjection.put("_sum_returned", "sum(Debtors.Total) as _sum_returned");
        debtorsProjection.put("Account", "Accounts.Account as Account");
        debtorsProjection.put("Account_id", "Debtors.Account as Account_id");
        debtorsProjection.put("Image", "Accounts.Image as Image");
        debtorsProjection.put("Category", "Category.Category as Category");
        debtorsProjection.put("Category_id", "Debtors.Category as Category_id");
        debtorsProjection.put("_count", "count(*) as _count");
        debtorsProjection.put("DateClose", "DateClose");
        debtorsProjection.put("DateRemind", "DateRemind");
        debtorsProjection.put("MyDate", "MyDate");
        debtorsProjection.put("Money", "Money");
        debtorsProjection.put("Total", "Total");
        debtorsProjection.put("DebtPercent", "DebtPercent");
        debtorsProjection.put("DebtStatus", "DebtStatus");
        debtorsProjection.put("DebtTypeAnn", "DebtTypeAnn");
        debtorsProjection.put("Note", "Debtors.Note");
        debtorsProjection.put("NumCurrency", "NumCurrency");
        debtorsProjection.put("PercentPeriod", "PercentPeriod");
        debtorsProjection.put("PercentPeriodStr", "PercentPeriodStr");
        debtorsProjection.put("PercentStr", "PercentStr");

        // In the repayment maps, Money, Rate, MyDate and Note come from the repayment table
        // itself. Image is taken from the joined Accounts row.
        creditorsBackProjection = ProjectionUtil.putTwoAndCreate(debtorsProjection, "Rate", "Rate", "Reminder", "Reminder");
        creditorsBackProjection.put("_id", "CreditorsBack._id");
        creditorsBackProjection.put("_sum", "sum(CreditorsBack.Money) as _sum");
        creditorsBackProjection.put("_count", "count(*) as _count");
        creditorsBackProjection.put("Rate", "Rate");
        creditorsBackProjection.put("MyDate", "MyDate");
        creditorsBackProjection.put("Money", "Money");
        creditorsBackProjection.put("Note", "CreditorsBack.Note");
        creditorsBackProjection.put("NumCurrency", "NumCurrency");
        creditorsBackProjection.put("Image", "Accounts.Image as Image");

        debtorsBackProjection = ProjectionUtil.putTwoAndCreate(creditorsBackProjection, "Account", "Accounts.Account as Account", "Account_id", "CreditorsBack.Account as Account_id");
        debtorsBackProjection.put("_id", "DebtorsBack._id");
        debtorsBackProjection.put("_sum", "sum(DebtorsBack.Money) as _sum");
        debtorsBackProjection.put("_count", "count(*) as _count");
        debtorsBackProjection.put("Rate", "Rate");
        debtorsBackProjection.put("MyDate", "MyDate");
        debtorsBackProjection.put("Money", "Money");
        debtorsBackProjection.put("Note", "DebtorsBack.Note");
        debtorsBackProjection.put("Account", "Account");
        debtorsBackProjection.put("NumCurrency", "NumCurrency");
        debtorsBackProjection.put("Image", "Accounts.Image as Image");

        // The budget map works out its percent and remainder in SQL, so the stored rows keep only
        // MoneyPlan and Actual.
        budgetExpProjection = ProjectionUtil.putTwoAndCreate(debtorsBackProjection, "Account", "Accounts.Account as Account", "Account_id", "DebtorsBack.Account as Account_id");
        budgetExpProjection.put("_id", "BudgetExp._id");
        budgetExpProjection.put("Category", "Category.Category as Category");
        budgetExpProjection.put("Category_id", "BudgetExp.Category as Category_id");
        budgetExpProjection.put("CategoryParent", "C.Category as CategoryParent");
        budgetExpProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        budgetExpProjection.put("MyMonth", "MyMonth");
        budgetExpProjection.put("NumCurrency", "NumCurrency");
        budgetExpProjection.put("MoneyPlan", "MoneyPlan");
        budgetExpProjection.put("Note", "BudgetExp.Note");
        budgetExpProjection.put("MyYear", "MyYear");
        budgetExpProjection.put("Actual", "Actual");
        // Executed is Actual as a percentage of MoneyPlan. With Actual 150 and MoneyPlan 200 it
        // gives 150*100.0/200 = 75.0, and Remain below gives 200 - 150 = 50. The 100.0 literal
        // keeps the division in floating point. A MoneyPlan of 0 makes SQLite return NULL.
        budgetExpProjection.put("Executed", "BudgetExp.Actual*100.0/BudgetExp.MoneyPlan as Executed");
        budgetExpProjection.put("Remain", "BudgetExp.MoneyPlan-BudgetExp.Actual as Remain");
        budgetExpProjection.put("_count", "count(*) as _count");

        // The pairs passed here sum BudgetExp.MoneyPlan as _sum and BudgetExp.Actual as SumActual.
        // The income budget map then repeats the same formulas on BudgetInc.
        budgetIncProjection = ProjectionUtil.putTwoAndCreate(budgetExpProjection, "_sum", "sum(BudgetExp.MoneyPlan) as _sum", "SumActual", "sum(BudgetExp.Actual) as SumActual");
        budgetIncProjection.put("_id", "BudgetInc._id");
        budgetIncProjection.put("Category", "Category.Category as Category");
        budgetIncProjection.put("Category_id", "BudgetInc.Category as Category_id");
        budgetIncProjection.put("CategoryParent", "C.Category as CategoryParent");
        budgetIncProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        budgetIncProjection.put("MyMonth", "MyMonth");
        budgetIncProjection.put("NumCurrency", "NumCurrency");
        budgetIncProjection.put("MoneyPlan", "MoneyPlan");
        budgetIncProjection.put("Note", "BudgetInc.Note");
        budgetIncProjection.put("MyYear", "MyYear");
        budgetIncProjection.put("Actual", "Actual");
        budgetIncProjection.put("Executed", "BudgetInc.Actual*100.0/BudgetInc.MoneyPlan as Executed");
        budgetIncProjection.put("Remain", "BudgetInc.MoneyPlan-BudgetInc.Actual as Remain");
        budgetIncProjection.put("_count", "count(*) as _count");

        planExpensesProjection = ProjectionUtil.putTwoAndCreate(budgetIncProjection, "_sum", "sum(BudgetInc.MoneyPlan) as _sum", "SumActual", "sum(BudgetInc.Actual) as SumActual");
        // The plan maps add Days and Period and have no Rate, unlike the event maps below, which
        // carry Rate but no Days or Period. This matches the PlanExpQuery and
        // PlanExpensesEventQuery defaults.
        planExpensesProjection.put("_id", "PlanExpenses._id");
        planExpensesProjection.put("Category", "Category.Category as Category");
        planExpensesProjection.put("Category_id", "PlanExpenses.Category as Category_id");
        planExpensesProjection.put("CategoryParent", "C.Category as CategoryParent");
        planExpensesProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        planExpensesProjection.put("Days", "Days");
        planExpensesProjection.put("Period", "Period");
        planExpensesProjection.put("NumCurrency", "NumCurrency");
        planExpensesProjection.put("Money", "Money");
        planExpensesProjection.put("Note", "PlanExpenses.Note");
        planExpensesProjection.put("MyDate", "MyDate");
        planExpensesProjection.put("Quantity", "Quantity");
        planExpensesProjection.put("Account", "Accounts.Account as Account");
        planExpensesProjection.put("Account_id", "PlanExpenses.Account as Account_id");
        planExpensesProjection.put("Image", "Accounts.Image as Image");
        planExpensesProjection.put("Unit", "Units.Unit as Unit");
        planExpensesProjection.put("Unit_id", "PlanExpenses.Unit as Unit_id");

        planIncomesProjection = ProjectionUtil.putTwoAndCreate(planExpensesProjection, "_count", "count(*) as _count", "_sum", "sum(PlanExpenses.Money) as _sum");
        planIncomesProjection.put("_id", "PlanIncomes._id");
        planIncomesProjection.put("Category", "Category.Category as Category");
        planIncomesProjection.put("Category_id", "PlanIncomes.Category as Category_id");
        planIncomesProjection.put("CategoryParent", "C.Category as CategoryParent");
        planIncomesProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        planIncomesProjection.put("Days", "Days");
        planIncomesProjection.put("Period", "Period");
        planIncomesProjection.put("NumCurrency", "NumCurrency");
        planIncomesProjection.put("Money", "Money");
        planIncomesProjection.put("Note", "PlanIncomes.Note");
        planIncomesProjection.put("MyDate", "MyDate");
        planIncomesProjection.put("Quantity", "Quantity");
        planIncomesProjection.put("Account", "Accounts.Account as Account");
        planIncomesProjection.put("Account_id", "PlanIncomes.Account as Account_id");
        planIncomesProjection.put("Image", "Accounts.Image as Image");
        planIncomesProjection.put("Unit", "Units.Unit as Unit");
        planIncomesProjection.put("Unit_id", "PlanIncomes.Unit as Unit_id");

        planExpensesEventProjection = ProjectionUtil.putTwoAndCreate(planIncomesProjection, "_count", "count(*) as _count", "_sum", "sum(PlanIncomes.Money) as _sum");
        planExpensesEventProjection.put("_id", "PlanExpensesEvent._id");
        planExpensesEventProjection.put("Category", "Category.Category as Category");
        planExpensesEventProjection.put("Category_id", "PlanExpensesEvent.Category as Category_id");
        planExpensesEventProjection.put("CategoryParent", "C.Category as CategoryParent");
        planExpensesEventProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        planExpensesEventProjection.put("Rate", "Rate");
        planExpensesEventProjection.put("NumCurrency", "NumCurrency");
        planExpensesEventProjection.put("Money", "Money");
        planExpensesEventProjection.put("Note", "PlanExpensesEvent.Note");
        planExpensesEventProjection.put("MyDate", "MyDate");
        planExpensesEventProjection.put("Quantity", "Quantity");
        planExpensesEventProjection.put("Account", "Accounts.Account as Account");
        planExpensesEventProjection.put("Account_id", "PlanExpensesEvent.Account as Account_id");
        planExpensesEventProjection.put("Image", "Accounts.Image as Image");
        planExpensesEventProjection.put("Unit", "Units.Unit as Unit");
        planExpensesEventProjection.put("Unit_id", "PlanExpensesEvent.Unit as Unit_id");

        planIncomesEventProjection = ProjectionUtil.putTwoAndCreate(planExpensesEventProjection, "_count", "count(*) as _count", "_sum", "sum(PlanExpensesEvent.Money) as _sum");
        planIncomesEventProjection.put("_id", "PlanIncomesEvent._id");
        planIncomesEventProjection.put("Category", "Category.Category as Category");
        planIncomesEventProjection.put("Category_id", "PlanIncomesEvent.Category as Category_id");
        planIncomesEventProjection.put("CategoryParent", "C.Category as CategoryParent");
        planIncomesEventProjection.put("CategoryParent_id", "C._id as CategoryParent_id");
        planIncomesEventProjection.put("Rate", "Rate");
        planIncomesEventProjection.put("NumCurrency", "NumCurrency");
        planIncomesEventProjection.put("Money", "Money");
        planIncomesEventProjection.put("Note", "PlanIncomesEvent.Note");
        planIncomesEventProjection.put("MyDate", "MyDate");
        planIncomesEventProjection.put("Quantity", "Quantity");
        planIncomesEventProjection.put("Account", "Accounts.Account as Account");
        planIncomesEventProjection.put("Account_id", "PlanIncomesEvent.Account as Account_id");
        planIncomesEventProjection.put("Image", "Accounts.Image as Image");
        planIncomesEventProjection.put("Unit", "Units.Unit as Unit");
        planIncomesEventProjection.put("Unit_id", "PlanIncomesEvent.Unit as Unit_id");

        qrCodeTransactionProjection = ProjectionUtil.putTwoAndCreate(planIncomesEventProjection, "_count", "count(*) as _count", "_sum", "sum(PlanIncomesEvent.Money) as _sum");
        // The QR transaction map needs only a few columns: its own _id and QRCodeId, plus
        // ExpensesId and ItemNum passed in with the next statement.
        qrCodeTransactionProjection.put("_id", "QRCodeTransaction._id");
        qrCodeTransactionProjection.put("QRCodeId", "QRCodeId");

        // The settings map maps SettingName and SettingValue to themselves. It is the last map in
        // the chain, and query applies it for Settings_android.
        settingsProjection = ProjectionUtil.putTwoAndCreate(qrCodeTransactionProjection, "ExpensesId", "ExpensesId", "ItemNum", "ItemNum");
        settingsProjection.put("SettingName", "SettingName");
        settingsProjection.put("SettingValue", "SettingValue");
    }

    /**
     * This reads a whole raw resource into a String using the platform default charset.
     * copyCyclesToCurrency and the Users insert use it to load SQL scripts.
     */
    public static String readRawResource(int id, Context context) {
        InputStream io = context.getResources().openRawResource(id);
        try {
            // The buffer is sized from available(), and readFully then reads exactly that many
            // bytes. A shorter stream would raise an IOException and take the exit path below.
            byte[] buffer = new byte[io.available()];
            new java.io.DataInputStream(io).readFully(buffer);
            // byte buffer into a string
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            // System.exit(0) ends the process, so the return after it is never reached at run time
            // and exists only to satisfy the compiler.
            System.exit(0);
            return "...";
        } finally {
            try {
                // The stream is closed in finally on both paths. A failure to close is only
                // printed.
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This creates the helper only when none exists, so repeated calls reuse the current helper.
     * It is the way back after disconnectDatabase has set dbHelper to null.
     */
    public final void connectDatabase(Context context) {
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(context);
    }

    /**
     * This flushes and closes the database and then drops the helper. After it runs, every
     * provider method that touches dbHelper needs connectDatabase first.
     */
    public final void disconnectDatabase() {
        if (dbHelper != null) {
            Log.i("MelveVel", "DisconnectFromDB! ");
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.getPath();
                try {
                    // The checkpoint copies pending write-ahead-log content into the main database
                    // file before it is closed.
                    db.execSQL("PRAGMA wal_checkpoint;");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    db.execSQL("PRAGMA journal_mode=DELETE;");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                db.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The helper is closed and nulled even when the block above threw.
            // SQLiteDatabase.releaseMemory then asks SQLite to free whatever memory it can.
            dbHelper.close();
            dbHelper = null;
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * This copies the debt records of currency numFrom into currency numTo. A raw script does the
     * bulk copy, then each live Creditors and Debtors row is re-inserted under numTo together with
     * its repayment rows. Money is divided by 10000.0 in both the debt and the repayment copies,
     * so a stored 1500000 becomes 150.0. With no helper the method does nothing.
     */
    public final void copyCyclesToCurrency(Long numFrom, Long numTo) {
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String dml;
            Uri insRow;
            ContentValues values;
            Cursor cursorDt = null;
            try {
                // The copy_cicles script is formatted with numTo as its first argument and numFrom
                // as its second. DatabaseHelper.executeScript then runs it on the same connection.
                dml = String.format(readRawResource(R.raw.copy_cicles, dbHelper.context), numTo, numFrom);
                DatabaseHelper.executeScript(db, dml);
                // The creditor rows are read through rawQuery, which returns null on an SQL error.
                // In that case the method returns early and skips the Debtors pass as well.
                cursorDt = this.rawQuery("select * from Creditors where Deleted = 0 and NumCurrency = " + numFrom);
                if (cursorDt == null) {
                    return;
                }
                while (cursorDt.moveToNext()) {
                    Long fromId = cursorDt.getLong(cursorDt.getColumnIndex("_id"));
                    values = new ContentValues();
                    values.put("Account", cursorDt.getLong(cursorDt.getColumnIndex("Account")));
                    values.put("Category", cursorDt.getLong(cursorDt.getColumnIndex("Category")));
                    values.put("DateClose", cursorDt.getLong(cursorDt.getColumnIndex("DateClose")));
                    values.put("DateRemind", cursorDt.getLong(cursorDt.getColumnIndex("DateRemind")));
                    values.put("DebtPercent", cursorDt.getDouble(cursorDt.getColumnIndex("DebtPercent")));
                    values.put("DebtStatus", cursorDt.getInt(cursorDt.getColumnIndex("DebtStatus")));
                    values.put("DebtTypeAnn", cursorDt.getInt(cursorDt.getColumnIndex("DebtTypeAnn")));
                    // The copied Money is the source Money divided by 10000.0, so the new row
                    // stores 12.5 for a source value of 125000.
                    values.put("Money", cursorDt.getDouble(cursorDt.getColumnIndex("Money")) / 10000.0);
                    values.put("MyDate", cursorDt.getLong(cursorDt.getColumnIndex("MyDate")));
                    values.put("Note", cursorDt.getString(cursorDt.getColumnIndex("Note")));
                    values.put("PercentPeriod", cursorDt.getDouble(cursorDt.getColumnIndex("PercentPeriod")));
                    values.put("PercentPeriodStr", cursorDt.getInt(cursorDt.getColumnIndex("PercentPeriodStr")));
                    values.put("PercentStr", cursorDt.getInt(cursorDt.getColumnIndex("PercentStr")));
                    values.put("Rate", cursorDt.getDouble(cursorDt.getColumnIndex("Rate")));
                    values.put("Reminder", cursorDt.getInt(cursorDt.getColumnIndex("Reminder")));
                    // NumCurrency is set explicitly, so insert does not fill it from the current
                    // currency preference. Each copy therefore lands in numTo.
                    values.put("NumCurrency", numTo);
                    // The copy goes through this provider's own insert, which sets the dbIsChanged
                    // flag and notifies observers like any outside insert. A null result means the
                    // row was not written, and the whole copy stops there.
                    insRow = this.insert(CreditorsContract.contentUri, values);
                    if (insRow == null) {
                        return;
                    }
                    // insertRow returns the content URI with the new row id appended, so the last
                    // path segment parsed as a long is the new creditor's id.
                    String lastPathSegment = insRow.getLastPathSegment();
                    Objects.requireNonNull(lastPathSegment);
                    Long toId = Long.parseLong(lastPathSegment);
                    // The repayment rows of the old creditor (CiklCred = fromId, currency numFrom)
                    // are duplicated with CiklCred set to toId and NumCurrency set to numTo. %1$d
                    // to %4$d bind numTo, numFrom, toId and fromId in that order.
                    dml = String.format("insert into CreditorsBack (CiklCred, Money, MyDate, Note, Rate, account, NumCurrency)\n" +
                            "  select %3$d, Money / 10000.0, MyDate, Note, Rate, account, %1$d from CreditorsBack\n" +
                            "  where Deleted = 0 and NumCurrency = %2$d and CiklCred = %4$d;", numTo, numFrom, toId, fromId);
                    DatabaseHelper.executeScript(db, dml);
                }
                cursorDt.close();
                // The debtor pass repeats the creditor pass field for field, linking repayments
                // through CiklDebt instead of CiklCred.
                cursorDt = this.rawQuery("select * from Debtors where Deleted = 0 and NumCurrency = " + numFrom);
                if (cursorDt == null) {
                    return;
                }
                while (cursorDt.moveToNext()) {
                    Long fromId = cursorDt.getLong(cursorDt.getColumnIndex("_id"));
                    values = new ContentValues();
                    values.put("Account", cursorDt.getLong(cursorDt.getColumnIndex("Account")));
                    values.put("Category", cursorDt.getLong(cursorDt.getColumnIndex("Category")));
                    values.put("DateClose", cursorDt.getLong(cursorDt.getColumnIndex("DateClose")));
                    values.put("DateRemind", cursorDt.getLong(cursorDt.getColumnIndex("DateRemind")));
                    values.put("DebtPercent", cursorDt.getDouble(cursorDt.getColumnIndex("DebtPercent")));
                    values.put("DebtStatus", cursorDt.getInt(cursorDt.getColumnIndex("DebtStatus")));
                    values.put("DebtTypeAnn", cursorDt.getInt(cursorDt.getColumnIndex("DebtTypeAnn")));
                    values.put("Money", cursorDt.getDouble(cursorDt.getColumnIndex("Money")) / 10000.0);
                    values.put("MyDate", cursorDt.getLong(cursorDt.getColumnIndex("MyDate")));
                    values.put("Note", cursorDt.getString(cursorDt.getColumnIndex("Note")));
                    values.put("PercentPeriod", cursorDt.getDouble(cursorDt.getColumnIndex("PercentPeriod")));
                    values.put("PercentPeriodStr", cursorDt.getInt(cursorDt.getColumnIndex("PercentPeriodStr")));
                    values.put("PercentStr", cursorDt.getInt(cursorDt.getColumnIndex("PercentStr")));
                    values.put("Rate", cursorDt.getDouble(cursorDt.getColumnIndex("Rate")));
                    values.put("Reminder", cursorDt.getInt(cursorDt.getColumnIndex("Reminder")));
                    values.put("NumCurrency", numTo);
                    insRow = this.insert(DebtorsContract.contentUri, values);
                    if (insRow == null) {
                        return;
                    }
                    String lastPathSegment = insRow.getLastPathSegment();
                    Objects.requireNonNull(lastPathSegment);
                    Long toId = Long.parseLong(lastPathSegment);
                    dml = String.format("insert into DebtorsBack (CiklDebt, Money, MyDate, Note, Rate, account, NumCurrency)\n" +
                            "  select %3$d, Money / 10000.0, MyDate, Note, Rate, account, %1$d from DebtorsBack\n" +
                            "  where Deleted = 0 and NumCurrency = %2$d and CiklDebt = %4$d;;", numTo, numFrom, toId, fromId);
                    DatabaseHelper.executeScript(db, dml);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // finally closes whichever cursor is still open, including after the early returns
                // inside the loops.
                if (cursorDt != null) {
                    cursorDt.close();
                }
            }
        }
    }

    /**
     * This returns the path of the database file after closing the connection, or null when there
     * is no helper or when opening or closing throws. Unlike disconnectDatabase, it leaves
     * dbHelper set.
     */
    public final String endDatabaseSession() {
        if (dbHelper != null) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String path = db.getPath();
                Log.i("MelveVel", "Database path is " + path);
                try {
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                db.close();
                SQLiteDatabase.releaseMemory();
                return path;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The provider creates its helper here unless connectDatabase already did. Returning true
     * reports a successful start to the framework.
     */
    @Override
    public final boolean onCreate() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(getContext());
        }
        return true;
    }

    /**
     * The URI code picks the tables, a projection map and a base WHERE clause built with the
     * current user and currency. The caller's selection is then ANDed in by SQLiteQueryBuilder,
     * and a caller sortOrder replaces the default order. Unregistered URIs return null rather than
     * throwing.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String groupBy = null;
        String orderBy = null;
        switch (uriMatcher.match(uri)) {
            case USERS:
                qb.setTables("Users");
                qb.setProjectionMap(usersProjection);
                // Only users with Deleted=0 are listed, sorted by name without regard to case.
                // Soft-deleted users stay out of this list.
                qb.appendWhere("Deleted=0");
                orderBy = "Name COLLATE NOCASE";
                break;
            case USERS_ID:
                qb.setTables("Users");
                // In Users/5, path segment 0 is Users and segment 1 is 5, so the id appended to
                // the clause returned by ProjectionUtil.withProjectionMap is the row id.
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, usersProjection, "_id=") + uri.getPathSegments().get(1));
                break;
            case ACCOUNTSDETAILS:
                qb.setTables("AccountsDetails");
                qb.setProjectionMap(accountsDetailsProjection);
                break;
            case SETTINGS_ANDROID:
                qb.setTables("Settings_android");
                qb.setProjectionMap(settingsProjection);
                break;
            case ACCOUNTS:
                // A null projection is replaced with the default account columns. These names must
                // all be keys in accountsProjection once the builder uses that map.
                if (projection == null) {
                    projection = AccountsQuery.projection;
                }
                qb.setTables("Accounts JOIN Users ON (Accounts.Name = Users._id) JOIN AccountsDetails ON (Accounts._id=AccountsDetails.Account)");
                // The filter keeps live accounts of the current user in the current currency.
                // Hidden=0 is dropped whenever the lower-cased selection contains hidden, so a
                // selection of Hidden=1 lists hidden accounts. With no currentUserID stored, the
                // clause reads Accounts.Name=null, which SQLite never evaluates as true, so the
                // cursor is empty.
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountsProjection, "Accounts.Deleted=0 AND ") + ((selection != null && selection.toLowerCase().contains("hidden")) ? "" : "Hidden=0 AND ") + "Accounts.Name=" + getCurrentUserId() + " AND AccountsDetails.Currency=" + getCurrentCurrencyId());
                // The account_order setting, read through SettingsCache with a default of 1,
                // chooses the order. Value 1 sorts by NumAccountUser and any other value sorts by
                // account name, ignoring case.
                if (SettingsCache.Companion.getInstance().getString("account_order", "1").equals("1"))
                    orderBy = "Accounts.NumAccountUser";
                else
                    orderBy = "Accounts.Account COLLATE NOCASE";
                break;
            case ACCOUNTS_ID:
                if (projection == null) {
                    projection = AccountsQuery.projection;
                }
                qb.setTables("Accounts JOIN Users ON (Accounts.Name = Users._id) JOIN AccountsDetails ON (Accounts._id=AccountsDetails.Account)");
                // A selection containing Currency= supplies its own currency, so the default
                // AccountsDetails.Currency condition is left out. The single-id route has no
                // Deleted, Hidden or user condition.
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountsProjection, "Accounts._id=") + uri.getPathSegments().get(1) + (selection == null || !selection.contains("Currency=") ? (" AND AccountsDetails.Currency=" + getCurrentCurrencyId()) : ""));
                break;
            case ACCOUNTSDETAILSSUM:
                if (projection == null) {
                    projection = AccountsQuery.sumProjection;
                }
                qb.setTables("Accounts JOIN Users ON (Accounts.Name = Users._id) JOIN AccountsDetails ON (Accounts._id=AccountsDetails.Account)");
                // This uses the same filter as the Accounts list but with the summary map, so the
                // cursor holds the aggregated Count and balance columns.
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountsDetailsSumProjection, "Accounts.Deleted=0 AND ") + ((selection != null && selection.toLowerCase().contains("hidden")) ? "" : "Hidden=0 AND ") + "Accounts.Name=" + getCurrentUserId() + " AND AccountsDetails.Currency=" + getCurrentCurrencyId());
                break;
            case ACCOUNTSDETAILSBYDATE:
                if (projection == null) {
                    projection = AccountsByDateQuery.projection;
                }
                // The by-date routes join AccountsDetailsByDate instead of Users, and they filter
                // by AccountsDetailsByDate.Currency.
                qb.setTables("Accounts JOIN AccountsDetailsByDate ON (Accounts._id=AccountsDetailsByDate.Account)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountsDetailsByDateProjection, "Accounts.Deleted=0 AND ") + ((selection != null && selection.toLowerCase().contains("hidden")) ? "" : "Hidden=0 AND ") + "Accounts.Name=" + getCurrentUserId() + " AND AccountsDetailsByDate.Currency=" + getCurrentCurrencyId());
                // Rows are sorted by currency, then newest Mydate first, then by the user's
                // account order and account name.
                orderBy = "Currency,Mydate desc,Accounts.NumAccountUser, Accounts.Account";
                break;
            case ACCOUNTSDETAILSBYDATESUM:
                if (projection == null) {
                    projection = AccountsByDateQuery.sumProjection;
                }
                qb.setTables("Accounts JOIN AccountsDetailsByDate ON (Accounts._id=AccountsDetailsByDate.Account)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountsDetailsByDateSumProjection, "Accounts.Deleted=0 AND ") + ((selection != null && selection.toLowerCase().contains("hidden")) ? "" : "Hidden=0 AND ") + "Accounts.Name=" + getCurrentUserId() + " AND AccountsDetailsByDate.Currency=" + getCurrentCurrencyId());
                break;
            case ACCOUNTS2_ID:
                if (projection == null) {
                    projection = AccountsQuery.projection;
                }
                // Accounts! returns the bare table with no conditions, so deleted, hidden and
                // other users' accounts are all included.
                qb.setTables("Accounts");
                break;
            case STARTBALANS_ID:
                qb.setTables("StartBalans");
                // The single StartBalans row is fetched by id alone, even if it is soft-deleted.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case STARTBALANS:
                qb.setTables("StartBalans");
                qb.appendWhere("Deleted=0");
                orderBy = "AccountSB, NumCurrency";
                break;
            // Sync rows have no Deleted filter and are ordered by ClientID.
            case SYN:
                qb.setTables("Sync");
                orderBy = "ClientID";
                break;
            case CUR:
                qb.setTables("Currency");
                qb.appendWhere("Deleted=0");
                orderBy = "NumCurrencyUser";
                break;
            // Currency! lists every currency, deleted ones included, in the user's order. CUR
            // above adds Deleted=0.
            case CUR_ID:
                qb.setTables("Currency");
                orderBy = "NumCurrencyUser";
                break;
            case CURLIST:
                // CurrencyList is its own table, ordered by u_id and then by currency name.
                qb.setTables("CurrencyList");
                qb.appendWhere("Deleted=0");
                orderBy = "u_id, namecurrency";
                break;
            case SYN_ID:
                qb.setTables("Sync");
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case CUR1_ID:
                qb.setTables("Currency");
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case ACCOUNTTRANSFER:
                if (projection == null) {
                    projection = TransferQuery.projection;
                }
                // A transfer belongs to the current user when its incoming account, alias A_IN,
                // has that user as Name. Only transfers in the current currency are returned,
                // newest first.
                qb.setTables("AccountTransfer JOIN Accounts as A_IN ON (AccountTransfer.AccountIn = A_IN._id) JOIN Accounts as A_OUT ON (AccountTransfer.AccountOut = A_OUT._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountTransferProjection, "AccountTransfer.Deleted=0 AND A_IN.Name=") + getCurrentUserId() + " AND AccountTransfer.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "MyDate desc";
                break;
            case ACCOUNTTRANSFER_ID:
                if (projection == null) {
                    projection = TransferQuery.projection;
                }
                qb.setTables("AccountTransfer JOIN Accounts as A_IN ON (AccountTransfer.AccountIn = A_IN._id) JOIN Accounts as A_OUT ON (AccountTransfer.AccountOut = A_OUT._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountTransferProjection, "AccountTransfer._id=") + uri.getPathSegments().get(1));
                break;
            case RATE:
                if (projection == null) {
                    projection = RateQuery.projection;
                }
                // Rates apply rateProjection directly and have no user or currency filter. Only
                // Deleted=0 limits them.
                qb.setTables("Rate JOIN Currency ON (Rate.MyCurrency = Currency._id)");
                qb.setProjectionMap(rateProjection);
                qb.appendWhere("Rate.Deleted=0");
                orderBy = "MyDate desc, MyCurrency";
                break;
            case RATE_ID:
                if (projection == null) {
                    projection = RateQuery.projection;
                }
                qb.setTables("Rate JOIN Currency ON (Rate.MyCurrency = Currency._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, rateProjection, "Rate._id=") + uri.getPathSegments().get(1));
                break;
            case EXCHANGE:
                if (projection == null) {
                    projection = ExchangeQuery.projection;
                }
                // Exchange rows carry both an in currency and an out currency, and this case adds
                // no currency condition. Only the deleted flag and the account's user filter them.
                qb.setTables("Exchange JOIN Accounts ON (Exchange.Account = Accounts._id) JOIN Currency as CUR_IN ON (Exchange.NumCurrencyIn = CUR_IN._id) JOIN Currency as CUR_OUT ON (Exchange.NumCurrencyOut = CUR_OUT._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, exchangeProjection, "Exchange.Deleted=0 AND Accounts.Name=") + getCurrentUserId());
                orderBy = "MyDate desc";
                break;
            case EXCHANGE_ID:
                if (projection == null) {
                    projection = ExchangeQuery.projection;
                }
                qb.setTables("Exchange JOIN Accounts ON (Exchange.Account = Accounts._id) JOIN Currency as CUR_IN ON (Exchange.NumCurrencyIn = CUR_IN._id) JOIN Currency as CUR_OUT ON (Exchange.NumCurrencyOut = CUR_OUT._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, exchangeProjection, "Exchange._id=") + uri.getPathSegments().get(1));
                break;
            case BUDGETEXP:
                if (projection == null) {
                    projection = BudgetExpQuery.projection;
                }
                // The parent category is LEFT JOINed as C so top-level categories, which have no
                // parent, still produce rows with null parent columns.
                qb.setTables("BudgetExp JOIN Category ON (BudgetExp.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                // A selection that mentions NumCurrency= replaces the default currency filter.
                // This lets a caller read budgets in another currency.
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, budgetExpProjection, "BudgetExp.Deleted=0 AND BudgetExp.Name=") + getCurrentUserId() + ((selection == null || !selection.contains("NumCurrency=")) ? (" AND BudgetExp.NumCurrency=" + getCurrentCurrencyId()) : ""));
                // The CASE expression sorts a subcategory as Parent / Child and a top-level
                // category by its own name. For example, Food / Bread sorts after Food / Apples,
                // and both sort among categories starting with F.
                orderBy = "MyYear desc, MyMonth desc, case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case BUDGETEXP_ID:
                if (projection == null) {
                    projection = BudgetExpQuery.projection;
                }
                qb.setTables("BudgetExp JOIN Category ON (BudgetExp.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, budgetExpProjection, "BudgetExp._id=") + uri.getPathSegments().get(1));
                break;
            case BUDGETINC:
                if (projection == null) {
                    projection = BudgetIncQuery.projection;
                }
                qb.setTables("BudgetInc JOIN Category ON (BudgetInc.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, budgetIncProjection, "BudgetInc.Deleted=0 AND BudgetInc.Name=") + getCurrentUserId() + ((selection == null || !selection.contains("NumCurrency=")) ? (" AND BudgetInc.NumCurrency=" + getCurrentCurrencyId()) : ""));
                orderBy = "MyYear desc, MyMonth desc, case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case BUDGETINC_ID:
                if (projection == null) {
                    projection = BudgetIncQuery.projection;
                }
                qb.setTables("BudgetInc JOIN Category ON (BudgetInc.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, budgetIncProjection, "BudgetInc._id=") + uri.getPathSegments().get(1));
                break;
            case PLANEXP:
                if (projection == null) {
                    projection = PlanExpQuery.projection;
                }
                // The table string contains a tab before LEFT JOIN Units; SQLite treats it as
                // whitespace. Units is LEFT JOINed, so plans without a unit are kept.
                qb.setTables("PlanExpenses JOIN Accounts ON (PlanExpenses.Account = Accounts._id) JOIN Category ON (PlanExpenses.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanExpenses.Unit = Units._id)");
                // Plans filter on user and the deleted flag but not on currency, so plans in every
                // currency are listed.
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planExpensesProjection, "PlanExpenses.Deleted=0 AND Accounts.Name=") + getCurrentUserId());
                orderBy = "MyDate,Accounts.Account COLLATE NOCASE,case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case PLANEXP_ID:
                if (projection == null) {
                    projection = PlanExpQuery.projection;
                }
                qb.setTables("PlanExpenses JOIN Accounts ON (PlanExpenses.Account = Accounts._id) JOIN Category ON (PlanExpenses.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanExpenses.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planExpensesProjection, "PlanExpenses._id=") + uri.getPathSegments().get(1));
                break;
            case PLANINC:
                if (projection == null) {
                    projection = PlanIncQuery.projection;
                }
                qb.setTables("PlanIncomes JOIN Accounts ON (PlanIncomes.Account = Accounts._id) JOIN Category ON (PlanIncomes.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanIncomes.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planIncomesProjection, "PlanIncomes.Deleted=0 AND Accounts.Name=") + getCurrentUserId());
                orderBy = "MyDate,Accounts.Account COLLATE NOCASE,case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case PLANINC_ID:
                if (projection == null) {
                    projection = PlanIncQuery.projection;
                }
                qb.setTables("PlanIncomes JOIN Accounts ON (PlanIncomes.Account = Accounts._id) JOIN Category ON (PlanIncomes.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanIncomes.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planIncomesProjection, "PlanIncomes._id=") + uri.getPathSegments().get(1));
                break;
            case PLANEXPEVENT:
                if (projection == null) {
                    projection = PlanExpensesEventQuery.projection;
                }
                qb.setTables("PlanExpensesEvent JOIN Accounts ON (PlanExpensesEvent.Account = Accounts._id) JOIN Category ON (PlanExpensesEvent.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanExpensesEvent.Unit = Units._id)");
                // Planned event rows have no Deleted filter. delete removes them physically rather
                // than marking them.
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planExpensesEventProjection, "Accounts.Name=") + getCurrentUserId());
                orderBy = "MyDate,Accounts.Account COLLATE NOCASE,case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case PLANEXPEVENT_ID:
                if (projection == null) {
                    projection = PlanExpensesEventQuery.projection;
                }
                qb.setTables("PlanExpensesEvent JOIN Accounts ON (PlanExpensesEvent.Account = Accounts._id) JOIN Category ON (PlanExpensesEvent.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanExpensesEvent.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planExpensesEventProjection, "PlanExpensesEvent._id=") + uri.getPathSegments().get(1));
                break;
            case PLANINCEVENT:
                if (projection == null) {
                    projection = PlanIncomesEventQuery.projection;
                }
                qb.setTables("PlanIncomesEvent JOIN Accounts ON (PlanIncomesEvent.Account = Accounts._id) JOIN Category ON (PlanIncomesEvent.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanIncomesEvent.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planIncomesEventProjection, "Accounts.Name=") + getCurrentUserId());
                orderBy = "MyDate,Accounts.Account COLLATE NOCASE,case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case PLANINCEVENT_ID:
                if (projection == null) {
                    projection = PlanIncomesEventQuery.projection;
                }
                qb.setTables("PlanIncomesEvent JOIN Accounts ON (PlanIncomesEvent.Account = Accounts._id) JOIN Category ON (PlanIncomesEvent.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (PlanIncomesEvent.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planIncomesEventProjection, "PlanIncomesEvent._id=") + uri.getPathSegments().get(1));
                break;
            case ACCOUNTTRANSFERGROUP:
                if (projection == null) {
                    projection = AccountTransferGroupQuery.projection;
                }
                qb.setTables("AccountTransfer JOIN Accounts as A_IN ON (AccountTransfer.AccountIn = A_IN._id) JOIN Accounts as A_OUT ON (AccountTransfer.AccountOut = A_OUT._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, accountTransferGroupProjection, "AccountTransfer.Deleted=0 AND A_IN.Name=") + getCurrentUserId() + " AND AccountTransfer.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "AccountTransfer.MyDate desc";
                // groupBy collapses the transfers of one date into one row. With two transfers on
                // the same date and one on another, the cursor has two rows.
                groupBy = "AccountTransfer.MyDate";
                break;
            case EXCHANGEGROUP:
                if (projection == null) {
                    projection = ExchangeGroupQuery.projection;
                }
                qb.setTables("Exchange JOIN Accounts ON (Exchange.Account = Accounts._id) JOIN Currency as CUR_IN ON (Exchange.NumCurrencyIn = CUR_IN._id) JOIN Currency as CUR_OUT ON (Exchange.NumCurrencyOut = CUR_OUT._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, exchangeGroupProjection, "Exchange.Deleted=0 AND Accounts.Name=") + getCurrentUserId());
                orderBy = "Exchange.MyDate desc";
                groupBy = "Exchange.MyDate";
                break;
            case PLANEXPGROUP:
                if (projection == null) {
                    projection = PlanExpensesGroupQuery.projection;
                }
                // The plan group queries join only Accounts and Category, since the group maps
                // need no unit columns.
                qb.setTables("PlanExpenses JOIN Accounts ON (PlanExpenses.Account = Accounts._id) JOIN Category ON (PlanExpenses.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planExpensesGroupProjection, "PlanExpenses.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND PlanExpenses.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "PlanExpenses.MyDate";
                groupBy = "PlanExpenses.MyDate";
                break;
            case PLANINCGROUP:
                if (projection == null) {
                    projection = PlanIncomesGroupQuery.projection;
                }
                qb.setTables("PlanIncomes JOIN Accounts ON (PlanIncomes.Account = Accounts._id) JOIN Category ON (PlanIncomes.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, planIncomesGroupProjection, "PlanIncomes.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND PlanIncomes.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "PlanIncomes.MyDate";
                groupBy = "PlanIncomes.MyDate";
                break;
            case EXPENSESGROUP:
                if (projection == null) {
                    projection = ExpensesGroupQuery.projection;
                }
                qb.setTables("Expenses JOIN Accounts ON (Expenses.Account = Accounts._id) JOIN Category ON (Expenses.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, expensesGroupProjection, "Expenses.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Expenses.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "Expenses.MyDate desc";
                groupBy = "Expenses.MyDate";
                break;
            case INCOMESGROUP:
                if (projection == null) {
                    projection = IncomesGroupQuery.projection;
                }
                qb.setTables("Incomes JOIN Accounts ON (Incomes.Account = Accounts._id) JOIN Category ON (Incomes.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, incomesGroupProjection, "Incomes.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Incomes.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "Incomes.MyDate desc";
                groupBy = "Incomes.MyDate";
                break;
            case CREDITORSGROUP:
                if (projection == null) {
                    projection = CreditorsGroupQuery.projection;
                }
                // Creditors and Debtors join Category with an inner join and have no parent alias
                // C, so their maps never refer to C.
                qb.setTables("Creditors JOIN Accounts ON (Creditors.Account = Accounts._id) JOIN Category ON (Creditors.Category = Category._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, creditorsGroupProjection, "Creditors.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Creditors.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "Creditors.MyDate desc";
                groupBy = "Creditors.MyDate";
                break;
            case DEBTORSGROUP:
                if (projection == null) {
                    projection = DebtorsGroupQuery.projection;
                }
                qb.setTables("Debtors JOIN Accounts ON (Debtors.Account = Accounts._id) JOIN Category ON (Debtors.Category = Category._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, debtorsGroupProjection, "Debtors.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Debtors.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "Debtors.MyDate desc";
                groupBy = "Debtors.MyDate";
                break;
            case EXPENSES2_ID:
                if (projection == null) {
                    projection = ExpensesQuery.projection;
                }
                // Expenses! reads the bare table, so deleted rows and other users' rows are
                // included.
                qb.setTables("Expenses");
                break;
            case EXPENSES:
                if (projection == null) {
                    projection = ExpensesQuery.projection;
                }
                // Expenses is joined with Accounts and Category using inner joins. An expense
                // whose account or category row is missing drops out, while a missing unit only
                // leaves Unit null.
                qb.setTables("Expenses JOIN Accounts ON (Expenses.Account = Accounts._id) JOIN Category ON (Expenses.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (Expenses.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, expensesProjection, "Expenses.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Expenses.NumCurrency=" + getCurrentCurrencyId());
                // Rows are sorted newest date first, then by the account's position and name, then
                // by the full Parent / Child category label.
                orderBy = "MyDate desc,Accounts.NumAccountUser, Accounts.Account COLLATE NOCASE,case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case EXPENSES_ID:
                if (projection == null) {
                    projection = ExpensesQuery.projection;
                }
                qb.setTables("Expenses JOIN Accounts ON (Expenses.Account = Accounts._id) JOIN Category ON (Expenses.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (Expenses.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, expensesProjection, "Expenses._id=") + uri.getPathSegments().get(1));
                break;
            case INCOMES:
                if (projection == null) {
                    projection = IncomesQuery.projection;
                }
                qb.setTables("Incomes JOIN Accounts ON (Incomes.Account = Accounts._id) JOIN Category ON (Incomes.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (Incomes.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, incomesProjection, "Incomes.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Incomes.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "MyDate desc,Accounts.NumAccountUser, Accounts.Account COLLATE NOCASE,case when C.Category is null then Category.Category else C.Category || ' / ' || Category.Category end COLLATE NOCASE";
                break;
            case INCOMES_ID:
                if (projection == null) {
                    projection = IncomesQuery.projection;
                }
                qb.setTables("Incomes JOIN Accounts ON (Incomes.Account = Accounts._id) JOIN Category ON (Incomes.Category = Category._id) LEFT JOIN Category as C ON (Category.Parent = C._id)\tLEFT JOIN Units ON (Incomes.Unit = Units._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, incomesProjection, "Incomes._id=") + uri.getPathSegments().get(1));
                break;
            case UNITS_ID:
                qb.setTables("Units");
                // A unit is fetched by id with no other condition.
                qb.appendWhere("Units._id=" + uri.getPathSegments().get(1));
                break;
            case UNITS:
                qb.setTables("Units");
                // When the selection already names a Name= condition, the current-user filter is
                // left out so the caller can choose the owner.
                qb.appendWhere("Units.Deleted=0 " + ((selection == null || !selection.contains("Name=")) ? " AND Units.Name=" + getCurrentUserId() : ""));
                orderBy = "Unit COLLATE NOCASE";
                break;
            case CATEGORY_ID:
            case CATEGORYEXPENSES_ID:
            case CATEGORYINCOMES_ID:
            case SUBCATEGORYEXPENSES_ID:
            case SUBCATEGORYINCOMES_ID:
            case CATEGORYDEBTORS_ID:
            case CATEGORYCREDITORS_ID:
                qb.setTables("Category");
                // All category item routes read the last path segment as the id, so
                // SubCategoryExpenses/7/12 fetches category 12, not 7.
                qb.appendWhere("Category._id=" + uri.getLastPathSegment());
                break;
            case CATEGORY:
                qb.setTables("Category");
                // This check is case-sensitive, unlike the accounts check. A selection containing
                // Hidden drops the Hidden = 0 filter, but one containing hidden does not.
                qb.appendWhere("Category.Deleted=0" + ((selection != null && selection.contains("Hidden")) ? "" : " AND Hidden = 0") + ((selection == null || !selection.contains("Name=")) ? " AND Category.Name=" + getCurrentUserId() : ""));
                orderBy = "Category COLLATE NOCASE";
                break;
            case CATEGORYEXPENSES:
                qb.setTables("Category");
                // The expense category route is CategoryType 2 and the income route is 1, and both
                // keep only top-level rows. ifnull(Parent,0)=0 counts a null Parent as top-level.
                qb.appendWhere("CategoryType=2 AND ifnull(Parent,0)=0 AND Category.Deleted=0" + ((selection != null && selection.contains("Hidden")) ? "" : " AND Hidden = 0") + ((selection == null || !selection.contains("Name=")) ? " AND Category.Name=" + getCurrentUserId() : ""));
                orderBy = "Category COLLATE NOCASE";
                break;
            case CATEGORYINCOMES:
                qb.setTables("Category");
                qb.appendWhere("CategoryType=1 AND ifnull(Parent,0)=0 AND Category.Deleted=0" + ((selection != null && selection.contains("Hidden")) ? "" : " AND Hidden = 0") + ((selection == null || !selection.contains("Name=")) ? " AND Category.Name=" + getCurrentUserId() : ""));
                orderBy = "Category COLLATE NOCASE";
                break;
            case SUBCATEGORYEXPENSES:
                qb.setTables("Category");
                // A last segment of 0 lists every subcategory of type 2; any other value N lists
                // the children of category N. SubCategoryExpenses/7 therefore gives Parent=7.
                qb.appendWhere("CategoryType=2 AND " + (uri.getLastPathSegment().equals("0") ? " ifnull(Parent,0)>0 " : ("Parent=" + uri.getLastPathSegment())) + " AND Category.Deleted=0" + ((selection != null && selection.contains("Hidden")) ? "" : " AND Hidden = 0") + ((selection == null || !selection.contains("Name=")) ? " AND Category.Name=" + getCurrentUserId() : ""));
                orderBy = "Category COLLATE NOCASE";
                break;
            case SUBCATEGORYINCOMES:
                qb.setTables("Category");
                qb.appendWhere("CategoryType=1 AND " + (uri.getLastPathSegment().equals("0") ? " ifnull(Parent,0)>0 " : ("Parent=" + uri.getLastPathSegment())) + " AND Category.Deleted=0" + ((selection != null && selection.contains("Hidden")) ? "" : " AND Hidden = 0") + ((selection == null || !selection.contains("Name=")) ? " AND Category.Name=" + getCurrentUserId() : ""));
                orderBy = "Category COLLATE NOCASE";
                break;
            case CATEGORYDEBTORS:
                qb.setTables("Category");
                // The debtors category route is CategoryType 3 and the creditors route is 4.
                // insert sets the same numbers on the matching routes.
                qb.appendWhere("CategoryType=3 AND ifnull(Parent,0)=0 AND Category.Deleted=0" + ((selection != null && selection.contains("Hidden")) ? "" : " AND Hidden = 0") + ((selection == null || !selection.contains("Name=")) ? " AND Category.Name=" + getCurrentUserId() : ""));
                orderBy = "Category COLLATE NOCASE";
                break;
            case CATEGORYCREDITORS:
                qb.setTables("Category");
                qb.appendWhere("CategoryType=4 AND ifnull(Parent,0)=0 AND Category.Deleted=0" + ((selection != null && selection.contains("Hidden")) ? "" : " AND Hidden = 0") + ((selection == null || !selection.contains("Name=")) ? " AND Category.Name=" + getCurrentUserId() : ""));
                orderBy = "Category COLLATE NOCASE";
                break;
            case CREDITORS:
                if (projection == null) {
                    projection = CreditorsQuery.projection;
                }
                qb.setTables("Creditors JOIN Accounts ON (Creditors.Account = Accounts._id) JOIN Category ON (Creditors.Category = Category._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, creditorsProjection, "Creditors.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Creditors.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "MyDate desc,Accounts.Account COLLATE NOCASE, Category.Category COLLATE NOCASE";
                break;
            case CREDITORS_ID:
                if (projection == null) {
                    projection = CreditorsQuery.projection;
                }
                qb.setTables("Creditors JOIN Accounts ON (Creditors.Account = Accounts._id) JOIN Category ON (Creditors.Category = Category._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, creditorsProjection, "Creditors._id=") + uri.getPathSegments().get(1));
                break;
            case DEBTORS:
                if (projection == null) {
                    projection = DebtorsQuery.projection;
                }
                qb.setTables("Debtors JOIN Accounts ON (Debtors.Account = Accounts._id) JOIN Category ON (Debtors.Category = Category._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, debtorsProjection, "Debtors.Deleted=0 AND Accounts.Name=") + getCurrentUserId() + " AND Debtors.NumCurrency=" + getCurrentCurrencyId());
                orderBy = "MyDate desc,Accounts.Account COLLATE NOCASE, Category.Category COLLATE NOCASE";
                break;
            case DEBTORS_ID:
                if (projection == null) {
                    projection = DebtorsQuery.projection;
                }
                qb.setTables("Debtors JOIN Accounts ON (Debtors.Account = Accounts._id) JOIN Category ON (Debtors.Category = Category._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, debtorsProjection, "Debtors._id=") + uri.getPathSegments().get(1));
                break;
            case CREDITORSBACK:
                // Repayments are filtered by currency only, with no user condition. They are
                // ordered by CiklCred so rows with the same CiklCred value sit together, newest
                // first.
                qb.setTables("CreditorsBack JOIN Accounts ON (CreditorsBack.Account = Accounts._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, creditorsBackProjection, "CreditorsBack.Deleted=0 AND CreditorsBack.NumCurrency=") + getCurrentCurrencyId());
                orderBy = "CiklCred, MyDate desc";
                break;
            case CREDITORSBACK_ID:
                qb.setTables("CreditorsBack JOIN Accounts ON (CreditorsBack.Account = Accounts._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, creditorsBackProjection, "CreditorsBack._id=") + uri.getPathSegments().get(1));
                break;
            case DEBTORSBACK:
                qb.setTables("DebtorsBack JOIN Accounts ON (DebtorsBack.Account = Accounts._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, debtorsBackProjection, "DebtorsBack.Deleted=0 AND DebtorsBack.NumCurrency=") + getCurrentCurrencyId());
                orderBy = "CiklDebt, MyDate desc";
                break;
            case DEBTORSBACK_ID:
                qb.setTables("DebtorsBack JOIN Accounts ON (DebtorsBack.Account = Accounts._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, debtorsBackProjection, "DebtorsBack._id=") + uri.getPathSegments().get(1));
                break;
            case SMSJOURNAL:
                // The journal hides deleted rows and lists the newest _id first. SMSJournal!
                // returns the same rows without the Deleted filter.
                qb.setTables("SMSJournal");
                qb.setProjectionMap(smsJournalProjection);
                qb.appendWhere("Deleted=0");
                orderBy = "_id desc";
                break;
            case SMSMATCH:
                qb.setTables("SMSMatch");
                qb.setProjectionMap(smsMatchProjection);
                qb.appendWhere("SMSMatch.Deleted=0");
                orderBy = "_id desc";
                break;
            case CARDNUMBERS:
                // Card numbers have no Deleted filter in query, even though delete may only mark
                // them deleted.
                qb.setTables("CardNumbers");
                qb.setProjectionMap(cardNumbersProjection);
                orderBy = "_id desc";
                break;
            case SMSJOURNAL_ID:
                qb.setTables("SMSJournal");
                qb.setProjectionMap(smsJournalProjection);
                orderBy = "_id desc";
                break;
            case QR_CODE:
                if (projection == null) {
                    projection = QRCodeQuery.projection;
                }
                // A QR code appears only when it is linked through QRCodeTransaction to an expense
                // on one of the current user's accounts. A code with several linked expenses
                // appears once per link.
                qb.setTables("QRCode JOIN QRCodeTransaction ON (QRCode._id = QRCodeTransaction.QRCodeId) JOIN Expenses ON (QRCodeTransaction.ExpensesId = Expenses._id) JOIN Accounts ON (Expenses.Account = Accounts._id)");
                qb.appendWhere(ProjectionUtil.withProjectionMap(qb, qrCodeProjection, "Accounts.Name = ") + getCurrentUserId());
                break;
            case QR_CODE_TRANSACTION:
                // The QR transaction, QR match and activation routes return their whole table,
                // with no filter and no default order.
                qb.setTables("QRCodeTransaction");
                qb.setProjectionMap(qrCodeTransactionProjection);
                break;
            case QR_MATCH:
                qb.setTables("QRMatch");
                qb.setProjectionMap(qrMatchProjection);
                break;
            case ACTIVATION:
                qb.setTables("Activation");
                qb.setProjectionMap(activationProjection);
                break;
            default:
                // Unknown URIs are logged and answered with null, not with an exception.
                Log.e("MelveVel", "Unknown URI " + uri);
                return null;
        }
        // A non-empty caller sortOrder replaces the default order entirely; it is not appended to
        // it.
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }
        // groupBy is null except on the group routes, and no HAVING clause is used.
        Cursor c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, groupBy, null, orderBy);
        Context context = getContext();
        Objects.requireNonNull(context);
        // The notification URI ties the cursor to this route, so notifyChange calls from the write
        // methods on the same URI reach observers of this cursor.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

    /**
     * This returns a directory MIME type for list routes and an item type for single-row routes.
     * Routes with no case here, such as SMSJournal, Settings_android or the ! routes, fall to
     * default and throw.
     */
    @Override
    public final String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case USERS:
                return "vnd.android.cursor.dir/vnd.keepsoft.user";
            case USERS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.user";
            case ACCOUNTSDETAILS:
                return "vnd.android.cursor.dir/vnd.keepsoft.accountsdetails";
            case ACCOUNTSDETAILSBYDATE:
                return "vnd.android.cursor.dir/vnd.keepsoft.accountsdetailsbydate";
            case ACCOUNTSDETAILSSUM:
                return "vnd.android.cursor.dir/vnd.keepsoft.accountsdetailssum";
            case ACCOUNTSDETAILSBYDATESUM:
                return "vnd.android.cursor.dir/vnd.keepsoft.accountsdetailsbydatesum";
            case ACCOUNTS:
                return "vnd.android.cursor.dir/vnd.keepsoft.account";
            case ACCOUNTS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.account";
            case SYN:
                return "vnd.android.cursor.dir/vnd.keepsoft.sync";
            case SYN_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.sync";
            case CUR:
                return "vnd.android.cursor.dir/vnd.keepsoft.currency";
            case CUR1_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.currency";
            case CURLIST:
                return "vnd.android.cursor.dir/vnd.keepsoft.currencylist";
            case STARTBALANS:
                return "vnd.android.cursor.dir/vnd.keepsoft.startbalans";
            case STARTBALANS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.startbalans";
            case ACCOUNTTRANSFER:
                return "vnd.android.cursor.dir/vnd.keepsoft.accounttransfer";
            case ACCOUNTTRANSFER_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.accounttransfer";
            case RATE:
                return "vnd.android.cursor.dir/vnd.keepsoft.rate";
            case RATE_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.rate";
            case EXCHANGE:
                return "vnd.android.cursor.dir/vnd.keepsoft.exchange";
            case EXCHANGE_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.exchange";
            case EXPENSES:
                return "vnd.android.cursor.dir/vnd.keepsoft.expenses";
            case EXPENSES_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.expenses";
            case INCOMES:
                return "vnd.android.cursor.dir/vnd.keepsoft.incomes";
            case INCOMES_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.incomes";
            case CATEGORY:
                return "vnd.android.cursor.dir/vnd.keepsoft.category";
            case CATEGORY_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.category";
            case CATEGORYEXPENSES:
                return "vnd.android.cursor.dir/vnd.keepsoft.categoryexpenses";
            case CATEGORYEXPENSES_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.categoryexpenses";
            case CATEGORYINCOMES:
                return "vnd.android.cursor.dir/vnd.keepsoft.categoryincomes";
            case CATEGORYINCOMES_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.categoryincomes";
            case SUBCATEGORYEXPENSES:
                return "vnd.android.cursor.dir/vnd.keepsoft.subcategoryexpenses";
            case SUBCATEGORYEXPENSES_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.subcategoryexpenses";
            case SUBCATEGORYINCOMES:
                return "vnd.android.cursor.dir/vnd.keepsoft.subcategoryincomes";
            case SUBCATEGORYINCOMES_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.subcategoryincomes";
            case CATEGORYDEBTORS:
                return "vnd.android.cursor.dir/vnd.keepsoft.categorydebtors";
            case CATEGORYDEBTORS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.categorydebtors";
            case CATEGORYCREDITORS:
                return "vnd.android.cursor.dir/vnd.keepsoft.categorycreditors";
            case CATEGORYCREDITORS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.categorycreditors";
            case CREDITORS:
                return "vnd.android.cursor.dir/vnd.keepsoft.creditors";
            case CREDITORS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.creditors";
            case DEBTORS:
                return "vnd.android.cursor.dir/vnd.keepsoft.debtors";
            case DEBTORS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.debtors";
            case UNITS:
                return "vnd.android.cursor.dir/vnd.keepsoft.units";
            case UNITS_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.units";
            case DEBTORSBACK:
                return "vnd.android.cursor.dir/vnd.keepsoft.debtorsback";
            case DEBTORSBACK_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.debtorsback";
            case CREDITORSBACK:
                return "vnd.android.cursor.dir/vnd.keepsoft.creditorsback";
            case CREDITORSBACK_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.creditorsback";
            case BUDGETEXP:
                return "vnd.android.cursor.dir/vnd.keepsoft.budgetexp";
            case BUDGETEXP_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.budgetexp";
            case BUDGETINC:
                return "vnd.android.cursor.dir/vnd.keepsoft.budgetinc";
            case BUDGETINC_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.budgetinc";
            case PLANEXP:
                return "vnd.android.cursor.dir/vnd.keepsoft.planexpenses";
            case PLANEXP_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.planexpenses";
            case PLANINC:
                return "vnd.android.cursor.dir/vnd.keepsoft.planincomes";
            case PLANINC_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.planincomes";
            case PLANEXPEVENT:
                return "vnd.android.cursor.dir/vnd.keepsoft.planexpensesevent";
            case PLANEXPEVENT_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.planexpensesevent";
            case PLANINCEVENT:
                return "vnd.android.cursor.dir/vnd.keepsoft.planincomesevent";
            case PLANINCEVENT_ID:
                return "vnd.android.cursor.item/vnd.keepsoft.planincomesevent";
            case EXPENSESGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.expensesgroup";
            case INCOMESGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.incomesgroup";
            case ACCOUNTTRANSFERGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.accounttransfergroup";
            case EXCHANGEGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.exchangegroup";
            case PLANEXPGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.planexpensesgroup";
            case PLANINCGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.planincomesgroup";
            case CREDITORSGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.creditorsgroup";
            case DEBTORSGROUP:
                return "vnd.android.cursor.dir/vnd.keepsoft.debtorsgroup";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues initialValues) {
        // Any code outside this set, including every single-id route, is rejected before the flag
        // is set or anything is written. Each code in the set has a branch in the switch below.
        if (uriMatcher.match(uri) != USERS
                && uriMatcher.match(uri) != ACCOUNTS
                && uriMatcher.match(uri) != ACCOUNTTRANSFER
                && uriMatcher.match(uri) != CUR
                && uriMatcher.match(uri) != STARTBALANS
                && uriMatcher.match(uri) != UNITS
                && uriMatcher.match(uri) != BUDGETEXP
                && uriMatcher.match(uri) != BUDGETINC
                && uriMatcher.match(uri) != PLANEXPEVENT
                && uriMatcher.match(uri) != PLANINCEVENT
                && uriMatcher.match(uri) != PLANEXP
                && uriMatcher.match(uri) != PLANINC
                && uriMatcher.match(uri) != EXPENSES
                && uriMatcher.match(uri) != INCOMES
                && uriMatcher.match(uri) != CATEGORY
                && uriMatcher.match(uri) != CATEGORYCREDITORS
                && uriMatcher.match(uri) != CATEGORYDEBTORS
                && uriMatcher.match(uri) != CATEGORYEXPENSES
                && uriMatcher.match(uri) != CATEGORYINCOMES
                && uriMatcher.match(uri) != SUBCATEGORYEXPENSES
                && uriMatcher.match(uri) != SUBCATEGORYINCOMES
                && uriMatcher.match(uri) != CREDITORS
                && uriMatcher.match(uri) != DEBTORS
                && uriMatcher.match(uri) != CREDITORSBACK
                && uriMatcher.match(uri) != DEBTORSBACK
                && uriMatcher.match(uri) != EXCHANGE
                && uriMatcher.match(uri) != RATE
                && uriMatcher.match(uri) != SYN
                && uriMatcher.match(uri) != SMSJOURNAL
                && uriMatcher.match(uri) != SMSMATCH
                && uriMatcher.match(uri) != QR_CODE
                && uriMatcher.match(uri) != QR_MATCH
                && uriMatcher.match(uri) != CARDNUMBERS
                && uriMatcher.match(uri) != ACTIVATION
                && uriMatcher.match(uri) != QR_CODE_TRANSACTION
                && uriMatcher.match(uri) != SETTINGS_ANDROID) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        } else {
            // The change flag is set before the insert is tried, so it stays set even when the
            // insert fails.
            markDatabaseChanged();
            ContentValues values;
            if (initialValues != null) {
                // Defaults such as Name or NumCurrency are added to this copy, so the caller's
                // ContentValues is left as it was.
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case USERS: {
                    // For a new user, the adduserwizard script is run with every nameid
                    // placeholder replaced by the new row id. It runs only when the insert
                    // produced a row.
                    Uri rowUri = insertRow(db, uri, values, "Users", UsersContract.contentUri, UsersContract.columns);
                    if (rowUri != null) {
                        String str = readRawResource(R.raw.adduserwizard, dbHelper.context);
                        str = str.replace("nameid", rowUri.getLastPathSegment());
                        DatabaseHelper.executeScript(db, str);
                    }
                    return rowUri;
                }
                case ACCOUNTS: {
                    // An explicit Name from the caller is kept; otherwise the account is assigned
                    // to the current user.
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    // Passing nameColumns lets insertRow, after a failed insert, look for a hidden
                    // account with the same name values and show it again.
                    Uri rowUri = insertRow(db, uri, values, "Accounts", AccountsContract.contentUri, AccountsContract.nameColumns);
                    Context context = getContext();
                    Objects.requireNonNull(context);
                    // Account balances are derived data, so observers of AccountsDetailsByDate are
                    // told about the change as well as those of the account itself.
                    context.getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    return rowUri;
                }
                case SYN: {
                    long rowId;
                    try {
                        // Sync rows bypass insertRow. A failed insert is logged and treated as row
                        // id 0, so the method returns null.
                        rowId = db.insert("Sync", null, values);
                    } catch (Exception e) {
                        Log.e("MelveVel", "Insert error: " + e.getMessage());
                        rowId = 0;
                    }
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(SyncContract.contentUri, rowId);
                        Context context = getContext();
                        Objects.requireNonNull(context);
                        context.getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    }
                    return null;
                }
                case CUR:
                    return insertRow(db, uri, values, "Currency", CurrencyContract2.contentUri, CurrencyContract2.columns);
                case STARTBALANS: {
                    Uri rowUri = insertRow(db, uri, values, "StartBalans", StartBalanceContract.contentUri, StartBalanceContract.columns);
                    Context context = getContext();
                    Objects.requireNonNull(context);
                    context.getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    return rowUri;
                }
                case ACCOUNTTRANSFER: {
                    // Transfers without an explicit NumCurrency are recorded in the current
                    // currency, as stored in preferences.
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    Uri rowUri = insertRow(db, uri, values, "AccountTransfer", AccountTransferContract.contentUri, null);
                    Context context = getContext();
                    Objects.requireNonNull(context);
                    // Adding a transfer changes both account balances, so the Accounts and
                    // AccountsDetailsByDate observers are notified.
                    context.getContentResolver().notifyChange(AccountsContract.contentUri, null);
                    getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    return rowUri;
                }
                case RATE:
                    return insertRow(db, uri, values, "Rate", RateContract.contentUri, RateContract.columns);
                case EXCHANGE:
                    return insertRow(db, uri, values, "Exchange", ExchangeContract.contentUri, null);
                case EXPENSES:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "Expenses", ExpensesContract.contentUri, null);
                case INCOMES:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "Incomes", IncomesContract.contentUri, null);
                case CATEGORY:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    return insertRow(db, uri, values, "Category", CategoryContract2.contentUri, CategoryContract2.columns);
                case CATEGORYEXPENSES:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    // CategoryType is forced after the caller's values are copied, so any
                    // CategoryType the caller sent is replaced by 2 on this route.
                    values.put("CategoryType", 2);
                    return insertRow(db, uri, values, "Category", CategoryContract2.categoryExpensesUri, CategoryContract2.columns);
                case CATEGORYINCOMES:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    values.put("CategoryType", 1);
                    return insertRow(db, uri, values, "Category", CategoryContract2.categoryIncomesUri, CategoryContract2.columns);
                case SUBCATEGORYEXPENSES:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    // The parent id comes from the path, so inserting through
                    // SubCategoryExpenses/7 creates a child of category 7, typed 2. Inserts on an
                    // income subcategory route are typed 1.
                    values.put("Parent", uri.getLastPathSegment());
                    values.put("CategoryType", 2);
                    return insertRow(db, uri, values, "Category", CategoryContract2.categoryExpensesUri, CategoryContract2.columns);
                case SUBCATEGORYINCOMES:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    values.put("Parent", uri.getLastPathSegment());
                    values.put("CategoryType", 1);
                    return insertRow(db, uri, values, "Category", CategoryContract2.categoryIncomesUri, CategoryContract2.columns);
                case CATEGORYDEBTORS:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    values.put("CategoryType", 3);
                    // Debtor and creditor categories are always top-level; putNull clears any
                    // Parent the caller supplied.
                    values.putNull("Parent");
                    return insertRow(db, uri, values, "Category", CategoryContract2.categoryDebtorsUri, CategoryContract2.columns);
                case CATEGORYCREDITORS:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    values.putNull("Parent");
                    values.put("CategoryType", 4);
                    return insertRow(db, uri, values, "Category", CategoryContract2.categoryCreditorsUri, CategoryContract2.columns);
                case UNITS:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    return insertRow(db, uri, values, "Units", UnitsContract.contentUri, UnitsContract.columns);
                case DEBTORS:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "Debtors", DebtorsContract.contentUri, null);
                case CREDITORS:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "Creditors", CreditorsContract.contentUri, null);
                case DEBTORSBACK:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "DebtorsBack", DebtorsBackContract.contentUri, null);
                case CREDITORSBACK:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "CreditorsBack", CreditorsBackContract.contentUri, null);
                case BUDGETEXP:
                    // Budget rows get both an owner and a currency when the caller gives none,
                    // matching the user and currency filters that query applies to them.
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "BudgetExp", BudgetExpContract.contentUri, BudgetExpContract.columns);
                case BUDGETINC:
                    if (!values.containsKey("Name")) {
                        values.put("Name", getCurrentUserId());
                    }
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "BudgetInc", BudgetIncContract.contentUri, BudgetIncContract.columns);
                case PLANEXP:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "PlanExpenses", PlanExpensesContract.contentUri, null);
                case PLANINC:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "PlanIncomes", PlanIncomesContract.contentUri, null);
                case PLANEXPEVENT:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "PlanExpensesEvent", PlanExpensesEventContract.contentUri, null);
                case PLANINCEVENT:
                    if (!values.containsKey("NumCurrency")) {
                        values.put("NumCurrency", getCurrentCurrencyId());
                    }
                    return insertRow(db, uri, values, "PlanIncomesEvent", PlanIncomesEventContract.contentUri, null);
                case SMSJOURNAL:
                    return insertRow(db, uri, values, "SMSJournal", SmsJournalContract.contentUri, SmsJournalContract.columns);
                case SMSMATCH:
                    return insertRow(db, uri, values, "SMSMatch", SmsMatchContract.contentUri, SmsMatchContract.columns);
                case CARDNUMBERS:
                    return insertRow(db, uri, values, "CardNumbers", CardNumbersContract.contentUri, CardNumbersContract.columns);
                case QR_CODE:
                    return insertRow(db, uri, values, "QRCode", QrCodeContract.contentUri, QrCodeContract.columns);
                case QR_MATCH:
                    return insertRow(db, uri, values, "QRMatch", QrMatchContract.contentUri, QrMatchContract.columns);
                case ACTIVATION:
                    return insertRow(db, uri, values, "Activation", ActivationContract.contentUri, ActivationContract.columns);
                case QR_CODE_TRANSACTION:
                    return insertRow(db, uri, values, "QRCodeTransaction", QrCodeTransactionContract.contentUri, QrCodeTransactionContract.columns);
                case SETTINGS_ANDROID:
                    return insertRow(db, uri, values, "Settings_android", SettingsAndroidContract.contentUri, SettingsAndroidContract.columns);
                default:
                    // Every code the guard above admits has its own case, so this branch runs only
                    // if the guard and the switch fall out of step.
                    throw new SQLException("Failed to insert row into " + uri);
            }
        }
    }

    // Inserts a row; for accounts, a failed insert re-shows a matching hidden account instead
    public final Uri insertRow(SQLiteDatabase db, Uri uri, ContentValues values, String table, Uri tableUri, String[] nameColumns) {
        // A row id of 0 or less means the insert failed. This covers both the -1 that
        // SQLiteDatabase.insert returns on failure and the 0 set below when it throws.
        String whereValues;
        String[] whereArgs;
        long rowId;
        try {
            Log.d("insert", "table = " + table);
            Log.d("insert", "values = " + values.keySet());
            rowId = db.insert(table, null, values);
        } catch (Exception e) {
            Log.e("MelveVel", "Insert error: " + e.getMessage());
            rowId = 0;
        }
        if (rowId > 0) {
            // On success, the table URI gains the new id, for example Expenses/42. Observers of
            // that URI are notified and it is returned to the caller.
            tableUri = ContentUris.withAppendedId(tableUri, rowId);
            Context context = getContext();
            Objects.requireNonNull(context);
            context.getContentResolver().notifyChange(tableUri, null);
            return tableUri;
        } else {
            // check if it is not duplicated
            if (nameColumns != null && uriMatcher.match(uri) == ACCOUNTS) {
                // The lookup clause is built from nameColumns joined with AND. For columns A and B
                // where only A has a value, it reads A=? AND B is null, with A's value as the only
                // argument.
                whereValues = "";
                ArrayList<String> marg = new ArrayList<>();
                for (String s : nameColumns) {
                    if (whereValues != "") {
                        whereValues = whereValues + " AND ";
                    }
                    // A missing or null value becomes is null because a comparison with NULL in
                    // SQL is never true.
                    if (values.containsKey(s) && values.get(s) != null) {
                        whereValues = whereValues + s + "=?";
                        marg.add(values.getAsString(s));
                    } else {
                        whereValues = whereValues + s + " is null";
                    }
                }
                // Only an account that is hidden and not deleted can be revived. Soft-deleted
                // accounts are never brought back this way.
                whereValues = whereValues + " AND hidden=1 AND deleted=0";
                // When every name column is null, no placeholders are used and whereArgs is passed
                // as null.
                whereArgs = marg.isEmpty() ? null : marg.toArray(new String[marg.size()]);
                Cursor cursor = db.query(table, new String[]{"_id"}, whereValues, whereArgs, null, null, null);
                if (cursor != null) {
                    try {
                        // If several hidden accounts match, only the first returned is revived.
                        if (cursor.moveToFirst()) {
                            // Hidden=0 is added to the insert values and the whole set is written
                            // over the hidden row, so the revived account takes the new values.
                            values.put("Hidden", 0);
                            try {
                                db.update(table, values, "_id=" + cursor.getString(0), null);
                                tableUri = ContentUris.withAppendedId(tableUri, cursor.getLong(0));
                                Context context = getContext();
                                Objects.requireNonNull(context);
                                context.getContentResolver().notifyChange(tableUri, null);
                                return tableUri;
                            } catch (Exception e) {
                                Log.e("MelveVel", "Update error: " + e.getMessage());
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        // null tells the caller that no row was inserted or revived. copyCyclesToCurrency stops
        // its copy when it gets null.
        return null;
    }

    /**
     * Delete goes through deleteOrMarkDeleted for synced tables and through a plain physical
     * delete for work tables such as Sync, the plan events, SMS tables and AccountsDetailsByDate.
     * On every matched route, observers of the URI are notified at the end.
     */
    @Override
    public final int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        // Deleting plan event lists does not set dbIsChanged, but the single-event routes do.
        if (match != PLANEXPEVENT && match != PLANINCEVENT) {
            markDatabaseChanged();
        }
        int count;
        String rowId;
        switch (match) {
            case USERS:
                count = deleteOrMarkDeleted(db, "Users", where, whereArgs);
                break;
            case ACCOUNTS:
                // Deleting accounts also notifies the by-date balances and the transfer list,
                // because both show data from the deleted accounts.
                count = deleteOrMarkDeleted(db, "Accounts", where, whereArgs);
                Context context = getContext();
                Objects.requireNonNull(context);
                getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                getContext().getContentResolver().notifyChange(AccountTransferContract.contentUri, null);
                break;
            case BUDGETEXP:
                count = deleteOrMarkDeleted(db, "BudgetExp", where, whereArgs);
                break;
            case BUDGETINC:
                count = deleteOrMarkDeleted(db, "BudgetInc", where, whereArgs);
                break;
            case PLANEXPEVENT:
                // Plan event rows are removed physically even when sync agents are configured.
                count = db.delete("PlanExpensesEvent", where, whereArgs);
                break;
            case PLANEXPEVENT_ID:
                rowId = uri.getPathSegments().get(1);
                // The id from the path is combined with any caller where clause. Item 5 with where
                // Account=? becomes _id=5 AND (Account=?).
                count = db.delete("PlanExpensesEvent", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case PLANINCEVENT:
                count = db.delete("PlanIncomesEvent", where, whereArgs);
                break;
            case PLANINCEVENT_ID:
                rowId = uri.getPathSegments().get(1);
                count = db.delete("PlanIncomesEvent", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case INCOMES:
                count = deleteOrMarkDeleted(db, "Incomes", where, whereArgs);
                break;
            case INCOMES_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Incomes", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case EXPENSES:
                count = deleteOrMarkDeleted(db, "Expenses", where, whereArgs);
                break;
            case EXPENSES_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Expenses", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case ACCOUNTS_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Accounts", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                Context context1 = getContext();
                Objects.requireNonNull(context1);
                getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                getContext().getContentResolver().notifyChange(AccountTransferContract.contentUri, null);
                break;
            case SYN:
                count = db.delete("Sync", where, whereArgs);
                break;
            case SYN_ID:
                rowId = uri.getPathSegments().get(1);
                count = db.delete("Sync", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case CUR:
                // After deleting currencies through the list route, the stored current currency is
                // always cleared, whichever rows were removed, and the app object's current
                // currency is reset to null.
                count = deleteOrMarkDeleted(db, "Currency", where, whereArgs);
                Context context2 = getContext();
                Objects.requireNonNull(context2);
                getContext().getContentResolver().notifyChange(ExchangeContract.contentUri, null);
                getContext().getContentResolver().notifyChange(RateContract.contentUri, null);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                // commit writes the preferences synchronously, so later getCurrentCurrencyId calls
                // already see the removal.
                settings.edit()
                        .remove("currentCurrencyID")
                        .remove("currentCurrencyShort")
                        .commit();
                if (getContext().getApplicationContext() instanceof HBApp) {
                    ((HBApp) getContext().getApplicationContext()).setCurrentCurrency(null, null);
                }
                break;
            case CUR1_ID:
                String del_id = uri.getPathSegments().get(1);
                // The current-currency settings are cleared only when the deleted id equals the
                // stored current currency id, and this happens before the row is deleted. With no
                // stored currency the comparison is false.
                if (del_id.equals(getCurrentCurrencyId())) {
                    SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    settings1.edit()
                            .remove("currentCurrencyID")
                            .remove("currentCurrencyShort")
                            .commit();
                    Context context4 = getContext();
                    Objects.requireNonNull(context4);
                    if (getContext().getApplicationContext() instanceof HBApp) {
                        ((HBApp) getContext().getApplicationContext()).setCurrentCurrency(null, null);
                    }
                }
                count = deleteOrMarkDeleted(db, "Currency", "_id=" + del_id + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                Context context5 = getContext();
                Objects.requireNonNull(context5);
                getContext().getContentResolver().notifyChange(ExchangeContract.contentUri, null);
                getContext().getContentResolver().notifyChange(RateContract.contentUri, null);
                break;
            case STARTBALANS:
                count = deleteOrMarkDeleted(db, "StartBalans", where, whereArgs);
                Context context6 = getContext();
                Objects.requireNonNull(context6);
                getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                break;
            case STARTBALANS_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "StartBalans", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                Context context7 = getContext();
                Objects.requireNonNull(context7);
                getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                break;
            case ACCOUNTSDETAILSBYDATE:
                // AccountsDetailsByDate rows are removed physically, without a deletion version.
                count = db.delete("AccountsDetailsByDate", where, whereArgs);
                break;
            case ACCOUNTTRANSFER:
                count = deleteOrMarkDeleted(db, "AccountTransfer", where, whereArgs);
                Context context8 = getContext();
                Objects.requireNonNull(context8);
                getContext().getContentResolver().notifyChange(AccountsContract.contentUri, null);
                getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                break;
            case ACCOUNTTRANSFER_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "AccountTransfer", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                Context context9 = getContext();
                Objects.requireNonNull(context9);
                getContext().getContentResolver().notifyChange(AccountsContract.contentUri, null);
                getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                break;
            case RATE_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Rate", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case RATE:
                count = deleteOrMarkDeleted(db, "Rate", where, whereArgs);
                break;
            case EXCHANGE:
                count = deleteOrMarkDeleted(db, "Exchange", where, whereArgs);
                break;
            case EXCHANGE_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Exchange", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case USERS_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Users", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case BUDGETEXP_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "BudgetExp", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case BUDGETINC_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "BudgetInc", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case PLANEXP:
                count = deleteOrMarkDeleted(db, "PlanExpenses", where, whereArgs);
                break;
            case PLANEXP_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "PlanExpenses", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case PLANINC:
                count = deleteOrMarkDeleted(db, "PlanIncomes", where, whereArgs);
                break;
            case PLANINC_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "PlanIncomes", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case UNITS:
                count = deleteOrMarkDeleted(db, "Units", where, whereArgs);
                break;
            case UNITS_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Units", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case CATEGORY_ID:
            case CATEGORYEXPENSES_ID:
            case CATEGORYINCOMES_ID:
            case SUBCATEGORYEXPENSES_ID:
            case SUBCATEGORYINCOMES_ID:
            case CATEGORYDEBTORS_ID:
            case CATEGORYCREDITORS_ID:
                // Category item routes take the last path segment as the id, as query does.
                rowId = uri.getLastPathSegment();
                count = deleteOrMarkDeleted(db, "Category", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case CATEGORY:
            case CATEGORYEXPENSES:
            case CATEGORYINCOMES:
            case SUBCATEGORYEXPENSES:
            case SUBCATEGORYINCOMES:
            case CATEGORYDEBTORS:
            case CATEGORYCREDITORS:
                count = deleteOrMarkDeleted(db, "Category", where, whereArgs);
                break;
            case CREDITORS:
                count = deleteOrMarkDeleted(db, "Creditors", where, whereArgs);
                break;
            case CREDITORS_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Creditors", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case DEBTORS:
                count = deleteOrMarkDeleted(db, "Debtors", where, whereArgs);
                break;
            case DEBTORS_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "Debtors", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case CREDITORSBACK:
                count = deleteOrMarkDeleted(db, "CreditorsBack", where, whereArgs);
                break;
            case CREDITORSBACK_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "CreditorsBack", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case DEBTORSBACK:
                count = deleteOrMarkDeleted(db, "DebtorsBack", where, whereArgs);
                break;
            case DEBTORSBACK_ID:
                rowId = uri.getPathSegments().get(1);
                count = deleteOrMarkDeleted(db, "DebtorsBack", "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case SMSJOURNAL:
                // SMS journal and SMS match rows are removed physically, while card numbers and QR
                // codes go through deleteOrMarkDeleted.
                count = db.delete("SMSJournal", where, whereArgs);
                break;
            case SMSMATCH:
                count = db.delete("SMSMatch", where, whereArgs);
                break;
            case CARDNUMBERS:
                count = deleteOrMarkDeleted(db, "CardNumbers", where, whereArgs);
                break;
            case QR_CODE:
                count = deleteOrMarkDeleted(db, "QRCode", where, whereArgs);
                break;
            case QR_MATCH:
                count = deleteOrMarkDeleted(db, "QRMatch", where, whereArgs);
                break;
            case QR_CODE_TRANSACTION:
                count = db.delete("QRCodeTransaction", where, whereArgs);
                break;
            case ACCOUNTSDETAILSBYDATE_DATES:
                count = db.delete("AccountsDetailsDates", where, whereArgs);
                break;
            case SETTINGS_ANDROID:
                count = db.delete("Settings_android", where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Context context10 = getContext();
        Objects.requireNonNull(context10);
        // Observers of the requested URI are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * This returns the number of rows deleted or marked. Without sync agents it deletes
     * physically; with them it stamps Deleted with a new version number and LastChange, so the
     * rows remain available for synchronization.
     */
    public final int deleteOrMarkDeleted(SQLiteDatabase db, String tableName, String where, String[] whereArgs) {
        // haveSyncAgents defaults to false, so physical deletion is what happens unless that
        // preference is set.
        boolean haveSyncAgents = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("haveSyncAgents", false);
        if (!haveSyncAgents) {
            return db.delete(tableName, where, whereArgs);
        }
        // If every matching row is already marked deleted, report them as deleted
        Cursor c1 = db.query(tableName, new String[]{"Deleted"}, where, whereArgs, null, null, null);
        int deletedV1Count = 0;
        // Rows are scanned until one has Deleted=0. If every matching row is already non-zero,
        // their count is returned and nothing is rewritten.
        if (c1 != null && c1.getCount() > 0) {
            boolean allDeleted = true;
            while (c1.moveToNext()) {
                if (c1.getInt(0) == 0) {
                    allDeleted = false;
                    // As soon as a live row is found, the count is reset and the scan stops; all
                    // matching rows will then be stamped.
                    deletedV1Count = 0;
                    break;
                } else
                    deletedV1Count++;
            }
            c1.close();
            if (allDeleted && deletedV1Count > 0) {
                return deletedV1Count;
            }
        }
        if (c1 != null) {
            c1.close();
        }
        // Otherwise mark the rows with the next deletion version
        long ver2 = 1;
        // The version is one more than the highest Deleted value anywhere in the table, not only
        // among the matching rows. With a highest value of 3 the rows get 4. If the query fails,
        // ver2 stays 1.
        Cursor c2 = rawQuery("select max(deleted)+1 from " + tableName);
        if (c2 != null) {
            if (c2.moveToFirst()) {
                ver2 = c2.getLong(0);
            }
            c2.close();
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("Deleted", Long.valueOf(ver2));
            // LastChange is stored in whole seconds, so 1700000000123 milliseconds becomes
            // 1700000000.
            cv.put("LastChange", Long.valueOf(System.currentTimeMillis() / 1000));
            return db.update(tableName, cv, where, whereArgs);
        } catch (Exception e) {
            Log.e("MelveVel", e.getMessage());
        }
        // The fallback is reached only after the update threw. At that point deletedV1Count is 0,
        // so the caller is told nothing was deleted.
        return deletedV1Count;
    }

    /**
     * rawQuery returns null instead of throwing when the SQL fails. Its callers in this class
     * check for null before using the cursor.
     */
    public final Cursor rawQuery(String sql) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return c;
    }

    /**
     * This first pulls any LastSync value in the future back to the current time, then deletes
     * Sync rows whose LastSync is more than 60 days old. Errors are printed and ignored.
     */
    public final void cleanOldSyncRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // strftime('%s','now') is the current Unix time in seconds. Clamping future values
            // stops such rows from looking recent forever.
            String u = "update Sync set LastSync=strftime('%s','now') where LastSync>cast(strftime('%s','now') as integer)";
            db.execSQL(u);
            String sql = "select _id,lastsync from sync order by lastsync desc";
            Cursor cur = db.rawQuery(sql, null);
            Long time_now = (new Date().getTime()) / 1000;
            if (cur != null) {
                try {
                    // moveToFirst followed by moveToNext starts the checks at the second row. The
                    // row with the largest LastSync is therefore always kept.
                    cur.moveToFirst();
                    while (cur.moveToNext()) {
                        // 60*24*60*60 is 5,184,000 seconds, or 60 days. With now at 10,000,000 and
                        // LastSync at 4,000,000, the difference of 6,000,000 is larger, so the row
                        // is deleted.
                        if (time_now - cur.getLong(1) > 60 * 24 * 60 * 60) {
                            db.execSQL("delete from sync where _id=" + cur.getString(0));
                        }
                    }
                } finally {
                    cur.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * update stamps LastChange on most synced tables and then updates by where clause or by the id
     * in the path. A few routes notify related URIs, and every completed update notifies its own
     * URI. Exceptions, including the one thrown for unknown URIs, are caught and logged, so
     * unknown routes return 0 instead of throwing.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // A null values argument returns 0 before the change flag is set.
        if (values == null) {
            return 0;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        markDatabaseChanged();
        // Writes use a copy so LastChange can be added without changing the caller's
        // ContentValues.
        ContentValues values1 = new ContentValues(values);
        // lastChange is in Unix seconds, the same unit deleteOrMarkDeleted uses.
        Long lastChange = (System.currentTimeMillis()) / 1000;
        int count = 0;
        try {
            switch (uriMatcher.match(uri)) {
                case USERS:
                    values1.put("LastChange", lastChange);
                    count = db.update("Users", values1, where, whereArgs);
                    break;
                case USERS_ID:
                    String userId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Users",
                            values1,
                            "_id=" + userId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case ACCOUNTS:
                    values1.put("LastChange", lastChange);
                    count = db.update("Accounts", values1, where, whereArgs);
                    // Updating accounts in bulk notifies by-date balances, since account fields
                    // feed those rows.
                    getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    break;
                case ACCOUNTS_ID:
                    String accountId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Accounts",
                            values1,
                            "_id=" + accountId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    Context context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    break;
                // Sync rows are updated as given, without LastChange.
                case SYN:
                    count = db.update("Sync", values1, where, whereArgs);
                    break;
                case SYN_ID:
                    String syncId = uri.getPathSegments().get(1);
                    count = db.update(
                            "Sync",
                            values1,
                            "_id=" + syncId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case CUR:
                    values1.put("LastChange", lastChange);
                    count = db.update("Currency", values1, where, whereArgs);
                    break;
                case CUR1_ID:
                    String curId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Currency",
                            values1,
                            "_id=" + curId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case STARTBALANS:
                    values1.put("LastChange", lastChange);
                    count = db.update("StartBalans", values1, where, whereArgs);
                    context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    break;
                case STARTBALANS_ID:
                    String sb = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "StartBalans",
                            values1,
                            "_id=" + sb
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    break;
                case ACCOUNTSDETAILSBYDATE:
                    count = db.update("AccountsDetailsByDate", values1, where, whereArgs);
                    break;

                case ACCOUNTTRANSFER:
                    values1.put("LastChange", lastChange);
                    count = db.update("AccountTransfer", values1, where, whereArgs);
                    context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(AccountsContract.contentUri, null);
                    getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    break;
                case ACCOUNTTRANSFER_ID:
                    String transferId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "AccountTransfer",
                            values1,
                            "_id=" + transferId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(AccountsContract.contentUri, null);
                    getContext().getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                    break;
                case RATE:
                    values1.put("LastChange", lastChange);
                    count = db.update("Rate", values1, where, whereArgs);
                    break;
                case RATE_ID:
                    String rateId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Rate",
                            values1,
                            "_id=" + rateId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case EXCHANGE:
                    values1.put("LastChange", lastChange);
                    count = db.update("Exchange", values1, where, whereArgs);
                    break;
                case EXCHANGE_ID:
                    String exchangeId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Exchange",
                            values1,
                            "_id=" + exchangeId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(ExchangeContract.contentUri, null);
                    break;
                case EXPENSES:
                    values1.put("LastChange", lastChange);
                    count = db.update("Expenses", values1, where, whereArgs);
                    break;
                case EXPENSES_ID:
                    String expensesId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Expenses",
                            values1,
                            "_id=" + expensesId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case INCOMES:
                    values1.put("LastChange", lastChange);
                    count = db.update("Incomes", values1, where, whereArgs);
                    break;
                case INCOMES_ID:
                    String incomesId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Incomes",
                            values1,
                            "_id=" + incomesId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                // This copies the current user's live income budget rows from month monthfrom of
                // year yearfrom into month monthto of year yearto, reading those four keys from
                // the caller's values. INSERT OR IGNORE skips rows that would break a uniqueness
                // constraint. count stays 0 because execSQL reports no row count.
                case BUDGETINCCOPY:
                    db.execSQL("INSERT OR IGNORE INTO BudgetInc (name,myyear,mymonth,category,moneyplan,note,numcurrency) select name,"
                            + "?,?"
                            + ",category,moneyplan,note,numcurrency from BudgetInc as b WHERE b.name=" + getCurrentUserId()
                            + " and b.myyear=? and b.mymonth="
                            + "? and b.deleted=0",
                            new Object[]{values.get("yearto"), values.get("monthto"),
                                    values.get("yearfrom"), values.get("monthfrom")});
                    break;
                // The expense budget copy works the same way on BudgetExp, with the same four
                // keys.
                case BUDGETEXPCOPY:
                    db.execSQL("INSERT OR IGNORE INTO BudgetExp (name,myyear,mymonth,category,moneyplan,note,numcurrency) select name,"
                            + "?,?"
                            + ",category,moneyplan,note,numcurrency from BudgetExp as b WHERE b.name=" + getCurrentUserId()
                            + " and b.myyear=? and b.mymonth="
                            + "? and b.deleted=0",
                            new Object[]{values.get("yearto"), values.get("monthto"),
                                    values.get("yearfrom"), values.get("monthfrom")});
                    break;
                // Plan event updates do not stamp LastChange, unlike the plan rows themselves.
                case PLANEXPEVENT:
                    count = db.update("PlanExpensesEvent", values1, where, whereArgs);
                    break;
                case PLANEXPEVENT_ID:
                    String planExpenseEventId = uri.getPathSegments().get(1);
                    count = db.update(
                            "PlanExpensesEvent",
                            values1,
                            "_id=" + planExpenseEventId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case PLANINCEVENT:
                    count = db.update("PlanIncomesEvent", values1, where, whereArgs);
                    break;
                case PLANINCEVENT_ID:
                    String planIncomeEventId = uri.getPathSegments().get(1);
                    count = db.update(
                            "PlanIncomesEvent",
                            values1,
                            "_id=" + planIncomeEventId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case BUDGETEXP:
                    values1.put("LastChange", lastChange);
                    count = db.update("BudgetExp", values1, where, whereArgs);
                    break;
                case BUDGETEXP_ID:
                    String budgetExpId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "BudgetExp",
                            values1,
                            "_id=" + budgetExpId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case BUDGETINC:
                    values1.put("LastChange", lastChange);
                    count = db.update("BudgetInc", values1, where, whereArgs);
                    break;
                case BUDGETINC_ID:
                    String budgetIncId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "BudgetInc",
                            values1,
                            "_id=" + budgetIncId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case PLANEXP:
                    values1.put("LastChange", lastChange);
                    count = db.update("PlanExpenses", values1, where, whereArgs);
                    break;
                case PLANEXP_ID:
                    String planExpId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "PlanExpenses",
                            values1,
                            "_id=" + planExpId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case PLANINC:
                    values1.put("LastChange", lastChange);
                    count = db.update("PlanIncomes", values1, where, whereArgs);
                    break;
                case PLANINC_ID:
                    String planIncId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "PlanIncomes",
                            values1,
                            "_id=" + planIncId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case UNITS:
                    values1.put("LastChange", lastChange);
                    count = db.update("Units", values1, where, whereArgs);
                    break;
                case UNITS_ID:
                    String unitId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Units",
                            values1,
                            "_id=" + unitId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case CATEGORY_ID:
                case CATEGORYEXPENSES_ID:
                case CATEGORYINCOMES_ID:
                case SUBCATEGORYEXPENSES_ID:
                case SUBCATEGORYINCOMES_ID:
                case CATEGORYDEBTORS_ID:
                case CATEGORYCREDITORS_ID:
                    String categoryId = uri.getLastPathSegment();
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Category",
                            values1,
                            "_id=" + categoryId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case CATEGORY:
                case CATEGORYEXPENSES:
                case CATEGORYINCOMES:
                case SUBCATEGORYEXPENSES:
                case SUBCATEGORYINCOMES:
                case CATEGORYCREDITORS:
                case CATEGORYDEBTORS:
                    values1.put("LastChange", lastChange);
                    count = db.update("Category", values1, where, whereArgs);
                    break;
                case CREDITORS:
                    values1.put("LastChange", lastChange);
                    count = db.update("Creditors", values1, where, whereArgs);
                    break;
                case CREDITORS_ID:
                    String creditorsId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Creditors",
                            values1,
                            "_id=" + creditorsId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case DEBTORS:
                    values1.put("LastChange", lastChange);
                    count = db.update("Debtors", values1, where, whereArgs);
                    break;
                case DEBTORS_ID:
                    String debtorsId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "Debtors",
                            values1,
                            "_id=" + debtorsId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);
                    break;
                case CREDITORSBACK:
                    values1.put("LastChange", lastChange);
                    count = db.update("CreditorsBack", values1, where, whereArgs);
                    break;
                case CREDITORSBACK_ID:
                    String creditorsBackId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "CreditorsBack",
                            values1,
                            "_id=" + creditorsBackId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);

                    // Changing one repayment also notifies the creditor list, since creditor rows
                    // show repayment totals.
                    context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(CreditorsBackContract.contentUri, null);
                    getContext().getContentResolver().notifyChange(CreditorsContract.contentUri, null);
                    break;
                case DEBTORSBACK:
                    values1.put("LastChange", lastChange);
                    count = db.update("DebtorsBack", values1, where, whereArgs);
                    break;
                case DEBTORSBACK_ID:
                    String debtorsBackId = uri.getPathSegments().get(1);
                    values1.put("LastChange", lastChange);
                    count = db.update(
                            "DebtorsBack",
                            values1,
                            "_id=" + debtorsBackId
                                    + (!TextUtils.isEmpty(where) ? (" AND (" + where + ')') : ""),
                            whereArgs);

                    // Changing a debtor repayment likewise notifies both the DebtorsBack and
                    // Debtors URIs.
                    context = getContext();
                    Objects.requireNonNull(context);
                    getContext().getContentResolver().notifyChange(DebtorsBackContract.contentUri, null);
                    getContext().getContentResolver().notifyChange(DebtorsContract.contentUri, null);
                    break;
                case SMSJOURNAL:
                    count = db.update("SMSJournal", values1, where, whereArgs);
                    break;
                case SMSMATCH:
                    count = db.update("SMSMatch", values1, where, whereArgs);
                    break;
                case CARDNUMBERS:
                    count = db.update("CardNumbers", values1, where, whereArgs);
                    break;
                case QR_CODE:
                    values1.put("LastChange", lastChange);
                    count = db.update("QRCode", values1, where, whereArgs);
                    break;
                case QR_MATCH:
                    values1.put("LastChange", lastChange);
                    count = db.update("QRMatch", values1, where, whereArgs);
                    break;
                case ACTIVATION:
                    count = db.update("Activation", values1, where, whereArgs);
                    break;
                case QR_CODE_TRANSACTION:
                    values1.put("LastChange", lastChange);
                    count = db.update("QRCodeTransaction", values1, where, whereArgs);
                    break;
                case SETTINGS_ANDROID:
                    count = db.update("Settings_android", values1, where, whereArgs);
                    break;
                case ACCOUNTSDETAILS:
                    count = db.update("AccountsDetails", values1, where, whereArgs);
                    break;
                default:
                    // This throw happens inside the try, so the catch below logs it and update
                    // returns 0 to the caller.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // The URI notification runs only when the switch finished without an exception.
            Context context1 = getContext();
            Objects.requireNonNull(context1);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            // After an exception, count keeps whatever it held when the failure happened: 0 if the
            // update itself failed, the row count if only a later step failed.
            Log.e("MelveVel", "Update error: " + e.getMessage());
        }
        return count;
    }

    /**
     * The current user id is stored as a string in the default preferences, and null is returned
     * when it is missing. Callers paste it into SQL clauses and use it as the default Name value.
     */
    public final String getCurrentUserId() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        return settings.getString("currentUserID", null);
    }

    /**
     * The current currency id is stored as a string, with null when it is missing. Currency
     * deletes remove it, after which currency filters in query compare with null and match
     * nothing.
     */
    public final String getCurrentCurrencyId() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        return settings.getString("currentCurrencyID", null);
    }

    /**
     * This sets dbIsChanged and commits synchronously. Nothing in this class ever resets the flag.
     */
    public final void markDatabaseChanged() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        settings.edit().putBoolean("dbIsChanged", true).commit();
    }

}
