package unnamed;

/**
 * SKELETON ConvertingEnumeration.
 */
public abstract class ConvertingEnumeration {
}
