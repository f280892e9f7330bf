/*
 * Gson adapter converting java.sql.Time to and from 12-hour "hh:mm:ss a" text with an AM/PM
 * marker, using a per-instance SimpleDateFormat that is only touched under the adapter's monitor.
 */
package app.sqltypes;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JSON to SQL Time Adapter
 *
 */
public final class SqlTimeTypeAdapter extends TypeAdapter< Time>
{
	public static final SqlTimeAdapterFactory FACTORY = new SqlTimeAdapterFactory();

	public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

	@Override
	public final Time read(final JsonReader in) throws IOException
	{
		if (in.z0() == 9)
		{
			in.s0();
			return null;
		}

		final String timeString = in.w0();
		
		// Parsing and building the Time both happen inside the lock, which keeps this adapter's
		// reads and writes from using the formatter at the same moment.
		synchronized (this)
		{
			Date date;
			try
			{
				date = format.parse(timeString);
			}
			catch (ParseException e)
			{
				throw new JsonSyntaxException("Failed parsing '" + timeString
						+ "' as SQL Time; at path " + in.r(), e);
			}
			
			// The hour and marker fix the time, for example "03:07:09 PM" gives 15:07:09; the date
			// fields take the formatter's defaults.
			return new Time(date.getTime());
		}
	}

	@Override
	public final void write(final JsonWriter out, final Time value) throws IOException
	{
		if (value == null)
		{
			out.n();
			return;
		}

		String timeString;

		synchronized (this)
		{
			// The pattern has no milliseconds, so a value written and read back loses any
			// sub-second part.
			timeString = format.format(value);
		}

		out.H(timeString);
	}
}
