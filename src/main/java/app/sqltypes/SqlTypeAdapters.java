package app.sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Class for managing GSON type adapters and converters for SQL types
 *
 */
public abstract class SqlTypeAdapters
{

	/**
	 * Whether the java.sql types are present at runtime. When false, all
	 * converters and adapter factories below are null.
	 */
	public static final boolean available;

	/**
	 * This block runs before the one below, which reads available. Their order must stay as is.
	 */
	static
	{
		boolean sqlTypes;

		// The lookup throws ClassNotFoundException when the type is absent; that case sets the
		// flag to false.
		try { Class.forName("java.sql.Date");
			sqlTypes = true; }
		catch (final ClassNotFoundException cause) { sqlTypes = false; }

		available = sqlTypes;
	}

	public static SqlDateConverter dateConverter;
	public static TimestampConverter timestampConverter;

	public static SqlDateAdapterFactory sqlDateAdapter;
	public static SqlTimeAdapterFactory sqlTimeAdapter;
	public static TimestampAdapterFactory timestampAdapter;

	static
	{
		// The adapter classes are only touched when the types exist, so nothing here loads them
		// otherwise.
		if (available)
		{
			dateConverter = new SqlDateConverter(Date.class);
			timestampConverter = new TimestampConverter(Timestamp.class);
			
			sqlDateAdapter = SqlDateTypeAdapter.FACTORY;
			sqlTimeAdapter = SqlTimeTypeAdapter.FACTORY;
			timestampAdapter = TimestampTypeAdapter.FACTORY;
		}
		else
		{
			// These fields stay assignable, so callers must check available or test for null
			// before use.
			dateConverter = null;
			timestampConverter = null;
			sqlDateAdapter = null;
			sqlTimeAdapter = null;
			timestampAdapter = null;
		}
	}
}
