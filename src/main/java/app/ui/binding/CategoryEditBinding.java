/*
 * Gives typed access to the views of the category_edit form. inflate builds the view tree from the
 * layout, looks up ten child views by id and passes them with the root to the constructor, which
 * stores each one in a public final field. getRoot returns that root, so after inflate the caller
 * places getRoot() in a window or container and then works through the fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import com.midabex.newhomebuh.R;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout;

public final class CategoryEditBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final CategoryLayout categoryField;
    public final AppCompatAutoCompleteTextView suggestionField;
    public final TextInputEditText titleField;
    public final TextInputEditText amountField;
    public final TextInputEditText noteField;
    public final Toolbar toolbar;
    public final AppCompatButton saveButton;
    public final ImageView iconView;
    public final AppCompatButton deleteButton;
    public final AppCompatButton cancelButton;

    public CategoryEditBinding(ConstraintLayout rootLayout,
                               CategoryLayout categoryField,
                               AppCompatAutoCompleteTextView suggestionField,
                               TextInputEditText titleField,
                               TextInputEditText amountField,
                               TextInputEditText noteField,
                               Toolbar toolbar,
                               AppCompatButton saveButton,
                               ImageView iconView,
                               AppCompatButton deleteButton,
                               AppCompatButton cancelButton) {
        this.rootLayout = rootLayout;
        this.categoryField = categoryField;
        this.suggestionField = suggestionField;
        this.titleField = titleField;
        this.amountField = amountField;
        this.noteField = noteField;
        this.toolbar = toolbar;
        this.saveButton = saveButton;
        this.iconView = iconView;
        this.deleteButton = deleteButton;
        this.cancelButton = cancelButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    /** Inflates the budget line form (layout category_edit) and looks its views up by id. */
    @NonNull
    public static CategoryEditBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the new tree unattached, so the root's own
        // layout attributes from the XML are not applied until a caller adds it to a container.
        View root = inflater.inflate(R.layout.category_edit, null, false);
        // Arguments line up with the constructor by position: btnOk fills saveButton, btnMore
        // fills deleteButton and btnCancel fills cancelButton. findViewById results are stored
        // unchecked, so an id absent from the tree leaves its field null, and a root that is not a
        // ConstraintLayout throws ClassCastException.
        return new CategoryEditBinding((ConstraintLayout) root, root.findViewById(R.id.categoryField),
                root.findViewById(R.id.suggestionField), root.findViewById(R.id.titleField),
                root.findViewById(R.id.amountField), root.findViewById(R.id.noteField), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.btnOk), root.findViewById(R.id.iconView), root.findViewById(R.id.btnMore),
                root.findViewById(R.id.btnCancel));
    }
}
