package unnamed;

/**
 * SKELETON PropertyFieldListener.
 */
public class PropertyFieldListener {
}
