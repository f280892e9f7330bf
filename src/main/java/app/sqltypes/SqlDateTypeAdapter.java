/*
 * Gson adapter that reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern, through
 * one SimpleDateFormat per adapter instance. SimpleDateFormat keeps mutable state between calls,
 * so both read and write use it while holding this adapter's monitor.
 */
package app.sqltypes;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JSON to SQL Date adapter
 *
 */
public final class SqlDateTypeAdapter extends TypeAdapter< java.sql.Date>
{
	public static final SqlDateAdapterFactory FACTORY = new SqlDateAdapterFactory();

	/**
	 * Built with the JVM default locale, so month abbreviations follow that locale on both read
	 * and write.
	 */
	public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

	@Override
	public final java.sql.Date read(final JsonReader in) throws IOException
	{
		if (in.z0() == 9)
		{
			in.s0();
			return null;
		}

		final String dateString = in.w0();
		Date date;

		try
		{
			synchronized (this)
			{
				date = format.parse(dateString);
			}
		}
		catch (ParseException e)
		{
			// The ParseException is kept as the cause, and the failing text is quoted in the
			// message.
			throw new JsonSyntaxException("Failed parsing '" + dateString
					+ "' as SQL Date; at path " + in.r(), e);
		}

		// Only the millisecond value carries over; with no time fields in the pattern, the parsed
		// time of day is midnight in the default time zone.
		return new java.sql.Date(date.getTime());
	}

	@Override
	public final void write(final JsonWriter out, final java.sql.Date value) throws IOException
	{
		if (value == null)
		{
			out.n();
			return;
		}

		String dateString;

		synchronized (this)
		{
			dateString = format.format(value);
		}

		out.H(dateString);
	}

}
