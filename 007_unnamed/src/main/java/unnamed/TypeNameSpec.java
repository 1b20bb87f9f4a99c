package unnamed;

/**
 * SKELETON TypeNameSpec.
 */
public class TypeNameSpec {
}
