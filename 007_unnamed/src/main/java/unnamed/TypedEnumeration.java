package unnamed;

/**
 * SKELETON TypedEnumeration.
 */
public class TypedEnumeration {
}
