/*
 * Static helpers that append each argument's string form in order. For example, concat("¥", 5,
 * ".00") gives ¥5.00, and a null part appends the text null.
 */
package text;

/** Joins texts and numbers into one string. */
public final class StringFormatter {
    private StringFormatter() { }

    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(p);
        return sb;
    }

    public static String concat(Object... parts) {
        return newBuilder(parts).toString();
    }
}
