/*
 * Parcelable.Creator that serves types by kind; only kind 20 is known, and both methods throw
 * IllegalStateException for any other kind instead of returning null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.Timestamp;

/**
 * One creator for several Parcelable types, chosen by kind (20 is Timestamp).
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 20:
                return new Timestamp(parcel);
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 20:
                // Returns a typed Timestamp array of the requested size with every entry null, as
                // Parcelable array reading expects.
                return new Timestamp[size];
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }
}
