package unnamed;

/**
 * SKELETON TagPropertyEnumeration.
 */
public class TagPropertyEnumeration {
}
