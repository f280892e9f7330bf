/*
 * A CoroutineAction subclass with no members of its own, shared via INSTANCE.
 */
package app.backup;

public final class NoopTaskP extends CoroutineAction {

    public static final NoopTaskP INSTANCE = new NoopTaskP();
}
