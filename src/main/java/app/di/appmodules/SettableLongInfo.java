/*
 * Settable file information that holds one public, mutable long field.
 */
package app.di.appmodules;

import com.hierynomus.msfscc.fileinformation.FileSettableInformation;

public final class SettableLongInfo implements FileSettableInformation {

    public long value;

}
