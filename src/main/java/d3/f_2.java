package d3;

/**
 * The encoded payload that AppDataDao.setEncodedPayload takes; only the type is used.
 */
public final class f_2 {
}
