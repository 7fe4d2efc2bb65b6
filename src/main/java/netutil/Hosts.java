/*
 * Parses IPv6 and dotted IPv4 literals into byte arrays by hand, character by character, with no
 * DNS lookup. decodeIpv6 walks the hex groups into a 16-byte buffer and remembers where "::" fell.
 * When a group turns out to start an IPv4 tail, it calls decodeIpv4Suffix. After the walk, it
 * shifts the groups that followed "::" to the end of the buffer. Both parsers report failure by
 * returning null or false rather than by throwing.
 */
package netutil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host literal parsing, with no DNS lookup.
 */
public final class Hosts {

    /**
     * Parses input[pos, limit) as an IPv6 literal: up to eight groups of 1-4 hex digits, at most one
     * "::", and optionally a dotted IPv4 address in place of the last two groups. Returns null when
     * it is not one. The result always has 16 bytes, also for ::ffff:a.b.c.d.
     */
    public static InetAddress decodeIpv6(int pos, int limit, String input) {
        byte[] address = new byte[16];
        int b = 0;
        int compress = -1;
        int groupOffset = -1;
        int i = pos;
        while (i < limit) {
            // If all 16 bytes are filled and input remains, there are more than eight groups.
            if (b == address.length) {
                return null;
            }
            // "::" counts as one zero group by advancing b by 2, and compress marks where the
            // groups after it begin.
            if (i + 2 <= limit && input.startsWith("::", i)) {
                if (compress != -1) {
                    return null;
                }
                i += 2;
                b += 2;
                compress = b;
                // Input that ends in "::" stops here, and the zero-fill below supplies the
                // trailing groups.
                if (i == limit) {
                    break;
                }
                if (b == address.length) {
                    return null;
                }
            } else if (b != 0) {
                // After the first group, each group must follow a ':' separator; any other
                // character ends the parse as invalid.
                if (input.charAt(i) == ':') {
                    i++;
                } else if (input.charAt(i) == '.') {
                    // The last group read was the first part of an IPv4 address: read it again as
                    // four bytes.
                    if (!decodeIpv4Suffix(input, groupOffset, limit, address, b - 2)) {
                        return null;
                    }
                    b += 2;
                    break;
                } else {
                    return null;
                }
            }
            int value = 0;
            groupOffset = i;
            // Hex digits are read greedily; value can grow past 16 bits, but the length check
            // below rejects such groups.
            while (i < limit && hexDigit(input.charAt(i)) != -1) {
                value = (value << 4) + hexDigit(input.charAt(i));
                i++;
            }
            int groupLength = i - groupOffset;
            if (groupLength == 0 || groupLength > 4) {
                return null;
            }
            // Each group becomes two big-endian bytes; for example, "db8" gives 0x0d and 0xb8.
            address[b++] = (byte) (value >>> 8);
            address[b++] = (byte) value;
        }
        // Fewer than 16 bytes is valid only when a "::" was seen.
        if (b != address.length) {
            if (compress == -1) {
                return null;
            }
            // Moves the groups after "::" to the end and zeroes the gap.
            System.arraycopy(address, compress, address, address.length - (b - compress), b - compress);
            // For example, "::1" ends with b 4 and compress 2: bytes 2-3 move to 14-15, and bytes
            // 2-13 are then zeroed.
            for (int j = compress; j < compress + (address.length - b); j++) {
                address[j] = 0;
            }
        }
        try {
            // A null host means no name is attached and no lookup is done.
            return Inet6Address.getByAddress(null, address, -1);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Reads a dotted IPv4 address from input[pos, limit) into address at offset. Each part is
     * 0-255 without leading zeros, and there must be four.
     */
    public static boolean decodeIpv4Suffix(String input, int pos, int limit, byte[] address, int offset) {
        int b = offset;
        int i = pos;
        while (i < limit) {
            // The parse stops when the array is full but input remains, for example a fifth part
            // at offset 12.
            if (b == address.length) {
                return false;
            }
            // Every part after the first must be preceded by a dot.
            if (b != offset) {
                if (input.charAt(i) != '.') {
                    return false;
                }
                i++;
            }
            int value = 0;
            int groupOffset = i;
            while (i < limit && input.charAt(i) >= '0' && input.charAt(i) <= '9') {
                // A part that already started with 0 may not take more digits, so "01" fails while
                // "0" passes.
                if (value == 0 && groupOffset != i) {
                    return false;
                }
                value = value * 10 + input.charAt(i) - '0';
                // The check runs after each digit, so "256" fails at its last digit.
                if (value > 255) {
                    return false;
                }
                i++;
            }
            if (i == groupOffset) {
                return false;
            }
            address[b++] = (byte) value;
        }
        // Exactly four parts are required; "1.2.3" leaves b at offset + 3 and fails.
        return b == offset + 4;
    }

    /**
     * The value of an ASCII hex digit, or -1.
     */
    public static int hexDigit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }
}
