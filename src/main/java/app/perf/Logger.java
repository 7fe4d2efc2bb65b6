/*
 * Formats messages with String.format in Locale.ENGLISH and writes them to android.util.Log under
 * one tag, but only while enabled is true, and it starts false. getInstance creates one shared
 * Logger lazily through double-checked locking on the volatile field. The constructor creates or
 * reuses CompatHelper.sharedInstance under CompatHelper's class lock, so every Logger shares one
 * sink.
 */
package app.perf;

import android.util.Log;

import java.util.Locale;

public final class Logger {
  public static volatile Logger instance;
  public final CompatHelper sink;
  public boolean enabled = false;

  public Logger() {
    CompatHelper shared;
    synchronized (CompatHelper.class) {
      if (CompatHelper.sharedInstance == null) {
        CompatHelper.sharedInstance = new CompatHelper(0);
      }
      shared = CompatHelper.sharedInstance;
    }
    this.sink = shared;
  }

  public static Logger getInstance() {
    if (instance == null) {
      synchronized (Logger.class) {
        if (instance == null) {
          instance = new Logger();
        }
      }
    }
    return instance;
  }

  /**
   * When disabled, the format call is skipped as well, so its cost is only paid for messages that
   * get logged.
   */
  public final void debug(String format, Object... args) {
    if (this.enabled) {
      String message = String.format(Locale.ENGLISH, format, args);
      // getClass only throws NullPointerException if sink is null; the message goes straight to
      // Log.
      this.sink.getClass();
      Log.d("FirebasePerformance", message);
    }
  }

  public final void info(String format, Object... args) {
    if (this.enabled) {
      String message = String.format(Locale.ENGLISH, format, args);
      this.sink.getClass();
      Log.i("FirebasePerformance", message);
    }
  }

  public final void error(String format, Object... args) {
    if (this.enabled) {
      String message = String.format(Locale.ENGLISH, format, args);
      this.sink.getClass();
      Log.e("FirebasePerformance", message);
    }
  }

  public final void warn(String format, Object... args) {
    if (this.enabled) {
      String message = String.format(Locale.ENGLISH, format, args);
      this.sink.getClass();
      Log.w("FirebasePerformance", message);
    }
  }
}
