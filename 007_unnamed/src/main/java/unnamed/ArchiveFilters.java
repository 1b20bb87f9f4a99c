package unnamed;

/**
 * SKELETON ArchiveFilters.
 */
public class ArchiveFilters {
}
