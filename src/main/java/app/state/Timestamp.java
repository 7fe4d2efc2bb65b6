/*
 * Pairs a wall-clock time in microseconds with a System.nanoTime reading and parcels both as
 * longs. Elapsed values come only from the nanoTime part, so changes to the wall clock don't
 * affect them.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

import app.parcel.IndexedCreator;

public final class Timestamp implements Parcelable {
    public static final Creator<Timestamp> CREATOR = new IndexedCreator(20);
    public long wallMicros;
    public long nanoTime;

    public Timestamp() {
        this.wallMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.nanoTime = System.nanoTime();
    }

    /**
     * Reads the two longs in the order writeToParcel writes them.
     */
    public Timestamp(Parcel parcel) {
        this.wallMicros = parcel.readLong();
        this.nanoTime = parcel.readLong();
    }

    public final long getWallMicros() {
        return wallMicros;
    }

    public final long elapsedMicros() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - nanoTime);
    }

    public final long elapsedMicrosSince(Timestamp timestamp) {
        // Positive when the argument was taken later, e.g. nanoTime 1,000,000 here and 3,500,000
        // there give 2,500.
        return TimeUnit.NANOSECONDS.toMicros(timestamp.nanoTime - nanoTime);
    }

    public final void reset() {
        this.wallMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.nanoTime = System.nanoTime();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.wallMicros);
        dest.writeLong(this.nanoTime);
    }
}
