/*
 * Shows a dialog-sized Google +1 prompt. onCreate applies the app theme before the base class is
 * created, then shrinks the window to a dialog size and hides the action bar. onCreate2 inflates
 * the layout and pads its root view by the system bar and keyboard insets. onResume sets up the +1
 * button, and a click on it stores a preference flag and starts the intent the button supplies.
 */
package com.midabex.melvevel.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import app.callbacks2.CallbackAdapter;

import com.google.android.gms.plus.PlusOneButton;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;

import java.util.Objects;

public class GPlusActivity extends BaseActivity {

    PlusOneButton mPlusOneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(((HBApp) getApplication()).getCurrentTheme(true));
        super.onCreate(savedInstanceState);
        setDialogWhenLarge(this);
    }

    /**
     * Padding of the root view as inflated; each inset pass adds to these values, so the padding
     * doesn't grow when insets arrive again.
     */
    private int initialRootViewPaddingLeft;
    private int initialRootViewPaddingRight;
    private int initialRootViewPaddingTop;
    private int initialRootViewPaddingBottom;

    // Назначаем слушатели для LinearLayout
    @SuppressLint("UseRequiresApi")
    public void applyWindowInsetsToViews(View content) {
        // Insets are only handled when the root is a LinearLayout; any other view keeps its layout
        // padding unchanged.
        if (content instanceof LinearLayout) { // Проверяем, является ли это LinearLayout
            // Сохраняем начальные отступы для левой, правой, верхней и нижней сторон
            initialRootViewPaddingLeft = content.getPaddingLeft();
            initialRootViewPaddingRight = content.getPaddingRight();
            initialRootViewPaddingTop = content.getPaddingTop();
            initialRootViewPaddingBottom = content.getPaddingBottom();

            ViewCompat.setOnApplyWindowInsetsListener(content, new CallbackAdapter(3,this));

        }

    }

    // Слушатель отступов для LinearLayout
    @SuppressLint("UseRequiresApi")
    private WindowInsetsCompat applyRootInsetsImpl(View rootView, WindowInsetsCompat insets) {
        // Получаем системные отступы
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Получаем отступы для клавиатуры
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        // Рассчитываем нижний паддинг
        int bottomPadding = Math.max(systemInsets.bottom, imeInsets.bottom);
        // Обновляем паддинги
        rootView.setPadding(
                initialRootViewPaddingLeft + systemInsets.left,
                initialRootViewPaddingTop + systemInsets.top,
                initialRootViewPaddingRight + systemInsets.right,
                initialRootViewPaddingBottom + bottomPadding
        );
        // Возвращаем `CONSUMED`, чтобы отступы не передавались дальше
        return WindowInsetsCompat.CONSUMED;
    }

    // Обертка для вызова метода
    public static WindowInsetsCompat applyRootInsets(GPlusActivity activity, View rootView, WindowInsetsCompat insets) {
        // Static bridge so code holding only an activity reference can run the private inset
        // handler; returning CONSUMED keeps child views from also padding for the same insets.
        return activity.applyRootInsetsImpl(rootView, insets);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {

        // Устанавливаем layout
        setContentView(R.layout.gplus_dialogue);
        // Находим корневой контейнер
        View rootView = findViewById(android.R.id.content).getRootView();
        // Inset handling is attached to the layout's own root view, not the window decor, before
        // the base class's onCreate2 runs.
        View rootViewWithId = rootView.findViewById(R.id.rootView);
        // Применяем обработку отступов для корневого контейнера
        if (rootViewWithId != null) {
            applyWindowInsetsToViews(rootViewWithId);
        }


        super.onCreate2(savedInstanceState);
        mPlusOneButton = findViewById(R.id.plus_one_button);
        activityAsDialog = true;
    }

    /**
     * The button is set up again on every resume; any exception during setup or in the click
     * handler is printed and otherwise ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            PlusOneButton mPlusOneButton = this.mPlusOneButton;
            PlusOneButton.OnPlusOneClickListener listener = new PlusOneButton.OnPlusOneClickListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onPlusOneClick(Intent plusOneMobileIntent) {
                    // The flag is committed synchronously before the +1 intent starts, so it is
                    // stored even if the process goes away while the other activity is shown;
                    // request code 0 marks the result.
                    try {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GPlusActivity.this);
                        prefs.edit().putBoolean("gplusClicked", true).commit();
                        startActivityForResult(plusOneMobileIntent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Configure the +1 button for the app's store page
            mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=YOUR_APP_ID", 0);
            mPlusOneButton.setOnPlusOneClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In portrait the window is a square 90% of the visible width; for a 1080 by 2000 frame that
     * is 972 by 972. In landscape the height is 90% and the width 70%, raised to at least the
     * height; for 2000 by 1080 that gives 1400 by 972.
     */
    public static void setDialogWhenLarge(Activity activity) {
        final Rect displayRect = new Rect();

        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRect);
        int height = displayRect.height();
        int width = displayRect.width();

        int Hv, Wv;
        if (width < height) {
            Wv = (int) (displayRect.width() * 0.9f);
            Hv = Wv;
        } else {
            Hv = (int) (displayRect.height() * 0.9f);
            Wv = (int) (displayRect.width() * 0.7f);
            if (Wv < Hv) Wv = Hv;
        }
        // Set the width and height for the layout parameters
        window.setLayout(Wv, Hv);
        ActionBar actionBar = activity.getActionBar();
        // Throws if the activity has no action bar.
        Objects.requireNonNull(actionBar).hide();
    }
}
