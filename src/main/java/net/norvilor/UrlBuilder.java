/*
 * Holds URL components in public fields and assembles them into text in toString. The static
 * canonicalizeHost normalizes a raw host substring. It percent-decodes the range, then returns
 * compressed lowercase IPv6 text for a host containing ':', or a lowercase ASCII name otherwise,
 * and null when neither form is valid. A port of -1 means none was set.
 */
package net.norvilor;

import java.net.IDN;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import netutil.Hosts;

public final class UrlBuilder {

    public String scheme;
    public String username = "";
    public String password = "";
    public String host;
    public int port = -1;
    /**
     * Starts with one empty segment, so a fresh builder's path is a single "/".
     */
    public final ArrayList pathSegments;
    /**
     * Alternating name and value entries; a null value is written as a bare name, and a null list
     * means no '?' at all.
     */
    public ArrayList queryNamesAndValues;
    public String fragment;

    public UrlBuilder() {
        this.pathSegments = new ArrayList();
        this.pathSegments.add("");
    }

    /**
     * Works on the part of input from pos to limit after percent-decoding.
     */
    public static String canonicalizeHost(int pos, int limit, String input) {
        String host = UrlCodec.percentDecode(pos, limit, input, false);
        if (host.contains(":")) {
            InetAddress address;
            // Brackets are stripped before parsing, so "[::1]" and "::1" decode alike; if decoding
            // returns null, the method falls through to return null.
            if (host.startsWith("[") && host.endsWith("]")) {
                address = Hosts.decodeIpv6(1, host.length() - 1, host);
            } else {
                address = Hosts.decodeIpv6(0, host.length(), host);
            }

            if (address != null) {
                byte[] bytes = address.getAddress();
                if (bytes.length != 16) {
                    throw new AssertionError("Invalid IPv6 address: '" + host + "'");
                }

                // find the longest run of zero groups to compress as "::"
                int longestRunLength = 0;
                // runLength counts bytes, so >= 4 means at least two zero groups, and a lone zero
                // group stays "0". The strict > keeps the first run when two runs tie. For
                // 2001:db8:0:0:0:0:0:1 the run starts at byte 4 with length 10.
                int longestRunOffset = -1;
                int runEnd;
                for (int i = 0; i < bytes.length; i = runEnd + 2) {
                    // The inner loop advances two bytes per zero group; the outer step of runEnd +
                    // 2 skips the nonzero group that ended the run.
                    for (runEnd = i; runEnd < 16 && bytes[runEnd] == 0 && bytes[runEnd + 1] == 0; runEnd += 2) {}
                    int runLength = runEnd - i;
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunOffset = i;
                        longestRunLength = runLength;
                    }
                }

                // For 2001:db8:0:0:0:0:0:1, bytes 0 and 2 give "2001" and ":db8". Byte 4 hits the
                // run, appends ':' and jumps to 14, and byte 14 adds ":1", giving "2001:db8::1".
                StringBuilder out = new StringBuilder();
                int i = 0;
                while (i < bytes.length) {
                    if (i == longestRunOffset) {
                        // A run at offset 0 gives "::" with the next group's separator, e.g.
                        // "::1".
                        out.append(':');
                        i += longestRunLength;
                        // A run reaching the end needs a second colon, giving "::" for an all-zero
                        // address or "1::" for 1:0:0:0:0:0:0:0.
                        if (i == 16) {
                            out.append(':');
                        }
                        continue;
                    }

                    if (i > 0) {
                        out.append(':');
                    }

                    // Combines two unsigned bytes into one 16-bit group value.
                    long group = (bytes[i] & 0xff) << 8 | bytes[i + 1] & 0xff;
                    if (group == 0L) {
                        out.append('0');
                    } else {
                        // write the group as lowercase hex without leading zeros
                        out.append(Long.toHexString(group));
                    }
                    i += 2;
                }

                return out.toString();
            }
        } else {
            try {
                // IDN.toASCII converts non-ASCII labels to ASCII form and throws
                // IllegalArgumentException on input it cannot convert, which is caught below.
                String ascii = IDN.toASCII(host).toLowerCase(Locale.US);
                if (!ascii.isEmpty()) {
                    boolean invalid = false;
                    for (int i = 0; i < ascii.length(); i++) {
                        char c = ascii.charAt(i);
                        // Rejects control characters, DEL and above, and delimiters such as space,
                        // '#', '/', ':' or '@'. An empty result is rejected as well.
                        if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                            invalid = true;
                            break;
                        }
                    }
                    if (!invalid) {
                        return ascii;
                    }
                }
            } catch (IllegalArgumentException e) {
                // not a valid internationalized host name
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Without a scheme the output is scheme-relative.
        if (this.scheme == null) {
            stringBuilder.append("//");
        } else {
            stringBuilder.append(this.scheme);
            stringBuilder.append("://");
        }

        // The userinfo and '@' appear only if either credential is non-empty; ':' appears only
        // with a password.
        if (!this.username.isEmpty() || !this.password.isEmpty()) {
            stringBuilder.append(this.username);
            if (!this.password.isEmpty()) {
                stringBuilder.append(':');
                stringBuilder.append(this.password);
            }

            stringBuilder.append('@');
        }

        if (this.host != null) {
            // A host containing ':' is an IPv6 literal and is bracketed.
            if (this.host.indexOf(':') != -1) {
                stringBuilder.append('[');
                stringBuilder.append(this.host);
                stringBuilder.append(']');
            } else {
                stringBuilder.append(this.host);
            }
        }

        // With no scheme and no port, nothing is written. With a scheme, the port is omitted when
        // it equals UrlCodec.defaultPort(scheme), including when unset. With no scheme, an
        // explicit port is always written.
        if (this.port != -1 || this.scheme != null) {
            int effectivePort;
            if(this.port != -1) {
                effectivePort = this.port;
            }
            else {
                effectivePort = UrlCodec.defaultPort(this.scheme) ;
            }

            if(this.scheme == null || effectivePort != UrlCodec.defaultPort(this.scheme)) {
                stringBuilder.append(':');
                stringBuilder.append(effectivePort);
            }
        }

        int pathSegmentsSize = this.pathSegments.size();
        // Each segment gets its own leading '/', so segments "a" and "b" give "/a/b".
        for(int i = 0; i < pathSegmentsSize; ++i) {
            stringBuilder.append('/');
            stringBuilder.append((String)this.pathSegments.get(i));
        }

        if(this.queryNamesAndValues != null) {
            stringBuilder.append('?');
            List query = this.queryNamesAndValues;
            int querySize = query.size();

            // Entries are read in pairs, so the list must have even length; '&' separates pairs
            // after the first.
            for(int i = 0; i < querySize; i += 2) {
                String name = (String)query.get(i);
                String value = (String)query.get(i + 1);
                if(i > 0) {
                    stringBuilder.append('&');
                }

                stringBuilder.append(name);
                if(value != null) {
                    stringBuilder.append('=');
                    stringBuilder.append(value);
                }
            }
        }

        if(this.fragment != null) {
            stringBuilder.append('#');
            stringBuilder.append(this.fragment);
        }

        return stringBuilder.toString();
    }
}
