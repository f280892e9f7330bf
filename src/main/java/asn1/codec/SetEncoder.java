/*
 * Writes SET contents, using bytes cached on the value when present and otherwise writing each
 * item as a full object.
 */
package asn1.codec;

import asn1io.Asn1Writer;
import asn1io.ContentSerializer;
import asn1types.Asn1Value;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

public final class SetEncoder extends ContentSerializer {

    @Override
    public final void serialize(Asn1Value value, Asn1Writer out) throws IOException {
        SetValue setValue = (SetValue) value;
        byte[] encoded = setValue.encoded;
        if (encoded != null) {
            out.write(encoded);
            return;
        }
        // Without a cache, the output order is the HashSet's iteration order, which need not match
        // the order in which the items were decoded.
        Iterator it = setValue.iterator();
        while (it.hasNext()) {
            out.writeObject((Asn1Value) it.next());
        }
    }

    @Override
    public final int serializedLength(Asn1Value value) throws IOException {
        SetValue setValue = (SetValue) value;
        // encode the contents once and cache them on the value
        if (setValue.encoded == null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Asn1Writer writer = new Asn1Writer((ASN1Encoder) this.encoder, byteArrayOutputStream);
            Iterator it = setValue.iterator();
            while (it.hasNext()) {
                writer.writeObject((Asn1Value) it.next());
            }
            // Once this cache is filled, serialize writes these bytes and no longer iterates the
            // items.
            setValue.encoded = byteArrayOutputStream.toByteArray();
        }
        return setValue.encoded.length;
    }

    public SetEncoder(Object encoder) {
        super(encoder);
    }
}
