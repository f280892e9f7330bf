package app.strings;

/**
 * The report writer's string joins: each returns its parts in order, as one string or as a
 * builder to append more to.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        return builder.append(number).append(text).toString();
    }

    /** The prefix followed by the number, e.g. ("mydate>=", 5) gives "mydate>=5". */
    public static String appendLong(long number, String prefix) {
        return prefix + number;
    }

    public static String appendStrings(StringBuilder builder, String... parts) {
        for (String part : parts) builder.append(part);
        return builder.toString();
    }
}
