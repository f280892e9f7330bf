/*
 * An animation listener bound to a plan editor that, when an animation ends, writes the editor's
 * yesterday text into its date view; the start and repeat callbacks do nothing.
 */
package app.listeners;

import android.view.animation.Animation;
import android.widget.TextView;

import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

import org.jetbrains.annotations.Nullable;

public final class YesterdayAnimationListener implements Animation.AnimationListener {

    final PlanEditorActivity editor;

    public YesterdayAnimationListener(PlanEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public final void onAnimationEnd (@Nullable Animation v) {
        TextView date = editor.getMDate();
        // getMDate may return null, and the text update is then skipped.
        if(date != null) {
            date.setText(editor.getYesterday());
        }
    }

    @Override
    public final void onAnimationRepeat (@Nullable Animation v) {

    }

    @Override
    public final void onAnimationStart (@Nullable Animation v) {

    }
}
