/*
 * Tests UrlBuilder's static host canonicalisation and its toString printing; the host helper
 * passes the whole string as the [0, length) slice.
 */
package net.norvilor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class UrlBuilderTest {
    private static String host(String input) {
        return UrlBuilder.canonicalizeHost(0, input.length(), input);
    }

    /** Host canonicalisation, IPv6: brackets, case, leading zeros, longest zero run as "::", IPv4 tail; malformed gives null. */
    @Test
    public void canonicalizesIpv6Literals() {
        // There are two zero runs of equal length, and the first one is the one written as "::".
        assertEquals("2001:db8::1:0:0:1", host("[2001:db8:0:0:1:0:0:1]"));
        assertEquals("2001:db8::1", host("2001:0DB8:0000:0000:0000:0000:0000:0001"));
        assertEquals("::1", host("[::1]"));
        assertEquals("1::", host("1::"));
        // A single zero group stays written out.
        assertEquals("1:0:2:3:4:5:6:7", host("1:0:2:3:4:5:6:7"));
        // The IPv4 tail becomes two hex groups: 1.2 gives 102 and 3.4 gives 304.
        assertEquals("::ffff:102:304", host("::ffff:1.2.3.4"));
        // Percent-escaped brackets are decoded before parsing.
        assertEquals("::1", host("%5B::1%5D"));
        assertNull(host("1:::2"));
        // Five hex digits in one group are refused.
        assertNull(host("12345::"));
        assertNull(host("1:2:3:4:5:6:7:8:9"));
        assertNull(host("[1:2:3:4:5:6:7::8:9]"));
        // Only two groups and no "::" to fill the rest.
        assertNull(host("[1:2]"));
        assertNull(host("::256.1.1.1"));
        assertNull(host("::1.2.3"));
    }

    /** Host canonicalisation, names: the [pos, limit) slice is lowercased, IDN-encoded, and delimiters are refused. */
    @Test
    public void canonicalizesNames() {
        // Indexes 8 to 19 pick "Example.COM" out of the URL.
        assertEquals("example.com", UrlBuilder.canonicalizeHost(8, 19, "https://Example.COM/x"));
        // %C3%BC is the UTF-8 form of ü; the name is decoded and then Punycode-encoded.
        assertEquals("xn--bcher-kva.example", host("b%C3%BCcher.example"));
        assertNull(host("a b.com"));
        assertNull(host(""));
    }

    /** Printing: scheme, user info, bracketed IPv6 host, port only when not the default, path, query and fragment. */
    @Test
    public void printsUrl() {
        UrlBuilder url = new UrlBuilder();
        url.scheme = "https";
        url.host = "example.com";
        url.queryNamesAndValues = new ArrayList(Arrays.asList("a", "b"));
        // With no path set, the builder still prints "/".
        assertEquals("https://example.com/?a=b", url.toString());

        url = new UrlBuilder();
        url.scheme = "http";
        url.username = "u";
        url.password = "p";
        url.host = "::1";
        url.port = 8080;
        url.pathSegments.clear();
        url.pathSegments.addAll(Arrays.asList("x", "y"));
        // A null value prints the name without "=".
        url.queryNamesAndValues = new ArrayList(Arrays.asList("a", null, "c", "d"));
        url.fragment = "f";
        assertEquals("http://u:p@[::1]:8080/x/y?a&c=d#f", url.toString());
        // 80 is http's default port, so it is dropped; an empty username still prints ":p@".
        url.port = 80;
        url.username = "";
        url.queryNamesAndValues = null;
        url.fragment = null;
        assertEquals("http://:p@[::1]/x/y", url.toString());

        url = new UrlBuilder();
        url.host = "h";
        url.port = 80;
        // With no scheme there is no default port, so 80 is kept and the URL starts with "//".
        assertEquals("//h:80/", url.toString());
    }
}
