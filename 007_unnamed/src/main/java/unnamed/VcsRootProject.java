package unnamed;

/**
 * SKELETON VcsRootProject.
 */
public class VcsRootProject {
}
