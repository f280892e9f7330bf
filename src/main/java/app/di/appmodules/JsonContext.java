/*
 * Abstract type that joins the queryable file-information marker with both Gson context interfaces
 * and adds no members.
 */
package app.di.appmodules;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;

public abstract class JsonContext implements FileQueryableInformation, JsonSerializationContext,
        JsonDeserializationContext {

}
