/*
 * Concrete BaseFileInformation subtype whose constructor hands its long straight to the base.
 */
package app.di.appmodules;

public final class FileStandardInformation extends BaseFileInformation {

    public FileStandardInformation(long value) {
        super(value);
    }
}
