/*
 * Immutable holder of four TimeValue timestamps and a long attribute word, marked as both
 * queryable and settable file information. The constructor assigns each final field once, in
 * parameter order, and makes no null checks, so any TimeValue may arrive null.
 */
package app.di.appmodules;

import filetime.TimeValue;

import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;
import com.hierynomus.msfscc.fileinformation.FileSettableInformation;

public final class FileTimesInfo implements FileQueryableInformation, FileSettableInformation {

    public final TimeValue creationTime;
    public final TimeValue lastAccessTime;
    public final TimeValue lastWriteTime;
    public final TimeValue changeTime;

    /**
     * Kept as a raw long, with no decoding done here.
     */
    public final long attributes;

    public FileTimesInfo(TimeValue creationTime, TimeValue lastAccessTime
    , TimeValue lastWriteTime, TimeValue changeTime, long attributes) {
        this.creationTime = creationTime;
        this.lastAccessTime = lastAccessTime;
        this.lastWriteTime = lastWriteTime;
        this.changeTime = changeTime;
        this.attributes = attributes;
    }

}
