/*
 * Session flags as distinct bits 1, 2 and 4, so any combination fits in one mask; 5 means guest
 * plus encrypt-data.
 */
package smb2.packet;

import com.hierynomus.protocol.commons.EnumWithValue;

public enum SessionFlag
implements EnumWithValue {
    SMB2_SESSION_FLAG_IS_GUEST (1L),
    SMB2_SESSION_FLAG_IS_NULL (2L),
    SMB2_SESSION_FLAG_ENCRYPT_DATA (4L);
    
    public final long value;

    private SessionFlag(long value) {
        this.value = value;
    }

    @Override
    public final long getValue() {
        return this.value;
    }
}
