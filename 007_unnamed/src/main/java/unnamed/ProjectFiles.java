package unnamed;

/**
 * SKELETON ProjectFiles.
 */
public class ProjectFiles {
}
