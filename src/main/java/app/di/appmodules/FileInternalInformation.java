/*
 * Concrete BaseFileInformation subtype whose constructor hands its long straight to the base.
 */
package app.di.appmodules;

public final class FileInternalInformation extends BaseFileInformation {

    public FileInternalInformation(long value) {
        super(value);
    }
}
