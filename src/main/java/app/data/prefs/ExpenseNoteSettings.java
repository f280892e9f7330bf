/*
 * Reads and writes one boolean preference, add_name_expense_to_note, in the injected
 * SharedPreferences; reads give false until a value has been stored.
 */
package app.data.prefs;

import android.content.SharedPreferences;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public final class ExpenseNoteSettings {
    private final SharedPreferences preferences;

    @Inject
    public ExpenseNoteSettings(@NotNull SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    public final boolean isAddNameExpenseToNote() {
        return preferences.getBoolean("add_name_expense_to_note", false);
    }

    public final void setAddNameExpenseToNote(boolean z) {
        // apply() commits to disk in the background, but a read made right after already sees the
        // new value.
        preferences.edit().putBoolean("add_name_expense_to_note", z).apply();
    }
}
