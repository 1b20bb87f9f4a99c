package unnamed;

/**
 * SKELETON ProjectFileExternalizer.
 */
public class ProjectFileExternalizer {
}
