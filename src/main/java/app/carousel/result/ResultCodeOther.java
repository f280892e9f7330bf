package app.carousel.result;

import com.google.android.material.carousel.i_2;

/**
 * Built fresh for each code that has no shared instance; b() returns it.
 */
public final class ResultCodeOther extends i_2 {
    public final int code;

    public ResultCodeOther(int i) {
        super(i);
        this.code = i;
    }

    @Override // com.google.android.material.carousel.i_2
    public final int b() {
        return this.code;
    }
}
