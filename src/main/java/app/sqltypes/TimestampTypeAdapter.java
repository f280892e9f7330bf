/*
 * Both directions go through the supplied java.util.Date adapter, so the text format and null
 * handling come from it; this class only rewraps values that were read.
 */
package app.sqltypes;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * JSON <-> SQL Timestamp adapter, built on the plain Date adapter
 *
 */
public final class TimestampTypeAdapter extends TypeAdapter<Timestamp>
{
	public static final TimestampAdapterFactory FACTORY = new TimestampAdapterFactory();

	public final TypeAdapter< Date> dateAdapter;

	public TimestampTypeAdapter(final TypeAdapter< Date> dateAdapter)
	{
		this.dateAdapter = dateAdapter;
	}

	@Override
	public final Timestamp read(final JsonReader in) throws IOException
	{
		final Date date = dateAdapter.read(in);
		// new Timestamp(long) keeps whole milliseconds only, so after a read the nanosecond field
		// holds just the millisecond fraction.
		if (date != null) { return new Timestamp(date.getTime()); }
		return null;
	}

	@Override
	public final void write(final JsonWriter out, final Timestamp timestamp) throws IOException
	{
		// The Timestamp is passed on as a plain Date, and a null value also goes to the delegate,
		// unlike read, which checks for null itself.
		dateAdapter.write(out, timestamp);
	}

}
