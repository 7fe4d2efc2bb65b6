/*
 * Mutable holder whose public fields callers assign directly; only kind is fixed by the
 * constructor.
 */
package app.report;

import java.util.List;

/**
 * A builder with two roles. Built from a kind alone, it collects a crash thread (name,
 * importance, frames) and build() makes it. Built from three parts and a kind, it only keeps them
 * (AppDataDao's pool role).
 */
public final class StackTraceFramesBuilder {
    public final int kind;
    public Object pool;
    public Object factory;
    public Object resetter;
    public List frames;
    public String name;
    public int importance;

    public StackTraceFramesBuilder(int kind) {
        this.kind = kind;
    }

    public StackTraceFramesBuilder(Object pool, Object factory, Object resetter, int kind) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
        this.kind = kind;
    }

    /**
     * Copies the current fields into a new StackTraceFrames; unset fields give null, 0 and null,
     * and the frames list is passed on, not copied.
     */
    public Object build() {
        return new StackTraceFrames(name, importance, frames);
    }
}
