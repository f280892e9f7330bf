/*
 * Runs one of four jobs picked by kind against an untyped target: a no-argument call on a
 * credential callback, an emoji font load whose metadata or error is handed to a callback held by
 * the config, a static call that takes the target, or capturing the OK button margins of an
 * OperationListActivity. Every kind other than 0, 1 and 2 takes the last branch, so target must
 * match the kind or the cast throws.
 */
package app.callbacks2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import androidx.credentials.CredentialManagerCallback;
import androidx.emoji2.text.v_2;
import androidx.emoji2.text.y_2;

import com.google.android.gms.internal.mlkit_vision_barcode.E5_2;
import com.google.android.gms.internal.mlkit_vision_barcode.a4_2;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;

import java.nio.MappedByteBuffer;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((CredentialManagerCallback) target).a();
                return;
            case 1: {
                // Loads the emoji font and passes the metadata, or the failure, to the pending callback.
                v_2 fontRequestEmojiCompatConfig = (v_2) target;

                // The field checked here is the one later handed the metadata or the error; when
                // it is null the font is not fetched and nothing is reported.
                synchronized (fontRequestEmojiCompatConfig.d) {
                    if (fontRequestEmojiCompatConfig.h == null) {
                        return;
                    }
                }

                // Any Throwable from fetching, building or wrapping, including the
                // RuntimeExceptions thrown below, lands in the catch and is reported in place of
                // the metadata; both paths end with the same call on the config.
                try {
                    androidx.core.provider.p_2 fontInfo = fontRequestEmojiCompatConfig.d();
                    int resultCode = fontInfo.e;
                    if (resultCode == 2) {
                        synchronized (fontRequestEmojiCompatConfig.d) {
                        }
                    }

                    // Any nonzero code aborts the load; a code of 1, for example, gives the
                    // message "fetchFonts result is not OK. (1)".
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }

                    y_2 metadataRepo;
                    try {
                        // Reading the field makes sure the trace helper class is initialized.
                        int traceState = androidx.core.os.i_2.a;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        H2.e_2 fontProviderHelper = fontRequestEmojiCompatConfig.c;
                        Context context = fontRequestEmojiCompatConfig.a;
                        fontProviderHelper.getClass();
                        androidx.core.provider.p_2[] fonts = new androidx.core.provider.p_2[]{fontInfo};
                        androidx.core.graphics.m_2 typefaceCompatImpl = androidx.core.graphics.f_2.a;
                        E5_2.a("TypefaceCompat.createFromFontInfo");

                        Typeface typeface;
                        try {
                            typeface = typefaceCompatImpl.b(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }

                        MappedByteBuffer buffer = a4_2.e(fontRequestEmojiCompatConfig.a, fontInfo.a);
                        // Both the mapped file and the typeface are required; if either is null
                        // the load fails with one message and is reported through the catch.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }

                        try {
                            // This trace section has its own try/finally, so it is closed even
                            // when building the repository throws.
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new y_2(typeface, androidx.camera.core.impl.utils.a_2.b(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }

                    // The field is read again under the lock; if it is null by now the metadata is
                    // dropped, but the closing call on the config still runs.
                    synchronized (fontRequestEmojiCompatConfig.d) {
                        androidx.camera.core.e_2 loaderCallback = fontRequestEmojiCompatConfig.h;
                        if (loaderCallback != null) {
                            loaderCallback.b(metadataRepo);
                        }
                    }

                    fontRequestEmojiCompatConfig.b();
                } catch (Throwable error) {
                    synchronized (fontRequestEmojiCompatConfig.d) {
                        androidx.camera.core.e_2 loaderCallback = fontRequestEmojiCompatConfig.h;
                        if (loaderCallback != null) {
                            loaderCallback.a(error);
                        }
                    }

                    fontRequestEmojiCompatConfig.b();
                }
                return;
            }
            case 2:
                androidx.work.impl.background.systemalarm.g.b((androidx.work.impl.background.systemalarm.g) target);
                return;
            default:
                OperationListActivity.captureBtnOkMargins((OperationListActivity) target);
                return;
        }
    }
}
