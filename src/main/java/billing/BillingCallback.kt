/*
 * One object serves four callback interfaces, and delegate holds whatever the chosen constructor
 * stored. accept sends delegate to a remote service as purchase parameters. b runs tasks on the
 * pool built from a thread factory, and c handles the activity result for a
 * ProxyBillingActivityV2. Each method casts delegate to the type it needs, so it throws when
 * delegate holds something else.
 */
package billing

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.n0_2
import androidx.appcompat.widget.x0_2
import androidx.core.view.ViewPropertyAnimatorUpdateListener
import app.camera.QuirkRegistry
import app.concurrent.ExecutorThreadFactory
import app.network.client.BillingPurchaseParams
import app.service.BillingServiceStub
import app.service.ParcelWriter
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.play_billing.r_2
import okhttp3.internal.concurrent.TaskRunner
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BillingCallback : RemoteCall<Any, Any>, ViewPropertyAnimatorUpdateListener,
    ActivityResultCallback<ActivityResult>, TaskRunner.Backend {

    // The type of this object depends on the constructor that was used.
    @JvmField
    val delegate: Any?

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor() {
        delegate = AtomicBoolean(false)
    }

    constructor(quirks: QuirkRegistry) {
        val quirk = quirks.get(androidx.camera.camera2.internal.compat.quirk.a_2::class.java)
        // Null when the registry has no such quirk, leaving delegate null.
        delegate = quirk?.a
    }

    constructor(threadFactory: ExecutorThreadFactory) {
        // No core threads and no limit, and idle threads end after 60 seconds; the
        // SynchronousQueue stores nothing, so each task without an idle thread starts a new one.
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    /**
     * Needs an n0_2 delegate whose d has a View parent, or a cast throws.
     */
    override fun a() {
        ((delegate as n0_2).d.parent as View).invalidate()
    }

    /**
     * Needs a ServiceClient with a BillingServiceStub service and a BillingPurchaseParams
     * delegate.
     */
    override fun accept(client: Any, source: Any) {
        @Suppress("UNCHECKED_CAST")
        val completionSource = source as com.google.android.gms.tasks.a_2<Any?>
        val service = (client as ServiceClient).getService() as BillingServiceStub
        val params = delegate as BillingPurchaseParams
        val parcel = service.obtainParcel()
        ParcelWriter.writeParcelable(parcel, params)
        try {
            // One-way call with transaction code 1
            service.remote.transact(1, parcel, null, 1)
        } finally {
            // Recycled even if transact throws; the exception then skips completionSource.b.
            parcel.recycle()
        }
        completionSource.b(null)
    }

    /**
     * Works only when delegate is a ThreadPoolExecutor.
     */
    fun b(runnable: x0_2) {
        (delegate as ThreadPoolExecutor).execute(runnable)
    }

    override fun onActivityResult(result: ActivityResult) = c(result)

    fun c(result: ActivityResult) {
        val activity = delegate as ProxyBillingActivityV2
        val data = result.data
        val resultCode = result.resultCode
        var bundle: Bundle? = if (data == null) null else data.extras
        // Any code other than -1 adds error details, creating an empty bundle when the intent has
        // no extras.
        if (resultCode != -1) {
            if (bundle == null) {
                bundle = Bundle()
            }
            r_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134)
            bundle.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "External offer flow finished with error resultCode: $resultCode"
            )
        }
        // Taken from the raw intent, independent of resultCode; the bundle may still be null here.
        val responseCode = r_2.e(data, "ProxyBillingActivityV2").a
        val receiver = activity.i
        // With no receiver the result is dropped, but the activity still finishes.
        if (receiver != null) {
            receiver.send(responseCode, bundle)
        } else {
            r_2.h("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }
        if (responseCode != 0) {
            r_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: $responseCode")
        }
        activity.finish()
    }
}
