package unnamed;

/**
 * SKELETON ServiceSetup.
 */
public class ServiceSetup {
}
