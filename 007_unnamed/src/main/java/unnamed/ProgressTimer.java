package unnamed;

/**
 * SKELETON ProgressTimer.
 */
public class ProgressTimer {
}
