/*
 * A stateless CoroutineAction subclass, used through one shared INSTANCE.
 */
package app.backup;

public final class NoopTaskN extends CoroutineAction {

    public static final NoopTaskN INSTANCE = new NoopTaskN();
}
