package com.midabex.melvevel;

import android.content.ContentResolver;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Android's ContentResolver hands out a provider's cursor wrapped (in a CrossProcessCursorWrapper), Robolectric's the
 * provider's own: wrapped here as on Android, for the code that casts what a query returns to a CursorWrapper
 * (the old TransferEditor). Named in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class AndroidWrappedCursors extends ShadowContentResolver {
    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return wrapped(super.query(uri, projection, selection, selectionArgs, sortOrder));
    }

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
            CancellationSignal cancellationSignal) {
        return wrapped(super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal));
    }

    private static Cursor wrapped(Cursor cursor) {
        return cursor == null ? null : new CrossProcessCursorWrapper(cursor);
    }
}
