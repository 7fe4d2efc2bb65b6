/*
 * Declares one back handler that returns a boolean result.
 */
package ui;

/**
 * Takes the back events that BackCallbacks registers for it.
 */
public interface BackHandlingDelegate {
    boolean onBackPressed();
}
