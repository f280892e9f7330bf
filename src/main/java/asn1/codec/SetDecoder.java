/*
 * Splits the contents of an ASN.1 SET into values, reading objects until the reader reports no
 * bytes left. The items go into a HashSet, so their order is not kept. The raw contents are stored
 * on the SetValue as its cached encoding.
 */
package asn1.codec;

import asn1io.Asn1Reader;
import asn1io.ContentParser;
import asn1types.Asn1Tag;
import asn1types.Asn1Value;

import com.hierynomus.asn1.ASN1ParseException;
import com.hierynomus.asn1.encodingrules.ASN1Decoder;

import java.io.IOException;
import java.util.HashSet;
import java.util.NoSuchElementException;

public final class SetDecoder extends ContentParser {

    @Override
    public final Asn1Value parse(Asn1Tag tag, byte[] bytes) {
        HashSet hashSet = new HashSet();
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
                    // An item that fails to read becomes NoSuchElementException with only the
                    // message. The ASN1ParseException below covers IOExceptions from creating or
                    // closing the reader.
                    throw new NoSuchElementException(e.getMessage());
                }
                // Items that are equal under their equals and hashCode are stored only once, while
                // the cached bytes still hold every element read.
                hashSet.add(item);
            }
            return new SetValue(hashSet, bytes);
        } catch (IOException e) {
            throw new ASN1ParseException(e, "Could not parse ASN.1 SET contents.");
        }
    }

    public SetDecoder(Object decoder) {
        super(decoder);
    }
}
