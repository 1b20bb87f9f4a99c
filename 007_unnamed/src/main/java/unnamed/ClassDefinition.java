package unnamed;

/**
 * SKELETON ClassDefinition.
 */
public interface ClassDefinition {
}
