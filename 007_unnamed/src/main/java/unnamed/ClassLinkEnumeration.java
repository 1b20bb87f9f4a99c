package unnamed;

/**
 * SKELETON ClassLinkEnumeration.
 */
public class ClassLinkEnumeration {
}
