/*
 * Runs one of three deferred actions chosen by kind, casting the two stored objects to what that
 * action needs: kind 0 a String and a QReaderActivity, kind 1 a B_2 and an m0_2, any other kind a
 * SyncActivity and a ProgressDialog.
 */
package app.callbacks;

import android.app.ProgressDialog;

import androidx.camera.core.m0_2;

import com.midabex.melvevel.ui.activity.SyncActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class DialogRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            QReaderActivity.onQrDetectedCallback((String) this.first, (QReaderActivity) this.second);
            return;
        }
        if (i != 1) {
            SyncActivity.startYandexUpload((SyncActivity) this.first, (ProgressDialog) this.second);
            return;
        }
        androidx.camera.view.B_2 owner = (androidx.camera.view.B_2) this.first;
        m0_2 request = (m0_2) this.second;
        m0_2 current = owner.h;
        // h and g are cleared only when h holds this very object, compared by reference, so a
        // different object already in h is left alone; l is handled either way.
        if (current != null && current == request) {
            owner.h = null;
            owner.g = null;
        }
        androidx.camera.view.i_2 pending = owner.l;
        if (pending != null) {
            pending.a();
            owner.l = null;
        }
    }
}
