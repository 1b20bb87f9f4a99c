package unnamed;

/**
 * SKELETON DeliverRunnable.
 */
public class DeliverRunnable {
}
