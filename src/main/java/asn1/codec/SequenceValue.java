/*
 * Holds a SEQUENCE's items in order, plus optional cached content bytes that the encoder prefers
 * over the items.
 */
package asn1.codec;

import asn1types.Asn1Tag;
import asn1types.Asn1Value;

import com.hierynomus.asn1.types.ASN1Constructed;

import java.util.ArrayList;
import java.util.Iterator;

public final class SequenceValue extends Asn1Value implements ASN1Constructed {

    public final ArrayList items;
    /**
     * Null until it is set by decoding or by a length query in SequenceEncoder.
     */
    public byte[] encoded;

    public SequenceValue(ArrayList arrayList) {
        super(Asn1Tag.SEQUENCE);
        this.items = arrayList;
    }

    public SequenceValue(ArrayList arrayList, byte[] encoded) {
        super(Asn1Tag.SEQUENCE);
        this.items = arrayList;
        this.encoded = encoded;
    }

    @Override
    public final Object getValue() {
        // Returns a copy, so callers cannot change the stored items through it; iterator below
        // copies as well.
        return new ArrayList(this.items);
    }

    @Override
    public final Iterator iterator() {
        return new ArrayList(this.items).iterator();
    }
}
