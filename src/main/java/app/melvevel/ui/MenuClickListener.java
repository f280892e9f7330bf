package app.melvevel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

import app.sms3.SmsBottomSheetController;
import app.ui.binding.ButtonBinding;

/**
 * kind 0: an account row of the account list (AccountTreeAdapter) opens the account tagged on the
 * row in the editor; kind 3: the close button of the SMS sheet (SmsBottomSheetController) hides
 * the sheet; any other kind: a credit row's check box (ButtonBinding) clicks the row.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MenuClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                AccountTreeAdapter adapter = (AccountTreeAdapter) target;
                adapter.owner.activity.launchSubActivity(AccountEditorActivity.class, 1, null, null,
                        new Intent(Intent.ACTION_EDIT, (Uri) v.getTag()));
                break;
            }
            case 3: {
                SmsBottomSheetController controller = (SmsBottomSheetController) target;
                controller.hideSheet(controller.getSecondaryBottomSheet());
                break;
            }
            default:
                ((ButtonBinding) target).creditItemLayout.performClick();
        }
    }
}
