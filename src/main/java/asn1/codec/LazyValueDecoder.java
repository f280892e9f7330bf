/*
 * Wraps a tag and its raw content bytes in a LazyValue, together with this parser's decoder,
 * without reading the bytes here.
 */
package asn1.codec;

import asn1io.ContentParser;
import asn1types.Asn1Tag;
import asn1types.Asn1Value;

import com.hierynomus.asn1.encodingrules.ASN1Decoder;

public final class LazyValueDecoder extends ContentParser {

    @Override
    public final Asn1Value parse(Asn1Tag tag, byte[] bytes) {
        return new LazyValue(tag, bytes, (ASN1Decoder) this.decoder);
    }

    public LazyValueDecoder(Object decoder) {
        super(decoder);
    }
}
