package unnamed;

/**
 * SKELETON PhysicalStructureChecker.
 */
public class PhysicalStructureChecker {
}
