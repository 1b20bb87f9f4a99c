package unnamed;

/**
 * SKELETON TypeName.
 */
public class TypeName {
}
