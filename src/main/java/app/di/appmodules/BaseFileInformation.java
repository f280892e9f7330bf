/*
 * Abstract FileInformation base that stores one long, fixed once by the constructor.
 */
package app.di.appmodules;

import com.hierynomus.msfscc.fileinformation.FileInformation;

public abstract class BaseFileInformation implements FileInformation {

    public final long value;

    public BaseFileInformation(long creationTime) {
        this.value = creationTime;
    }
}
