/*
 * Writes SEQUENCE contents, preferring bytes cached on the value, whether from decoding or from an
 * earlier length query, over encoding each item again.
 */
package asn1.codec;

import asn1io.Asn1Writer;
import asn1io.ContentSerializer;
import asn1types.Asn1Value;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

public final class SequenceEncoder extends ContentSerializer {

    @Override
    public final void serialize(Asn1Value value, Asn1Writer out) throws IOException {
        SequenceValue sequenceValue = (SequenceValue) value;
        byte[] encoded = sequenceValue.encoded;
        if (encoded != null) {
            out.write(encoded);
            return;
        }
        // With no cache, items are written in list order, each as a full object with its own tag
        // and length. The bytes written here are not cached.
        Iterator it = sequenceValue.iterator();
        while (it.hasNext()) {
            out.writeObject((Asn1Value) it.next());
        }
    }

    @Override
    public final int serializedLength(Asn1Value value) throws IOException {
        SequenceValue sequenceValue = (SequenceValue) value;
        // encode the contents once and cache them on the value
        if (sequenceValue.encoded == null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Asn1Writer writer = new Asn1Writer((ASN1Encoder) this.encoder, byteArrayOutputStream);
            Iterator it = sequenceValue.iterator();
            while (it.hasNext()) {
                writer.writeObject((Asn1Value) it.next());
            }
            // From now on serialize writes these bytes and no longer walks the items. For example,
            // a length query followed by serialize encodes the items only once.
            sequenceValue.encoded = byteArrayOutputStream.toByteArray();
        }
        return sequenceValue.encoded.length;
    }

    public SequenceEncoder(Object encoder) {
        super(encoder);
    }
}
