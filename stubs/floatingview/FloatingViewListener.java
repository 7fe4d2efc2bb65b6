// Stand-in for the floating view library, which no registry serves.
package floatingview;

/**
 * Stands in for the floating view library's listener: told when the last floating head has been
 * dropped on the trash.
 */
public interface FloatingViewListener {
    /**
     * The body is empty by default here, so implementers need not override it, where the library's
     * listener declares this method abstract.
     */
    default void onFinishFloatingView() {
    }
}
