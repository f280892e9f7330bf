/*
 * Holds a SET's items in a HashSet, plus optional cached content bytes that SetEncoder writes in
 * place of the items.
 */
package asn1.codec;

import asn1types.Asn1Tag;
import asn1types.Asn1Value;

import com.hierynomus.asn1.types.ASN1Constructed;

import java.util.HashSet;
import java.util.Iterator;

public final class SetValue extends Asn1Value implements ASN1Constructed {

    public final HashSet items;
    public byte[] encoded;

    /**
     * Passing null for encoded makes SetEncoder build the bytes from the items.
     */
    public SetValue(HashSet hashSet, byte[] encoded) {
        super(Asn1Tag.SET);
        this.items = hashSet;
        this.encoded = encoded;
    }

    @Override
    public final Object getValue() {
        // Returns a copy, so callers cannot change the stored items; iterator below copies the set
        // too.
        return new HashSet(this.items);
    }

    @Override
    public final Iterator iterator() {
        return new HashSet(this.items).iterator();
    }
}
