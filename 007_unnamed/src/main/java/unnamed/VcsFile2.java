package unnamed;

/**
 * SKELETON VcsFile2.
 */
public class VcsFile2 {
}
