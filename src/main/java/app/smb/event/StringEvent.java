/*
 * SMB event carrying a string, equal to any other StringEvent with an equal value.
 */
package app.smb.event;

import com.hierynomus.smbj.event.SMBEvent;

public final class StringEvent implements SMBEvent {
    public final String value;

    /**
     * value must be non-null, since equals and hashCode call methods on it.
     */
    public StringEvent(String value) {
        this.value = value;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return this.value.equals(((StringEvent) other).value);
    }

    public final int hashCode() {
        return this.value.hashCode() * 31 + 445;
    }
}
