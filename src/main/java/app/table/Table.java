package app.table;

import app.support.TypedSingleton;

import java.nio.ByteBuffer;

public abstract class Table {
    public Object buffer;
    public int position;
    public int vtablePos;
    public int vtableLength;

    public Table() {
        // Make sure the shared instance exists before any table is read
        if (TypedSingleton.instance == null) {
            TypedSingleton.instance = new TypedSingleton(5);
        }
    }

    // Offset stored in the vtable for the field, or 0 when the vtable is too short to hold it
    public final int getFieldOffset(int voffset) {
        return voffset < vtableLength ? ((ByteBuffer) buffer).getShort(vtablePos + voffset) : 0;
    }

    /**
     * The int at position is a signed distance back to the vtable, whose first short is read as
     * its length. For example, position 100 holding 12 puts the vtable at 88.
     */
    public final void init(int offset, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.position = offset;
            this.vtablePos = offset - byteBuffer.getInt(offset);
            this.vtableLength = ((ByteBuffer) this.buffer).getShort(this.vtablePos);
        } else {
            // With no buffer, vtableLength 0 makes getFieldOffset return 0 for every non-negative
            // field.
            this.position = 0;
            this.vtablePos = 0;
            this.vtableLength = 0;
        }
    }
}
