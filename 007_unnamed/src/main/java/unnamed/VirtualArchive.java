package unnamed;

/**
 * SKELETON VirtualArchive.
 */
public class VirtualArchive {
}
