/*
 * Holds a shared Boolean false constant for other classes.
 */
package app.crash;

public abstract class BooleanConstants {
  public static final Boolean FALSE_VALUE = Boolean.FALSE;
}
