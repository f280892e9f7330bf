/*
 * Plain mutable holder pairing a confirmation flag with offer options.
 */
package billing.result;

import offers.OfferOptions;

public final class ExternalOfferState {
	public boolean confirmed;
	public OfferOptions options;
}
