/*
 * Lists five states for a load: loading, loaded, failed, more and empty.
 */
package loading.state;

import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    LOADING,
    LOADED,
    FAILED,
    MORE,
    EMPTY;

    static {
        EnumEntriesKt.enumEntries(values());
    }
}
