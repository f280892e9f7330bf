/*
 * Base for SMB events identified by a long id. Two events are equal only when they share the exact
 * runtime class and the id.
 */
package app.smb.event;

import com.hierynomus.smbj.event.SMBEvent;

public abstract class IdEvent implements SMBEvent {
    public final long id;

    public IdEvent(long j) {
        this.id = j;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return this.id == ((IdEvent) other).id;
    }

    public final int hashCode() {
        long j = this.id;
        // Folds the upper 32 bits into the lower, as Long.hashCode does.
        return (int) (j ^ (j >>> 32));
    }
}
