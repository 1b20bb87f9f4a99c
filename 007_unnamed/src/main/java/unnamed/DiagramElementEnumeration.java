package unnamed;

/**
 * SKELETON DiagramElementEnumeration.
 */
public class DiagramElementEnumeration {
}
