/*
 * Mutable holder of one public int, marked as both queryable and settable information.
 */
package app.di.appmodules;

import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;
import com.hierynomus.msfscc.fileinformation.FileSettableInformation;

public final class SettableIntInfo implements FileQueryableInformation, FileSettableInformation {

    public int value;
}
