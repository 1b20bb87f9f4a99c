package unnamed;

/**
 * SKELETON ResourceSetup.
 */
public class ResourceSetup {
}
