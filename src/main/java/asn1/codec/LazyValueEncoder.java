/*
 * Writes LazyValue contents from a byte array cached on the value, and builds that cache when it
 * is first needed. Both serialize and serializedLength call encode while encoded is null, so
 * whichever runs first fills the cache and the other reuses it.
 */
package asn1.codec;

import asn1io.Asn1Writer;
import asn1io.ContentSerializer;
import asn1types.Asn1Value;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class LazyValueEncoder extends ContentSerializer {

    @Override
    public final void serialize(Asn1Value value, Asn1Writer out) throws IOException {
        LazyValue lazyValue = (LazyValue) value;
        if (lazyValue.encoded == null) {
            encode(lazyValue);
        }
        out.write(lazyValue.encoded);
    }

    @Override
    public final int serializedLength(Asn1Value value) throws IOException {
        LazyValue lazyValue = (LazyValue) value;
        if (lazyValue.encoded == null) {
            encode(lazyValue);
        }
        return lazyValue.encoded.length;
    }

    // encodes the inner value either as a whole object or as its contents only, and caches the bytes
    public final void encode(LazyValue lazyValue) throws IOException {
        Asn1Value inner = lazyValue.inner;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ASN1Encoder asn1Encoder = (ASN1Encoder) this.encoder;
        try (Asn1Writer writer = new Asn1Writer(asn1Encoder, byteArrayOutputStream)) {
            // When direct is set, writeObject emits the inner value with its own tag and length.
            // Otherwise only its contents are produced, by the serializer of the inner value's
            // tag.
            if (lazyValue.direct) {
                writer.writeObject(inner);
            } else {
                inner.tag.newSerializer(asn1Encoder).serialize(inner, writer);
            }
            // The cache is set only after all writing succeeded. An IOException leaves encoded
            // null, so the next serialize or length call encodes again.
            lazyValue.encoded = byteArrayOutputStream.toByteArray();
        }
    }

    public LazyValueEncoder(Object encoder) {
        super(encoder);
    }
}
