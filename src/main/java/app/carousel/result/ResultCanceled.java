package app.carousel.result;

import com.google.android.material.carousel.i_2;

public final class ResultCanceled extends i_2 {
    /**
     * Shared instance CallbackResultReceiver hands out for result code 0.
     */
    public static final ResultCanceled INSTANCE_ZERO = new ResultCanceled(0);

    public ResultCanceled(int i) {
        super(i);
    }
}
