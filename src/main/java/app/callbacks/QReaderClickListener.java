/*
 * Binds one ScanResult to a QReaderActivity and forwards every click to the activity's static
 * onVerifyButtonClicked. The activity is passed first even though the constructor takes the result
 * first.
 */
package app.callbacks;

import app.qrcode.ScanResult;

import android.view.View;

import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class QReaderClickListener implements View.OnClickListener {

    public final QReaderActivity activity;
    public final ScanResult item;

    public QReaderClickListener(ScanResult scanResult, QReaderActivity qReaderActivity) {
        this.item = scanResult;
        this.activity = qReaderActivity;
    }

    @Override
    public final void onClick(View view) {
        QReaderActivity.onVerifyButtonClicked(this.activity, this.item, view);
    }
}
