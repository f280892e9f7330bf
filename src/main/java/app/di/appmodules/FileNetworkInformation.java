/*
 * Concrete BaseFileInformation subtype whose constructor hands its long straight to the base.
 */
package app.di.appmodules;

public final class FileNetworkInformation extends BaseFileInformation {

    public FileNetworkInformation(long value) {
        super(value);
    }

}
