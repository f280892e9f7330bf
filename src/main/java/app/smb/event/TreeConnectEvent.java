/*
 * IdEvent subtype; class-based equality keeps it apart from a SessionEvent with equal id.
 */
package app.smb.event;

public final class TreeConnectEvent extends IdEvent {
    public TreeConnectEvent(long j) {
        super(j);
    }
}
