package unnamed;

/**
 * SKELETON CommandSource.
 */
public interface CommandSource {
}
