package com.midabex.melvevel.interfaces;

/** A screen that opens the card-number dialog gets the number typed there when it is confirmed. */
public interface DialogClickListener {
    void onDialogPositiveClick(String cardNumber);
}
