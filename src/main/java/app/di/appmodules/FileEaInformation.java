/*
 * Concrete BaseFileInformation subtype whose constructor hands its long straight to the base.
 */
package app.di.appmodules;

public final class FileEaInformation extends BaseFileInformation {

    public FileEaInformation(long value) {
        super(value);
    }
}
