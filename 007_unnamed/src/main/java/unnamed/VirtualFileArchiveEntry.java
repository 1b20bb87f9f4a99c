package unnamed;

/**
 * SKELETON VirtualFileArchiveEntry.
 */
public class VirtualFileArchiveEntry {
}
