/*
 * Names a byte-array range by offset and limit, keeping the array by reference; nothing checks
 * that offset and limit fit the array.
 */
package slices;

/**
 * The part of array from offset up to limit.
 */
public final class ArraySlice {
    public final byte[] array;
    public final int offset;
    public final int limit;

    public ArraySlice(byte[] array, int offset, int limit) {
        this.array = array;
        this.offset = offset;
        this.limit = limit;
    }
}
