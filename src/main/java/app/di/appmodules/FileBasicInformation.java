/*
 * Concrete BaseFileInformation subtype whose constructor hands its long straight to the base.
 */
package app.di.appmodules;

public final class FileBasicInformation extends BaseFileInformation {

    public FileBasicInformation(long creationTime) {
        super(creationTime);
    }
}
