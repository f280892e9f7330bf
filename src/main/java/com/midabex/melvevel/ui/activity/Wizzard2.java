/*
 * Second wizard step: it checks the users content provider for a saved user and either shows that
 * user or offers an add button that opens UserEditor. It reuses Wizzard1's onCreate, which already
 * inflates the layout from the overridden contentId, then replaces the next handler and adds prev
 * and add-user ones. onPause and onResume together refresh the user after returning from the
 * editor and advance on their own once a user has appeared. Its inset listeners move the root's
 * sides past the system bars and lift prev and next by the bar or keyboard height.
 */
package com.midabex.melvevel.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.accounteditor.ToggleActionClickListener;
import app.callbacks.MultiClickListener;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.UsersContract;

public class Wizzard2 extends Wizzard1 {
    Button prev;
    /**
     * Only the first two columns are read: index 0 as the name shown, index 1 as the id passed to
     * setCurrentUser.
     */
    String[] PROJECTION = new String[]{
            "Name",
            "_id",
            "PassExists",
            "RemindAnswer",
            "RemindQuestion",
            "Password",
            "TruePass",
            "LastUser"
    };
    /**
     * Set in onPause and cleared at the end of onResume, so the refresh in onResume skips the
     * first resume after onCreate.
     */
    Boolean haspaused = false;

    /**
     * Null until updateView queries the provider, then true when at least one user row came back;
     * onResume compares its value before and after a refresh.
     */
    private Boolean hasName = null;
    TextView step;

    /**
     * Базовые padding для LinearLayout w2columnright.
     */
    private int initialW2RootPaddingLeft;
    private int initialW2RootPaddingTop;
    private int initialW2RootPaddingRight;
    private int initialW2RootPaddingBottom;

    /**
     * Базовые margin кнопок.
     */
    private int initialButtonPrevMarginBottom;
    private int initialButtonPrevMarginLeft;
    private int initialButtonPrevMarginRight;

    private int initialButtonNextW2MarginBottom;
    private int initialButtonNextW2MarginLeft;
    private int initialButtonNextW2MarginRight;

    private int initialScrollViewPaddingBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already inflated this class's layout via contentId and run Wizzard1's
        // inset and click setup, so the lookups below find this step's views.
        super.onCreate(savedInstanceState);

        applyWindowInsetsForWizzard2();

