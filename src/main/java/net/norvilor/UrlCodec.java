/*
 * Decodes percent-escapes into a byte buffer and turns the whole buffer into a string at the end.
 * It also maps the two web schemes to their default ports.
 */
package net.norvilor;

import netutil.Hosts;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Percent-decoding and default ports for UrlBuilder.
 */
public final class UrlCodec {

    /**
     * Decodes input[pos, limit) as UTF-8, turning each %XX into its byte. A '%' not followed by two
     * hex digits is kept as it is, and '+' becomes a space only when plusIsSpace.
     */
    public static String percentDecode(int pos, int limit, String input, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = pos;
        while (i < limit) {
            // codePointAt reads a whole surrogate pair, so a supplementary character is copied as
            // one unit, and i later moves on by its char count.
            int c = input.codePointAt(i);
            // A '%' needs two more chars inside the range, so "%4" at the end of the range is kept
            // literally.
            if (c == '%' && i + 2 < limit) {
                int high = Hosts.hexDigit(input.charAt(i + 1));
                int low = Hosts.hexDigit(input.charAt(i + 2));
                if (high != -1 && low != -1) {
                    // Bytes from escapes and re-encoded literal chars share one buffer, so
                    // "%C3%A9" gives the two bytes of one UTF-8 character, which the final step
                    // decodes together as "é".
                    out.write((high << 4) + low);
                    i += 3;
                    continue;
                }
            }
            if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] bytes = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
            i += Character.charCount(c);
        }
        // Malformed UTF-8 byte sequences become replacement characters instead of raising an
        // exception.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * 80 for http, 443 for https, otherwise -1.
     */
    public static int defaultPort(String scheme) {
        // The match is case-sensitive, so "HTTP" gives -1.
        if ("http".equals(scheme)) {
            return 80;
        }
        if ("https".equals(scheme)) {
            return 443;
        }
        return -1;
    }
}
