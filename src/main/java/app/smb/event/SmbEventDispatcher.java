/*
 * Hands SMB events to an EventPublisher and owns the logger that PublicationErrorLogger writes to.
 */
package app.smb.event;

import com.hierynomus.smbj.event.SMBEvent;

import eventbus.EventPublisher;
import logging.Loggers;

import org.slf4j.Logger;

public final class SmbEventDispatcher {
    public static final Logger LOG = Loggers.getLogger(SmbEventDispatcher.class);
    /**
     * Not set here; it must be assigned before publish is called.
     */
    public EventPublisher publisher;

    public final void publish(SMBEvent sMBEvent) {
        this.publisher.publish(sMBEvent);
    }
}
