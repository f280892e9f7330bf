/*
 * Acts as a date-set listener, a future callback and a retrofit call adapter, and reads the single
 * filter field as a different type in each role. As a date listener it moves an ExpIncRepFilter's
 * start date to the first day of the chosen month. As a call adapter it reports filter as the
 * response type and turns a call into a deferred result. On future failure it closes filter.
 */
package app.net;

import M6.A_2;
import M6.l_2;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.I_2;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import com.google.android.gms.cloudmessaging.m_2;
import com.googlecode.android.widgets.DateSlider.DateSlider$OnDateSetListener;
import com.midabex.melvevel.CustomDateSliderDialog;
import com.midabex.melvevel.filter.ExpIncRepFilter;

import compat.AppUtils;

import java.lang.reflect.Type;
import java.util.Calendar;

import retrofit2.C_2;
import retrofit2.CallAdapter;

import cancellation.CancelCallOnThrow;

public final class ReportFilterAdapter
implements FutureCallback, CallAdapter, DateSlider$OnDateSetListener {

    public static ReportFilterAdapter instance;

    public Object filter;

    public ReportFilterAdapter(Object filter) {
        this.filter = filter;
    }

    public ReportFilterAdapter() {
        this.filter = new Object();

        new Handler(
                Looper.getMainLooper(),
                new com.google.android.material.snackbar.d_2(this)
        );
    }

    /**
     * Leaves filter null, so release and every method that casts filter cannot be used on an
     * instance built this way.
     */
    public ReportFilterAdapter(int i) {
    }

    @Override
    public void d(CustomDateSliderDialog dialog, Calendar calendar) {
        Calendar monthOfYear =
                Calendar.getInstance(AppUtils.utcTimeZone);
        // clear() zeroes the time fields that getInstance filled from the current moment, so the
        // result is midnight UTC; a pick on the 17th becomes the 1st at 00:00.
        monthOfYear.clear();
        monthOfYear.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        monthOfYear.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        monthOfYear.set(Calendar.DAY_OF_MONTH, 1);

        ExpIncRepFilter view =
                (ExpIncRepFilter) this.filter;

        view.startDate = monthOfYear.getTime();

        view.updatePeriod();
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable thrown) {
        ((I_2) this.filter).close();
    }

    public void release() {
        synchronized (this.filter) {
            return;
        }
    }

    @Override
    public Type b() {
        return (Type) this.filter;
    }

    @Override
    public Object f(C_2 call) {
        // The CancelCallOnThrow is registered on the deferred before the call is handed to W with
        // an m_2 around the same deferred, and the deferred is returned at once.
        l_2 deferred = A_2.a();
        deferred.A(new CancelCallOnThrow(deferred, call));
        call.W(new m_2(deferred));
        return deferred;
    }
}
