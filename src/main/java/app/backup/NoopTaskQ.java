/*
 * A stateless CoroutineAction subclass, exposed as one shared INSTANCE.
 */
package app.backup;

public final class NoopTaskQ extends CoroutineAction {

    public static final NoopTaskQ INSTANCE = new NoopTaskQ();
}
