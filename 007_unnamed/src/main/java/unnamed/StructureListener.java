package unnamed;

/**
 * SKELETON StructureListener.
 */
public class StructureListener extends Exception {
}
