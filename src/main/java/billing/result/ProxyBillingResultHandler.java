/*
 * Stores one delegate object whose type depends on the constructor, and as an activity result
 * callback relays the billing result to a proxy activity. The View constructor builds w_2 on API
 * level 30 and above, and LegacyInsetsController below it; the WindowInsetsController constructor
 * builds w_2 on every level. onActivityResult casts the delegate to ProxyBillingActivityV2, so
 * only an instance whose delegate holds one can serve as the callback.
 */
package billing.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.ResultReceiver;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.w_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.r_2;

import insets.LegacyInsetsController;

/**
 * Holds either a window insets controller implementation or, when used as an
 * activity result callback, the {@link ProxyBillingActivityV2} that receives
 * the external offer dialog result.
 */
public final class ProxyBillingResultHandler implements ActivityResultCallback {

	public Object delegate;

	public ProxyBillingResultHandler(final View view) {
		if (Build.VERSION.SDK_INT >= 30) {
			w_2 controller = new w_2(view);
			controller.b = view;
			delegate = controller;
		} else {
			delegate = new LegacyInsetsController(view);
		}
	}

	public ProxyBillingResultHandler(final WindowInsetsController windowInsetsController) {
		w_2 controller = new w_2(null);
		controller.c = windowInsetsController;
		delegate = controller;
	}

	/**
	 * Leaves delegate null; it must be set to the proxy activity before onActivityResult, or
	 * reading that.h throws NullPointerException.
	 */
	public ProxyBillingResultHandler() {}

	@Override
	public void onActivityResult(final Object result) {
		final ProxyBillingActivityV2 that = (ProxyBillingActivityV2) delegate;
		final ActivityResult activityResult = (ActivityResult) result;
		final Intent resultIntent = activityResult.b;
		final String logTag = "ProxyBillingActivityV2";
		final int responseCode = r_2.e(resultIntent, logTag).a;

		final ResultReceiver receiver = that.h;
		if (receiver != null) {
			// The receiver gets the code whether or not the result succeeded; its extras are null
			// when no intent came back.
			receiver.send(responseCode, resultIntent == null ? null : resultIntent.getExtras());
		}

		// A non-OK activity result or a non-OK billing code is only logged, not treated as an
		// error.
		if (activityResult.a != Activity.RESULT_OK || responseCode != BillingClient.BillingResponseCode.OK) {
			r_2.h(logTag, "External offer dialog finished with resultCode: "
					+ activityResult.a
					+ " and billing's responseCode: " + responseCode);
		}

		// Reached on every path through the method, so the proxy activity always finishes.
		that.finish();
	}

}
