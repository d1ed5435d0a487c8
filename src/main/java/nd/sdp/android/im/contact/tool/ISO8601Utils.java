/*
 * A static-only helper that hands parsing to Jackson's ISO8601Utils, starting at the beginning of
 * the string. A ParseException is rethrown as an unchecked IllegalArgumentException.
 */
package nd.sdp.android.im.contact.tool;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Parses the server's ISO-8601 time stamps.
 */
public final class ISO8601Utils {

    private ISO8601Utils() {
    }

    public static Date parse(String date) {
        try {
            return com.fasterxml.jackson.databind.util.ISO8601Utils.parse(date, new ParsePosition(0));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
