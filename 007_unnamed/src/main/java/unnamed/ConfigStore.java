package unnamed;

/**
 * SKELETON ConfigStore.
 */
public interface ConfigStore {
}
