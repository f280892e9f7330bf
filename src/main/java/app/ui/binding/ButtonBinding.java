/*
 * Holds the views of one credit or debt row, which are handed in already found rather than looked
 * up here. The code that finds them passes them all to the constructor, which stores them. getRoot
 * returns the row's ConstraintLayout, which is the row view itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of credit_list_item.xml, one credit or debt row; CreditListAdapter finds them.
 */
public final class ButtonBinding implements ViewBinding {
    /**
     * This is the view that getRoot returns; it is held as a field alongside the ten other views
     * of the row.
     */
    @NonNull
    public final ConstraintLayout creditItemLayout;

    @NonNull
    public final ImageView accountImage;

    @NonNull
    public final TextView accountText;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final TextView creditorText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView percentText;

    @NonNull
    public final TextView refundText;

    @NonNull
    public final TextView restText;

    @NonNull
    public final TextView moneyText;

    /**
     * The parameter order differs from the field order, since creditItemLayout comes fourth, so
     * positional callers must match arguments with care. Nothing is looked up, checked or copied;
     * each argument is stored as given.
     */
    public ButtonBinding(@NonNull ImageView accountImage, @NonNull TextView accountText, @NonNull TextView statusView, @NonNull ConstraintLayout creditItemLayout, @NonNull AppCompatCheckBox checkBox, @NonNull TextView creditorText, @NonNull TextView noteText, @NonNull TextView percentText, @NonNull TextView refundText, @NonNull TextView restText, @NonNull TextView moneyText) {
        this.accountImage = accountImage;
        this.accountText = accountText;
        this.statusView = statusView;
        this.creditItemLayout = creditItemLayout;
        this.checkBox = checkBox;
        this.creditorText = creditorText;
        this.noteText = noteText;
        this.percentText = percentText;
        this.refundText = refundText;
        this.restText = restText;
        this.moneyText = moneyText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return creditItemLayout;
    }
}
