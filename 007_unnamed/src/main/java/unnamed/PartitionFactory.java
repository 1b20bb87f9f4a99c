package unnamed;

/**
 * SKELETON PartitionFactory.
 */
public interface PartitionFactory {
}
