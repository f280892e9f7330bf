/*
 * Builds a lookup table once, when the class loads.
 */
package app.smslog2;

import app.smsstate.SmsStatus;

public abstract class StatusSwitchMap {
    // Maps status ordinals to switch branch numbers
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to the number of SmsStatus constants. Only slots 0 and 3 get values,
        // 1 and 2, and every other slot stays 0.
        int[] iArr = new int[SmsStatus.values().length];
        try {
            SmsStatus status = SmsStatus.LOADING;
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SmsStatus status = SmsStatus.LOADING;
            iArr[3] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
