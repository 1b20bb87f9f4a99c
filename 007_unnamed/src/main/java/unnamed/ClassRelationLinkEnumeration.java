package unnamed;

/**
 * SKELETON ClassRelationLinkEnumeration.
 */
public class ClassRelationLinkEnumeration {
}
