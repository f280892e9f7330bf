package app.backup;

/** An error state the disk backup repository reports; the NoopTask objects are its values. */
public abstract class CoroutineAction {
}
