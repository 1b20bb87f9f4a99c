package unnamed;

/**
 * SKELETON VcsFileList.
 */
public class VcsFileList {
}
