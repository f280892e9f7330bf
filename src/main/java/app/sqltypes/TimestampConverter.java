/*
 * DateConverter variant whose convert turns a java.util.Date into a java.sql.Timestamp with the
 * same millisecond value; null input throws NullPointerException.
 */
package app.sqltypes;

import converters.DateConverter;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Converter for time stamps
 */
public final class TimestampConverter extends DateConverter {

	public TimestampConverter(final Class modelClass) {
		super(modelClass);
	}

	@Override
	public final Date convert(final Date value) {
		return new Timestamp(value.getTime());
	}
}
