/*
 * Shows a dialog in which the user types a four-character PIN for an account. The host activity
 * must implement DialogClickListener. The fragment arguments must carry the card list under "list"
 * and the account list under "acc". The static editorActivity must be set before the dialog is
 * built, because its theme styles the dialog. The buttons hand off to PinConfirmClickListener,
 * which checks the entry against the cards and fills pin, and to PinCancelClickListener.
 */
package app.pin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.midabex.melvevel.interfaces.DialogClickListener;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.parcel.CardNumberEntry;
import app.parcel.ParcelItem;

/**
 * Диалог ввода номера pin
 */

public class AccountPinDialogFragment extends DialogFragment {

    /**
     * Shared by every instance and read by both click listeners; onCreateDialog dereferences it,
     * so it has to be assigned before the dialog is shown.
     */
    public static AccountEditorActivity editorActivity;
    /**
     * Trimmed text of the field, written by PinConfirmClickListener when the positive button is
     * pressed.
     */
    public String pin;
    public DialogClickListener listener;
    public ArrayList<CardNumberEntry> cards;
    public ArrayList<ParcelItem> accounts;

    public AccountPinDialogFragment() {
    }

    public AccountPinDialogFragment(int i) {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests the soft keyboard together with the dialog window, so typing can start at once.
        Objects.requireNonNull(getDialog().getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
    }

    @Override
    public final void onAttach(Activity activity) {

        super.onAttach(activity);

        try {

            // The accepted PIN reaches the host through onDialogPositiveClick; casting here makes
            // a wrong host fail on attach rather than on the button press.
            listener = (DialogClickListener) activity;
            Log.d("debug", "onattach");

        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString() + " must implement DialogClickListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keys "list" and "acc" hold the card entries and the accounts that the confirm listener
        // compares the PIN with and takes the account name from.
        cards = getArguments().getParcelableArrayList("list");
        accounts = getArguments().getParcelableArrayList("acc");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();

        // dialog theme is taken from the editor activity
        TypedValue value = new TypedValue();
        // value.data receives the resource id of the alert dialog theme set by the editor activity
        // and becomes the builder's theme.
        editorActivity.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, value.data);

        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();

        View createPinLayout = inflater.inflate(2131492946, null);

        EditText pinField = createPinLayout.findViewById(2131296420);

        // The confirm listener gets this fragment and the field, so it can read the entry, store
        // it in pin and reach the lists and the listener.
        builder.setView(createPinLayout)
                .setTitle(2131886186)
                .setMessage(2131886185)

                .setPositiveButton(2131886787, new PinConfirmClickListener(this, pinField))

                .setNegativeButton(2131886289, new PinCancelClickListener())

                .setCancelable(true);

        return builder.create();
    }
}
