package unnamed;

/**
 * SKELETON ClassRelation.
 */
public interface ClassRelation {
}
