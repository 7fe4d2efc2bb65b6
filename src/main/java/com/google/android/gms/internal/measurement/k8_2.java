package com.google.android.gms.internal.measurement;

/**
 * A flag set. F is the flag CrashFrameCodec reads.
 */
public final class k8_2 implements l8_2 {
    /**
     * Its real default is not known, so it gives 0.
     */
    public static final Flag F = new Flag(0L);

    public static final class Flag {
        public final Long defaultValue;

        public Flag(Long defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object a() {
            return defaultValue;
        }
    }
}
