package unnamed;

/**
 * SKELETON UmlSetup.
 */
public class UmlSetup {
}
