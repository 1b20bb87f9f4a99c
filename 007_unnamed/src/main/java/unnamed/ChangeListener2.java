package unnamed;

/**
 * SKELETON ChangeListener2.
 */
public interface ChangeListener2 {
}
