/*
 * Inflates the QR scanner layout and looks up its four image buttons once, so the screen reaches
 * them as fields. inflate is the only entry point: it builds the tree with no parent and hands the
 * root to the private constructor, which does each lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.midabex.melvevel.R;

/**
 * The views of the QR scanner screen (q_reader) that QReaderActivity binds: close, pick an image,
 * the torch switch and the manual receipt entry.
 */
public final class QReaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView pickImage;
    @NonNull
    public final ImageView switchFlashlight;
    @NonNull
    public final ImageView writeReceipt;

    private QReaderBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the FrameLayout root, so these ids may sit at
        // any depth.
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.pickImage = rootView.findViewById(R.id.pickImage);
        this.switchFlashlight = rootView.findViewById(R.id.switchFlashlight);
        this.writeReceipt = rootView.findViewById(R.id.writeReceipt);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QReaderBinding inflate(@NonNull LayoutInflater inflater) {
        return new QReaderBinding((FrameLayout) inflater.inflate(R.layout.q_reader, null, false));
    }
}
