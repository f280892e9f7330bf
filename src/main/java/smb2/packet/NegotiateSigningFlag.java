/*
 * Signing flags as distinct bits, 1 for enabled and 2 for required, so a mask of 3 carries both.
 */
package smb2.packet;

import com.hierynomus.protocol.commons.EnumWithValue;

public enum NegotiateSigningFlag
implements EnumWithValue {
    SMB2_NEGOTIATE_SIGNING_ENABLED (1L),
    SMB2_NEGOTIATE_SIGNING_REQUIRED (2L);

    public final long value;

    private NegotiateSigningFlag(long value) {
        this.value = value;
    }

    @Override
    public final long getValue() {
        return this.value;
    }
}
