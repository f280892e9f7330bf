/*
 * Checks the PIN typed into the dialog when the positive button is pressed and forwards it to the
 * host only if it passes. An empty entry, one that is not four characters long, or one equal to
 * the number of a card not marked deleted instead shows a long, centred toast and closes the
 * dialog. In the card case the toast names the card's account.
 */
package app.pin;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

import app.parcel.CardNumberEntry;
import app.parcel.ParcelItem;

public final class PinConfirmClickListener implements DialogInterface.OnClickListener {

    public final AccountPinDialogFragment dialog;
    public final EditText pinField;

    public PinConfirmClickListener(AccountPinDialogFragment dialog, EditText field) {

        this.dialog = dialog;
        pinField = field;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        AccountEditorActivity activity = AccountPinDialogFragment.editorActivity;

        // Trimmed before the checks, but the empty test uses the raw text, so three spaces pass
        // it, trim to length 0 and fail the length test.
        dialog.pin = pinField.getText().toString().trim();

        if (pinField.getText().toString().isEmpty()) {
            Toast toast = Toast.makeText(dialog.getActivity(), dialog.getText(2131886499), 1);
            toast.setGravity(17, 0, 0);
            toast.show();
            dialogInterface.dismiss();
            return;
        }
        else if (dialog.pin.length() != 4) {
            Toast toast = Toast.makeText(dialog.getActivity(), dialog.getText(2131886498), 1);
            toast.setGravity(17, 0, 0);
            toast.show();
            dialogInterface.dismiss();
            return;
        }

        String pin = dialog.pin;

        // A card blocks the PIN only if its number equals the PIN exactly and deleted is 0; null
        // numbers and other deleted values are skipped.
        if (dialog.cards.size() != 0) {
            for (CardNumberEntry entry : dialog.cards) {

                String card = entry.cardNumber;
                int deleted = entry.deleted;

                Log.d("card", "cardNumber1.getCardNumber() = " + card);
                Log.d("card", "cardNumber1.getDeleted() = " + deleted);

                if (card != null) {
                    if (card.equals(pin)) {

                        if (deleted == 0) {

                            String account = entry.accountId;
                            String accountName = "";

                            // Matches the account whose number as a string equals accountId, e.g.
                            // number 7 and "7"; with no match the toast shows an empty name.
                            for (ParcelItem item : dialog.accounts) {

                                if (String.valueOf(item.number).equals(account)) {

                                    accountName = item.label;
                                    break;
                                }
                            }

                            Toast toast = Toast.makeText(dialog.getActivity(),
                                    String.format(dialog.getActivity().getResources().getString(2131886500), accountName),
                                    1);
                            toast.setGravity(17, 0, 0);
                            toast.show();
                            dialogInterface.dismiss();
                            return;
                        }
                    }
                }
            }
        }

        // Reached only when no live card shares the PIN.
        dialog.listener.onDialogPositiveClick(dialog.pin);
    }
}
