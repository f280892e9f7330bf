// Stand-in for the LolliPin PIN-lock library (not served): tells whether fingerprint unlock can be offered.
// It starts no sensor; the PIN is always asked for.
package com.github.omadahealth.lollipin.lib.managers;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.ImageView;
import android.widget.TextView;

public class FingerprintUiHelper {
    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    private final FingerprintManager fingerprintManager;
    final ImageView icon;
    final TextView errorTextView;
    final Callback callback;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView errorTextView,
                               Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.errorTextView = errorTextView;
        this.callback = callback;
    }

    @SuppressWarnings("MissingPermission")
    public boolean isFingerprintAuthAvailable() {
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
}
