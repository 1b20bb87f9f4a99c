package unnamed;

/**
 * SKELETON RankedAttributeEntry.
 */
public class RankedAttributeEntry {
}
