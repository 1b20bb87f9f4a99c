package unnamed;

/**
 * SKELETON VcsEntryProvider.
 */
public class VcsEntryProvider {
}
