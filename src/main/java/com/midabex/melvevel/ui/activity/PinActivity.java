/*
 * PIN lock screen built on lollipin's AppLockActivity. It uses a PIN length of 4, picks one of two
 * layouts from isBlackTheme, pads its root view for the system bars and keyboard, and records the
 * lock state under "pin_unlocked" in SettingsCache. onCreate stores locked when a PIN is enabled
 * and the intent does not ask to disable it, and onPinSuccess stores unlocked. If the library's
 * onResume throws, the fingerprint views are set up here instead.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;
import com.github.omadahealth.lollipin.lib.managers.FingerprintUiHelper;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

public class PinActivity extends AppLockActivity {
    
    /**
     * Set from the "disable_pin_code" intent extra in onCreate; when true, onCreate does not write
     * the locked state.
     */
    boolean isDisablePin = false;
    
    @Override
    public void attachBaseContext(Context newBase) {
        Context wrapped = LocaleContextWrapper.wrap(newBase);
        // The wrapped context is the one handed to super, so the activity's resources resolve
        // through it.
        super.attachBaseContext(wrapped);
    }
    
    @Override
    public int getPinLength() {
        return 4;
    }

    @Override
    public int getContentView() {
        HBApp app = (HBApp) getApplication();
        if (app.isBlackTheme()) {
            return R.layout.activity_black_pin_lock;
        } else
            return R.layout.activity_pin_lock;
    }

    @Override
    public void showForgotDialog() {

    }

    @Override
    public void onBackPressed() {
        // With no PIN enabled, back simply closes the screen; otherwise the library handles it.
        if (!AppUtils.isPinEnabled()) {
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (!BaseActivity.mIsLargeLayout)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        
        View v = getWindow().getDecorView().findViewById(android.R.id.content);
        // The layout's first child under android.R.id.content is the view that gets padded. An
        // empty content view, or one that is not a ViewGroup, skips inset handling.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            if (vg.getChildCount() > 0) {
                View rootContent = vg.getChildAt(0);
                if (rootContent != null) {
                    if (rootContent instanceof ViewGroup) {
                        ((ViewGroup) rootContent).setClipToPadding(false);
                    }
                    applyWindowInsetsToView(rootContent);
                }
            }
        }
        
        View ccc = findViewById(R.id.fingerprint_textview);
        if (ccc != null) {
            TextView tv = (TextView) ccc;
            tv.setTextColor(getColor(R.color.window_background));
            tv.setText(getResources().getString(R.string.please_enter_pin));
        }
        boolean isEnablePin = AppUtils.isPinEnabled();
        isDisablePin = this.getIntent().getBooleanExtra("disable_pin_code", false);
        // Only the case of PIN enabled and no disable request writes false; every other case
        // leaves the stored value as it was.
        if (isEnablePin && !isDisablePin) {
            setUnlockStatus(false);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            // Rebuilds the fingerprint views when the library's onResume throws, instead of
            // letting the exception escape.
            initLayoutForFingerprintFixed();
        }
    }

    @Override
    public void onPinFailure(final int attempts) {

    }

    private void applyWindowInsetsToView(View view) {
        // The original padding is captured once, so each insets pass adds to the layout's own
        // padding rather than piling onto the previous pass.
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        // Pad by the system bars, keeping the bottom above the keyboard when it is shown
        OnApplyWindowInsetsListener listener = (view1, insets) -> {
            final Insets br = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            final Insets ir = insets.getInsets(WindowInsetsCompat.Type.ime());
            view1.setPadding(
                    paddingLeft + br.left,
                    paddingTop + br.top,
                    paddingRight + br.right,
                    paddingBottom + Math.max(br.bottom, ir.bottom));
            // Consuming the insets stops them from reaching child views, so only this root is
            // padded.
            return WindowInsetsCompat.CONSUMED;
        };
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        // Requests an insets pass now, so the padding is applied without waiting for the next
        // system change.
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onPinSuccess(int attempts) {
        setUnlockStatus(true);
    }

    private void setUnlockStatus(boolean unlocked) {
        SettingsCache.Companion.getInstance().putBoolean("pin_unlocked", unlocked);
    }

    private void initLayoutForFingerprintFixed() {
        mFingerprintImageView = (ImageView) findViewById(R.id.fingerprint_imageview);
        mFingerprintTextView = (TextView) findViewById(R.id.fingerprint_textview);
        // The fingerprint views are shown only when mType is 4 and all four checks pass. Any other
        // outcome, including a SecurityException, hides both.
        if (mType == 4) {
            mFingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            mFingerprintUiHelper = new FingerprintUiHelper(
                    mFingerprintManager, mFingerprintImageView,
                    mFingerprintTextView, this);
            try {
                if (mFingerprintManager != null &&
                        mFingerprintManager.isHardwareDetected() &&
                        mFingerprintUiHelper.isFingerprintAuthAvailable() &&
                        LockManager.getInstance().getAppLock().isFingerprintAuthEnabled()) {
                    mFingerprintImageView.setVisibility(View.VISIBLE);
                    mFingerprintTextView.setVisibility(View.VISIBLE);
                } else {
                    mFingerprintImageView.setVisibility(View.GONE);
                    mFingerprintTextView.setVisibility(View.GONE);
                }
            } catch (SecurityException e) {
                Log.e(AppLockActivity.TAG, e.toString());
                mFingerprintImageView.setVisibility(View.GONE);
                mFingerprintTextView.setVisibility(View.GONE);
            }
        } else {
            mFingerprintImageView.setVisibility(View.GONE);
            mFingerprintTextView.setVisibility(View.GONE);
        }
    }
}
