package app.data.prefs;

import Y1.H2_2;

/**
 * Constants added here get 0 in ModeSwitchMap until mapped there.
 */
public enum SelectionMode {
    Single,
    Multi;

    static {
        H2_2.a(values());
    }

    SelectionMode() {
    }
}
