package app.carousel.result;

import com.google.android.material.carousel.i_2;

public final class ResultCodeTwo extends i_2 {
    /**
     * Shared instance CallbackResultReceiver hands out for result code 2.
     */
    public static final ResultCodeTwo INSTANCE_TWO = new ResultCodeTwo(2);

    public ResultCodeTwo(int i) {
        super(i);
    }
}
