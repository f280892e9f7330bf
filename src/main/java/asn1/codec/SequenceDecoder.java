/*
 * Splits the contents of an ASN.1 SEQUENCE into values by reading objects one after another until
 * the reader reports no bytes left. The items keep their order in the list. The raw contents are
 * also stored on the SequenceValue as its cached encoding, which SequenceEncoder writes back as
 * they are.
 */
package asn1.codec;

import asn1io.Asn1Reader;
import asn1io.ContentParser;
import asn1types.Asn1Tag;
import asn1types.Asn1Value;

import com.hierynomus.asn1.ASN1ParseException;
import com.hierynomus.asn1.encodingrules.ASN1Decoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class SequenceDecoder extends ContentParser {

    @Override
    public final Asn1Value parse(Asn1Tag tag, byte[] bytes) {
        ArrayList arrayList = new ArrayList();
        try (Asn1Reader reader = new Asn1Reader((ASN1Decoder) this.decoder, bytes)) {
            while (true) {
                // a failing available() ends the contents
                boolean hasMore;
                try {
                    hasMore = reader.available() > 0;
                } catch (IOException e) {
                    hasMore = false;
                }
                if (!hasMore) {
                    break;
                }
                Asn1Value item;
                try {
                    item = reader.readObject();
                } catch (Exception e) {
                    // A failure while reading an item surfaces as NoSuchElementException carrying
                    // only the message. The ASN1ParseException below covers IOExceptions from
                    // creating or closing the reader.
                    throw new NoSuchElementException(e.getMessage());
                }
                arrayList.add(item);
            }
            // When available() is 0 from the start, the result is an empty sequence that still
            // carries the given bytes.
            return new SequenceValue(arrayList, bytes);
        } catch (IOException e) {
            throw new ASN1ParseException(e, "Unable to parse the ASN.1 SEQUENCE contents.");
        }
    }

    public SequenceDecoder(Object decoder) {
        super(decoder);
    }
}
