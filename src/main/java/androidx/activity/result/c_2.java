package androidx.activity.result;

import java.util.List;

import app.report.StackTraceFrames;

/**
 * A builder with two roles. Built from a kind alone, it collects a crash thread (l name, m
 * importance, n frames) and w() builds it. Built from three parts and a kind, it only keeps them
 * (AppDataDao's builder role).
 */
public final class c_2 {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public List n;
    public String l;
    public int m;

    public c_2(int kind) {
        this.kind = kind;
    }

    public c_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    public Object w() {
        return new StackTraceFrames(l, m, n);
    }
}
