/*
 * A stateless CoroutineAction subclass, used through one shared INSTANCE.
 */
package app.backup;

public final class NoopTaskS extends CoroutineAction {

    public static final NoopTaskS INSTANCE = new NoopTaskS();
}
