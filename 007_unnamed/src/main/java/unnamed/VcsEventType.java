package unnamed;

/**
 * SKELETON VcsEventType.
 */
public interface VcsEventType {
}
