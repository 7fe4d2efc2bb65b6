/*
 * Immutable record written by FrameJsonAdapter; frames holds per-frame maps as FrameFields reads
 * them and may be null, which is written as JSON null.
 */
package app.report;

import java.util.List;

/**
 * A thread of a crash report: its name, importance and frames.
 */
public final class StackTraceFrames {
    public final String name;
    public final int importance;
    public final List frames;

    public StackTraceFrames(String name, int importance, List frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
