package app.di;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.measurement.internal.N0_2;
import com.google.android.gms.measurement.internal.k1_2;
import com.google.android.gms.measurement.internal.zzei;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentHashMap;

public final class ResultHolder implements zzei, ObjectConstructor {
    public final Object value;

    public ResultHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public Object construct() {
        throw new JsonIOException((String) this.value);
    }

    /**
     * True only when b is empty and the log tag allows debug level.
     */
    public boolean a() {
        if (TextUtils.isEmpty(((k1_2) this.value).b)) {
            N0_2 n0 = ((k1_2) this.value).i;
            k1_2.k(n0);
            if (Log.isLoggable(n0.q(), 3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 3 holds a new p_2; any other kind holds a ConcurrentHashMap.
     */
    public ResultHolder(int i) {
        switch (i) {
            case 3:
                this.value = new com.google.android.gms.tasks.p_2();
                return;
            default:
                this.value = new ConcurrentHashMap(1);
                return;
        }
    }
}
