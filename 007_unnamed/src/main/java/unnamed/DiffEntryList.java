package unnamed;

/**
 * SKELETON DiffEntryList.
 */
public interface DiffEntryList {
}
