package unnamed;

/**
 * SKELETON CommandListener.
 */
public interface CommandListener {
}