        if (((HBApp) getApplicationContext()).isBlackTheme()) setTheme(2131951632);
        else setTheme(2131951634);
        step = (TextView) findViewById(R.id.step);
        if(step != null)
            step.setText(String.format(this.getText(R.string.wizzarstep).toString(),1, 3));
        // A view keeps only one click listener, so this replaces the next handler set in
        // Wizzard1.onCreate.
        next.setOnClickListener(new MultiClickListener(this, 5));
        prev = (Button) findViewById(R.id.prev);
        prev.setOnClickListener(new ToggleActionClickListener(5, this));
        // The guard limits this handler to this exact layout; a subclass with another contentId
        // wires that view itself.
        if(contentId() == R.layout.wizzard2) findViewById(R.id.add_user).setOnClickListener(new ViewClickRouter(3, this));
        // In a subclass this runs the override, before the subclass's own onCreate body has set
        // its fields.
        updateView();
    }

    @Override
    public int contentId() {
        return R.layout.wizzard2;
    }

    @Override
    public void onPause() {
        super.onPause();
        haspaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(haspaused) {
            Boolean hadName = hasName;
            updateView();
            // If no user existed before the pause and one exists now, for example one just saved
            // in UserEditor, next is clicked automatically; a null hadName means no query had run
            // and is skipped so it is never unboxed.
            if(hadName != null && hadName == false) {
                if(hasName == true) next.callOnClick();
            }
        }
        haspaused = false;
    }

    public void updateView(){
        if(contentId() == R.layout.wizzard2) {
            findViewById(R.id.add_user).setVisibility(View.VISIBLE);

            TextView u = (TextView) findViewById(R.id.user);
            u.setText(this.getText(R.string.add_user));

            // Each refresh queries again; only the first row is used, so with several users the
            // first one returned becomes current.
            final Cursor cursor = this.getContentResolver().query(UsersContract.CONTENT_URI, PROJECTION, null, null, null);
            hasName = false;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // GONE removes the add button and its space once a user exists, and the label
                    // switches to that user's name.
                    findViewById(R.id.add_user).setVisibility(View.GONE);

                    u = (TextView) findViewById(R.id.user);
                    u.setText(String.format(this.getText(R.string.user_found).toString(),cursor.getString(0)));
                    hasName = true;
                    ((HBApp)getApplication()).setCurrentUser(cursor.getString(1));
                }
                cursor.close();
            }
        }
    }


    private void applyWindowInsetsForWizzard2() {
        LinearLayout root = (LinearLayout) findViewById(R.id.w2columnright);
        ScrollView middle = (ScrollView) findViewById(R.id.w2columnmiddle);
        Button prev = (Button) findViewById(R.id.prev);
        Button next = (Button) findViewById(R.id.next);

        // All four views must be present, otherwise no listeners are set and the layout keeps its
        // own paddings and margins.
        if (root == null || middle == null || prev == null || next == null) return;

        // Сохраняем исходные значения из layout
        initialW2RootPaddingLeft = root.getPaddingLeft();
        initialW2RootPaddingTop = root.getPaddingTop();
        initialW2RootPaddingRight = root.getPaddingRight();
        initialW2RootPaddingBottom = root.getPaddingBottom();

        // Сохраняем margin кнопок
        ViewGroup.MarginLayoutParams prevParams = (ViewGroup.MarginLayoutParams) prev.getLayoutParams();
        initialButtonPrevMarginBottom = prevParams.bottomMargin;
        initialButtonPrevMarginLeft = prevParams.leftMargin;
        initialButtonPrevMarginRight = prevParams.rightMargin;

        ViewGroup.MarginLayoutParams nextParams = (ViewGroup.MarginLayoutParams) next.getLayoutParams();
        initialButtonNextW2MarginBottom = nextParams.bottomMargin;
        initialButtonNextW2MarginLeft = nextParams.leftMargin;
        initialButtonNextW2MarginRight = nextParams.rightMargin;

        // Обрабатываем root
        ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                v.setPadding(
                        initialW2RootPaddingLeft + systemBars.left,
                        initialW2RootPaddingTop + systemBars.top,
                        initialW2RootPaddingRight + systemBars.right,
                        // bottom обрабатывается через кнопки, не здесь
                        initialW2RootPaddingBottom
                );

                // Returned unconsumed so later dispatch still receives the insets.
                return insets;
            }
        });

        // Обрабатываем кнопки (prev и next) — bottom inset + margin
        ViewCompat.setOnApplyWindowInsetsListener(prev, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                // The bottom margin grows by the larger of bar and keyboard: a base margin of 16
                // with a 48 bar and a 300 keyboard gives 316, and 64 once the keyboard closes;
                // prev also moves off a left bar while its right margin stays.
                int bottomInset = Math.max(systemBars.bottom, imeInsets.bottom);

                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
                    p.bottomMargin = initialButtonPrevMarginBottom + bottomInset;
                    p.leftMargin = initialButtonPrevMarginLeft + systemBars.left;
                    // setLayoutParams is needed for the changed margins to trigger a new layout
                    // pass.
                    v.setLayoutParams(p);
                }

                return insets;
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(next, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                int bottomInset = Math.max(systemBars.bottom, imeInsets.bottom);

                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
                    p.bottomMargin = initialButtonNextW2MarginBottom + bottomInset;
                    // Next mirrors prev, but shifts off a right bar instead of a left one.
                    p.rightMargin = initialButtonNextW2MarginRight + systemBars.right;
                    v.setLayoutParams(p);
                }

                return insets;
            }
        });
    }

    public static void onAddUserClick(Wizzard2 __self, View v) {
        __self.handleAddUser(v);
    }

    public static void onNextClick(Wizzard2 __self, View v) {
        __self.handleNext(v);
    }

    public static void onPrevClick(Wizzard2 __self, View v) {
        __self.handlePrev(v);
    }

    private void handleNext(View v) {
        // hasName was set by updateView during onCreate; without a user, next acts as the add
        // button and opens the editor instead of moving on.
        if(hasName) {
            // we have one user for sure
            finish();
            Intent intent = new Intent();
            intent.setClass(this, Wizzard3.class);
            startActivity(intent);
        } else {
            findViewById(R.id.add_user).callOnClick();
        }
    }

    private void handlePrev(View v) {
        finish();
        Intent intent = new Intent();
        intent.setClass(this, Wizzard1.class);
        startActivity(intent);
    }

    private void handleAddUser(View v) {
        // The insert intent carries the data URI that launched this step; since this step is not
        // finished, returning runs onResume's refresh.
        Intent intent = new Intent(Intent.ACTION_INSERT, getIntent().getData());
        intent.setClass(this, UserEditor.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the prev button, so it follows whatever prev handler is installed,
        // including one a subclass sets.
        prev.callOnClick();
    }
}
