package unnamed;

/**
 * SKELETON StructureListenerList.
 */
public class StructureListenerList {
}
