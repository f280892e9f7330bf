/*
 * Shows a themed rate prompt whose root is padded for the system bars. The rate button tries to
 * open the app's store listing and records the vote only if that launch works; both buttons close
 * the screen.
 */
package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;

import app.data.prefs.InsetsDispatcher;

/**
 * Asks the user to rate the app: "rate" opens the app's store page and stops the prompts
 * ("gplayVote"), "later" only closes the screen.
 */
public class ReviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the layout inflates
        // with the manifest's theme.
        setTheme(((HBApp) getApplication()).getCurrentTheme(true));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review);
        View root = findViewById(R.id.review_root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsDispatcher(this, 3));
        findViewById(R.id.review_rate).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                // Reached only when startActivity did not throw. With no app for market: links,
                // ActivityNotFoundException skips this write, so the prompts stay on, yet finish
                // below still runs.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("gplayVote", true).apply();
            } catch (ActivityNotFoundException ignored) {
            }
            finish();
        });
        findViewById(R.id.review_later).setOnClickListener(v -> finish());
    }

    /** Pads the root by the system bars. */
    public static WindowInsetsCompat applyRootInsets(ReviewActivity activity, View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returning CONSUMED stops the insets from reaching child views, so the padding is applied
        // only once, at the root.
        return WindowInsetsCompat.CONSUMED;
    }
}
