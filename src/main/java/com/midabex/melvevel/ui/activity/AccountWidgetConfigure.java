/*
 * Lets the user pick an account, a currency, two colors and whether expenses and incomes show for
 * one home-screen widget, then saves those choices and redraws that widget. The static save, load
 * and delete helpers all use one preferences file, with keys suffixed by the widget id, so any
 * caller with a Context and a widget id reads the same values. onCreate2 builds the spinners and
 * color pickers with defaults, reads the widget id from the launching intent, then replaces the
 * defaults with any saved settings. The OK listener writes the settings, calls
 * AccountWidgetProvider.updateWidget and returns RESULT_OK with the id.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.R;
import com.midabex.melvevel.provider.AccountWidgetProvider;

import net.margaritov.preference.colorpicker.ColorPickerPicker;

public class AccountWidgetConfigure extends BaseActivity {

  /**
   * All widgets share this one preferences file; each setting key is one of the prefixes below
   * plus the widget id, so widget 42 stores its account under accountId_42.
   */
  private static final String PREFS_NAME = "com.midabex.melvevel.provider.AccountWidgetProvider";
  private static final String PREF_ACCOUNT_KEY = "accountId_";
  private static final String PREF_CURRENCY_KEY = "currencyId_";
  private static final String PREF_SHOWEXP_KEY = "showExpenses_";
  private static final String PREF_SHOWINC_KEY = "showIncomes_";
  private static final String PREF_BACKCOLOR_KEY = "backcolorId_";
  private static final String PREF_TEXTCOLOR_KEY = "textcolorId_";

  // Store the initial padding of views that need to be adjusted for insets.
  private int initialScrollViewPaddingTop, initialScrollViewPaddingLeft, initialScrollViewPaddingRight, initialScrollViewPaddingBottom;

  /**
   * Stays INVALID_APPWIDGET_ID until onCreate2 reads EXTRA_APPWIDGET_ID from the intent; the OK
   * listener reads this field only when clicked, so it sees the value set later in onCreate2.
   */
  int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

  boolean isConfig = false;

  /**
   * Kept so onDestroy can close the currency query cursor that backs the currency spinner adapter.
   */
  private Cursor mCurrencyCursor;

  /**
   * Writes all six settings for one widget in a single edit; account and currency are unboxed by
   * putLong, so a null for either throws NullPointerException. commit writes synchronously, so the
   * values are stored before the OK listener redraws the widget.
   */
  public static void saveWidgetInfo(Context context, int appWidgetId, Long account, Long currency, int backColor, int textColor, Boolean ex, Boolean in) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.putLong(PREF_ACCOUNT_KEY + appWidgetId, account);
    prefs.putLong(PREF_CURRENCY_KEY + appWidgetId, currency);
    prefs.putInt(PREF_BACKCOLOR_KEY + appWidgetId, backColor);
    prefs.putInt(PREF_TEXTCOLOR_KEY + appWidgetId, textColor);
    prefs.putBoolean(PREF_SHOWEXP_KEY + appWidgetId, ex);
    prefs.putBoolean(PREF_SHOWINC_KEY + appWidgetId, in);
    prefs.commit();
  }

  /**
   * Removes every key that saveWidgetInfo writes for this widget id, after which the load helpers
   * return their defaults.
   */
  public static void deleteTitlePref(Context context, int appWidgetId) {
    SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
    prefs.remove(PREF_ACCOUNT_KEY + appWidgetId);
    prefs.remove(PREF_CURRENCY_KEY + appWidgetId);
    prefs.remove(PREF_BACKCOLOR_KEY + appWidgetId);
    prefs.remove(PREF_TEXTCOLOR_KEY + appWidgetId);
    prefs.remove(PREF_SHOWEXP_KEY + appWidgetId);
    prefs.remove(PREF_SHOWINC_KEY + appWidgetId);
    prefs.commit();
  }

  /**
   * Returns -1 when nothing is saved for the widget, which onCreate2 takes to mean the widget is
   * new rather than being reconfigured.
   */
  public static Long loadAccountId(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    Long account = prefs.getLong(PREF_ACCOUNT_KEY + appWidgetId, -1);
    return account;
  }
  public static Long loadCurrencyId(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    Long currency = prefs.getLong(PREF_CURRENCY_KEY + appWidgetId, -1);
    return currency;
  }
  /**
   * Defaults to true, so a widget with no saved setting shows expenses; loadShowIn does the same
   * for incomes.
   */
  public static Boolean loadShowEx(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    Boolean key = prefs.getBoolean(PREF_SHOWEXP_KEY + appWidgetId, true);
    return key;
  }
  public static Boolean loadShowIn(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    Boolean key = prefs.getBoolean(PREF_SHOWINC_KEY + appWidgetId, true);
    return key;
  }
  /**
   * Defaults to 0, a fully transparent ARGB color; onCreate2 reads colors only when an account is
   * saved, and saveWidgetInfo always stores both colors together with the account.
   */
  public static int loadBackColor(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    int backColor = prefs.getInt(PREF_BACKCOLOR_KEY + appWidgetId, 0);
    return backColor;
  }
  public static int loadTextColor(Context context, int appWidgetId) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    return prefs.getInt(PREF_TEXTCOLOR_KEY + appWidgetId, 0);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // Closes the currency cursor opened in onCreate2; the isClosed check avoids closing it twice.
    if (mCurrencyCursor != null && !mCurrencyCursor.isClosed()) {
      mCurrencyCursor.close();
    }
    super.onDestroy();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Marks the result as cancelled from the start, so leaving the screen any way other than the
    // OK button tells the widget host that configuration did not finish, and the host drops the
    // new widget.
    setResult(RESULT_CANCELED);
  }

  @Override
  public void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);

    // The cancelled result is set again here so every early finish below, for empty spinners or a
    // missing widget id, reports cancellation.
    setResult(RESULT_CANCELED);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    Intent intent = getIntent();

    setContentView(R.layout.appwidgetconfigure);

    ScrollView scrollView = findViewById(R.id.scrollView1);
    if(scrollView != null) {
     applyWindowInsetsToRootView(scrollView);
    }

    mAccount = findViewById(R.id.accountspinner);
    mNumCurrency = findViewById(R.id.numcurrencyspin);

    // Queries all currencies; the adapter maps the NameFull column to the spinner rows, and the
    // spinner's selected item id becomes the saved currency id.
    Cursor mCursor = getContentResolver().query(CurrencyContract2.contentUri, AppUtils.currencyColumns, null, null, null);
    mCurrencyCursor = mCursor;
    android.widget.SimpleCursorAdapter mSimpleCursorAdapter = new android.widget.SimpleCursorAdapter(
        this,
        android.R.layout.simple_spinner_item,
        mCursor,
        new String[] {"NameFull"},
        new int[] {android.R.id.text1});

    mSimpleCursorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    mNumCurrency.setAdapter(mSimpleCursorAdapter);
    getCurrentCurrency();

    fillAccount();
    
    // Without at least one account and one currency there is nothing to choose, so the screen
    // closes with the cancelled result set above.
    if (mAccount.getCount() == 0 || mNumCurrency.getCount() == 0) {
      finish();
      return;
    }

    // Defaults for a new widget are black background at alpha 100 of 255, about 39 percent opaque,
    // and white text; saved colors replace them further down.
    final ColorPickerPicker backgroundColor = findViewById(R.id.backgroundColorPicker);
    backgroundColor.mValue = Color.argb(100,0,0,0);
    backgroundColor.setPreviewColor();
    final ColorPickerPicker textColor = findViewById(R.id.textColorPicker);
    textColor.mValue = Color.WHITE;
    textColor.setPreviewColor();

		final CheckBox ex = findViewById(R.id.show_expenses);
    final CheckBox in = findViewById(R.id.show_incomes);

    Button okButton = findViewById(R.id.okbutton);
    okButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Saves first and then redraws with the same selected ids, colors and flags, so the
            // stored settings and the widget shown agree.
            saveWidgetInfo(AccountWidgetConfigure.this,
                mAppWidgetId,
                mAccount.getSelectedItemId(),
                mNumCurrency.getSelectedItemId(),
                backgroundColor.mValue,
                textColor.mValue,
                ex.isChecked(),
                in.isChecked());
    
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AccountWidgetConfigure.this);
            AccountWidgetProvider.updateWidget(
                AccountWidgetConfigure.this,
                appWidgetManager,
                mAppWidgetId,
                mAccount.getSelectedItemId(),
                mNumCurrency.getSelectedItemId(),
                backgroundColor.mValue,
                textColor.mValue,
                ex.isChecked(),
                in.isChecked());

            // The widget host expects RESULT_OK together with EXTRA_APPWIDGET_ID before it keeps
            // the widget.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
          };
        }
        );

    // The widget id is read after the listener is attached; this works because the listener reads
    // mAppWidgetId only when clicked.
    final Bundle extras = intent.getExtras();
    if (extras != null) {
      mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }
    // An intent without a widget id leaves the field invalid, and finish is requested with the
    // cancelled result.
    if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish();

    // A saved account id of 0 or more means this widget was configured before: its account is
    // reselected, the button is relabeled as save, and stored colors replace the defaults. For a
    // new widget loadAccountId returns -1 and the defaults stay.
    Long account = loadAccountId(this, mAppWidgetId);
    if(account != null && account >=0) {
      setSpinnerId(mAccount, account);
      Button btn = findViewById(R.id.okbutton);
      btn.setText(R.string.action_save);
      int back = loadBackColor(this, mAppWidgetId);
      // The picker preview is refreshed only when the stored color differs from the current
      // default.
      if(back != backgroundColor.mValue) {
        backgroundColor.mValue = back;
        backgroundColor.setPreviewColor();
      }

      int text = loadTextColor(this, mAppWidgetId);
      if(text != textColor.mValue) {
        textColor.mValue = text;
        textColor.setPreviewColor();
      }
    }
    // The saved currency is restored independently of the account check above.
    Long currency = loadCurrencyId(this, mAppWidgetId);
    if(currency != null && currency >=0) {
      setSpinnerId(mNumCurrency, currency);
    }
    // These only ever check the boxes: with defaults of true a new widget starts with both shown,
    // and a saved false leaves each box in its layout state.
    if(loadShowEx(this, mAppWidgetId)) {
      ex.setChecked(true);
    }
    if(loadShowIn(this, mAppWidgetId)) {
      in.setChecked(true);
    }
  }

    /**
     * Records the scroll view's padding once so each insets pass adds insets to that base instead
     * of to padding from an earlier pass. Example: with 16 px bottom padding, a 48 px navigation
     * bar and a 700 px keyboard, bottom padding becomes 16 + max(48, 700) = 716; with the keyboard
     * hidden it returns to 64.
     */
    private void applyWindowInsetsToRootView(final ScrollView scrollView) {
        // Store the initial padding of views that need to be adjusted.
        initialScrollViewPaddingTop = scrollView.getPaddingTop();
        initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
        initialScrollViewPaddingRight = scrollView.getPaddingRight();
        initialScrollViewPaddingBottom = scrollView.getPaddingBottom();

        // Pad the scroll view by the system bar insets and, at the bottom, by the larger of system bars and keyboard
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, new androidx.core.view.OnApplyWindowInsetsListener() {

            @Override
            public WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

                int paddingLeft = initialScrollViewPaddingLeft + systemBarsInsets.left;
                int paddingTop = initialScrollViewPaddingTop + systemBarsInsets.top;
                int paddingRight = initialScrollViewPaddingRight + systemBarsInsets.right;
                int paddingBottom = initialScrollViewPaddingBottom + Math.max(systemBarsInsets.bottom, imeInsets.bottom);

                v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Consumed insets are not passed on to the scroll view's children, so they do not
                // pad a second time.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

}
