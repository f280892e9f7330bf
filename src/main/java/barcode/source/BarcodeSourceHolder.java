/*
 * Holds a BarcodeSource in a public final field and, while constructing, calls its a() and then
 * its e().
 */
package barcode.source;

import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

public final class BarcodeSourceHolder {
  public final BarcodeSource barcodeSource;

  public BarcodeSourceHolder(BarcodeSource barcodeSource) {
    this.barcodeSource = barcodeSource;
    barcodeSource.a();
    barcodeSource.e();
  }
}
