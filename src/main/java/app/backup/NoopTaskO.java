/*
 * A stateless CoroutineAction subclass, reached only through its INSTANCE.
 */
package app.backup;

public final class NoopTaskO extends CoroutineAction {

    public static final NoopTaskO INSTANCE = new NoopTaskO();
}
