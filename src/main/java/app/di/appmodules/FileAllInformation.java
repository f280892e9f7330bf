/*
 * Concrete BaseFileInformation subtype whose constructor hands its long straight to the base.
 */
package app.di.appmodules;

public final class FileAllInformation extends BaseFileInformation {

    public FileAllInformation(long creationTime) {
        super(creationTime);
    }
}
