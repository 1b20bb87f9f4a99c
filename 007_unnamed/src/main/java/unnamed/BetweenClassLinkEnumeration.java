package unnamed;

/**
 * SKELETON BetweenClassLinkEnumeration.
 */
public class BetweenClassLinkEnumeration {
}
