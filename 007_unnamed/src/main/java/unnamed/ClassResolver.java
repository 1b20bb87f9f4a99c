package unnamed;

/**
 * SKELETON ClassResolver.
 */
public class ClassResolver {
}
