/*
 * Holds a fixed table of date patterns keyed by locale, plus a blank-string check.
 */
package app.helper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FormatUtils {

    /**
     * Filled once in the static block. Keys match by Locale equality, so a country-specific locale
     * such as Locale.US is not the same key as Locale.ENGLISH.
     */
    public static final Map<Locale, String> dateFormats;

    static {
        dateFormats = new HashMap<>();
        dateFormats.put(Locale.CHINA, "yyyy-MM-dd");
        dateFormats.put(Locale.TAIWAN, "yyyy-MM-dd");
        dateFormats.put(Locale.ENGLISH, "MMM d, yyyy");
        dateFormats.put(Locale.GERMAN, "dd.MM.yyyy");
        dateFormats.put(Locale.GERMANY, "dd.MM.yyyy");
    }

    /**
     * True for null, empty or whitespace-only input, such as "  ".
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().equals("");
    }

}
