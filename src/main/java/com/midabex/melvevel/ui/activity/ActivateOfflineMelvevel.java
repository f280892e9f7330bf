/*
 * Screen where the user types an activation key, sees a developer id, and can open
 * PremiumActivity. activateKey rejects an empty field, stores the key in default shared
 * preferences and through HBApp.saveActivationKeyToDB, then asks
 * AppUtils.checkActivationWithWarning whether activation passes and shows either an error or a
 * restart prompt. Window insets pad the scroll area at the top and sides and the bottom panel at
 * the sides and bottom, with the bottom following the keyboard. The typed code survives recreation
 * through the saved instance state.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;

public class ActivateOfflineMelvevel extends Activity {

    /**
     * Bundle key under which onSaveInstanceState stores the typed code and onCreate restores it.
     */
    private static final String CODE_CONTENT = "code";
    private EditText mCode;

    // Store original paddings for views needing adjustment on insets change.
    private int initialScrollViewPaddingTop, initialScrollViewPaddingLeft, initialScrollViewPaddingRight;
    private int initialBottomPanelPaddingBottom, initialBottomPanelPaddingLeft, initialBottomPanelPaddingRight;


    @Override
    public void attachBaseContext(final Context newBase) {
        // The base context is passed through LocaleContextWrapper.wrap before the activity uses
        // it, so resources resolve through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @SuppressLint({"NewApi", "ApplySharedPref"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout inflated below is styled by it.
        setTheme(((HBApp) getApplication()).getCurrentTheme());
        super.onCreate(savedInstanceState);
        ((HBApp) getApplicationContext()).handleEvent(this.getClass().getSimpleName());

        // Relaxes the thread policy to permit all operations, so disk or network work on the UI
        // thread is not reported or blocked by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.enter_key);

        // Called after setContentView because the listeners attach to views from the inflated
        // layout.
        applyWindowInsets();

        mCode = findViewById(R.id.barCode);
        // Selecting the whole text on focus lets a refocused, rejected key be replaced by typing.
        mCode.setSelectAllOnFocus(true);

        Button buy = findViewById(R.id.buyActivation);
        buy.setOnClickListener(view -> startActivity(new Intent(ActivateOfflineMelvevel.this, PremiumActivity.class)));

        String dev = ((HBApp)getApplication()).dev();
        TextView developerId = findViewById(R.id.textViewDeveloperId);
        // The your_developerid string is a format pattern filled with the value from HBApp.dev().
        String devtext = String.format(getText(R.string.your_developerid).toString(), dev);
        developerId.setText(devtext);

        Button scan = findViewById(R.id.scan);
        // The button with id scan runs activateKey on the typed text.
        scan.setOnClickListener(view -> activateKey(view));

        if (savedInstanceState != null) {
            // Restores the code saved in onSaveInstanceState while keeping the current cursor and
            // selection state.
            mCode.setTextKeepState(savedInstanceState.getString(CODE_CONTENT));
        }

    }

    /**
     * Applies window insets to the root views using OnApplyWindowInsetsListener.
     */
    private void applyWindowInsets() {
        // --- Scroll View ---
        ScrollView scrollView = findViewById(R.id.scrollViewText);
        LinearLayout bottomPanel = findViewById(R.id.bottomPanel);

        // Only the top, left and right padding are stored because this listener leaves the bottom
        // padding as it is.
        if (scrollView != null) {
            // Store initial padding for scrollView
            initialScrollViewPaddingTop = scrollView.getPaddingTop();
            initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
            initialScrollViewPaddingRight = scrollView.getPaddingRight();

            // Set OnApplyWindowInsetsListener
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, (view, insets) -> {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                int paddingLeft = initialScrollViewPaddingLeft + systemBarsInsets.left;
                int paddingTop = initialScrollViewPaddingTop + systemBarsInsets.top;
                int paddingRight = initialScrollViewPaddingRight + systemBarsInsets.right;
                // The scroll view takes no bottom inset; the bottom panel's listener handles the
                // navigation bar and keyboard.
                int paddingBottom = view.getPaddingBottom(); // Keep the current bottom padding for scrollView

                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Return the insets unchanged
                return insets;
            });
        }

        // --- Bottom Panel ---
        if (bottomPanel != null) {
            // Store initial padding for bottomPanel
            initialBottomPanelPaddingBottom = bottomPanel.getPaddingBottom();
            initialBottomPanelPaddingLeft = bottomPanel.getPaddingLeft();
            initialBottomPanelPaddingRight = bottomPanel.getPaddingRight();

            // Set OnApplyWindowInsetsListener
            ViewCompat.setOnApplyWindowInsetsListener(bottomPanel, (view, insets) -> {
                // Get system bars insets for left/right padding
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Get IME insets specifically for bottom padding adjustment
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

                // Example: initial bottom padding 8 px, navigation bar 48 px and keyboard 600 px
                // give bottom padding 8 + 600 = 608, lifting the panel above the keyboard; with
                // the keyboard closed it is 56.
                int paddingLeft = initialBottomPanelPaddingLeft + systemBarsInsets.left;
                int paddingTop = view.getPaddingTop(); // Keep the current top padding
                int paddingRight = initialBottomPanelPaddingRight + systemBarsInsets.right;
                // Adjust bottom padding based on the maximum of system bars or IME visibility
                int paddingBottom = initialBottomPanelPaddingBottom + Math.max(systemBarsInsets.bottom, imeInsets.bottom);

                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Return the original insets
                return insets;
            });
        }
    }



    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// mCode is null if state is saved before onCreate assigns it, so the text is stored only
		// when the field exists.
		if (mCode != null) {
			savedInstanceState.putString(CODE_CONTENT, mCode.getText().toString());
		}
		super.onSaveInstanceState(savedInstanceState);
	}

    /**
     * An empty field shows a prompt and returns without saving anything. Otherwise the key is
     * committed to default preferences under "registration key" and passed to
     * saveActivationKeyToDB before it is checked, so a rejected key remains stored.
     */
    private void activateKey(View v) {
        java.lang.String textKey;
        if (TextUtils.isEmpty(mCode.getText().toString())) {
            mCode.requestFocus();

            AlertDialog dlg = new AlertDialog.Builder(this)
                .setMessage(R.string.enter_code)
                    .setNeutralButton(R.string.Ok, null)
                    .show();
                dlg.setOwnerActivity(this);
                return;
        } else {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
           sharedPref.edit().putString("registration key", mCode.getText().toString()).commit();
        }

        // The text is read again after the commit; nothing runs in between, so both reads see the
        // same content.
        textKey = mCode.getText().toString();

        ((HBApp) getApplication()).saveActivationKeyToDB(textKey);

        // The result of AppUtils.checkActivationWithWarning alone decides which of the two dialogs
        // follows.
        final Boolean ok = AppUtils.checkActivationWithWarning(false, this);

        // On a rejected key focus returns to the field, where the whole text is selected for
        // retyping.
        if (!ok) {
            mCode.requestFocus();

            new AlertDialog.Builder(this)
                    .setMessage(R.string.key_not_ok)
                    .setNeutralButton(R.string.Ok, null)
                    .show()
                    .setOwnerActivity(this);
        } else {
            // HBApp.isRestarting is set and the screen finished only when the user confirms the
            // restart dialog.
            new AlertDialog.Builder(this)
                .setMessage(R.string.need_restart)
                .setNeutralButton(
                   R.string.Ok,
                    (dialog, which) -> {
                      ((HBApp) getApplication()).isRestarting = true;
                     finish();
                    }
                 )
                 .show()
                 .setOwnerActivity(this);
        }
    }
}
