/*
 * Serves as both a window-insets listener and a billing purchases listener. Inset callbacks are
 * routed by id: id 0 hands off to the plan editor, id 7 adjusts the view's margins itself, and
 * every other id returns the insets unchanged. Purchase updates ignore the id and always go to the
 * premium screen, so an instance used for billing must hold a PremiumActivity.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

import java.util.List;

public final class InsetsBillingDispatcher implements OnApplyWindowInsetsListener, PurchasesUpdatedListener {

    public final int dispatchId;
    public final Object target;

    /**
     * These side margins are taken from the layout params on the first id-7 callback. Later
     * callbacks add the insets to these saved values, not to margins that already include insets,
     * so repeated inset passes do not keep widening them.
     */
    private boolean baseMarginsSaved;
    private int baseLeftMargin;
    private int baseRightMargin;

    public InsetsBillingDispatcher(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (dispatchId)
        {
            case 0 : {
                return PlanEditorActivity.applyOkButtonInsets((PlanEditorActivity) target, view, insets);
            }
            case 7 : {
                ClearDB clearDB = (ClearDB) target;
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                // Takes the larger of the system-bar and keyboard bottom insets so the view clears
                // both; for example, a 48px bar and an 800px keyboard give 800.
                int bottomInset = Math.max(systemBars.bottom, ime.bottom);
                //left and right
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (!baseMarginsSaved) {
                    baseLeftMargin = mlp.leftMargin;
                    baseRightMargin = mlp.rightMargin;
                    baseMarginsSaved = true;
                }
                mlp.leftMargin = baseLeftMargin + systemBars.left;
                mlp.rightMargin = baseRightMargin + systemBars.right;
                // The bottom margin is rebuilt each time from the ClearDB base value, so it needs
                // no saved copy; for example, a base of 16 plus an inset of 48 gives 64.
                mlp.bottomMargin = clearDB.bottomMarginButtons + bottomInset;
                view.setLayoutParams(mlp);
                return insets;
            }
            // The other ids served screens that now apply their insets themselves (bank list, budget copy,
            // users, repayment editor, operation filter).
            default : {
                return insets;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        ((PremiumActivity) target).handlePurchasesResult(result, purchases);
    }
}
