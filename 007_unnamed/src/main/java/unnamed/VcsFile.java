package unnamed;

/**
 * SKELETON VcsFile.
 */
public class VcsFile {
}
