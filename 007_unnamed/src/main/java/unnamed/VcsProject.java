package unnamed;

/**
 * SKELETON VcsProject.
 */
public class VcsProject {
}
