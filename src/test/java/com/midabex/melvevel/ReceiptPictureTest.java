/*
 * Follows a receipt from a picked picture to its review. The test API server is loaded with the
 * receipt for the QR text and camera access is granted. The scanner is then opened from the home
 * screen, and its pick button must start an image picker. ZXing encodes the same QR text into a
 * PNG in the scanner's cache, and the file's URI is handed back as the picker's result. The test
 * then waits for the review screen to list the receipt's two items.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J47: a picture of a receipt's QR code, picked in the scanner, is decoded, checked by the API and opens for review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real pixels for the decoder
public class ReceiptPictureTest {
    @Rule
    public final ThisTestsApi api = new ThisTestsApi();

    @Test
    public void aPickedPictureOfTheQrCodeOpensTheReceiptsReview() throws Exception {
        // The server answers a check of ReceiptScanTest.QR with RECEIPT, so a correct decode leads
        // to that receipt.
        api.server.putReceipt(ReceiptScanTest.QR, ReceiptScanTest.RECEIPT);
        MelveVelActivity home = ProgramStart.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.fab_qr).performClick();
        QReaderActivity scanner = next(home, QReaderActivity.class);
        scanner.findViewById(R.id.pickImage).performClick();
        // The pick button must start a GET_CONTENT request for any image type.
        Intent picker = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // A 400 by 400 matrix of QR modules for the receipt's text; set cells become black pixels
        // and clear ones white.
        BitMatrix code = new QRCodeWriter().encode(ReceiptScanTest.QR, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap picture = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Written into the scanner's cache directory and handed over as a file URI.
        File png = new File(scanner.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file as if the user had picked it; the scanner then decodes it and checks
        // it with the API.
        shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        ReceiptActivity review = next(scanner, ReceiptActivity.class);
        RecyclerView items = review.findViewById(R.id.receipts);   // Bread and Milk, as the API found them
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        // Polls until the review's adapter holds both items.
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
    }
}
