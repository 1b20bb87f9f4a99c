package unnamed;

/**
 * SKELETON SpaceAllocator.
 */
public class SpaceAllocator {
}
