package app.transfer;

/**
 * Result of saving a transfer: one of the four error singletons, or UriArgument with the saved row.
 */
public abstract class EditorArgument {
}
