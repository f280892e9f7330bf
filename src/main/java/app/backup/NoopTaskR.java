/*
 * A CoroutineAction subclass with no state, used through INSTANCE.
 */
package app.backup;

public final class NoopTaskR extends CoroutineAction {

    public static final NoopTaskR INSTANCE = new NoopTaskR();
}
