package com.midabex.melvevel;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Told when the media scanner has indexed a sync file, so the file shows up for a PC connected
 * over USB.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MelveVel", "scanned " + path + " -> " + uri);
    }
}
