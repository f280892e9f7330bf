/*
 * Fills an array, sized to the enum and indexed by SelectionMode ordinal, that gives 1 for Single
 * and 2 for Multi, so a switch can branch on these fixed numbers.
 */
package app.data.prefs;

// Maps SelectionMode ordinals to switch case numbers
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$data$prefs$SelectionMode;

    static {
        int[] iArr = new int[SelectionMode.values().length];
        // Each store has its own catch, so a constant missing at run time leaves its slot at 0 and
        // does not stop class initialisation.
        try {
            iArr[SelectionMode.Single.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[SelectionMode.Multi.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$data$prefs$SelectionMode = iArr;
    }
}
