package unnamed;

/**
 * SKELETON ProviderEntry.
 */
public class ProviderEntry {
}
