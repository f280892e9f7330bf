/*
 * Reports failed event publications through SmbEventDispatcher's shared logger, with the failure's
 * text and, when one exists, its cause.
 */
package app.smb.event;

import net.engio.mbassy.bus.error.IPublicationErrorHandler;

import publication.PublicationFailure;

public final class PublicationErrorLogger implements IPublicationErrorHandler {
    @Override
    public final void a(PublicationFailure publicationError) {
        if (publicationError.cause != null) {
            SmbEventDispatcher.LOG.g(publicationError.toString(), publicationError.cause);
        } else {
            SmbEventDispatcher.LOG.error(publicationError.toString());
        }
    }
}
