package app.strings;

/** Joins three pieces of text, e.g. a chart series between its brackets. */
public final class TextConcat {
    private TextConcat() {
    }

    public static String concat(String first, CharSequence middle, String last) {
        return first + middle + last;
    }
}
