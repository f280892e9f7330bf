package loading.state;

import app.textformat.EnumEntries2;

public enum LoadState {
    LOADING,
    LOADED,
    FAILED,
    MORE,
    EMPTY;

    static {
        // This runs once at class initialization over all five constants.
        EnumEntries2.entriesOf(values());
    }
}
