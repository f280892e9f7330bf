package app.accounteditor;

/**
 * Result of saving an account: LoadingState (blank name), EmptyState (name taken) or UriState.
 */
public abstract class EditorState {
}
