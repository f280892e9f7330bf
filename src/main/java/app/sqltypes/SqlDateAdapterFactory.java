/*
 * Gson factory that returns a new SqlDateTypeAdapter on every call whose token's a field is
 * exactly java.sql.Date, and null otherwise so Gson tries its other factories.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Date;

/**
 * Factory for getting the appropriate type adapter
 *
 */
public final class SqlDateAdapterFactory implements TypeAdapterFactory
{
    @Override
	@SuppressWarnings ("unchecked")
	public final <T> TypeAdapter< T> create(final Gson gson, final TypeToken< T> type)
	{
		// The identity check means subclasses of java.sql.Date also get null.
		if (type.a != Date.class) { return null; }
		return (TypeAdapter< T>) new SqlDateTypeAdapter();
	}

}
