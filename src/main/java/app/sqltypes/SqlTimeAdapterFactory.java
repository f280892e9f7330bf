/*
 * Gson factory that creates a new SqlTimeTypeAdapter on each call whose token's a field is exactly
 * java.sql.Time, and returns null for every other type so Gson falls back to other factories.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;

/**
 * Factory for getting the appropriate SQL
 * Time type adapter
 *
 */
public final class SqlTimeAdapterFactory implements TypeAdapterFactory
{
	@Override
	@SuppressWarnings ("unchecked")
	public final <T> TypeAdapter< T> create(final Gson gson, final TypeToken< T> type)
	{
		if (type.a != Time.class) { return null; }
		return (TypeAdapter<T>) new SqlTimeTypeAdapter();
	}

}
