package unnamed;

/**
 * SKELETON ActivationUpdater.
 */
public class ActivationUpdater {
}
