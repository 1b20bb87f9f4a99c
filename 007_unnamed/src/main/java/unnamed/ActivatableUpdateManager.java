package unnamed;

/**
 * SKELETON ActivatableUpdateManager.
 */
public class ActivatableUpdateManager {
}
