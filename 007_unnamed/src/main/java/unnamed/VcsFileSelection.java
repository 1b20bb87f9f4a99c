package unnamed;

/**
 * SKELETON VcsFileSelection.
 */
public class VcsFileSelection {
}
