package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import apiserver.ApiStandInServer;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J47, J48 (up to the review): a receipt's QR data typed into the scanner is checked by the API and opens for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class ReceiptScanTest {
    static final String QR = "t=20261215T123000&s=350.00&fn=9999078900012345&i=1234&fp=567890&n=1";
    static final String RECEIPT = "{\"dateTime\":1797337800,\"totalSum\":35000,\"creditSum\":0,\"provisionSum\":0,"
            + "\"fiscalDriveNumber\":\"9999078900012345\",\"fiscalDocumentNumber\":1234,\"fiscalSign\":567890,"
            + "\"operationType\":1,\"user\":\"Shop\",\"items\":[{\"name\":\"Bread\",\"price\":10000,\"quantity\":1,"
            + "\"sum\":10000},{\"name\":\"Milk\",\"price\":12500,\"quantity\":2,\"sum\":25000}]}";
    private final ApiStandInServer api;
    private String standIn;

    public ReceiptScanTest() throws Exception {
        api = new ApiStandInServer();
    }

    @Before
    public void pointTheAppAtThisTestsApi() {
        standIn = System.getProperty("api.base.url");
        System.setProperty("api.base.url", api.start());
    }

    @After
    public void restoreTheApi() {
        api.stop();
        if (standIn == null) {
            System.clearProperty("api.base.url");
        } else {
            System.setProperty("api.base.url", standIn);
        }
    }

    static QReaderActivity scanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MelveVelActivity home = ProgramStart.home();
        home.findViewById(R.id.fab_qr).performClick();
        return next(home, QReaderActivity.class);
    }

    static void typeReceipt(QReaderActivity scanner, String date, String sum) {
        scanner.findViewById(R.id.writeReceipt).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.dateIn)).setText(date);
        ((TextView) form.findViewById(R.id.sumIn)).setText(sum);
        ((TextView) form.findViewById(R.id.fiscalDriveIn)).setText("9999078900012345");
        ((TextView) form.findViewById(R.id.fiscalDocumentIn)).setText("1234");
        ((TextView) form.findViewById(R.id.fiscalSignIn)).setText("567890");
        form.findViewById(R.id.btnVerify).performClick();
    }

    @Test
    public void aTypedReceiptIsCheckedByTheApiAndOpensForReview() {
        api.putReceipt(QR, RECEIPT);
        QReaderActivity scanner = scanner();
        typeReceipt(scanner, "15.12.2026 12:30", "350.00");
        ReceiptActivity review = next(scanner, ReceiptActivity.class);
        RecyclerView items = review.findViewById(R.id.receipts);   // the receipt the API found, item by item
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
    }
}
