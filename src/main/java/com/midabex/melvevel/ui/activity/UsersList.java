/*
 * Shows every user row from UsersContract.CONTENT_URI, sorted by name without regard to case, and
 * routes taps and context-menu choices to picking, editing in UserEditor, or confirmed deletion.
 * When a row has PassExists=1, the chosen action is stored in mState and mUri, and password dialog
 * 12 opens; its dismiss listener carries out the action later. From dialog 12 the user can open
 * reminder dialog 8, which shows the stored password after a correct answer. A premium footer's
 * visibility is recomputed in onCreate, in the cursor's content observer and in onResume, and
 * gates the add action. Window-inset listeners pad the container and shift the FAB.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;
import com.midabex.melvevel.UsersContract;
import com.melnykov.fab.FloatingActionButton;

public class UsersList extends ListActivity {

    /**
     * Tag used by the Log.e calls in both context-menu handlers.
     */
    private static final String TAG = "UsersList";
    /**
     * Looked up in onCreate after the inset listeners are registered; used for swipe show/hide and
     * as a second route to the add action.
     */
    FloatingActionButton fab;
    /**
     * Both flags come from preferences defaulting to true; when both are true the FAB serves as
     * the add button, otherwise the FAB is hidden and onCreateOptionsMenu adds menu item 2
     * instead.
     */
    public Boolean showAddBtn = false;
    public Boolean showFab = false;
    /**
     * Built at most once in onCreate, and only when the store-code and non-premium test passes;
     * premiumBtn stays null otherwise, and every later use checks for null.
     */
    View premiumFooter = null;
    LinearLayout premiumBtn = null;

    // Список запрашиваемых полей
    private static final String[] PROJECTION = new String[]{
        "_id", // 0
        "Name", // 1
    };
    /**
     * Tri-state result of dialog 12: null means cancelled or dismissed without a choice, true or
     * false is what passCheck returned; it is reset to null each time the dialog is built.
     */
    private Boolean passOk;
    /**
     * Result of dialog 8: null after a wrong answer or a dismissal without buttons (the dismiss
     * listener then reports that no password was entered), "" after Cancel (nothing shown),
     * otherwise the stored password to display.
     */
    private String passwordIs = null;
    /**
     * Pending action for dialog 12: 0 opens UserEditor, 2 runs deleteUser; set just before
     * showDialog(12).
     */
    private int mState;
    /**
     * Row URI of the user that dialogs 8 and 12 act on; dialog 8 returns null when it is unset.
     */
    private Uri mUri;
    
    // Индекс колонки с именем пользователя в PROJECTION
    private static final int COLUMN_INDEX_TITLE = 1;
    // Проверка ответа на вопрос для напоминания пароля
    private Boolean answerCheck(Uri uri, String answerStr) {
        // Queries the single-user URI with RemindAnswer=? bound to the typed text, so the result
        // is true only if that row's stored answer equals the text exactly; any exception is
        // printed and yields false.
        Boolean exist = false;

        try {
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{"_id"},
                    "RemindAnswer=?",
                    new String[]{answerStr},
                    null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        exist = true;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exist;
    }
    
    /**
     * Stored before the listener runs so each inset dispatch adds insets to the original padding
     * instead of stacking them; e.g. top padding 8 plus a 24 px status bar gives 32 on every
     * dispatch, not 56 on the second.
     */
    private int initialParentContainerPaddingTop = 0, initialParentContainerPaddingLeft = 0, initialParentContainerPaddingRight = 0, initialParentContainerPaddingBottom = 0;
    private int initialFabMarginBottom = 0, initialFabMarginRight = 0, initialFabMarginLeft = 0;
    
    /**
     * Registers inset listeners on the R.id.transactions container, the list view and the FAB,
     * capturing each view's original padding or margins at registration time; call it after
     * setContentView, since it looks the views up.
     */
    private void applyWindowInsetsToViews() {
        View listView = getListView();
        FrameLayout view = findViewById(R.id.transactions);
        View fab = this.fab;
        if (view != null) {
            initialParentContainerPaddingLeft  = view.getPaddingLeft();
            initialParentContainerPaddingTop  = view.getPaddingTop();
            initialParentContainerPaddingRight  = view.getPaddingRight();
            initialParentContainerPaddingBottom  = view.getPaddingBottom();

            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                // Получаем главный инсет (статус бар, навигация и т.д.)
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Получаем инсеты запина (IME)
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                // Takes the larger of navigation bar and keyboard height rather than their sum;
                // e.g. nav 48 and keyboard 300 give a bottom padding of original + 300.
                int imeBottom = Math.max(systemInsets.bottom, imeInsets.bottom);

                // Применяем отступы, куда бы их не положили изначально
                v.setPadding(initialParentContainerPaddingLeft + systemInsets.left,
                        initialParentContainerPaddingTop + systemInsets.top,
                        initialParentContainerPaddingRight + systemInsets.right,
                        initialParentContainerPaddingBottom + imeBottom);

                return insets;
            });
        }
        // The list's own padding is restored to its captured values on each dispatch, so insets
        // move the list only through the container's padding; insets are returned unconsumed so
        // later listeners still see them.
        if (listView != null) {
            // Получаем исходные отступы списка
            int initialParentListPaddingBottom = listView.getPaddingBottom();
            int initialParentsListPaddingLeft = listView.getPaddingLeft();
            int initialParentListPaddingTop = listView.getPaddingTop();
            int initialParentListPaddingRight = listView.getPaddingRight();

            // Применяем оригинальные отступы списка напрямую, куда бы их не положили изначально
            ViewCompat.setOnApplyWindowInsetsListener(listView, (v, insets) -> {
                // Получаем главный инсет (статус бар, навигация и т.д.)
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Получаем инсеты запина (IME)
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

                // Применяем отступы напрямую
                v.setPadding(initialParentsListPaddingLeft,
                        initialParentListPaddingTop ,
                        initialParentListPaddingRight,
                        initialParentListPaddingBottom);

                return insets;
            });

        }
        // Only side margins grow with the system-bar insets; the bottom margin stays at its
        // original value.
        if (fab != null) {
            ViewGroup.MarginLayoutParams FabLParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
            if (FabLParams != null) {
                // Получаем все отступы фаба
                initialFabMarginBottom = FabLParams.bottomMargin;
                initialFabMarginRight = FabLParams.rightMargin;
                initialFabMarginLeft = FabLParams.leftMargin;

                ViewCompat.setOnApplyWindowInsetsListener(fab, (v, insets) -> {
                    // Получаем главный инсет (статус бар, навигация и т.д.)
                    Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Даем FAB-у маргины
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = initialFabMarginBottom;
                        layoutParams.leftMargin = initialFabMarginLeft + systemInsets.left;
                        layoutParams.rightMargin = initialFabMarginRight + systemInsets.right;
                        // Reassigning the layout params and requesting layout is what makes the
                        // changed margins take effect.
                        v.setLayoutParams(layoutParams);
                        v.requestLayout();
                        v.invalidate();
                    }
                    return insets;
                });
            }
        }

    }    
    
    
    
        /**
         * Adds a hidden TextView with id android.R.id.empty next to the list in its parent and
         * registers it as the empty view, so the ListView shows the message only while the adapter
         * has no rows.
         */
        public void addEmptyMessage(int scopeTypeId) {
        TextView emptyMsg = new TextView(this);
        emptyMsg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyMsg.setText(scopeTypeId);
        emptyMsg.setVisibility(View.GONE);
        emptyMsg.setId(android.R.id.empty);

        emptyMsg.setGravity(Gravity.CENTER);
        emptyMsg.setTextAppearance(android.R.style.TextAppearance_Medium);
        ((ViewGroup) getListView().getParent()).addView(emptyMsg);
        getListView().setEmptyView(emptyMsg);
    }

    /**
     * Wraps the base context through LocaleContextWrapper.wrap before the activity attaches it, so
     * resource lookups here go through the wrapped context.
     */
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    // Этот метод позволяет задать обработчик, который выполняется при вызове контектного меню
    public boolean onContextItemSelected(MenuItem item) {
        // Row id from the menu info is appended to the intent's base URI, giving the single-user
        // URI the edit or delete path works on.
        AdapterView.AdapterContextMenuInfo info;
        try {
            // Выясняем, для какого пункта списка вызвано контекстное меню
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e(TAG, "bad menuInfo", e);
            return false;
        }

        // Для пунктов контекстного меню используем id записи из БД
        Uri uri = ContentUris.withAppendedId(getIntent().getData(), info.id);

        // Item ids match those added in onCreateContextMenu: 5 for edit and 1 for delete.
        switch (item.getItemId()) {
            case 5: { // "Изменить"
                // A protected user is not acted on here: the action and URI are stored, and the
                // dismiss listener of dialog 12 finishes the work after a correct password.
                if (passExistsFor(uri)) {
                    mState = 0;
                    mUri = uri;
                    showDialog(12);
                } else {
                    // Редактировать пользователя
                    Intent intent = new Intent(Intent.ACTION_EDIT, uri);
                    intent.setClass(this, UserEditor.class);
                    startActivity(intent);
                }
                return true;
            }

            case 1: { // "Удалить"
                if (passExistsFor(uri)) {
                    mState = 2;
                    mUri = uri;
                    showDialog(12);
                } else {
                    deleteUser(uri);
                }
                return true;
            }
        }
        // Any other id is left unhandled, so the system can pass it on.
        return false;
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Theme must be set before super.onCreate so that views inflated afterward use it.
        setTheme(((HBApp) getApplication()).getCurrentTheme());
        super.onCreate(icicle);
        ((HBApp) this.getApplicationContext()).handleEvent(this.getClass().getSimpleName());
        ((HBApp) getApplication()).updateSyncAgents();

        // Нажатия клавиш без фокуса обрабатываются как сочетания клавиш меню
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        // Заголовок списка
        setTitle(R.string.user_title);

        // Выбор данных (а в нашем случае таблицы пользователей)
        getIntent().setData(UsersContract.CONTENT_URI);

        // With either flag false, the else branch below hides the FAB and the menu shows an add
        // item instead.
        showAddBtn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("alwaysShowAdd", true);
        showFab = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("alwaysShowFab", true);
        setContentView(R.layout.activity_list);

        applyWindowInsetsToViews();
        // Создание пункта меню
        getListView().setOnCreateContextMenuListener(this);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        if (showAddBtn && showFab) {
            getListView().setOnTouchListener(new View.OnTouchListener() {
                // Threshold in the touch event's coordinate units; vertical moves of 100 or less
                // are left to the list.
                static final int MIN_DISTANCE = 100;
                private float downY, upY;


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downY = event.getY();
                            return false;
                        }
                        case MotionEvent.ACTION_UP: {
                            upY = event.getY();
                            // Positive delta means the finger moved up; e.g. down at 500, up at
                            // 300 gives 200 > 100, so the FAB hides, and the reverse gives -200,
                            // so it shows. Returning true consumes that release.
                            float deltaY = downY - upY;

                            // swipe vertical?
                            if (Math.abs(deltaY) > MIN_DISTANCE) {
                                // top to bottom
                                if (deltaY < 0) {
                                    fab.show(true);
                                    return true;
                                }
                                // bottom to top
                                if (deltaY > 0) {
                                    fab.hide(true);
                                    return true;
                                }

                            }
                        }
                        // Short moves return false so the ListView still handles the release, e.g.
                        // as a row tap.
                        return false;
                    }
                    return false;
                }
            });
        } else {
            // Hidden without animation, though its click listener is still set below.
            fab.hide(false);
        }
        // FAB clicks go through onOptionsItemSelected with a synthetic id 2, so they get the same
        // premium check as the menu add item.
        fab.setOnClickListener(view -> onOptionsItemSelected(new BaseListActivity.MenuItemAbstract(2)));


        // Формирование списка для элементов экрана
        addEmptyMessage(R.string.no_users_yet);

        // Cursor stays open for the adapter's lifetime; onDestroy releases it through
        // changeCursor(null).
        ContentResolver cr = getContentResolver();
        Cursor c = cr.query(getIntent().getData(), PROJECTION, null, null,
                "Name COLLATE NOCASE");

        // Maps the Name column into android.R.id.text1 of each row layout.
        UserCursorAdapter adapter = new UserCursorAdapter(
                this, R.layout.list_header_item, c,
                new String[]{"Name"}, new int[]{android.R.id.text1}, ((HBApp) getApplication()).isBlackTheme());

        setListAdapter(adapter);

        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        final HBApp app = (HBApp) getApplication();

        // Footer is added only for cached store codes 6, 7 or 8 and a user with neither premium
        // flag; the button itself shows only when at least one user exists, e.g. code 7, not
        // premium, 0 users gives GONE.
        if (((AppUtils.getCachedStoreCode(this) == 6)
                || (AppUtils.getCachedStoreCode(this) == 7)
                || (AppUtils.getCachedStoreCode(this) == 8))
                && !app.isPremium() && !app.isPremiumForever()) {
            if (premiumFooter == null) {
                premiumFooter = View.inflate(this, R.layout.premium_btn_footer, null);
                this.premiumBtn = (LinearLayout) premiumFooter.findViewById(R.id.premiumProBtn);
                premiumBtn.setOnClickListener(view -> startActivity(new Intent(UsersList.this, PremiumActivity.class)));
                getListView().addFooterView(premiumFooter);
            }
            premiumBtn.setVisibility(
                    (((AppUtils.getCachedStoreCode(UsersList.this) == 6) || (AppUtils.getCachedStoreCode(UsersList.this) == 7) || (AppUtils.getCachedStoreCode(UsersList.this) == 8)) && !app.isPremium() && !app.isPremiumForever()) && (adapter.getCount() >= 1)
                            ? View.VISIBLE
                            : View.GONE);
        }

        // Listen for changes in users
        c.registerContentObserver(new ContentObserver(
                new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (premiumBtn != null)
                    premiumBtn.setVisibility(
                            (((AppUtils.getCachedStoreCode(UsersList.this) == 6) || (AppUtils.getCachedStoreCode(UsersList.this) == 7) || (AppUtils.getCachedStoreCode(UsersList.this) == 8)) && !app.isPremium() && !app.isPremiumForever()) && (adapter.getCount() >= 1)
                                    ? View.VISIBLE
                                    : View.GONE);

            }
        });

    }

    // Метод для набора пунктов контекстного меню при "долгом" нажатии
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the long-press menu; onContextItemSelected reads the same menu info to find the
        // row.
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e(TAG, "bad menuInfo", e);
            return;
        }

        // Доступ к объекту списка
        Cursor cursor = (Cursor) getListAdapter().getItem(info.position);

        // Rows with no cursor item or with id -1, such as the footer row, get no menu.
        if (cursor == null || (info.id == -1)) {

            return;
        }

        menu.setHeaderTitle(cursor.getString(COLUMN_INDEX_TITLE));
        // Описание контекстного меню
        menu.add(0, 5, 0, R.string.edit);

        // Delete is offered only while more than one user exists, so the last user cannot be
        // deleted from here; e.g. with 1 user only Edit appears.
        if ((cursor.getCount() > 1)) {
            menu.add(0, 1, 0, R.string.user_delete);
        }

    }

    /**
     * Managed dialogs: both dismiss listeners call removeDialog, so the next showDialog rebuilds
     * the dialog with fresh state and the current mUri.
     */
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 8: // Проверить ответ на вопрос для напоминания пароля
                if (mUri == null) {
                    return null;
                }

                View view = LayoutInflater.from(this).inflate(R.layout.answer_editor, null);
                TextView questionView = (TextView) view.findViewById(R.id.question);
                EditText answerView = (EditText) view.findViewById(R.id.answer);

                questionView.setText(questionForUser(mUri));
                // Also reset here so a dismissal without buttons reads as "not entered".
                passwordIs = null;  // Этот признак говорит о том, что пароль не введен ни в одной форме
                final Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.password_reminder)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog1, whichButton) -> {
                    // On a correct answer the stored password is captured; an empty stored
                    // password leads to no message.
                    if (answerCheck(mUri, answerView.getText().toString())) {
                        // Ответ верный: запоминаем пароль, чтобы показать его
                        passwordIs = passForUser(mUri);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog12, whichButton) -> {
                    // По нажатию на кнопку запоминаем признак, что пользователь отказался от ввода ответа
                    passwordIs = "";
                })
                .create();

                // Removes the dialog first so it is rebuilt next time, then reports based on
                // passwordIs as described at its field.
                dialog.setOnDismissListener(dialog13 -> {
                    removeDialog(8);

                    if (passwordIs != null) {
                        if (passwordIs.length() > 0) {
                            new AlertDialog.Builder(UsersList.this)
                            .setMessage(getText(R.string.password_is).toString() + " " + passwordIs)
                            .setNeutralButton(R.string.ok, null)
                            .show()
                            .setOwnerActivity(UsersList.this);
                        }
                    } else {
                        new AlertDialog.Builder(UsersList.this)
                        .setMessage(getText(R.string.password_not_entered).toString())
                        .setNeutralButton(R.string.ok, null)
                        .show()
                        .setOwnerActivity(UsersList.this);
                    }
                });

                return dialog;
            case 12: // Проверить пароль
                View view13 = LayoutInflater.from(this).inflate(R.layout.password_editor, null);
                TextView titleView = (TextView) view13.findViewById(R.id.title);
                TextView messageView = (TextView) view13.findViewById(R.id.message);
                final EditText passwordView = (EditText) view13.findViewById(R.id.password);
                Button btnQuestion = (Button) view13.findViewById(R.id.btnQuestion);
                // Title colour follows the app's dark-theme flag.
                if (((HBApp) this.getApplicationContext()).isBlackTheme())
                    titleView.setTextColor(getResources().getColor(R.color.colorAccent));
                else
                    titleView.setTextColor(getResources().getColor(R.color.primary_light));
                // Without a stored reminder question the question button is hidden, leaving no
                // route to dialog 8.
                String question = questionForUser(mUri);
                if ((question == null) || (question.length() < 1)) {
                    btnQuestion.setVisibility(View.GONE);
                }

                passOk = null;  // Этот признак говорит о том, что пароль не введен ни в одной форме

                messageView.setText(String.format(getText(R.string.enter_password_for_user).toString(), nameForUser(mUri)));

                final AlertDialog dialogPassword = new AlertDialog.Builder(this)
                .setView(view13)
                .setPositiveButton(R.string.ok, (dialog14, whichButton) -> {
                    // OK stores the check result; the dismiss listener acts on it.
                    passOk = passCheck(mUri, passwordView.getText().toString());
                })
                .setNegativeButton(R.string.cancel, (dialog15, whichButton) -> {
                    // По этому признаку можно узнать, нажата ли кнопка отмены
                    passOk = null;
                })
                .create();

                // Acts only on true, using mState to choose delete or edit; false shows a
                // bad-password message and null does nothing. The dialog is always removed
                // afterward.
                dialogPassword.setOnDismissListener(dialog16 -> {
                    if (passOk != null) {
                        if (passOk == true) {
                            if (mState == 2) {
                                deleteUser(mUri);
                            } else if (mState == 0) {
                                // Редактировать пользователя
                                Intent intent = new Intent(Intent.ACTION_EDIT, mUri);
                                intent.setClass(UsersList.this, UserEditor.class);
                                startActivity(intent);
                            }
                        } else if (passOk == false) {
                            new AlertDialog.Builder(UsersList.this)
                            .setMessage(R.string.err_bad_password)
                            .setNeutralButton(R.string.ok, null)
                            .show()
                            .setOwnerActivity(UsersList.this);
                        }
                    }
                    removeDialog(12);
                });

                // Clicking the negative button runs its handler, which sets passOk to null, and
                // closes dialog 12, so its dismiss listener does nothing; the reminder dialog then
                // opens for the same mUri.
                btnQuestion.setOnClickListener(view12 -> {
                    dialogPassword.getButton(AlertDialog.BUTTON_NEGATIVE).callOnClick();
                    showDialog(8);
                });

                return dialogPassword;

            default:
                // Остальные диалоги управляются из предка
                return super.onCreateDialog(id);
        }
    }

    // Создание меню новой операции и обработчики его вызова
    @Override
    @SuppressLint("InlinedApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add item only when the FAB is not the add control; it shows in the action bar if
        // showAddBtn is set, otherwise in overflow.
        super.onCreateOptionsMenu(menu);

        if (!showAddBtn || !showFab) {
            menu.add(0, 2, 0, R.string.menu_add_user).setIcon(
                    AppUtils.titleResId)
            .setShowAsAction(showAddBtn ? MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT
                    : MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // Generate any additional actions that can be performed on the
        // overall list.  In a normal install, there are no additional
        // actions found here, but this allows other applications to extend
        // our menu with their own actions.
        Intent intent = new Intent(null, getIntent().getData());
        // Lets other activities offering CATEGORY_ALTERNATIVE for this data add their own items to
        // the menu.
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0,
                new ComponentName(this, UsersList.class), null, intent, 0, null);

        return true;
    }

    @Override
    public void onDestroy() {

        // Очистка списка
        CursorAdapter adapter = (SimpleCursorAdapter) getListAdapter();
        if (adapter != null) {
            // changeCursor(null) closes the cursor the adapter held.
            adapter.changeCursor(null);
        }

        super.onDestroy();
    }

    // По нажатию вызывается диалог для ввода пароля
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // PICK or GET_CONTENT callers get the row URI back with no password check; otherwise a
        // protected user goes through dialog 12 with mState 0.
        Uri mUrl = ContentUris.withAppendedId(getIntent().getData(), id);
        String action = getIntent().getAction();

        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            // The caller is waiting for us to return a user selected by
            // the user.  The have clicked on one, so return it now.
            setResult(RESULT_OK, new Intent().setData(mUrl));
            finish();
        } else {
            // Launch activity to view/edit the currently selected item
            if (passExistsFor(mUrl)) {
                mState = 0;
                mUri = mUrl;
                showDialog(12);
            } else {
                // Редактировать пользователя
                Intent intent = new Intent(Intent.ACTION_EDIT, mUrl);
                intent.setClass(this, UserEditor.class);
                startActivity(intent);
            }

        }
    }

    // Получить имя пользователя
    private String nameForUser(Uri mUrl) {
        // Returns "" when the URI is null, no row matches, or the name is null; the dialog and
        // delete messages format it directly.
        String res = "";

        if (mUrl != null) {
            Cursor cursor = getContentResolver().query(mUrl,
                    new String[]{"Name"},
                    null,
                    null,
                    null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String s = cursor.getString(0);
                        if (s != null)
                            res = s;
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return res;
    }

    // Проверка пароля
    private Boolean passCheck(Uri uri, String passStr) {
        // True only if the row's Password column equals the entered text through the provider's
        // selection; any query exception is printed and counts as false.
        Boolean exist = false;

        try {
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{"_id"},
                    "Password=?",
                    new String[]{ passStr },
                    null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        exist = true;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exist;
    }

    // Проверка признака наличия пароля
    private Boolean passExistsFor(Uri uri) {
        // Tests the PassExists=1 flag on the single row; unlike passCheck, exceptions from the
        // query propagate to the caller.
        Boolean exist = false;

        Cursor cursor = getContentResolver().query(uri,
                new String[]{"_id"},
                "PassExists=1",
                null,
                null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    exist = true;
                }
            } finally {
                cursor.close();
            }
        }

        return exist;
    }

    // Получить пароль для пользователя
    private String passForUser(Uri mUrl) {
        // Same lookup pattern as nameForUser for the Password column, with "" as the fallback.
        String res = "";

        if (mUrl != null) {
            Cursor cursor = getContentResolver().query(mUrl,
                    new String[]{"Password"},
                    null,
                    null,
                    null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String s = cursor.getString(0);
                        if (s != null)
                            res = s;
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return res;
    }

    @Override
    public void onPause() {
        // Starts the app's transition timer on leaving; onResume stops it, so the two calls stay
        // paired.
        super.onPause();
        ((HBApp) this.getApplication()).startActivityTransitionTimer();

    }

    // Обработчики выбора пунктов меню
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 2:
                // While the premium button is visible, add opens PremiumActivity instead of the
                // editor; e.g. a non-premium user with 1 user sees the premium screen, while with
                // 0 users the button is GONE and UserEditor opens with ACTION_INSERT.
                if ((premiumBtn != null) && (premiumBtn.getVisibility() != View.GONE)) {
                    startActivity(new Intent(this, PremiumActivity.class));
                } else {
                    // Добавить пользователя
                    Intent intent = new Intent(Intent.ACTION_INSERT, getIntent().getData());
                    intent.setClass(this, UserEditor.class);
                    startActivity(intent);
                }
                return true;

            // Id 101 closes the list.
            case 101:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Подготовка пунктов меню
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // If there is a list, enable menu items for using it.
        boolean haveItems = getListAdapter() == null ? false : (getListAdapter().getCount() > 0);

        if (haveItems) {
            // Uri of the currently selected item.
            Uri uri = ContentUris.withAppendedId(getIntent().getData(), getSelectedItemId());

            // Get menu items that can be performed on the current selection.
            Intent[] specifics = new Intent[]{
                new Intent(Intent.ACTION_EDIT, uri)
            };
            MenuItem[] items = new MenuItem[1];

            Intent intent = new Intent(null, uri);
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);

            // Add menu items for any actions that can be performed on this particular item.
            menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0,
                    null, specifics, intent, 0, items);

            // items[0] is filled only if an activity handles the edit intent for the selected URI.
            if (items[0] != null) {
                // Shortcut and icon for the edit item.
                items[0].setShortcut('1', 'e');
                items[0].setIcon(AppUtils.warningResId);
            }

        } else {
            // If the list is empty, then don't show the menu items that require items in the list.
            menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);
        }

        return true;
    }
    
      @Override
    public void onResume() {
        super.onResume();
        ((HBApp) this.getApplication()).stopActivityTransitionTimer();
        // Repeats the footer visibility test with a null check on the adapter, picking up premium
        // changes made while away.
        if (premiumBtn != null) {
            premiumBtn.setVisibility(
                    (((AppUtils.getCachedStoreCode(UsersList.this) == 6) || (AppUtils.getCachedStoreCode(UsersList.this) == 7) || (AppUtils.getCachedStoreCode(UsersList.this) == 8)) && !((HBApp) this.getApplication()).isPremium() && !((HBApp) this.getApplication()).isPremiumForever()) && (getListAdapter() != null) && (getListAdapter().getCount() >= 1)
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    // Удалить пользователя
    private void deleteUser(Uri mUrl) {

        // Confirmation dialog; only OK deletes the row through the resolver, and Cancel does
        // nothing.
        new AlertDialog.Builder(UsersList.this)
        .setMessage(String.format(getText(R.string.user_delete_message).toString(), nameForUser(mUrl)))
        .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
            getContentResolver().delete(mUrl, null, null);
        })
        .setNegativeButton(R.string.cancel, (dialog, whichButton) -> {

        })
        .show()
        .setOwnerActivity(UsersList.this);
    }

    // Получить вопрос пароля пользователя
    private String questionForUser(Uri mUrl) {
        // Returns "" when the URI is null, no row matches, or the question is null; dialog 12
        // treats "" as having no question.
        String res = "";

        if (mUrl != null) {
            Cursor cursor = getContentResolver().query(mUrl,
                    new String[]{"RemindQuestion"},
                    null,
                    null,
                    null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String s = cursor.getString(0);
                        if (s != null)
                            res = s;
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return res;
    }
}
