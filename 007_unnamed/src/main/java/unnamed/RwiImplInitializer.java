package unnamed;

/**
 * SKELETON RwiImplInitializer.
 */
public class RwiImplInitializer {
}
