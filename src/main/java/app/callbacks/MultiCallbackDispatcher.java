/*
 * Bundles four unrelated callbacks around one stored target whose type depends on the interface
 * invoked: a WorkRescheduler for execute, a QReaderActivity for activity results, one of three
 * activities for insets, and an M_2 for image availability. Only the insets callback reads kind;
 * the other three cast target directly.
 */
package app.callbacks;

import app.scheduling.WorkRescheduler;
import app.textformat.Logger;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.k_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class MultiCallbackDispatcher implements ActivityResultCallback, ImageReaderProxy.OnImageAvailableListener, OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection {

    public final int kind;
    public final Object target;

    public MultiCallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public Object execute() {
        WorkRescheduler rescheduler = (WorkRescheduler) this.target;
        // Every context loaded from the store is handed to the scheduler with the value 1; an
        // empty store schedules nothing, and the method always returns null.
        for (k_2 context : (Iterable<k_2>) rescheduler.store.loadContexts()) {
            rescheduler.scheduler.schedule(context, 1);
        }
        return null;
    }

    @Override
    public void onActivityResult(Object obj) {
        QReaderActivity.onImagePicked((QReaderActivity) this.target, (Uri) obj);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = this.kind;
        // Kind 2 goes to CreditEditorActivity, 3 to LoginActivity, and any other value to
        // RenraLinActivity.
        return i != 2 ? i != 3 ? RenraLinActivity.onApplyFabInsets((RenraLinActivity) this.target, view, windowInsetsCompat) : LoginActivity.onApplyInsets((LoginActivity) this.target, view, windowInsetsCompat) : CreditEditorActivity.onScrollViewInsets((CreditEditorActivity) this.target, view, windowInsetsCompat);
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        androidx.camera.core.M_2 reader = (androidx.camera.core.M_2) this.target;
        // All work happens under reader.a, and nothing is acquired while reader.d is set.
        synchronized (reader.a) {
            if (!reader.d) {
                int i = 0;
                // Images are drained until acquisition yields none or the count reaches
                // imageReaderProxy.d(); with d() at 4 and six images waiting, four are stored and
                // a fifth is not acquired in this call.
                do {
                    ImageProxy imageProxy = null;
                    try {
                        imageProxy = imageReaderProxy.e();
                    } catch (IllegalStateException e) {
                        // The exception is logged and treated like no image, which ends the loop.
                        Logger.log("MetadataImageReader", "Failed to acquire next image.", e);
                    }
                    if (imageProxy != null) {
                        i++;
                        // Each image is stored in reader.i keyed by the getTimestamp of its g0()
                        // result, and reader.i() runs after every insert, not once at the end.
                        reader.i.put(imageProxy.g0().getTimestamp(), imageProxy);
                        reader.i();
                    }
                    if (imageProxy == null) {
                        break;
                    }
                } while (i < imageReaderProxy.d());
            }
        }
    }
}
