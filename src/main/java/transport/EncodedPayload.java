package transport;

/**
 * The encoded payload that AppDataDao.setEncodedPayload takes; only the type is used.
 */
public final class EncodedPayload {
}
