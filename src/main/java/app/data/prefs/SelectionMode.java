package app.data.prefs;

import kotlin.enums.EnumEntriesKt;

/**
 * Constants added here get 0 in ModeSwitchMap until mapped there.
 */
public enum SelectionMode {
    Single,
    Multi;

    static {
        EnumEntriesKt.enumEntries(values());
    }

    SelectionMode() {
    }
}
