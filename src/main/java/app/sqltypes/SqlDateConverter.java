/*
 * DateConverter variant whose convert rebuilds the incoming java.util.Date as a java.sql.Date with
 * the same millisecond value; a null value throws NullPointerException.
 */
package app.sqltypes;

import converters.DateConverter;

import java.util.Date;

/**
 *  Converter for the SQL Date type
 *
 */
public final class SqlDateConverter extends DateConverter {


	public SqlDateConverter(final Class modelClass) {
		super(modelClass);
	}

	@Override
	public final Date convert(final Date value) {
		return new java.sql.Date(value.getTime());
	}
}
