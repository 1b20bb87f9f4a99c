package unnamed;

/**
 * SKELETON SettingsStore.
 */
public class SettingsStore {
}
