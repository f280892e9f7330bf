// Stand-in for the LolliPin PIN-lock library (not served): the PIN screen's base. It shows the subclass's
// layout (getContentView()), fills the view named pin_code_keyboard_view with digit keys, shows one dot a
// digit in pin_code_round_view and the step in pin_code_step_textview, and by its type (extra "type",
// AppLock constants) sets, confirms, checks or removes the PIN.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AppLockActivity extends Activity implements FingerprintUiHelper.Callback {
    public static final String TAG = "AppLockActivity";

    protected int mType = AppLock.UNLOCK_PIN;
    protected int mAttempts = 1;
    protected String mPinCode = "";
    protected String mOldPinCode = "";
    protected LockManager<?> mLockManager;
    protected ImageView mFingerprintImageView;
    protected TextView mFingerprintTextView;
    protected FingerprintManager mFingerprintManager;
    protected FingerprintUiHelper mFingerprintUiHelper;
    protected TextView mStepTextView;
    protected TextView mPinCodeRoundView;

    public abstract int getContentView();

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    public int getPinLength() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        mLockManager = LockManager.getInstance();
        Bundle extras = getIntent().getExtras();
        if (extras != null) mType = extras.getInt(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
        mStepTextView = (TextView) findNamedView("pin_code_step_textview");
        mPinCodeRoundView = (TextView) findNamedView("pin_code_round_view");
        View forgot = findNamedView("pin_code_forgot_textview");
        if (forgot != null) {
            AppLock lock = mLockManager.getAppLock();
            forgot.setVisibility(lock != null && lock.shouldShowForgot() ? View.VISIBLE : View.GONE);
            forgot.setOnClickListener(v -> showForgotDialog());
        }
        View keyboard = findNamedView("pin_code_keyboard_view");
        if (keyboard instanceof ViewGroup) addKeys((ViewGroup) keyboard);
        setStepText();
        setPinCode("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFingerprintImageView = (ImageView) findNamedView("fingerprint_imageview");
        mFingerprintTextView = (TextView) findNamedView("fingerprint_textview");
        mFingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        mFingerprintUiHelper = new FingerprintUiHelper(mFingerprintManager, mFingerprintImageView, mFingerprintTextView, this);
        AppLock lock = mLockManager.getAppLock();
        int visibility = mType == AppLock.UNLOCK_PIN && lock != null && lock.isFingerprintAuthEnabled()
                && mFingerprintUiHelper.isFingerprintAuthAvailable() ? View.VISIBLE : View.GONE;
        if (mFingerprintImageView != null) mFingerprintImageView.setVisibility(visibility);
        if (mFingerprintTextView != null) mFingerprintTextView.setVisibility(visibility);
    }

    private View findNamedView(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /**
     * The keypad is built in code as plain Buttons, with '<' deleting a digit, inside whatever
     * view is named pin_code_keyboard_view. The digits entered show as ● and ○ characters in a
     * TextView. LolliPin uses its own KeyboardView and PinCodeRoundView widgets instead.
     */
    private void addKeys(ViewGroup keyboard) {
        String[] rows = {"123", "456", "789", "<0"};
        for (String row : rows) {
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (char key : row.toCharArray()) {
                Button button = new Button(this);
                button.setText(key == '<' ? "\u232B" : String.valueOf(key));
                button.setTag(String.valueOf(key));
                button.setOnClickListener(v -> onKeyPressed(((String) v.getTag()).charAt(0)));
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keyboard.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** A digit key adds the digit, '<' takes the last one away; a full PIN is checked at once. */
    public void onKeyPressed(char key) {
        if (key == '<') {
            if (!mPinCode.isEmpty()) setPinCode(mPinCode.substring(0, mPinCode.length() - 1));
            return;
        }
        if (mPinCode.length() >= getPinLength()) return;
        setPinCode(mPinCode + key);
        if (mPinCode.length() == getPinLength()) onPinCodeInputed();
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
        if (mPinCodeRoundView != null) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < getPinLength(); i++) dots.append(i < pinCode.length() ? '\u25CF' : '\u25CB');
            mPinCodeRoundView.setText(dots);
        }
    }

    protected void onPinCodeInputed() {
        AppLock lock = mLockManager.getAppLock();
        String pin = mPinCode;
        switch (mType) {
            case AppLock.ENABLE_PINLOCK:
                mOldPinCode = pin;
                mType = AppLock.CONFIRM_PIN;
                setStepText();
                setPinCode("");
                break;
            case AppLock.CONFIRM_PIN:
                if (pin.equals(mOldPinCode)) {
                    lock.setPasscode(pin);
                    succeed();
                } else {
                    mOldPinCode = "";
                    mType = AppLock.ENABLE_PINLOCK;
                    setStepText();
                    fail();
                }
                break;
            case AppLock.CHANGE_PIN:
                if (lock.checkPasscode(pin)) {
                    mType = AppLock.ENABLE_PINLOCK;
                    setStepText();
                    setPinCode("");
                } else {
                    fail();
                }
                break;
            case AppLock.DISABLE_PINLOCK:
                if (lock.checkPasscode(pin)) {
                    lock.setPasscode(null);
                    succeed();
                } else {
                    fail();
                }
                break;
            default:
                if (lock.checkPasscode(pin)) {
                    lock.setLastActiveMillis();
                    succeed();
                } else {
                    fail();
                }
                break;
        }
    }

    private void succeed() {
        setResult(RESULT_OK);
        onPinSuccess(mAttempts);
        mAttempts = 1;
        finish();
    }

    private void fail() {
        onPinFailure(mAttempts++);
        setPinCode("");
    }

    private void setStepText() {
        if (mStepTextView == null) return;
        // The step texts are fixed English strings here; LolliPin takes them from its string
        // resources, so there they follow the device language.
        mStepTextView.setText(mType == AppLock.ENABLE_PINLOCK ? "Enter a new PIN"
                : mType == AppLock.CONFIRM_PIN ? "Confirm the PIN"
                : mType == AppLock.CHANGE_PIN ? "Enter the old PIN" : "Enter the PIN");
    }

    @Override
    public void onAuthenticated() {
        AppLock lock = mLockManager.getAppLock();
        if (lock != null) lock.setLastActiveMillis();
        succeed();
    }

    @Override
    public void onError() {
    }

    /** The unlock screen cannot be left by Back: the app goes to the background instead. */
    @Override
    public void onBackPressed() {
        if (mType == AppLock.UNLOCK_PIN) {
            moveTaskToBack(true);
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
