package unnamed;

/**
 * SKELETON ArchivePage.
 */
public class ArchivePage {
}
