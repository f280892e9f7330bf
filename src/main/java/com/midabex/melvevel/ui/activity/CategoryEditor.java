/*
 * Drives a screen that creates or renames one named entry (a unit, a debtor or creditor, or an
 * income or expense category or subcategory) through a content provider, and lets the user pick
 * which users the change applies to. onCreate2 reads the intent action to choose insert or edit
 * mode and the first URI path segment to choose the table, then fills the name field, one checkbox
 * per user, and the click handlers. The OK handler rejects empty names and case-insensitive
 * duplicates, revives a hidden record with the same name, and writes once per selected user.
 * Checking another user's password-protected checkbox opens a password dialog, which can lead to
 * an answer-based password reminder dialog. The delete menu item either hides or deletes the
 * record.
 */
package com.midabex.melvevel.ui.activity;

import com.midabex.melvevel.R;
import app.melvevel.ui.DialogClickListener3;
import app.melvevel.ui.FragmentClickDispatcher;

import app.listeners.CheckedChangeDispatcher;


import callbacks.AccountListFragment2;
import app.callbacks2.FunctionAdapter2;


import app.support.AppUtils;

import app.transfer.ClickDispatcher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.UsersContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@SuppressLint("NewApi")
public class CategoryEditor
extends BaseActivity {
    /**
     * Key of the intent extra read in insert mode to prefill the name field; onCreate2 reads the
     * same literal string.
     */
    public static final String newCategoryValue = "newCategoryValue";
    /**
     * Column 1 ("Category") is read as the current name in edit mode; units use
     * compat.AppUtils.unitColumns instead.
     */
    private static final String[] PROJECTION = new String[]{"_id", "Category", "Parent"};
    /**
     * Read by index in onCreate2: 0 is the user id (stored as the checkbox tag), 1 the label, 2
     * the password, 4 the answer and 5 the question; column 3 is not read.
     */
    private static final String[] PROJECTION_USER = new String[]{"_id", "Name", "Password", "PassExists", "RemindAnswer", "RemindQuestion"};
    public EditText mCategory = null;
    public RadioGroup mSelection = null;
    /**
     * True for debtors and creditors, and picks the person wording in the delete dialog.
     */
    Boolean isFIO = false;
    /**
     * True when the first path segment is SubCategoryExpenses or SubCategoryIncomes; it makes
     * saving work through the parent category's row.
     */
    Boolean isSubCategory = false;
    Boolean isUnit = false;
    /**
     * Set only by the subcategory button; after a save with a non-null mUri it makes the OK
     * handler open the subcategory list of the saved row.
     */
    Boolean subcategory = false;
    /**
     * Three states: null means the password dialog closed without OK, true means the typed
     * password matched, and false means it did not.
     */
    Boolean passOk = null;
    /**
     * One entry per user row, built only when the users table does not hold exactly one row;
     * otherwise it stays empty.
     */
    List<userItem> mUsersList;
    /**
     * In edit mode, the URI of the edited record. Saving may point it at a revived hidden row or
     * set it to null, and the result intent is set only while it is non-null.
     */
    private Uri mUri = null;
    /**
     * Name loaded in edit mode; it is the value matched in other users' rows when a rename is
     * copied to them, and null when the record had no row.
     */
    private String mOldCategory = null;
    /**
     * 0 means edit (ACTION_EDIT) and 1 means insert (ACTION_INSERT); the OK handler switches it to
     * 0 when it revives a hidden row.
     */
    private int mState;
    private LinearLayout mUsersLayout = null;
    /**
     * User whose checkbox triggered the password dialog; both dialogs read its password, question
     * and answer.
     */
    private userItem mCurrent = null;
    /**
     * Paddings from the layout, captured once so that each inset pass adds to the original values
     * rather than to padding from an earlier pass.
     */
    private int initialScrollViewPaddingLeft;
    private int initialScrollViewPaddingTop;
    private int initialScrollViewPaddingRight;
    private int initialScrollViewPaddingBottom;
    private int initialTableLayoutPaddingLeft;
    private int initialTableLayoutPaddingTop;
    private int initialTableLayoutPaddingRight;
    private int initialTableLayoutPaddingBottom;
    /**
     * Result of the reminder dialog: null for a wrong answer, the stored password for a right one,
     * and an empty string for a silent close.
     */
    private String passwordIs = null;

    /**
     * Records the starting paddings of the scroll view and the table, then registers an insets
     * listener on each; a view missing from the layout is skipped.
     */
    private void applyWindowInsetsToViews() {
        ScrollView scrollView = (ScrollView)this.findViewById(R.id.category_scroll);
        TableLayout tableLayout = (TableLayout)this.findViewById(R.id.category_table);
        if (scrollView != null) {
            this.initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
            this.initialScrollViewPaddingTop = scrollView.getPaddingTop();
            this.initialScrollViewPaddingRight = scrollView.getPaddingRight();
            this.initialScrollViewPaddingBottom = scrollView.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, new FunctionAdapter2(1, this));
        }
        if (tableLayout != null) {
            this.initialTableLayoutPaddingLeft = tableLayout.getPaddingLeft();
            this.initialTableLayoutPaddingTop = tableLayout.getPaddingTop();
            this.initialTableLayoutPaddingRight = tableLayout.getPaddingRight();
            this.initialTableLayoutPaddingBottom = tableLayout.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(tableLayout, new AccountListFragment2(2, this));
        }
    }

    /**
     * Except for units, it first tries to update the row at the URI and returns if any row
     * changed; units, and updates that change nothing, fall through to an insert.
     */
    private void insert(Uri uri, ContentValues contentValues, String string) {
        if (!string.equals("Units") && this.getContentResolver().update(uri, contentValues, null, null) > 0) {
            return;
        }
        this.getContentResolver().insert(uri, contentValues);
    }

    /**
     * Adds the system bar insets (type mask 7) to the left, top and right padding and keeps the
     * original bottom padding. It returns the insets unconsumed, so dispatch goes on to child
     * views such as the table.
     */
    private WindowInsetsCompat applyScrollViewInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(7);
        view.setPadding(this.initialScrollViewPaddingLeft + systemBars.left, this.initialScrollViewPaddingTop + systemBars.top, this.initialScrollViewPaddingRight + systemBars.right, this.initialScrollViewPaddingBottom);
        return insets;
    }

    /**
     * Pads the bottom by the larger of the system bar and keyboard (type 8) insets; for example, a
     * 48px navigation bar with a 700px keyboard gives the original bottom padding plus 700. It
     * returns CONSUMED, so nothing below it receives the insets again.
     */
    private WindowInsetsCompat applyTableLayoutInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(7);
        Insets ime = insets.getInsets(8);
        int n = Math.max(systemBars.bottom, ime.bottom);
        view.setPadding(this.initialTableLayoutPaddingLeft + systemBars.left, this.initialTableLayoutPaddingTop, this.initialTableLayoutPaddingRight + systemBars.right, this.initialTableLayoutPaddingBottom + n);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * True only for a non-null key event whose code is 66 (Enter); editor actions that arrive
     * without an event return false.
     */
    private static boolean isEnterKey(TextView textView, int actionId, KeyEvent keyEvent) {
        if (!(keyEvent == null || keyEvent.getKeyCode() != 66)) {
            return true;
        }
        return false;
    }

    // Asks for the password before another protected user may be selected.
    private void onUserCheckedChange(CompoundButton compoundButton, boolean bl) {
        // Acts only when a box is being checked and its tag is not the current user's id;
        // unchecking, or checking one's own box, never prompts.
        if (!this.getCurrentUser().equals(compoundButton.getTag()) && bl) {
            Iterator<userItem> iterator = this.mUsersList.iterator();
            while (iterator.hasNext()) {
                userItem userItem = iterator.next();
                // No prompt for this entry if it belongs to a different checkbox, if a PIN is
                // enabled, or if the user has no password or an empty one.
                if (compoundButton != userItem.mUser || compat.AppUtils.isPinEnabled() || userItem.pass == null || userItem.pass.length() <= 0) continue;
                this.mCurrent = userItem;
                this.showDialog(7);
            }
        }
    }

    private void onCancelClick(View view) {
        this.finish();
    }

    /**
     * Marks the save as "then open subcategories" and runs the normal OK handler, so validation
     * and writing are the same as for OK.
     */
    private void onSubcategoryClick(View view) {
        this.subcategory = true;
        this.findViewById(R.id.category_ok).callOnClick();
    }

    /**
     * An empty string tells the reminder dialog's dismiss listener to show no message at all.
     */
    private void clearPasswordOnClick(DialogInterface dialogInterface, int n) {
        this.passwordIs = "";
    }

    /**
     * Setting null makes the password dialog's dismiss listener uncheck the box without an error
     * message.
     */
    private void resetPassOk(DialogInterface dialogInterface, int n) {
        this.passOk = null;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the cancel button's handler also runs.
        super.onBackPressed();
        this.findViewById(R.id.category_cancel).callOnClick();
    }

    @Override
    public void onCreate2(Bundle bundle) {
        super.onCreate2(bundle);
        Intent intent = this.getIntent();
        this.setContentView(R.layout.category_editor);
        this.applyWindowInsetsToViews();
        this.mCategory = (EditText)this.findViewById(R.id.category_name);
        this.mCategory.setSelectAllOnFocus(true);
        this.mCategory.setOnEditorActionListener(new EnterKeyActionListener());
        this.mCategory.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                // The subcategory button is enabled only while the name field is non-empty; XOR
                // with true negates isEmpty.
                CategoryEditor.this.findViewById(R.id.category_subcategory).setEnabled(TextUtils.isEmpty(editable.toString()) ^ true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }
        });
        this.mUsersLayout = (LinearLayout)this.findViewById(R.id.category_users);
        // Hidden at the start because no radio button is known to be checked yet; the selection
        // listener shows it for any choice other than "for all".
        this.mUsersLayout.setVisibility(8);
        this.mSelection = (RadioGroup)this.findViewById(R.id.category_selection);
        this.mSelection.setOnCheckedChangeListener((radioGroup, n) -> {
            if (n == R.id.category_for_all) {
                this.mUsersLayout.setVisibility(8);
            } else {
                this.mUsersLayout.setVisibility(0);
            }
        });
        String action = intent.getAction();
        // Edit mode also renames the two radio buttons to wording about changing rather than
        // creating.
        if ("android.intent.action.EDIT".equals(action)) {
            this.mState = 0;
            ((RadioButton)this.mSelection.findViewById(R.id.category_for_all)).setText(R.string.change_for_all_users);
            ((RadioButton)this.mSelection.findViewById(R.id.category_for_users)).setText(R.string.change_for_chosen_users);
        } else if ("android.intent.action.INSERT".equals(action)) {
            this.mState = 1;
        } else {
            // Any other action ends the screen before the URI is read.
            Log.e((String)"MelveVel", (String)"Unknown action, exiting");
            this.finish();
            return;
        }
        Uri data = intent.getData();
        Objects.requireNonNull(data);
        // The first path segment names the table and drives the label, title, filters, duplicate
        // wording and write targets used later; a null URI throws here.
        String string2 = (String)data.getPathSegments().get(0);
        boolean bl = string2.equals("SubCategoryExpenses") || string2.equals("SubCategoryIncomes");
        this.isSubCategory = bl;
        switch (string2) {
            case "Units": {
                this.isUnit = true;
                // Unit names are limited to 10 characters as they are typed.
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(10)};
                this.mCategory.setFilters(filters);
                ((TextView)this.findViewById(R.id.category_label)).setText(R.string.label_unit);
                break;
            }
            case "CategoryDebtors": {
                this.isFIO = true;
                ((TextView)this.findViewById(R.id.category_label)).setText(R.string.label_debtor);
                break;
            }
            case "CategoryCreditors": {
                this.isFIO = true;
                ((TextView)this.findViewById(R.id.category_label)).setText(R.string.label_creditor);
                break;
            }
            case "SubCategoryIncomes": {
                ((TextView)this.findViewById(R.id.category_label)).setText(R.string.label_subcategory_incomes);
                break;
            }
            case "SubCategoryExpenses": {
                ((TextView)this.findViewById(R.id.category_label)).setText(R.string.label_subcategory_expenses);
                break;
            }
            case "CategoryIncomes": {
                ((TextView)this.findViewById(R.id.category_label)).setText(R.string.label_category_incomes);
                break;
            }
            case "CategoryExpenses": {
                ((TextView)this.findViewById(R.id.category_label)).setText(R.string.label_category_expenses);
            }
        }
        // Edit mode loads the existing name from the record at the intent URI; if the cursor has
        // no row, the field and mOldCategory keep their defaults.
        if (this.mState == 0) {
            this.mUri = intent.getData();
            switch (string2) {
                case "Units": {
                    this.setTitle(R.string.edit_unit);
                    break;
                }
                case "CategoryDebtors": {
                    this.setTitle(R.string.edit_debtor);
                    break;
                }
                case "CategoryCreditors": {
                    this.setTitle(R.string.edit_creditor);
                    break;
                }
                case "SubCategoryIncomes": {
                    this.setTitle(R.string.edit_subcategory_incomes);
                    break;
                }
                case "SubCategoryExpenses": {
                    this.setTitle(R.string.edit_subcategory_expenses);
                    break;
                }
                case "CategoryIncomes": {
                    this.setTitle(R.string.edit_category_incomes);
                    break;
                }
                case "CategoryExpenses": {
                    this.setTitle(R.string.edit_category_expenses);
                }
            }
            String[] projection = string2.equals("Units") ? compat.AppUtils.unitColumns : PROJECTION;
            Cursor cursor = this.getContentResolver().query(this.mUri, projection, null, null, null);
            if (cursor == null) {
                Log.e((String)"MelveVel", (String)"Record not found, exiting");
                this.finish();
                return;
            }
            try {
                if (cursor.moveToFirst()) {
                    this.mCategory.setTextKeepState((CharSequence)cursor.getString(1));
                    this.mOldCategory = cursor.getString(1);
                }
            }
            finally {
                cursor.close();
            }
        } else {
            // Insert mode starts empty unless the caller passed newCategoryValue to prefill it.
            this.mCategory.setText((CharSequence)"");
            if (intent.hasExtra("newCategoryValue")) {
                this.mCategory.setText((CharSequence)intent.getStringExtra("newCategoryValue"));
            }
            switch (string2) {
                case "Units": {
                    this.setTitle(R.string.new_unit);
                    break;
                }
                case "CategoryDebtors": {
                    this.setTitle(R.string.new_debtor);
                    break;
                }
                case "CategoryCreditors": {
                    this.setTitle(R.string.new_creditor);
                    break;
                }
                case "SubCategoryIncomes": {
                    this.setTitle(R.string.new_subcategory_incomes);
                    break;
                }
                case "SubCategoryExpenses": {
                    this.setTitle(R.string.new_subcategory_expenses);
                    break;
                }
                case "CategoryIncomes": {
                    this.setTitle(R.string.new_category_incomes);
                    break;
                }
                case "CategoryExpenses": {
                    this.setTitle(R.string.new_category_expenses);
                }
            }
        }
        this.mCategory.requestFocus();
        this.mUsersList = new ArrayList<userItem>();
        // With exactly one user, the radio group and user list are hidden, so the selection stays
        // as the layout defines it.
        Cursor usersCursor = this.getContentResolver().query(UsersContract.contentUri, (String[])PROJECTION_USER, null, null, null);
        if (usersCursor != null) {
            try {
                if (usersCursor.getCount() == 1) {
                    this.mUsersLayout.setVisibility(8);
                    this.mSelection.setVisibility(8);
                } else {
                    while (usersCursor.moveToNext()) {
                        userItem userItem = new userItem();
                        this.mUsersList.add(userItem);
                        // Each row becomes a checkbox labelled with the user's name and tagged
                        // with the id string; the later update and insert filters use that tag.
                        View view = View.inflate(this, R.layout.category_user_item, null);
                        userItem.mUser = (CheckBox)view;
                        userItem.mUser.setText((CharSequence)usersCursor.getString(1));
                        this.mUsersLayout.addView(view);
                        userItem.mUser.setTag((Object)usersCursor.getString(0));
                        userItem.pass = usersCursor.getString(2);
                        userItem.question = usersCursor.getString(5);
                        userItem.answer = usersCursor.getString(4);
                        // The current user's own box starts checked when its numeric id equals the
                        // current user id.
                        if (!(this.getCurrentUser() == null || usersCursor.isNull(0) || usersCursor.getLong(0) != Long.parseLong(this.getCurrentUser()))) {
                            userItem.mUser.setChecked(true);
                        }
                        userItem.mUser.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 1));
                    }
                }
            }
            finally {
                usersCursor.close();
            }
            // The saved state is restored only after the checkboxes exist, since the keys
            // "user"+id match the tags set above.
            if (bundle != null) {
                this.mCategory.setTextKeepState((CharSequence)bundle.getString("category"));
                this.mSelection.check(bundle.getInt("selection"));
                for (userItem userItem : this.mUsersList) {
                    userItem.mUser.setChecked(bundle.getBoolean("user" + userItem.mUser.getTag()));
                }
            }
            this.findViewById(R.id.category_ok).setOnClickListener(view -> {
                // Save handler: it validates, computes the table URI and parent name, checks for
                // duplicates, revives hidden rows, writes per user, sets the result and finishes.
                String string = this.mCategory.getText().toString().trim();
                // Only new non-unit names go through BaseActivity.capitalize; renames and unit
                // names are kept as typed, apart from trimming.
                if (!string2.equals("Units") && this.mState != 0) {
                    string = BaseActivity.capitalize(string);
                }
                if (TextUtils.isEmpty((CharSequence)string)) {
                    this.mCategory.requestFocus();
                    new AlertDialog.Builder(this).setMessage(R.string.fill_in_field).setNeutralButton(R.string.neutral_ok, null).show().setOwnerActivity(this);
                    return;
                }
                Uri uri = intent.getData();
                Uri uri2 = this.mState == 0 ? Uri.parse((String)uri.toString().substring(0, uri.toString().lastIndexOf("/" + uri.getLastPathSegment()))) : uri;
                String string3 = null;
                // For subcategories, the last segment of the table URI is the parent row id, and
                // the parent's name is looked up so the matching parent can be found for other
                // users.
                if (this.isSubCategory.booleanValue()) {
                    String string4 = uri2.getLastPathSegment();
                    Cursor cursor = this.getContentResolver().query(Uri.withAppendedPath((Uri)CategoryContract2.contentUri, (String)string4), (String[])new String[]{"Category"}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                string3 = cursor.getString(0);
                            }
                        }
                        finally {
                            cursor.close();
                        }
                    }
                }
                Cursor cursor;
                // The duplicate check is skipped only when an edit keeps the same name ignoring
                // case, so "food" can be renamed to "Food"; the match is case-insensitive against
                // Unit or Category.
                if (this.mState != 0 || !string.equalsIgnoreCase(this.mOldCategory)) {
                    cursor = this.getContentResolver().query(uri2, new String[]{"_id"}, string2.equals("Units") ? "LOWER(Unit) = LOWER(?)" : "LOWER(Category) = LOWER(?)", new String[]{string}, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                this.mCategory.requestFocus();
                                new AlertDialog.Builder(this).setMessage(string2.equals("Units") ? R.string.unit_exists : (!string2.equals("SubCategoryExpenses") && !string2.equals("SubCategoryIncomes") ? (!string2.equals("CategoryCreditors") && !string2.equals("CategoryDebtors") ? R.string.category_exists : R.string.person_exists) : R.string.subcategory_exists)).setNeutralButton(R.string.neutral_ok, null).show().setOwnerActivity(this);
                                return;
                            }
                        }
                        finally {
                            cursor.close();
                        }
                    }
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put(string2.equals("Units") ? "Unit" : "Category", string);
                // A hidden record with the same name is brought back instead of adding a new one
                if (!string2.equals("Units") && (cursor = this.getContentResolver().query(uri2, new String[]{"_id"}, "LOWER(Category) = LOWER(?) AND Hidden = 1", new String[]{string}, null)) != null) {
                    if (cursor.moveToFirst()) {
                        // Switching to edit mode with mUri set to the hidden row makes the branch
                        // below update that row with Hidden=0 instead of inserting.
                        contentValues.put("Hidden", 0);
                        this.mUri = Uri.withAppendedPath((Uri)uri2, (String)cursor.getString(0));
                        this.mState = 0;
                    }
                    cursor.close();
                }
                // Edit path: "for all" updates only mUri, while "for chosen users" updates by
                // user.
                if (this.mState == 0) {
                    if (this.mSelection.getCheckedRadioButtonId() == R.id.category_for_users) {
                        Iterator<userItem> iterator = this.mUsersList.iterator();
                        while (iterator.hasNext()) {
                            userItem userItem = iterator.next();
                            if (userItem.mUser.isChecked()) {
                                // The current user's checked row is the record itself, so it is
                                // updated directly by URI.
                                if (this.getCurrentUser().equals(userItem.mUser.getTag())) {
                                    this.getContentResolver().update(this.mUri, contentValues, null, null);
                                    continue;
                                }
                                // A rename is copied to other users only when an old name exists
                                // and differs exactly from the new name; a case-only change like
                                // "food" to "Food" is copied.
                                if (this.mOldCategory == null || this.mOldCategory.equals((Object)string)) continue;
                                // For another user's subcategory, that user's parent category with
                                // the same parent name is found first, and rows under it still
                                // named mOldCategory are renamed; if the user has no such parent,
                                // the user is skipped.
                                if (this.isSubCategory.booleanValue()) {
                                    ContentResolver contentResolver = this.getContentResolver();
                                    Uri uri3 = string2.equals("SubCategoryExpenses") ? CategoryContract2.categoryExpensesUri : CategoryContract2.categoryIncomesUri;
                                    cursor = contentResolver.query(uri3, new String[]{"_id"}, "Name=" + userItem.mUser.getTag() + " AND Category=?", new String[]{string3}, null);
                                    String subId = null;
                                    if (cursor != null) {
                                        try {
                                            if (cursor.moveToFirst()) {
                                                subId = cursor.getString(0);
                                            }
                                        }
                                        finally {
                                            cursor.close();
                                        }
                                    }
                                    if (subId == null) continue;
                                    ContentResolver contentResolver2 = this.getContentResolver();
                                    Uri uri4 = string2.equals("SubCategoryExpenses") ? CategoryContract2.subCategoryExpensesUri : CategoryContract2.subCategoryIncomesUri;
                                    contentResolver2.update(Uri.withAppendedPath(uri4, subId), contentValues, "Name=" + userItem.mUser.getTag() + " AND Category=?", new String[]{this.mOldCategory});
                                    continue;
                                }
                                // For another user's category or unit, the update goes to mUri but
                                // is filtered by that user's Name and the old name.
                                this.getContentResolver().update(this.mUri, contentValues, AppUtils.appendTwoStrings(new StringBuilder().append("Name").append("=").append(userItem.mUser.getTag()).append(" AND "), string2.equals("Units") ? "Unit" : "Category", "=?"), new String[]{this.mOldCategory});
                                continue;
                            }
                            // An unchecked current user clears mUri, so no result is set and no
                            // subcategory list opens.
                            if (!this.getCurrentUser().equals(userItem.mUser.getTag())) continue;
                            this.mUri = null;
                        }
                    } else {
                        this.getContentResolver().update(this.mUri, contentValues, null, null);
                    }
                    if (this.mUri != null) {
                        this.setResult(-1, new Intent().setAction(this.mUri.toString()));
                    }
                } else {
                    // Insert path: mUri is set only by the current user's insert or by the single
                    // "for all" insert, so the result intent refers to that row.
                    this.mUri = null;
                    if (this.mSelection.getCheckedRadioButtonId() == R.id.category_for_users) {
                        for (userItem userItem : this.mUsersList) {
                            if (!userItem.mUser.isChecked()) continue;
                            // The same ContentValues is reused, so Name is overwritten for each
                            // checked user before that user's insert.
                            contentValues.put("Name", (String)userItem.mUser.getTag());
                            if (!this.getCurrentUser().equals(userItem.mUser.getTag())) {
                                if (this.isSubCategory.booleanValue()) {
                                    ContentResolver contentResolver = this.getContentResolver();
                                    Uri uri5 = string2.equals("SubCategoryExpenses") ? CategoryContract2.categoryExpensesUri : CategoryContract2.categoryIncomesUri;
                                    cursor = contentResolver.query(uri5, new String[]{"_id"}, "Name=" + userItem.mUser.getTag() + " AND Category=?", new String[]{string3}, null);
                                    String subId = null;
                                    if (cursor != null) {
                                        try {
                                            if (cursor.moveToFirst()) {
                                                subId = cursor.getString(0);
                                            }
                                        }
                                        finally {
                                            cursor.close();
                                        }
                                    }
                                    // The parent category is created for this user when missing
                                    if (subId == null) {
                                        ContentValues parentValues = new ContentValues();
                                        parentValues.put("Name", (String)userItem.mUser.getTag());
                                        parentValues.put("Category", string3);
                                        // The parent is inserted under the user's Name and the
                                        // parent name, and its new id is taken from the returned
                                        // URI; a null return skips this user.
                                        Uri inserted = this.getContentResolver().insert(string2.equals("SubCategoryExpenses") ? CategoryContract2.categoryExpensesUri : CategoryContract2.categoryIncomesUri, parentValues);
                                        if (inserted != null) {
                                            subId = inserted.getLastPathSegment();
                                        }
                                    }
                                    if (subId == null) continue;
                                    ContentResolver contentResolver3 = this.getContentResolver();
                                    Uri uri6 = string2.equals("SubCategoryExpenses") ? CategoryContract2.subCategoryExpensesUri : CategoryContract2.subCategoryIncomesUri;
                                    // The subcategory is inserted under the other user's parent
                                    // id, not under the current parent in the intent URI.
                                    contentResolver3.insert(Uri.withAppendedPath(uri6, subId), contentValues);
                                    continue;
                                }
                                this.getContentResolver().insert(uri, contentValues);
                                continue;
                            }
                            // The current user's insert sets the result; for subcategories the
                            // parent table URI is added as the "parent" extra, and it is null
                            // otherwise.
                            this.mUri = this.getContentResolver().insert(uri, contentValues);
                            if (this.mUri == null) continue;
                            this.setResult(-1, new Intent().setAction(this.mUri.toString()).putExtra("parent", this.isSubCategory != false ? uri.toString() : null));
                        }
                    } else if ((this.mUri = this.getContentResolver().insert(uri, contentValues)) != null) {
                        this.setResult(-1, new Intent().setAction(this.mUri.toString()).putExtra("parent", this.isSubCategory != false ? uri.toString() : null));
                    }
                }
                if (this.subcategory && this.mUri != null) {
                    // The list URI is the expenses subcategory table only when the first segment
                    // is CategoryExpenses; any other table falls back to the incomes subcategory
                    // table.
                    this.startActivity(new Intent(this, BaseListActivity.class).setData(Uri.withAppendedPath(string2.equals("CategoryExpenses") ? CategoryContract2.subCategoryExpensesUri : CategoryContract2.subCategoryIncomesUri, (String)this.mUri.getLastPathSegment())));
                }
                this.finish();
            });
            this.findViewById(R.id.category_cancel).setOnClickListener(new ClickDispatcher(1, this));
            this.findViewById(R.id.category_subcategory).setOnClickListener(new FragmentClickDispatcher(4, this));
            return;
        }
        // Reached only when the users query returns null; the buttons are left without handlers
        // and the screen closes.
        Log.e((String)"MelveVel", (String)"Currency not defined, exiting");
        this.finish();
    }

    @Override
    public Dialog onCreateDialog(int n) {
        // Dialog 7 confirms another user's password and dialog 8 is the reminder; other ids go to
        // the base class.
        if (n != 7) {
            if (n != 8) {
                return super.onCreateDialog(n);
            }
            if (this.mCurrent == null) {
                return null;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.remind_passform, null);
            TextView textView = (TextView)view.findViewById(R.id.dialogpass_question);
            EditText editText = (EditText)view.findViewById(R.id.remindEditText);
            textView.setText((CharSequence)this.mCurrent.question);
            // Reset on each build, so an OK with a wrong answer, or any other close that does not
            // set it, ends as null and shows the error message.
            this.passwordIs = null;
            Dialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialogpass_remind_title).setView(view).setPositiveButton(R.string.neutral_ok, (dialogInterface, n2) -> {
                // The answer must match exactly, including case, before the stored password is
                // revealed.
                if (editText.getText().toString().equals(this.mCurrent.answer)) {
                    this.passwordIs = this.mCurrent.pass;
                }
            }).setNegativeButton(R.string.cancel, new ActivateDialogClickRouter(this, 1)).create();
            // The dialog is removed on dismiss so the next showDialog(8) builds it again with the
            // current question; null shows the error, a non-empty value shows the password, and an
            // empty string shows nothing.
            dialog.setOnDismissListener(dialogInterface -> {
                this.removeDialog(8);
                if (this.passwordIs != null) {
                    if (this.passwordIs.length() > 0) {
                        new AlertDialog.Builder(this).setMessage((CharSequence)(this.getText(R.string.password_info).toString() + " " + this.passwordIs)).setNeutralButton(R.string.neutral_ok, null).show().setOwnerActivity(this);
                    }
                } else {
                    new AlertDialog.Builder(this).setMessage((CharSequence)this.getText(R.string.password_info_err).toString()).setNeutralButton(R.string.neutral_ok, null).show().setOwnerActivity(this);
                }
            });
            return dialog;
        }
        // The password dialog for mCurrent; the reminder button shows only when both a question
        // and an answer are stored.
        View view = LayoutInflater.from(this).inflate(R.layout.pass_confirm, null);
        TextView textView = (TextView)view.findViewById(R.id.dialogpass_username);
        EditText editText = (EditText)view.findViewById(R.id.dialogEditText);
        Button button = (Button)view.findViewById(R.id.remindPass);
        String string = this.mCurrent.question;
        if (string == null || string.length() < 1 || (string = this.mCurrent.answer) == null || string.length() < 1) {
            button.setVisibility(8);
        }
        // Reset on each build; only the positive button here gives it a value, so any other close
        // leaves it null.
        this.passOk = null;
        textView.setText((CharSequence)String.format(this.getText(R.string.dialogpass_message).toString(), this.mCurrent.mUser.getText().toString()));
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.dialogpass_title).setView(view).setPositiveButton(R.string.neutral_ok, (dialogInterface, n2) -> {
            this.passOk = editText.getText().toString().equals(this.mCurrent.pass);
        }).setNegativeButton(R.string.cancel, new DialogClickListener3(1, this)).create();
        // A wrong password unchecks the box and warns, a close without OK only unchecks it, and a
        // match keeps it checked. removeDialog(7) makes the next prompt rebuild for whichever user
        // is then mCurrent.
        alertDialog.setOnDismissListener(dialogInterface -> {
            if (this.passOk != null) {
                if (!this.passOk.booleanValue()) {
                    this.mCurrent.mUser.setChecked(false);
                    new AlertDialog.Builder(this).setMessage(R.string.dialogpass_pass_notequal).setNeutralButton(R.string.neutral_ok, null).show().setOwnerActivity(this);
                }
            } else {
                this.mCurrent.mUser.setChecked(false);
            }
            this.removeDialog(7);
        });
        // It clicks the negative button (id -2) so this dialog closes, and its dismiss listener
        // runs, before the reminder dialog opens for the same mCurrent.
        button.setOnClickListener(view2 -> {
            alertDialog.getButton(-2).callOnClick();
            this.showDialog(8);
        });
        return alertDialog;
    }

    @Override
    public void onPrepareDialog(int n, Dialog dialog) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The delete item with id 17 is offered only in edit mode, where mUri names an existing
        // record.
        if (this.mState == 0) {
            menu.add(0, 17, 0, R.string.category_menu_delete).setShortcut('1', 'd').setIcon(compat.AppUtils.helpResId);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 17) {
            // Units are handed to the base class's deleteRecord; other kinds get a confirmation
            // dialog with a "hide instead" checkbox.
            if (this.isUnit.booleanValue()) {
                this.deleteRecord(this.mUri, this);
            } else {
                View view = this.getLayoutInflater().inflate(R.layout.category_delete_dialog, (ViewGroup)this.findViewById(R.id.layout_root));
                ((TextView)view.findViewById(R.id.category_delete_text)).setText(this.isFIO != false ? R.string.delete_person_question : (!this.isSubCategory.booleanValue() ? R.string.delete_category_question : R.string.delete_subcategory_question));
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.category_delete_hide);
                checkBox.setText(this.isFIO != false ? R.string.hide_person_instead : (!this.isSubCategory.booleanValue() ? R.string.hide_category_instead : R.string.hide_subcategory_instead));
                new AlertDialog.Builder(this).setPositiveButton(R.string.caption_yes, (dialogInterface, n) -> {
                    // Checked: only hide the record; otherwise delete it
                    if (checkBox.isChecked()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Hidden", 1);
                        this.getContentResolver().update(this.mUri, contentValues, null, null);
                    } else {
                        this.getContentResolver().delete(this.mUri, null, null);
                        // Only a real delete sets result code 66; hiding sets no result here.
                        this.setResult(66);
                    }
                    // Going back also runs the cancel handler, so the editor closes after either
                    // choice.
                    this.onBackPressed();
                }).setNegativeButton(R.string.caption_no, new IgnoreDialogClickListener()).setView(view).show().setOwnerActivity(this);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Skipped if the screen ended before the name field was bound. The keys written here match
        // the ones onCreate2 restores, including one "user"+id entry per checkbox.
        if (this.mCategory != null) {
            bundle.putString("category", ((TextView) this.mCategory).getText().toString());
            bundle.putInt("selection", this.mSelection.getCheckedRadioButtonId());
            for (userItem item : this.mUsersList) {
                bundle.putBoolean("user" + item.mUser.getTag(), item.mUser.isChecked());
            }
        }
    }

    private static void ignoreDialogClick(DialogInterface dialogInterface, int n) {
    }

    // Entry points used by the listener classes of this package and others.
    public static WindowInsetsCompat onScrollViewInsets(CategoryEditor categoryEditor, View view, WindowInsetsCompat insets) {
        return categoryEditor.applyScrollViewInsets(view, insets);
    }

    public static WindowInsetsCompat onTableLayoutInsets(CategoryEditor categoryEditor, View view, WindowInsetsCompat insets) {
        return categoryEditor.applyTableLayoutInsets(view, insets);
    }

    /**
     * Returns true only for a non-null Enter key event, as isEnterKey decides.
     */
    public static boolean onCategoryEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        return CategoryEditor.isEnterKey(textView, n, keyEvent);
    }

    /**
     * Runs the password check for a checkbox change on the given editor.
     */
    public static void onUserCheckedChange(CategoryEditor categoryEditor, CompoundButton compoundButton, boolean bl) {
        categoryEditor.onUserCheckedChange(compoundButton, bl);
    }

    public static void onCancelButtonClick(CategoryEditor categoryEditor, View view) {
        categoryEditor.onCancelClick(view);
    }

    public static void onSubcategoryButtonClick(CategoryEditor categoryEditor, View view) {
        categoryEditor.onSubcategoryClick(view);
    }

    public static void onClearPasswordClick(CategoryEditor categoryEditor, DialogInterface dialogInterface, int n) {
        categoryEditor.clearPasswordOnClick(dialogInterface, n);
    }

    public static void onPassOkCancel(CategoryEditor categoryEditor, DialogInterface dialogInterface, int n) {
        categoryEditor.resetPassOk(dialogInterface, n);
    }

    public static void onIgnoreDialogClick(DialogInterface dialogInterface, int n) {
        CategoryEditor.ignoreDialogClick(dialogInterface, n);
    }

    /**
     * Pairs a user's checkbox with the password, reminder question and answer read from the users
     * table.
     */
    public static class userItem {
        public CheckBox mUser = null;
        String pass = null;
        String question = null;
        String answer = null;

        /**
         * Private, so entries are created only by CategoryEditor, in onCreate2.
         */
        private userItem() {
        }
    }
}
