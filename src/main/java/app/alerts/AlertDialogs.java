/*
 * Shows Android alert dialogs and long toasts for a given activity. Confirm-style methods all go
 * through showConfirmDialog, which substitutes the caller's text into a fixed string resource and
 * wires the two buttons to Kotlin callbacks. Notice methods all go through showToast with a fixed
 * or caller-supplied string resource. The class keeps no state apart from its shared instance.
 */
package app.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;


import java.util.Arrays;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

/**
 * Every method builds and shows UI at once, so calls must come from the activity's UI thread, as
 * Android requires for dialogs and toasts.
 */
public final class AlertDialogs {
    /**
     * Shared instance; since the class holds no other fields, all callers see identical behaviour
     * through it.
     */
    @NotNull
    public static final AlertDialogs instance = new AlertDialogs();

    /**
     * The resource string is formatted with message as its only argument. A null message, as
     * passed by showConfirm, formats as the text "null" if the string has a placeholder. The
     * positive button runs onConfirm and the negative button runs onCancel, each through its
     * listener.
     */
    private static void showConfirmDialog(Activity activity, int resId, String message, Function0 onConfirm, Function0 onCancel) {
        (new AlertDialog.Builder(activity))
                .setMessage((CharSequence) String.format(activity.getText(resId).toString(), Arrays.copyOf(new Object[]{message}, 1)))
                .setPositiveButton(2131887168, (dialog, which) -> onConfirm.invoke())
                .setNegativeButton(2131886782, (dialog, which) -> onCancel.invoke())
                .show();
    }

    private static void showToast(Activity activity, int resId) {
        // The id must name a string resource, otherwise Toast.makeText throws
        // Resources.NotFoundException.
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * actionDesc fills the placeholder of a fixed confirm text.
     */
    public void showFormattedConfirm(@NotNull Activity activity, @NotNull String actionDesc, @NotNull Function0<Unit> onConfirm, @NotNull Function0<Unit> onCancel) {
        showConfirmDialog(activity, 2131886323, actionDesc, onConfirm, onCancel);
    }

    public void showConfirm(@NotNull Activity activity, @NotNull Function0<Unit> onConfirm, @NotNull Function0<Unit> onCancel) {
        // This is the one confirm variant that supplies no caller text to the resource string.
        showConfirmDialog(activity, 2131886380, (String) null, onConfirm, onCancel);
    }

    /**
     * Each numbered notice method shows one fixed string resource with no arguments.
     */
    public void showNoticeOne(@NotNull Activity activity) {
        showToast(activity, 2131886491);
    }

    public void showNoticeTwo(@NotNull Activity activity) {
        showToast(activity, 2131886492);
    }

    public void showNoticeThree(@NotNull Activity activity) {
        showToast(activity, 2131886493);
    }

    public void showNoticeFour(@NotNull Activity activity) {
        showToast(activity, 2131886510);
    }

    /**
     * The message is shown as given rather than formatted. The neutral button has no listener, so
     * tapping it only dismisses the dialog, which AlertDialog does by default.
     */
    public void showNeutralMessage(@NotNull Activity activity, @NotNull String message) {
        (new AlertDialog.Builder(activity))
                .setMessage((CharSequence) message)
                .setNeutralButton(activity.getString(2131886787), null)
                .show();
    }

    public void showNoticeFive(@NotNull Activity activity) {
        showToast(activity, 2131887171);
    }

    public void showNoticeSix(@NotNull Activity activity) {
        showToast(activity, 2131886559);
    }

    public void showNoticeSeven(@NotNull Activity activity) {
        showToast(activity, 2131886842);
    }

    public void showNoticeEight(@NotNull Activity activity) {
        showToast(activity, 2131887170);
    }

    public void showNoticeNine(@NotNull Activity activity) {
        showToast(activity, 2131887172);
    }

    /**
     * message fills the placeholder of a fixed confirm text.
     */
    public void showConfirmWithMessage(@NotNull Activity activity, @NotNull String message, @NotNull Function0<Unit> onConfirm, @NotNull Function0<Unit> onCancel) {
        showConfirmDialog(activity, 2131886386, message, onConfirm, onCancel);
    }

    public void showNoticeTen(@NotNull Activity activity) {
        showToast(activity, 2131886459);
    }

    public void showNoticeEleven(@NotNull Activity activity) {
        showToast(activity, 2131887083);
    }

    public void showNoticeTwelve(@NotNull Activity activity) {
        showToast(activity, 2131886322);
    }

    public void showNoticeThirteen(@NotNull Activity activity) {
        showToast(activity, 2131886413);
    }

    /**
     * Forwards the id unchanged, so any string resource can be shown.
     */
    public void showToastById(@NotNull Activity activity, int resId) {
        showToast(activity, resId);
    }

    /**
     * Behaves exactly like showToastById.
     */
    public void showToastByIdAlt(@NotNull Activity activity, int textResId) {
        showToast(activity, textResId);
    }

    /**
     * itemName fills the placeholder of a fixed confirm text.
     */
    public void showConfirmAlt(@NotNull Activity activity, @NotNull String itemName, @NotNull Function0<Unit> onConfirm, @NotNull Function0<Unit> onCancel) {
        showConfirmDialog(activity, 2131887019, itemName, onConfirm, onCancel);
    }
}
