/*
 * Binds one row of an entries list. bind walks the row's view tree through ViewFinder and requires
 * each of eleven ids in a fixed order, throwing a NullPointerException that names the first one
 * missing. It then hands eight of the found views, plus the root, to the constructor. Two inner
 * LinearLayouts and one inner ConstraintLayout are looked up only to prove that the layout
 * matches, and are dropped afterwards. The root is cast to ConstraintLayout and stored as
 * rootLayout, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.midabex.newhomebuh.R;

import app.textformat.ViewFinder;

public final class EntryRowBinding implements ViewBinding {
    public final ImageView iconImage;          // entryRowIconIV
    public final TextView titleText;           // entryRowTitleTV
    public final TextView subtitleText;        // entryRowDescriptionTV
    public final ConstraintLayout rootLayout;  // entryRowCL
    public final AppCompatCheckBox selectCheckBox; // entryRowCheckBox
    public final TextView amountText;          // entryRowSummTV
    public final TextView dateText;            // entryRowDateTV
    public final TextView categoryText;        // entryRowCategoryTV
    public final TextView noteText;            // entryRowSubTV

    public EntryRowBinding(ImageView iconImage,
                           TextView titleText,
                           TextView subtitleText,
                           ConstraintLayout rootLayout,
                           AppCompatCheckBox selectCheckBox,
                           TextView amountText,
                           TextView dateText,
                           TextView categoryText,
                           TextView noteText) {
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
        this.selectCheckBox = selectCheckBox;
        this.amountText = amountText;
        this.dateText = dateText;
        this.categoryText = categoryText;
        this.noteText = noteText;
    }

    /**
     * Example: if entryRowLL and entryRowDateTV are both absent, the check on entryRowLL comes
     * second and throws first, so the date view is never reached and goes unreported.
     */
    public static EntryRowBinding bind(@NonNull View root) {
        final int iconImageId = R.id.entryRowIconIV;
        ImageView iconImage = ViewFinder.findView(iconImageId, root);
        if (iconImage == null) {
            throw missing(iconImageId, root);
        }

        // Layouts that are only checked for presence
        final LinearLayout entryRowLayout = ViewFinder.findView(R.id.entryRowLL, root);
        if (entryRowLayout == null) {
            throw missing(R.id.entryRowLL, root);
        }

        final int titleId = R.id.entryRowTitleTV;
        TextView titleText = ViewFinder.findView(titleId, root);
        if (titleText == null) {
            throw missing(titleId, root);
        }

        final LinearLayout secondRowLayout = ViewFinder.findView(R.id.linearLayout2, root);
        if (secondRowLayout == null) {
            throw missing(R.id.linearLayout2, root);
        }

        final int subtitleId = R.id.entryRowDescriptionTV;
        TextView subtitleText = ViewFinder.findView(subtitleId, root);
        if (subtitleText == null) {
            throw missing(subtitleId, root);
        }

        // The cast sits between the subtitle and constraintLayout9 checks. A root of another type
        // therefore throws ClassCastException once the first five lookups pass, before the rest
        // are tried.
        ConstraintLayout rootLayout = (ConstraintLayout) root;

        final ConstraintLayout innerLayout = ViewFinder.findView(R.id.constraintLayout9, root);
        if (innerLayout == null) {
            throw missing(R.id.constraintLayout9, root);
        }

        final int checkBoxId = R.id.entryRowCheckBox;
        AppCompatCheckBox selectCheckBox = ViewFinder.findView(checkBoxId, root);
        if (selectCheckBox == null) {
            throw missing(checkBoxId, root);
        }

        final int summaryId = R.id.entryRowSummTV;
        TextView amountText = ViewFinder.findView(summaryId, root);
        if (amountText == null) {
            throw missing(summaryId, root);
        }

        final int dateId = R.id.entryRowDateTV;
        TextView dateText = ViewFinder.findView(dateId, root);
        if (dateText == null) {
            throw missing(dateId, root);
        }

        final int categoryId = R.id.entryRowCategoryTV;
        TextView categoryText = ViewFinder.findView(categoryId, root);
        if (categoryText == null) {
            throw missing(categoryId, root);
        }

        final int noteId = R.id.entryRowSubTV;
        TextView noteText = ViewFinder.findView(noteId, root);
        if (noteText == null) {
            throw missing(noteId, root);
        }

        // Constructor order differs from the lookup order, with rootLayout fourth after
        // subtitleText, so the positional arguments must follow the constructor signature, not the
        // sequence of checks above.
        return new EntryRowBinding(
                iconImage,
                titleText,
                subtitleText,
                rootLayout,
                selectCheckBox,
                amountText,
                dateText,
                categoryText,
                noteText
        );
    }

    /**
     * Returns the exception instead of throwing it, so each check reads as throw missing(...) and
     * the branch visibly ends; getResourceName supplies the package-qualified id name for the
     * message.
     */
    private static NullPointerException missing(int viewId, View root) {
        String resourceName = root.getResources().getResourceName(viewId);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
