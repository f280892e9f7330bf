/*
 * IdEvent subtype; class-based equality keeps it apart from a TreeConnectEvent with equal id.
 */
package app.smb.event;

public final class SessionEvent extends IdEvent {
    public SessionEvent(long j) {
        super(j);
    }
}
