package unnamed;

/**
 * SKELETON VcsFilterSettings.
 */
public class VcsFilterSettings {
}
