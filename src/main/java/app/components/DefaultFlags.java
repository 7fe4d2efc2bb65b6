/*
 * A Flags set with no instance state; its one flag, LONG_FLAG, is static, shared, and holds a
 * boxed Long.
 */
package app.components;

/**
 * A flag set. LONG_FLAG is the flag CrashFrameCodec reads.
 */
public final class DefaultFlags implements Flags {
    /**
     * Defaults to 0.
     */
    public static final Flag LONG_FLAG = new Flag(0L);

    public static final class Flag {
        public final Long defaultValue;

        public Flag(Long defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * Returns the boxed default typed as Object, so callers must cast it back.
         */
        public Object get() {
            return defaultValue;
        }
    }
}
