package androidx.appcompat.widget;

/**
 * The container that components are created from. Only the type is used.
 */
public final class h4_2 {
}
