package executor;

/**
 * The executor type of AppDataDao's five-argument constructor; only the type is used.
 */
public final class JobExecutor {
}
