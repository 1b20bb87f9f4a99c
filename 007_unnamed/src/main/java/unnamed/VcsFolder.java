package unnamed;

/**
 * SKELETON VcsFolder.
 */
public class VcsFolder {
}
