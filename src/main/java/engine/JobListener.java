package engine;

/**
 * The listener type of AppDataDao's five-argument constructor; only the type is used.
 */
public final class JobListener {
}
