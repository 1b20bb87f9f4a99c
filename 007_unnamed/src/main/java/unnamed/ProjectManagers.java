package unnamed;

/**
 * SKELETON ProjectManagers.
 */
public class ProjectManagers {
}
