package unnamed;

/**
 * SKELETON SubnodeEnumeration.
 */
public class SubnodeEnumeration {
}
