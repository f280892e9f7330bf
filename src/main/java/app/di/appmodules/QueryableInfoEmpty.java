/*
 * Final class that carries only the FileQueryableInformation marker interface.
 */
package app.di.appmodules;

import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;

public final class QueryableInfoEmpty implements FileQueryableInformation {

}
