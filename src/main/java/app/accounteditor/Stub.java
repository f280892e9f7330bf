/*
 * Empty final class with no fields, methods or declared constructor.
 */
package app.accounteditor;

public final class Stub {
}
