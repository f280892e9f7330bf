/*
 * Covers a receipt typed into the scanner's form. review fills the form with the fields of QR,
 * which the test API answers with RECEIPT, and returns the review screen that opens. Tests then
 * save the items as expenses and follow the QrCodeTransaction links to each saved expense. Others
 * set item categories through the per-item bottom dialog with itemCategory and read them back from
 * the rows with itemCategories. ReceiptHistoryTest and ReceiptPictureTest reuse QR, RECEIPT,
 * review and saveInOneCategory, and one more test checks that a stored count of 10 scans turns the
 * form into a premium offer.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.database.Cursor;
import androidx.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.presentation.customview.autotext.SubKeepSoftAutoText;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J47, J48: a receipt's QR data typed into the scanner is checked by the API, opens for review, and its items are saved as expenses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class ReceiptScanTest {
    /**
     * The QR text whose fields review types into the form: t as 15.12.2026 12:30, s as 350.00, fn
     * as the fiscal drive, i as the document and fp as the sign.
     */
    static final String QR = "t=20261215T123000&s=350.00&fn=9999078900012345&i=1234&fp=567890&n=1";
    /**
     * The API's answer for QR: the item sums 10000 for Bread and 25000 for Milk add up to totalSum
     * 35000, matching the 350.00 in QR and the 350.0 the saved expenses must total.
     */
    static final String RECEIPT = "{\"dateTime\":1797337800,\"totalSum\":35000,\"creditSum\":0,\"provisionSum\":0,"
            + "\"fiscalDriveNumber\":\"9999078900012345\",\"fiscalDocumentNumber\":1234,\"fiscalSign\":567890,"
            + "\"operationType\":1,\"user\":\"Shop\",\"items\":[{\"name\":\"Bread\",\"price\":10000,\"quantity\":1,"
            + "\"sum\":10000},{\"name\":\"Milk\",\"price\":12500,\"quantity\":2,\"sum\":25000}]}";
    @Rule
    public final ThisTestsApi api = new ThisTestsApi();

    /** The review of a receipt typed into the scanner that the home's QR button opens, once the API has checked it. */
    static ReceiptActivity review(ThisTestsApi api, MelveVelActivity home) {
        // Loads the server so that verifying QR returns RECEIPT.
        api.server.putReceipt(QR, RECEIPT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.fab_qr).performClick();
        QReaderActivity scanner = next(home, QReaderActivity.class);
        scanner.findViewById(R.id.writeReceipt).performClick();
        // The writeReceipt button opens the manual entry form as the latest dialog.
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.dateIn)).setText("15.12.2026 12:30");
        ((TextView) form.findViewById(R.id.sumIn)).setText("350.00");
        ((TextView) form.findViewById(R.id.fiscalDriveIn)).setText("9999078900012345");
        ((TextView) form.findViewById(R.id.fiscalDocumentIn)).setText("1234");
        ((TextView) form.findViewById(R.id.fiscalSignIn)).setText("567890");
        // Verify sends the typed fields to the API; the next screen is the review of the receipt
        // it returned.
        form.findViewById(R.id.btnVerify).performClick();
        return next(scanner, ReceiptActivity.class);
    }

    /** Saves the review's items as expenses of a new account "wallet", the whole receipt in category "Продукты". */
    static void saveInOneCategory(ReceiptActivity review) {
        // The account is created through the picker helper shared with ExpenseEditorTest.
        ExpenseEditorTest.newAccountFromPicker(review, R.id.receipt_account_spinner, "wallet");
        ((CompoundButton) review.findViewById(R.id.receipt_type_switch)).setChecked(true);
        ExpenseEditorTest.typeCategory(review, R.id.receipt_category_layout, "Продукты");
        review.findViewById(R.id.receipt_add_button).performClick();
        // Saving finishes the review; waiting for that lets callers read the stored rows.
        waitUntil(review::isFinishing);
    }

    @Test
    public void aScannedReceiptIsReviewedItemByItemAndSavedAsOneExpensePerItemLinkedToIt() {
        ReceiptActivity review = review(api, ProgramStart.home());
        RecyclerView items = review.findViewById(R.id.receipts);   // the receipt the API found, item by item
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        saveInOneCategory(review);

        List<Long> expenses = new ArrayList<>();   // the receipt's lines, each linked to its expense
        try (Cursor c = ExpenseEditorTest.rows(QrCodeTransactionContract.contentUri)) {
            while (c.moveToNext()) {
                expenses.add(c.getLong(c.getColumnIndexOrThrow("ExpensesId")));
            }
        }
        // One link row per receipt item, Bread and Milk.
        assertEquals(2, expenses.size());
        double total = 0;
        for (long id : expenses) {
            try (Cursor c = ExpenseEditorTest.rows(ContentUris.withAppendedId(ExpensesContract.contentUri, id))) {
                assertTrue(c.moveToFirst());
                assertEquals("Продукты", c.getString(c.getColumnIndexOrThrow("Category")));
                // The account typed as "wallet" is read back as "Wallet".
                assertEquals("Wallet", c.getString(c.getColumnIndexOrThrow("Account")));
                total += c.getDouble(c.getColumnIndexOrThrow("Money"));
            }
        }
        // The two expenses together give the receipt's 350.00.
        assertEquals(350.0, total, 0.001);
        try (Cursor c = ExpenseEditorTest.rows(QrCodeContract.contentUri)) {
            assertTrue(c.moveToFirst());
            // The receipt row keeps the raw QR text.
            assertEquals(QR, c.getString(c.getColumnIndexOrThrow("QRCode")));
        }
    }

    @Test
    public void afterTenScansAFreeUserIsOfferedPremiumInsteadOfTheForm() {
        MelveVelActivity home = ProgramStart.home();
        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt("count_scanned_receipt", 10).commit();   // ten scans before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.fab_qr).performClick();
        QReaderActivity scanner = next(home, QReaderActivity.class);
        scanner.findViewById(R.id.writeReceipt).performClick();
        ProgramStart.idle();
        // With the count at 10, the write button shows a dialog with a premium offer instead of
        // the form, and buying opens the premium screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_premium).performClick();
        next(scanner, PremiumActivity.class);
    }

    /**
     * Taps item {@code row} of the review and gives it {@code category} in the dialog the tap opens: picked from the
     * suggestions, or only typed when {@code typed}.
     */
    private static void itemCategory(ReceiptActivity review, int row, String category, boolean typed) {
        // The list is laid out so row children exist before one is tapped.
        RecyclerView items = review.findViewById(R.id.receipts);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.getChildAt(row).performClick();
        ProgramStart.idle();
        // The tap adds a bottom dialog fragment under the tag CategoryBottomDialog, and the idle
        // above lets it attach its view.
        View dialog = review.getSupportFragmentManager().findFragmentByTag("CategoryBottomDialog").requireView();
        SubKeepSoftAutoText field = dialog.findViewById(R.id.categoryLayout).findViewById(R.id.first_auto_text);
        // When typed, only the field's text is set and the submit button must take it; otherwise a
        // suggestion is picked through ExpenseEditorTest.pick.
        if (typed) {
            ((TextView) field.findViewById(R.id.autoText)).setText(category);
        } else {
            ExpenseEditorTest.pick(review, field, category);
        }
        dialog.findViewById(R.id.submitButton).performClick();
        // Idles so the row shows its new category before anything reads it.
        ProgramStart.idle();
    }

    /** The review's rows as "name: category". */
    private static List<String> itemCategories(ReceiptActivity review) {
        RecyclerView items = review.findViewById(R.id.receipts);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            // Each row's item title and its category text, joined by ": ".
            shown.add(((TextView) row.findViewById(R.id.item_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.item_name_category)).getText());
        }
        return shown;
    }

    @Test
    public void anExistingCategoryTypedInAnItemsDialogIsTakenAndReplacesANewOneChosenBefore() {
        ReceiptActivity review = review(api, ProgramStart.home());
        itemCategory(review, 0, "Продукты", true);   // typed, not picked from the suggestions
        itemCategory(review, 1, "Выпечка", true);   // a new name
        itemCategory(review, 1, "Дом", true);   // then an existing one for the same item
        // Milk shows only the last category it was given, so the new name typed before is gone.
        assertEquals(List.of("Bread: Продукты", "Milk: Дом"), itemCategories(review));
    }

    @Test
    public void itemByItemEachItemTakesItsOwnCategoryAndAnItemWithoutOneStopsTheSave() {
        ReceiptActivity review = review(api, ProgramStart.home());
        ExpenseEditorTest.newAccountFromPicker(review, R.id.receipt_account_spinner, "wallet");
        itemCategory(review, 0, "Продукты", false);
        // The one-category switch stays off here, so each item needs its own category, and Milk
        // has none yet.
        review.findViewById(R.id.receipt_add_button).performClick();
        ProgramStart.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());   // Milk has no category yet
        assertFalse(review.isFinishing());
        // Dismissing the alert leaves the review open to give Milk its category.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        itemCategory(review, 1, "Дом", false);
        ((CompoundButton) review.findViewById(R.id.description_switch)).setChecked(true);   // each item's name in its note
        review.findViewById(R.id.receipt_add_button).performClick();
        waitUntil(review::isFinishing);
        // Each link row is followed to its expense, whose note and category are read; with the
        // note switch on, the note holds the item's name.
        List<String> categories = new ArrayList<>();
        try (Cursor c = ExpenseEditorTest.rows(QrCodeTransactionContract.contentUri)) {
            while (c.moveToNext()) {
                try (Cursor e = ExpenseEditorTest.rows(ContentUris.withAppendedId(ExpensesContract.contentUri,
                        c.getLong(c.getColumnIndexOrThrow("ExpensesId"))))) {
                    assertTrue(e.moveToFirst());
                    categories.add(e.getString(e.getColumnIndexOrThrow("Note")) + ": " + e.getString(e.getColumnIndexOrThrow("Category")));
                }
            }
        }
        // Each expense carries its own item's category, listed in link row order.
        assertEquals(List.of("Bread: Продукты", "Milk: Дом"), categories);
    }
}
