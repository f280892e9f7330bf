/*
 * Base fragment that binds to its host BaseActivity and reports its class name to the application
 * when its view is created. While resumed, it registers itself as the activity's baseFragment so
 * that pending sub-activity results can be rechecked.
 */
package app.melvevel.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.ui.activity.BaseActivity;

public class ActivityFragment extends Fragment {

    public BaseActivity activity = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity field is assigned here, and onResume and onPause rely on it, so this must
        // run before them; no view of its own is returned.
        activity = (BaseActivity) getActivity();
        final HBApp application = (HBApp) this.getActivity().getApplicationContext();
        application.handleEvent(getClass().getSimpleName());
        return null;
    }

    @Override
    public final void onPause() {
        activity.baseFragment = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        activity.baseFragment = this;
        super.onResume();
        // baseFragment already points to this fragment when results are rechecked.
        activity.recheckSubActivityResult();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception ex) {
            // a failure while saving state is only logged
            ex.printStackTrace();
        }
    }

}
