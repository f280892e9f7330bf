/*
 * Pairs an AppSetClient for remote calls with the process-wide DialogCategoryBinding that
 * ResultCallback.then uses for its local fallback.
 */
package appset;

import android.content.Context;

import androidx.dynamicanimation.animation.AnimationHandler$DurationScaleChangeListener;

import com.google.android.gms.appset.AppSetIdClient;

import apicommon.ClientOptions;

public final class AppSetIdManager implements AppSetIdClient, AnimationHandler$DurationScaleChangeListener {
    public Object delegate;
    public final Object instance;

    public AppSetIdManager(Context context) {
        ClientOptions clientOptions = ClientOptions.DEFAULT;
        delegate = new AppSetClient(context, clientOptions);
        DialogCategoryBinding binding;
        // Locking on the class makes the lazy creation happen once even across threads. The shared
        // instance keeps the application context rather than the one passed in.
        synchronized (DialogCategoryBinding.class) {
            if (DialogCategoryBinding.instance == null) {
                DialogCategoryBinding.instance = new DialogCategoryBinding(context.getApplicationContext());
            }
            binding = DialogCategoryBinding.instance;
        }
        this.instance = binding;
    }

    /**
     * Leaves delegate null and puts an animation in instance.
     */
    public AppSetIdManager(androidx.dynamicanimation.animation.e_2 animation) {
        this.instance = animation;
    }
}
