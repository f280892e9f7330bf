package app.carousel.result;

import com.google.android.material.carousel.i_2;

public final class ResultOk extends i_2 {
    /**
     * Shared instance CallbackResultReceiver hands out for result code -1.
     */
    public static final ResultOk INSTANCE_MINUS_ONE = new ResultOk(-1);

    public ResultOk(int i) {
        super(i);
    }
}
