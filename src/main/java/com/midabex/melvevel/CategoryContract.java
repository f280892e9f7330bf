/*
 * URIs for the Category provider path and for paths covering expense, income, debtor and creditor
 * categories and expense and income subcategories, all under the ProviderUris authority. The tab
 * screens compare their intentUri against the expenses, incomes and debtors URIs to choose tabs,
 * and the creditors URI is given to the first page under debtors.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class CategoryContract implements BaseColumns
{
    public static final Uri contentUri = Uri.parse("content://" + ProviderUris.authority + "/Category");
    public static final Uri CONTENT_URI = contentUri;
    public static final Uri categoryExpensesUri = Uri.parse("content://" + ProviderUris.authority + "/CategoryExpenses");
    public static final Uri categoryIncomesUri = Uri.parse("content://" + ProviderUris.authority + "/CategoryIncomes");
    public static final Uri subCategoryExpensesUri = Uri.parse("content://" + ProviderUris.authority + "/SubCategoryExpenses");
    public static final Uri subCategoryIncomesUri = Uri.parse("content://" + ProviderUris.authority + "/SubCategoryIncomes");

    public static final Uri categoryDebtorsUri = Uri.parse("content://" + ProviderUris.authority + "/CategoryDebtors");
    public static final Uri categoryCreditorsUri = Uri.parse("content://" + ProviderUris.authority + "/CategoryCreditors");

    public static final String[] columns = { "Name", "Parent", "CategoryType", "Category" };
    /**
     * Same columns with _ID appended last, so the first four indexes match those of columns.
     */
    public static final String[] columnsWithId = { "Name", "Parent", "CategoryType", "Category", _ID };

}
