/*
 * Gson factory for java.sql.Timestamp. On each call it looks up this Gson's adapter for
 * java.util.Date and wraps it in a new TimestampTypeAdapter; any other type gets null.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Class for creating the appropriate SQL Timestamp type adapters
 *
 */
public final class TimestampAdapterFactory implements TypeAdapterFactory
{
	@SuppressWarnings ("unchecked")
	@Override
	public final <T> TypeAdapter< T> create(final Gson gson, final TypeToken< T> type)
	{
		if (type.a != Timestamp.class) { return null; }

		// Because of this lookup, Timestamp text follows whatever Date adapter this Gson instance
		// is configured with.
		final TypeAdapter< Date> dateTypeAdapter = gson.getAdapter(new TypeToken< Date>(Date.class));
		return (TypeAdapter< T>) new TimestampTypeAdapter(dateTypeAdapter);
	}
}
