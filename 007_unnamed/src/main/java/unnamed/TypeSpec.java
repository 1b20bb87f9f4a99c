package unnamed;

/**
 * SKELETON TypeSpec.
 */
public class TypeSpec {
}
